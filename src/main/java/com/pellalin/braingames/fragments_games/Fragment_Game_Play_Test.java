/*
 * Provides a test screen that drives the shared game core from five buttons instead of a real
 * puzzle. The right button scores 1 point and the wrong button records a miss; both play the
 * answer animation and then ask doCheckIfEndOfGame whether the game is over. Other buttons end the
 * game at once, pause or resume the countdown timer, and on resume also push a random public
 * score.
 */
package com.pellalin.braingames.fragments_games;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

public class Fragment_Game_Play_Test extends Parent_Game_Core {


    TextView btnRightAnswer;
    TextView btnWrongAnswer;
    TextView btnIWin;
    Button btnPause;
    Button btnResume;
    public static Fragment_Game_Play_Test newInstance() {
        return new Fragment_Game_Play_Test();
    }

    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_play_test; }

    @Override
    public void setup_Controls() {
        btnRightAnswer = (TextView) mRootView.findViewById(R.id.btnTestRightAnswer);
        btnRightAnswer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A right answer adds 1 point, refreshes the score label and then checks for the
                // end of the game, so enough taps finish a run.
                mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
                mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

                printGameTestStats();

                doScoreAnimation();
                doAnswerAnimation(true);
                doCheckIfEndOfGame();
            }
        });

        btnWrongAnswer = (TextView) mRootView.findViewById(R.id.btnTestWrongAnswer);
        btnWrongAnswer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A wrong answer records a miss without changing the score.
                mActivityHome.getGame().doTrack_WrongIncomplete();

                printGameTestStats();

                doAnswerAnimation(false);
                doCheckIfEndOfGame();
            }
        });

        btnIWin = (TextView) mRootView.findViewById(R.id.btnTest);
        btnIWin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ends the game directly, without adding the time bonus that doCheckIfEndOfGame
                // adds.
                doGameEnd();
            }
        });

        btnPause = (Button) mRootView.findViewById(R.id.btnTestPause);
        btnPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pauseCountDownTimer();
            }
        });
        btnResume = (Button) mRootView.findViewById(R.id.btnTestResume);
        btnResume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resumeCountDownTimer();
                // Sends a random public score between 999 and 9999 each time the timer is resumed.
                mActivityHome.dbUpdatePublicGameScore(Utility.random_Number(999, 9999));
            }
        });
    }

    @Override
    public void doGameStart() {
        super.doGameStart();
    }


    /**
     * When the game reports its end, the remaining milliseconds are added as a time bonus before
     * doGameEnd runs.
     */
    public void doCheckIfEndOfGame() {
        if (mActivityHome.getGame().isEndOfGame()) {
            mActivityHome.getGame().add_BonusTimeCalculation(mMilliLeft);
            doGameEnd();
        }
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
        return "Game_Play_Test";
    }

    @Override
    public void loadFragmentState() {}

}
