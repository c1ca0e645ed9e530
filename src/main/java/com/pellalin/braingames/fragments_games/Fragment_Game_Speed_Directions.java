/*
 * Runs a speed round where an arrow icon appears in lblArrow and the player taps whichever of four
 * buttons is labelled with the same direction. doGenerateProblem picks a random direction, marks
 * the matching AnswerBank as correct, labels the buttons according to difficulty and recolours the
 * arrow. Each button click passes its position to doCheckAnswer, which scores the tap, blocks
 * further taps and schedules the next problem 500 ms later. setup_Controls must run before the
 * first problem, because it fills the icon lists, the word labels and the click listeners that the
 * other methods read.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Directions Game
 */
public class Fragment_Game_Speed_Directions extends Parent_Game_Core {

    TextView        lblArrow;

    /**
     * Holds four entries, one per button: the entry at index i carries the label and the
     * correctness of button i, so doCheckAnswer can look up a tap by position alone.
     */
    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    /**
     * Blocks double taps: doCheckAnswer clears it on the first tap, and it is set again only after
     * the next problem has been drawn.
     */
    boolean         mCanAnswer = true;

    /**
     * These start empty and are replaced in setup_Controls by fixed-size lists. The shown arrow is
     * drawn from the list of the chosen direction, so every icon in a list must point that way.
     */
    List<String>    mArrowIcons_Up = new ArrayList<>(),
                    mArrowIcons_Down = new ArrayList<>(),
                    mArrowIcons_Left = new ArrayList<>(),
                    mArrowIcons_Right = new ArrayList<>();

    /**
     * Icon markup used as button labels; the same four strings also serve as the icon alternative
     * in MEDIUM and HARD labels.
     */
    String          ARROW_UP_BTN = "{fa-arrow-up}",
                    ARROW_DOWN_BTN = "{fa-arrow-down}",
                    ARROW_LEFT_BTN = "{fa-arrow-left}",
                    ARROW_RIGHT_BTN = "{fa-arrow-right}";

    /**
     * Empty until setup_Controls loads the localized direction words, so randomAnswerString only
     * yields usable word labels after that call.
     */
    String          ARROW_UP_BTN_TEXT = "",
                    ARROW_DOWN_BTN_TEXT = "",
                    ARROW_LEFT_BTN_TEXT = "",
                    ARROW_RIGHT_BTN_TEXT = "";

    enum CURRENT_DIRECTION {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }

    /**
     * Written by doGenerateProblem but never read when checking a tap; correctness lives in the
     * isCorrectAnswer flags of mCurrentAnswers.
     */
    CURRENT_DIRECTION mCurrentDirection = CURRENT_DIRECTION.LEFT;

    int counter = 0;

    public Fragment_Game_Speed_Directions() {
        // Required empty public constructor
    }

    public static Fragment_Game_Speed_Directions newInstance() {
        return new Fragment_Game_Speed_Directions();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_speed_direction;
    }

    @Override
    public String getClassName() {
        return "Speed_Directions";
    }

    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();

        lblArrow = (TextView) mRootView.findViewById(R.id.lblGameArrow);

        setup_GameBarButton_Four();

        mArrowIcons_Up = Arrays.asList("{mdi-arrow-up}", "{mdi-arrow-up-bold}", "{mdi-arrow-up-bold-circle}", "{mdi-arrow-up-bold-circle-outline}", "{mdi-arrow-up-bold-hexagon-outline}",
                "{fa-arrow-circle-o-up}", "{fa-arrow-up}", "{fa-hand-o-up}", "{fa-arrow-circle-up}", "{fa-long-arrow-up}"
        );
        mArrowIcons_Down = Arrays.asList("{mdi-arrow-down}", "{mdi-arrow-down-bold}", "{mdi-arrow-down-bold-circle}", "{mdi-arrow-down-bold-circle-outline}", "{mdi-arrow-down-bold-hexagon-outline}",
                "{fa-arrow-circle-o-down}", "{fa-arrow-down}", "{fa-hand-o-down}", "{fa-arrow-circle-down}", "{fa-long-arrow-down}"
        );
        mArrowIcons_Left = Arrays.asList("{fa-arrow-left}", "{mdi-arrow-left}", "{mdi-arrow-left-bold}", "{mdi-arrow-left-bold-circle}", "{mdi-arrow-left-bold-circle-outline}", "{mdi-arrow-left-bold-hexagon-outline}",
                "{fa-arrow-circle-o-left}", "{fa-hand-o-left}", "{fa-arrow-circle-left}", "{fa-long-arrow-left}"
        );
        mArrowIcons_Right = Arrays.asList("{mdi-arrow-right}", "{mdi-arrow-right-bold}", "{mdi-arrow-right-bold-circle}", "{mdi-arrow-right-bold-circle-outline}", "{mdi-arrow-right-bold-hexagon-outline}",
                "{fa-arrow-circle-o-right}", "{fa-long-arrow-right}", "{fa-hand-o-right}", "{fa-arrow-right}", "{fa-arrow-circle-right}"
        );

        ARROW_UP_BTN_TEXT = getString(R.string.common_up);
        ARROW_DOWN_BTN_TEXT = getString(R.string.common_down);
        ARROW_LEFT_BTN_TEXT = getString(R.string.common_left);
        ARROW_RIGHT_BTN_TEXT = getString(R.string.common_right);

        // Each button is bound to a fixed index from 0 to 3, which must stay in step with the
        // order in which doGenerateProblem sets the button texts.
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(0);
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(1);
            }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(2);
            }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(3);
            }
        });
    }

    @Override
    public void loadFragmentState() {
        // not needed for this game
    }

    public void doGenerateProblem() {
        // Returns without touching any views when the fragment is detached, for example when the
        // delayed call from doCheckAnswer fires after the fragment has been removed.
        if(!isAdded()) return;

        mCurrentAnswers.clear();

        // New AnswerBank objects are made every round, so no isCorrectAnswer flag carries over
        // from the previous problem.
        AnswerBank upAnswer = new AnswerBank(),
                   downAnswer = new AnswerBank(),
                   leftAnswer = new AnswerBank(),
                   rightAnswer = new AnswerBank();

        // The direction decides both which entry is correct and which icon list the shown arrow
        // comes from; for example, DOWN flags downAnswer and displays a random entry of
        // mArrowIcons_Down.
        mCurrentDirection = Utility.random_Enum(CURRENT_DIRECTION.class);

        switch (mCurrentDirection) {
            case UP:
                upAnswer.isCorrectAnswer = true;
                lblArrow.setText(Utility.random_ListItem(mArrowIcons_Up));
                break;
            case DOWN:
                downAnswer.isCorrectAnswer = true;
                lblArrow.setText(Utility.random_ListItem(mArrowIcons_Down));
                break;
            case LEFT:
                leftAnswer.isCorrectAnswer = true;
                lblArrow.setText(Utility.random_ListItem(mArrowIcons_Left));
                break;
            case RIGHT:
                rightAnswer.isCorrectAnswer = true;
                lblArrow.setText(Utility.random_ListItem(mArrowIcons_Right));
                break;
        }

        // Added in the fixed order up, down, left, right, so before any shuffle index 0 is up and
        // index 3 is right, matching the four label lines in every difficulty case.
        mCurrentAnswers.add(upAnswer);
        mCurrentAnswers.add(downAnswer);
        mCurrentAnswers.add(leftAnswer);
        mCurrentAnswers.add(rightAnswer);

        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                // arrow icons only
                mCurrentAnswers.get(0).answer = ARROW_UP_BTN;
                mCurrentAnswers.get(1).answer = ARROW_DOWN_BTN;
                mCurrentAnswers.get(2).answer = ARROW_LEFT_BTN;
                mCurrentAnswers.get(3).answer = ARROW_RIGHT_BTN;
                break;
            case MEDIUM:
                // mix of arrow icons and direction words
                mCurrentAnswers.get(0).answer = randomAnswerString(CURRENT_DIRECTION.UP);
                mCurrentAnswers.get(1).answer = randomAnswerString(CURRENT_DIRECTION.DOWN);
                mCurrentAnswers.get(2).answer = randomAnswerString(CURRENT_DIRECTION.LEFT);
                mCurrentAnswers.get(3).answer = randomAnswerString(CURRENT_DIRECTION.RIGHT);
                break;
            case HARD:
                // like medium, with the button order shuffled
                mCurrentAnswers.get(0).answer = randomAnswerString(CURRENT_DIRECTION.UP);
                mCurrentAnswers.get(1).answer = randomAnswerString(CURRENT_DIRECTION.DOWN);
                mCurrentAnswers.get(2).answer = randomAnswerString(CURRENT_DIRECTION.LEFT);
                mCurrentAnswers.get(3).answer = randomAnswerString(CURRENT_DIRECTION.RIGHT);
                // Shuffling moves each label together with its correctness flag, so a button
                // showing "left" at position 0 still counts as correct only when LEFT was chosen.
                Collections.shuffle(mCurrentAnswers);
                break;
        }

        // Runs after any shuffle, so btnID always equals the entry's position, which is the button
        // it is drawn on.
        mCurrentAnswers.get(0).btnID = 0;
        mCurrentAnswers.get(1).btnID = 1;
        mCurrentAnswers.get(2).btnID = 2;
        mCurrentAnswers.get(3).btnID = 3;

        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);

        // Picks a random colour resource id from the approved set and resolves it to a colour
        // value through ContextCompat.
        lblArrow.setTextColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));

    }

    /**
     * Returns either the icon markup or the localized word for the given direction, chosen by
     * Utility.random_BooleanBias(0.6f). The switch covers all four enum values, so the arrow-all
     * default is always replaced.
     */
    private String randomAnswerString(CURRENT_DIRECTION direction) {
        String answer = "{mdi-arrow-all}";

        switch (direction) {
            case UP:
                answer = Utility.random_BooleanBias(0.6f) ? ARROW_UP_BTN : ARROW_UP_BTN_TEXT;
                break;
            case DOWN:
                answer = Utility.random_BooleanBias(0.6f) ? ARROW_DOWN_BTN : ARROW_DOWN_BTN_TEXT;
                break;
            case LEFT:
                answer = Utility.random_BooleanBias(0.6f) ? ARROW_LEFT_BTN : ARROW_LEFT_BTN_TEXT;
                break;
            case RIGHT:
                answer = Utility.random_BooleanBias(0.6f) ? ARROW_RIGHT_BTN : ARROW_RIGHT_BTN_TEXT;
                break;
        }
        return answer;
    }

    public void doCheckAnswer(int answerIndex) {
        if(!mCanAnswer) return;

        // Input is closed before scoring, so a second tap during the 500 ms pause is ignored
        // instead of being scored again.
        mCanAnswer=false;
        boolean isCorrect = false;

        if(mCurrentAnswers.get(answerIndex).isCorrectAnswer) {
            isCorrect = true;
        }

        if(isCorrect) {
            mActivityHome.sounds_AnswerCorrect();
            // A right answer is scored with multiplier 1 and the milliseconds left, and then the
            // points label is refreshed from the updated total.
            mActivityHome.getGame().doTrack_CalculateRunningScore(
                    1, /* multiplier */
                    mMilliLeft, /* ms left */
                    true /* isWin? */);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            // A wrong answer is scored with multiplier -100, recorded as wrong or incomplete, and
            // shown with the failure animation.
            mActivityHome.getGame().doTrack_CalculateRunningScore(
                    -100, /* multiplier */
                    mMilliLeft, /* ms left */
                    false /* isWin? */);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        printGameTestStats();

        doScoreAnimation();

        // After 500 ms this draws the next problem and reopens input; the no-argument Handler
        // posts to the looper of the thread delivering the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
                // Input is reopened even when doGenerateProblem returned early because the
                // fragment was detached.
                mCanAnswer = true;
            }
        }, 500);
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
        // The first back press during play pauses the game and returns false; once the game is
        // paused, it returns true without doing anything further.
        if(!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        } else
            return true;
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
    public void doInstructionsClosed(){
        // Resumes only while a session is running, so closing the instructions before a game
        // starts resumes nothing.
        if(IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

}
