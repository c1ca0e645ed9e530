/*
 * A yes/no memory game: each round the player says whether the shape on screen repeats the shape
 * shown just before it. doGameStart draws a first shape, then after 1.5 seconds shows the Yes/No
 * buttons and calls doGenerateProblem. doGenerateProblem decides whether this round is a match and
 * slides the label out. The end of that slide draws a new shape only on a non-match, slides the
 * label back in and reopens answering. doCheckAnswer scores the press against the match flag and
 * starts the next round 300 ms later, with mCanAnswer blocking input in between.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

public class Fragment_Game_Memory_Recent extends Parent_Game_Core {

    //regioned Variables
    boolean mCanAnswer = true;
    /**
     * Holds the shape text now on screen, which is the value a non-matching draw must differ from.
     */
    String mPreviousShape = "";
    /**
     * True when the coming round repeats the previous shape, so Yes (button 0) is the right
     * answer; doCheckAnswer reads it.
     */
    boolean mIsCurrentMatchingShape = false;
    TextView lblMemoryShape;

    //Game Controls
    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_LEFT;
    /**
     * Counts matching rounds in a row so that doGenerateProblem can cap the streak.
     */
    int mPatternRepeatBreaker = 0;
    //endregion

    //region Constructor/Creation
    public Fragment_Game_Memory_Recent() {

    }

    public static Fragment_Game_Memory_Recent newInstance() {
        return new Fragment_Game_Memory_Recent();
    }
    //endregion

    //region Important Game Overrides
    @Override
    public void setup_Controls() {
        lblMemoryShape = mRootView.findViewById(R.id.lblMemoryShape);
        //start your layout controls / text views setup here.
        setup_GameBarButton_Two();
        mBtnGameBOne.setText(getString(R.string.common_yes));
        mBtnGameBTwo.setText(getString(R.string.common_no));
        // Both buttons stay hidden until the delayed step in doGameStart, so no answer can come
        // before a first shape is shown.
        mBtnGameBOne.setVisibility(View.GONE);
        mBtnGameBTwo.setVisibility(View.GONE);
        setup_GameInstructionBar();
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(0);
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(1);
            }
        });
        setupAnimation();
    }

    public void doGenerateProblem() {
        // This runs from a delayed handler, so the fragment may have left its activity in the
        // meantime; the round is then dropped.
        if (!isAdded()){
            return;
        }

        //Labeled Below: Matching/Unmatching logic
        mIsCurrentMatchingShape = Utility.random_Boolean();
        if (mIsCurrentMatchingShape){
            mPatternRepeatBreaker ++;
        }else{
            mPatternRepeatBreaker = 0;
        }
        //See if we need to Break-up a match.
        if (mPatternRepeatBreaker >= 2){
            // Trace: match gives 1 and stays a match; a second match in a row gives 2, which is
            // forced to a non-match and reset to 0. Two matching rounds in a row therefore never
            // happen.
            mIsCurrentMatchingShape = false;
            mPatternRepeatBreaker = 0;
        }

        //Animate Out
        lblMemoryShape.startAnimation(ANIMATION_OUT_TO_LEFT);
    }

    private void setupAnimation() {
        //setup start animation
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // Both slides take 100 ms, which keeps the gap between rounds short.
        ANIMATION_IN_FROM_RIGHT.setDuration(100);
        //setup end animation
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(100);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //if not set with a match flag, set a new shape.
                if (!mIsCurrentMatchingShape) {
                    // On a match the label keeps its old shape and color, so the same text slides
                    // back in. Otherwise a new random shape is drawn, never the last one.
                    createAssignShape();
                }

                lblMemoryShape.startAnimation(ANIMATION_IN_FROM_RIGHT);
                // Answering reopens only here, so presses during the 300 ms delay and the outgoing
                // slide are ignored.
                mCanAnswer = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void createAssignShape() {
        try {
            mPreviousShape = Utility.random_NonDuplicate(mPreviousShape, getShapesArray());
            lblMemoryShape.setText(mPreviousShape);
            lblMemoryShape.setTextColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
        } catch (Exception e) {
            mLogger.Log_Error("Recent Memory Game, Random Color/Shape Issue ", e);
            Crashlytics.logException(e);
        }
    }

    public void doCheckAnswer(int answerPressedValue) {
        //Allow only one answer at a time.
        if (!mCanAnswer) {
            return;
        }
        mCanAnswer = false;

        //Track and Set Animation variables, initialize with false.
        boolean isCorrectAnswer = false;
        //for Yes
        if (answerPressedValue == 0 & mIsCurrentMatchingShape){
            isCorrectAnswer = true;
        }
        //For No
        if (answerPressedValue == 1 & !mIsCurrentMatchingShape){
            isCorrectAnswer = true;
        }
        if (isCorrectAnswer) {
            mActivityHome.sounds_AnswerCorrect();
            // A right answer adds 1 and a wrong one adds -100; mMilliLeft is passed to the game's
            // running-score calculation as well.
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }
        printGameTestStats();
        doScoreAnimation();

        //delay and generate the next problem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
            }
        }, 300);
    }

    @Override
    public void doGameStart() {
        super.doGameStart();
        //pick random shape
        createAssignShape();
        printGameTestStats();
        //brief pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLblInstructionBar.setText(R.string.game_recent_memory_instruction_sub_2);
                mBtnGameBOne.setVisibility(View.VISIBLE);
                mBtnGameBTwo.setVisibility(View.VISIBLE);
                doGenerateProblem();
            }
        }, 1500);
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press pauses the game and returns false; while already paused it returns
        // true.
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void doGamePaused() {
        super.doGamePaused();
    }

    @Override
    public void doGameResumed() {
        super.doGameResumed();
    }

    @Override
    public void doInstructionsClosed() {
        // Closing the instructions resumes play only when a session is already running.
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_recent;
    }

    @Override
    public void loadFragmentState() {

    }
    //endregion

    @Override
    public String getClassName() {
        return "Recent_Memory";
    }

}
