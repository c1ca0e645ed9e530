/*
 * Runs a counting game: 30 cells show a random number of cells in one color, and the player picks
 * the count from four shuffled buttons. doGenerateProblem places part of the colored cells as a
 * consecutive row and the rest at random spots, then fills the buttons with the true count and
 * three nearby distractors. doCheckAnswer scores the tapped button, blocks further taps through
 * mCanAnswer, and 300 ms later generates the next problem and re-enables answering. A two-stage
 * flip animation is available for single cells, and cancelAnimations detaches its chaining
 * listener before each new problem.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.StaticGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Game_Speed_Count extends Parent_Game_Core {

    public GridView mListView;
    public StaticGamesGridViewAdapter mListAdapter;

    /**
     * Blocks taps from doCheckAnswer until the next problem has been generated 300 ms after an
     * answer.
     */
    boolean mCanAnswer = true;

    /**
     * Kept as fields so cancelAnimations can remove their listeners when a new problem starts.
     */
    ObjectAnimator mObjectAnimator_FlipX_Half;
    ObjectAnimator mObjectAnimator_FlipX_To_Whole;


    public static Fragment_Game_Speed_Count newInstance() {
        return new Fragment_Game_Speed_Count();
    }
    public int getLayoutResourceId() { return R.layout.fragment_game_speed_count; }

    public void setup_Controls() {
        setup_GameInstructionBar();
        setup_GameBarButton_Four();
        // Each button passes its position, which indexes the shuffled mCurrentAnswers, so the
        // label it shows and the entry that is checked always match.
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(0); } });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(1); } });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(2); } });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(3); } });

        // Setup the Grid List Adapter
        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<GridObject>();
        mListAdapter = new StaticGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_generic, this);
        mListView.setAdapter(mListAdapter);
    }

    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    public List<GridObject> mGridList = new ArrayList<>();

    public void doGenerateProblem() {

        // extra protection, don't generate the next question if the fragment isn't active
        if (!isAdded()) return;

        // Removing the listeners stops a half flip that ends later from starting the second half
        // on the new board.
        cancelAnimations();

        mCurrentAnswers.clear();
        AnswerBank mCorrectAnswer = new AnswerBank();
        AnswerBank mAddTwo = new AnswerBank();
        AnswerBank mMinusOneToThree = new AnswerBank();
        AnswerBank mPlusOne = new AnswerBank();

        int mBlack = Utility.random_Number(1, 30);

        // mTotalYellows is the answer, mScatteredYellows of them are placed randomly instead of in a row
        int mTotalYellows,
                mScatteredYellows;

        switch (mActivityHome.getGame().getCurrentDifficulty()){
            case EASY:
                mTotalYellows = Utility.random_Number(3, 7);
                mScatteredYellows = 0;
                break;

            case MEDIUM:
                mTotalYellows = Utility.random_Number(5, 9);
                // Integer division: 7 colored cells gives 2 scattered cells and a row of 5.
                mScatteredYellows = mTotalYellows/3;
                break;

            case HARD:
                mTotalYellows = Utility.random_Number(8, 13);
                // On HARD every colored cell is scattered and the row is empty.
                mScatteredYellows = mTotalYellows;
                break;

            default:
                mTotalYellows = 1;
                mScatteredYellows = mTotalYellows;
                break;
        }

        // Recalculate the start of the row if the Black is close to the end of the boxes
        mBlack = (mTotalYellows + mBlack) > 30 ? 30-(mTotalYellows) : mBlack;

        mGridList.clear();
        int mYellowColor = Utility.random_ListItem(getApprovedColorsArray());
        int mRowYellows = mTotalYellows - mScatteredYellows;
        int mPlacedYellows = 1;
        // Cell numbers run 1 to 30, stored at list indexes 0 to 29; the row takes mRowYellows
        // cells starting at mBlack.
        for(int i=1;i<31;i++) {
            if (i >= mBlack && mPlacedYellows <= mRowYellows) {
                mGridList.add(new GridObject(i, mYellowColor, true, true));
                mPlacedYellows++;
            } else {
                mGridList.add(new GridObject(i, R.color.transparent, false, true));
            }
        }

        // Picks random indexes and skips any cell already marked as correct, so no cell is counted
        // twice; the loop ends because at most 13 colored cells are placed among 30.
        while (mScatteredYellows > 0) {
            int mRandom = Utility.random_Number(0,29);
            if (!mGridList.get(mRandom).isCorrectAnswer()) {
                mGridList.get(mRandom).isCorrectAnswer = true;
                mGridList.get(mRandom).visibility = View.VISIBLE;
                mGridList.get(mRandom).backgroundColor = mYellowColor;
                mScatteredYellows--;
            }
        }

        // For a count of 5, the buttons show 5, then 7 or 8, 2 to 4, and 6; the four labels always
        // differ because the offsets never overlap. With EASY's lowest count of 3, the lower
        // distractor can be 0.
        mCorrectAnswer.isCorrectAnswer = true;
        mCorrectAnswer.answer = String.valueOf(mTotalYellows);
        mAddTwo.answer= String.valueOf(Utility.random_Number(2, 3) + mTotalYellows);
        mMinusOneToThree.answer = String.valueOf(mTotalYellows - Utility.random_Number(1, 3));
        mPlusOne.answer = String.valueOf(mTotalYellows + 1);

        mCurrentAnswers.add(mCorrectAnswer);
        mCurrentAnswers.add(mAddTwo);
        mCurrentAnswers.add(mMinusOneToThree);
        mCurrentAnswers.add(mPlusOne);
        // Shuffling moves the correct answer to a random button; only the isCorrectAnswer flag
        // marks it afterwards.
        Collections.shuffle(mCurrentAnswers);

        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);

        mListAdapter.notifyDataSetChanged();

    }

    /**
     * Turns the cell to 90 degrees, edge-on, over speed milliseconds; its end listener then paints
     * the cell's background color and turns it on to 180, so the color change happens while the
     * cell is edge-on.
     */
    public void doObjectAnimation_FlipX_To_Half(final GridObject mObject, final ConstraintLayout viewToFlip, final int speed) {
        mObjectAnimator_FlipX_Half = ObjectAnimator.ofFloat(viewToFlip, "rotationY", 0.0f, 90f);
        mObjectAnimator_FlipX_Half.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                doObjectAnimation_FlipX_To_Whole(mObject, viewToFlip, speed);
            }
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
        });
        mObjectAnimator_FlipX_Half.setDuration(speed);
        mObjectAnimator_FlipX_Half.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_Half.start();
    }

    private void doObjectAnimation_FlipX_To_Whole(GridObject mObject, View viewToFlip, int speed) {
        // Paints the color of the given GridObject, a resource id, while the view is edge-on.
        viewToFlip.setBackgroundColor(ContextCompat.getColor(getContext(), mObject.getBackgroundColor()));

        mObjectAnimator_FlipX_To_Whole = ObjectAnimator.ofFloat(viewToFlip, "rotationY", 90.0f, 180f);
        mObjectAnimator_FlipX_To_Whole.setDuration(speed);
        mObjectAnimator_FlipX_To_Whole.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_To_Whole.start();
    }


    /**
     * Only removes listeners; animators that are already running play to the end.
     */
    private void cancelAnimations() {
        if (mObjectAnimator_FlipX_Half != null) {
            mObjectAnimator_FlipX_Half.removeAllListeners();
        }
        if (mObjectAnimator_FlipX_To_Whole != null) {
            mObjectAnimator_FlipX_To_Whole.removeAllListeners();
        }
    }


    public void doCheckAnswer(int answerIndex) {
        if (!mCanAnswer) return;

        // Prevent the user from answering while the board is animating
        mCanAnswer = false;

        // A correct pick adds 1 point; a wrong one adds -100 and also records the miss as wrong or
        // incomplete.
        if (mCurrentAnswers.get(answerIndex).isCorrectAnswer) {
            // answer 1 question correctly, add points
            mActivityHome.sounds_AnswerCorrect();

            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {

            // Wrong answer, remove points
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        printGameTestStats();
        doScoreAnimation();

        // The next problem appears 300 ms after the tap, and answering is re-enabled in the same
        // step; doGenerateProblem returns early if the fragment was detached, but the flag is
        // still set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                doGenerateProblem();
                mCanAnswer = true;
            }
        }, 300);
    }

    @Override
    public void doGameStart() {
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public boolean onBackPressed() {
        // When play is running, back pauses it and returns false; when it is already paused, back
        // returns true.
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
        // Play resumes only while a game session is running.
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    public String getClassName() {
        return "Speed_Count";
    }

    int counter = 0;

    @Override
    public void loadFragmentState() {}

}
