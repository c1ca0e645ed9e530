/*
 * Shows a random number on a label, sometimes flipped horizontally, and the player taps yes or no
 * to say whether it is mirrored. doGameStart calls doGenerateProblem, which stops any spin, picks
 * the number and its mirror state, and on medium or hard difficulty may start an endless spin. The
 * two buttons feed doCheckAnswer, which scores the tap through the game object and then posts the
 * next doGenerateProblem after a short delay. mCanAnswer and mIsCurrentNumberMirrored are the
 * state shared between generating a problem and checking it.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

public class Fragment_Game_Math_Mirage extends Parent_Game_Core {

    public static Fragment_Game_Math_Mirage newInstance() {
        return new Fragment_Game_Math_Mirage();
    }
    /**
     * Label that shows the number; its scaleX sign is what makes the number appear mirrored.
     */
    TextView lblMirrorImage;

    /**
     * Cleared on the first tap and set again only after the next problem is shown, so extra taps
     * during the delay are ignored.
     */
    boolean mCanAnswer = true;
    /**
     * The answer key for the current problem, read by doCheckAnswer.
     */
    boolean mIsCurrentNumberMirrored = false;

    /**
     * Each holds the last animator started of its kind so cancelAnimations can stop it; it stays
     * set after cancelling and is replaced on the next start.
     */
    ObjectAnimator mObjectAnimator_Rotate;
    ObjectAnimator mObjectAnimator_FlipX;

    // ################################################################
    // ################    GAME SPECIFIC CODE BLOCK    ################
    // ################################################################

    @Override
    public void setup_Controls() {
        lblMirrorImage = (TextView)mRootView.findViewById(R.id.lblMirageNumber);
        setup_GameBarButton_Two();
        mBtnGameBOne.setText(getString(R.string.common_yes));
        mBtnGameBTwo.setText(getString(R.string.common_no));

        setup_GameInstructionBar();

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
    }

    @Override
    public void loadFragmentState() {

    }

    public void doGenerateProblem() {

        // The method also runs from a delayed callback, which may fire after the fragment has been
        // detached.
        if(!isAdded()) { return; }

        // Make sure we don't have old animations running
        cancelAnimations();

        int diceRoll;
        // Picked before the difficulty switch and used only at the end to set scaleX.
        mIsCurrentNumberMirrored = Utility.random_Boolean();

        switch(mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY: {
                // Range is between 1 and 12
                diceRoll = Utility.random_Number(1, 12);
                break;
            }
            case MEDIUM: {
                // Range is between 1 and 99
                // Half of the time the number also keeps spinning
                diceRoll = Utility.random_Number(1, 99);
                // Two coin flips give each outcome a quarter of the time: flip, rotate, or no spin
                // half the time.
                if (Utility.random_Boolean()) {
                    if (Utility.random_Boolean()) {
                        doObjectAnimation_FlipX(lblMirrorImage, 3000);
                    } else {
                        doObjectAnimation_Rotate(lblMirrorImage, 3000);
                    }
                }
                break;
            }
            case HARD: {
                // Range is between 1 and 99
                // The number always keeps spinning, faster than on MEDIUM
                diceRoll = Utility.random_Number(1, 99);
                if (Utility.random_Boolean()) {
                    doObjectAnimation_FlipX(lblMirrorImage, 1500);
                } else {
                    doObjectAnimation_Rotate(lblMirrorImage, 1500);
                }
                break;
            }
            default: {
                // A difficulty outside the three cases shows a plain 1 and starts no animation.
                diceRoll = 1;
            }
        }

        // Numbers made only of the digits 6, 8 and 9 are shifted to another number
        if(     diceRoll == 99 |
                diceRoll == 6 |
                diceRoll == 8 |
                diceRoll == 9 |
                diceRoll == 69 |
                diceRoll == 68 |
                diceRoll == 66 |
                diceRoll == 88 |
                diceRoll == 96 |
                diceRoll == 86 |
                diceRoll == 89 |
                diceRoll == 98 )
        {
            // For example 69 becomes 73 and 99 becomes 103, so a shifted number can go past the 99
            // upper bound.
            diceRoll = diceRoll + 4;
        }

        // Show the number
        lblMirrorImage.setText(String.valueOf(diceRoll));

        // A mirrored number is shown by flipping the label horizontally
        if(mIsCurrentNumberMirrored ) {
            // A scaleX of -1 mirrors the text around its center, and scaleY stays 1 so the number
            // is never upside down.
            lblMirrorImage.setScaleX(-1);
            lblMirrorImage.setScaleY(1);
        } else {
            lblMirrorImage.setScaleX(1);
            lblMirrorImage.setScaleY(1);
        }
    }

    private void doObjectAnimation_FlipX(View target, int millis) {

        // Spins around the horizontal axis once every millis milliseconds. It repeats forever at a
        // constant speed until cancelAnimations stops it.
        mObjectAnimator_FlipX = ObjectAnimator.ofFloat(target, "rotationX", 0f, 360f);
        mObjectAnimator_FlipX.setDuration(millis);
        mObjectAnimator_FlipX.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_FlipX.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX.start();
    }

    private void doObjectAnimation_Rotate(View target, int millis) {

        // Spins in the screen plane at the same steady, endless pace as the flip animation.
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        mObjectAnimator_Rotate.setDuration(millis);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
    }

    /**
     * Called before each new problem and before each answer is checked. The scale reset undoes the
     * previous mirror state, so doGenerateProblem must set scaleX again after calling this.
     */
    private void cancelAnimations() {
        if(mObjectAnimator_Rotate != null) {
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
        }
        if(mObjectAnimator_FlipX != null) {
            mObjectAnimator_FlipX.reverse();
            mObjectAnimator_FlipX.cancel();
            mObjectAnimator_FlipX.reverse();
            mObjectAnimator_FlipX.cancel();
        }
        lblMirrorImage.clearAnimation();
        lblMirrorImage.setScaleX(1);
        lblMirrorImage.setScaleY(1);
    }

    /**
     * buttonId 0 is the yes button and 1 is the no button.
     */
    public void doCheckAnswer(int buttonId) {

        if (!mCanAnswer) {
            return;
        }
        mCanAnswer = false;

        // Do this before checking answers just to guarantee things are
        // visually neat, clean and tidy before proceeding
        cancelAnimations();

        // This is the delay before the next problem. It becomes 800 on a wrong answer, giving the
        // wrong-answer feedback more time.
        int milliSeconds = 300;

        // Find out if the answer is correct or not
        boolean answeredMirrored;
        boolean isCorrect = false;

        // Yes is correct only when the number is mirrored. The next line adds the case where no is
        // pressed on a number that is not mirrored, so exactly one button is right for each
        // problem.
        answeredMirrored = buttonId == 0 & mIsCurrentNumberMirrored;
        isCorrect = (buttonId == 1 & !mIsCurrentNumberMirrored) | answeredMirrored;

        if(isCorrect) {
            // Correct Answer!!!
            // The user gains a point
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft,true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            // Wrong Answer!!!
            // The user loses points
            mActivityHome.sounds_AnswerWrong();
            // A wrong answer passes -100 where a correct one passes 1. It also records a
            // wrong-or-incomplete entry with the game.
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft,false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
            milliSeconds = 800;
        }

        // Display the current points for the test
        printGameTestStats();
        // Animate the tally of the score
        doScoreAnimation();

        // The next problem is generated before mCanAnswer is set back, so a tap can only be scored
        // against the new problem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
                mCanAnswer = true;
            }
        }, milliSeconds);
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

    // ################################################################
    // ################    PARENT CLASS IMPLEMENTATIONS    ############
    // ################################################################

    @Override
    public boolean onBackPressed() {
        // The first back press pauses the game and returns false. A back press while already
        // paused returns true.
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        }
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
    public void doInstructionsClosed() {
        // Closing the instructions resumes play only when a session is already running.
        if(IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    @Override
    public String getClassName() { return "Fragment_Games_Mirage_Number"; }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_math_mirage;
    }
}
