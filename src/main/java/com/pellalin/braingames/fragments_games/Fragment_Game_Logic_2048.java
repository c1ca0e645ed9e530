/*
 * Hosts a 2048 board view inside the shared game fragment flow. doGameStart first calls
 * doGenerateProblem, which maps the player's difficulty index to a difficulty, sets the static
 * target MainGame.startingMaxValue and the instruction text, then puts a fresh MainView into
 * box_2048. The view is built with this fragment, which offers doSetScore, playMoveSound and
 * doEndOfGame as public callbacks; onKeyDown forwards moves to the game. doEndOfGame records the
 * score, adds a difficulty bonus on a win and calls doGameEnd after a delay.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.game_core.g2048.MainGame;
import com.pellalin.braingames.game_core.g2048.MainView;
import com.joanzapata.iconify.widget.IconButton;

/**
 * 2048 GAME
 * A simple game where you match tiles and combine values
 * Two tiles / blocks with same value get collapsed to one with the total sum of both block / tiles
 */

public class Fragment_Game_Logic_2048 extends Parent_Game_Core {

    //region VARIABLES ...
    ConstraintLayout box_2048;
    /**
     * Replaced on each doGenerateProblem; onKeyDown and Undo need it to exist.
     */
    MainView mGameView;
    IconButton btnUndo;

    /**
     * Set to true in doEndOfGame; while true, Undo clicks do nothing.
     */
    boolean mIsEndOfGame = false;
    /**
     * Stays at its previous value if the player's difficulty index is not 0 to 3.
     */
    Scoring.DIFFICULTY TRUE_DIFFICULTY = Scoring.DIFFICULTY.MEDIUM;
    //endregion

    //region FUNCTIONS

    public static Fragment_Game_Logic_2048 newInstance() {
        return new Fragment_Game_Logic_2048();
    }

    @Override
    public void setup_Controls() {

        setup_GameInstructionBar();

        box_2048 = (ConstraintLayout) mRootView.findViewById(R.id.box2048);
        btnUndo = (IconButton) mRootView.findViewById(R.id.btnUndo);

        btnUndo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsEndOfGame) {
                            // DO NOTHING (BREAK OUT)
                        } else {
                            mActivityHome.sounds_BtnClick();
                            // After reverting the move, the displayed score is synced again from
                            // the game's own score.
                            mGameView.game.revertUndoState();
                            doSetScore(mGameView.game.score);
                        }
                    }
                });
    }

    public void doGenerateProblem() {

        // getContext and getString need the fragment attached, so a detached fragment does
        // nothing.
        if (!isAdded())
            return;

        mGameView = new MainView(getContext(), this);

        // Index 0 and 2 both map to MEDIUM, 1 to EASY and 3 to HARD.
        switch (mActivityHome.getPlayer().getDifficulty()) {
            case 0:
                TRUE_DIFFICULTY = Scoring.DIFFICULTY.MEDIUM;
                break;
            case 1:
                TRUE_DIFFICULTY = Scoring.DIFFICULTY.EASY;
                break;
            case 2:
                TRUE_DIFFICULTY = Scoring.DIFFICULTY.MEDIUM;
                break;
            case 3:
                TRUE_DIFFICULTY = Scoring.DIFFICULTY.HARD;
                break;
        }

        switch (TRUE_DIFFICULTY) {
            case EASY:
                // startingMaxValue is static, so it is shared by every MainGame; it is set here
                // before the board view below is built.
                MainGame.startingMaxValue = 1024; //2 ^ 10;
                mLblInstructionBar.setText(String.format(getString(R.string.game_2048_instruction_sub_1), 1024));
                break;
            case MEDIUM:
                MainGame.startingMaxValue = 2048;//2 ^ 11;
                mLblInstructionBar.setText(String.format(getString(R.string.game_2048_instruction_sub_1), 2048));
                break;
            case HARD:
                MainGame.startingMaxValue = 4096;//2 ^ 12;
                mLblInstructionBar.setText(String.format(getString(R.string.game_2048_instruction_sub_1), 4096));
                break;
        }

        // The view of an earlier game is removed, so box_2048 holds only the current one.
        mGameView = new MainView(getContext(), this);
        box_2048.removeAllViews();
        box_2048.addView(mGameView);
    }

    public void onKeyDown(int keyCode) {
        // The key code goes to the game unchanged; doGenerateProblem must have run first.
        mGameView.game.move(keyCode);
    }

    public void doEndOfGame(boolean isWin, long gameScore) {

        try {
            if (!isAdded())
                return;

            mIsEndOfGame = true;

            doSetScore(gameScore);
            // Sets the question count to the activity's completion threshold.
            mActivityHome.getGame().setCurrentQuestionCount(mActivityHome.mQuestionCompleteThreshold);

            if (isWin) {
                // Correct
                doAnswerAnimation(true);
                // On a win the bonus is added on top of the raw score, e.g. 20000 on HARD becomes
                // 30000; the score is set twice, first raw, then with the bonus.
                gameScore = gameScore + getCurrentDifficultyBonus();
                doSetScore(gameScore);
            }
            // The end screen waits 1.5 s after a win and 2.5 s after a loss.
            long delayMillis = 1500;

            if (!isWin)
                delayMillis = 2500;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The player may have left the game within the delay.
                    if (!isAdded()) return;
                    doGameEnd();
                }
            }, delayMillis);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
    }

    public long getCurrentDifficultyBonus() {

        /**
         * Bonus added to finish score upon completing the level
         */
        switch (TRUE_DIFFICULTY) {
            case EASY:
                return 1000;
            case MEDIUM:
                return 5000;
            case HARD:
                return 10000;
            default:
                return 0;
        }
    }

    public void doSetScore(long score) {
        // The long score is cast to int, so a value above Integer.MAX_VALUE would wrap; -1 is
        // passed as the time argument.
        mActivityHome.getGame().doTrack_CalculateRunningScore((int) score, -1, true);
        mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
    }

    public void playMoveSound() {

        try {
            // A sound failure is logged and does not interrupt the move.
            mActivityHome.sounds_RandomSwoosh();
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
    }

    @Override
    public boolean onBackPressed() {
        /**
         * if the game is not paused, pause it instead of closing
         */
        if (!IS_GAME_PLAY_PAUSED) {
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
    public void doInstructionsClosed() {
        // The game only resumes if a session is already running.
        if (IS_GAME_SESSION_RUNNING)
            doGameResumed();
    }

    @Override
    public void loadFragmentState() {

    }

    //endregion

    @Override
    public void doGameStart() {
        // The board is built before the parent start runs.
        doGenerateProblem();
        printGameTestStats();
        super.doGameStart();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public String getClassName() {
        return "Logic_2048";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_logic_2048;
    }

    @Override
    protected boolean doGameRestartOnDifficultyReset() {
        return true;
    }

}
