/*
 * Runs a mine-finder puzzle game inside the shared game fragment. Each puzzle picks a difficulty,
 * builds a board through MinesweeperGame and binds it to a GridView through a new BoardAdapter;
 * grid taps become plays or flag changes depending on the toggle mode. A win slides the grid out,
 * and that animation's end listener generates the next puzzle, so puzzles chain until a loss. A
 * loss ends the game after a shake and a delay, except on the first play of a puzzle, which
 * rebuilds the board and replays the tap. Points build up in the home activity's game object
 * through doSetScore on each play, new puzzle and game end.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring.DIFFICULTY;
import com.pellalin.braingames.game_core.mine_finder.BoardAdapter;
import com.pellalin.braingames.game_core.mine_finder.MinesweeperGame;
import com.pellalin.braingames.game_core.mine_finder.MinesweeperGame.Action;
import com.pellalin.braingames.game_core.mine_finder.board.Cell;
import com.pellalin.braingames.game_core.mine_finder.exceptions.IllegalGameConstructionException;
import com.pellalin.braingames.shared.Utility;

public class Fragment_Game_Logic_Minefinder extends Parent_Game_Core {

    /**
     * Gates grid taps. A win or loss clears it so taps during end animations are ignored, and
     * doGenerateProblem sets it again.
     */
    boolean mCanAnswer = true;

    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_LEFT;

    AppCompatImageButton btnToggleType;
    BoardAdapter mAdapter;
    GridView mGridView;


    /**
     * mPuzzleCount counts generated puzzles and is incremented before the board is built, so it is
     * 1 while the first puzzle is played. mMovePlayCount counts PLAY taps in the current puzzle
     * and is reset for each new one; both feed the score.
     */
    int mPuzzleCount = 0;
    int mMovePlayCount = 0;
    /**
     * Default board size, replaced on every generation by the difficulty table.
     */
    int mRows = 8;
    int mColumns = 8;
    int mBombs = 8;
    /**
     * Difficulty actually used for the current puzzle; with player setting 0 it ramps up as
     * puzzles are completed.
     */
    DIFFICULTY mRealDifficulty;

    /**
     * Current tap mode. Only PLAY and SET_WARNING_FLAG are assigned, and any value other than PLAY
     * is handled as flag mode.
     */
    Action TOGGLE_TYPE = Action.PLAY;

    /**
     * One game instance is reused; newGame resets it for every puzzle.
     */
    MinesweeperGame mGame = new MinesweeperGame();


    public static Fragment_Game_Logic_Minefinder newInstance() {
        return new Fragment_Game_Logic_Minefinder();
    }


    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();
        setupAnimation();

        btnToggleType = (AppCompatImageButton) mRootView.findViewById(R.id.btnTogglePlacementType);
        btnToggleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playBombCheckSound();
                doPlayTypeToggle();
                updatePlayTypeUI();
            }
        });


        mGridView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blocks taps after a win or loss until the next puzzle is generated.
                if (!mCanAnswer) return;

                Cell tCell = (Cell) parent.getAdapter().getItem(position);

                if (TOGGLE_TYPE == Action.PLAY) {
                    if (!tCell.isRevealed() & !tCell.hasWarningFlag()) {
                        // The count is raised and scored before clickCell, so the first play of a
                        // puzzle reaches clickCell with a count of 1, which the first-click
                        // rebuild checks. Example: third tap on puzzle 2 adds 2 * 3 = 6 points.
                        mMovePlayCount += 1;
                        doSetScore(SCORE_TYPE.PLAY);
                        clickCell(tCell, Action.PLAY, position);
                    }                     //Ignore revealed cells
                } else {
                    // In flag mode a flagged cell is unflagged; an unflagged cell is flagged only
                    // while some bombs are still unflagged.
                    if (tCell.hasWarningFlag()) {
                        clickCell(tCell, Action.REMOVE_FLAG, position);
                    } else {                                                                //Only set flags if there are bombs remaining to set
                        if (mGame.getBombsMinusWarningFlags() > 0) {
                            clickCell(tCell, Action.SET_WARNING_FLAG, position);
                        }
                    }
                    if (!tCell.isRevealed()) playFlagSound();                               //Only play sound for un-revealed cells
                }
            }
        });

    }


    public void doGenerateProblem() {

        // Also reached from delayed callbacks, so it stops if the fragment is no longer attached.
        if (!isAdded()) return;

        try {

            mRealDifficulty = DIFFICULTY.EASY;
            // Setting 0 is adaptive and reads the count before it is incremented: puzzles at
            // counts 0 to 2 are easy, 3 to 5 medium and later ones hard. Settings 1 to 3 fix the
            // difficulty; any other value keeps EASY.
            switch (mActivityHome.getPlayer().getDifficulty()) {
                case 0:
                    if (mPuzzleCount <= 2) mRealDifficulty = DIFFICULTY.EASY;                //0-2 is easy
                    else if (mPuzzleCount > 2 & mPuzzleCount <= 5) mRealDifficulty = DIFFICULTY.MEDIUM;                //3-5 is medium
                    else if (mPuzzleCount > 5) mRealDifficulty = DIFFICULTY.HARD;                //Everything else is hard
                    break;
                case 1: {
                    mRealDifficulty = DIFFICULTY.EASY;
                    break;
                }
                case 2: {
                    mRealDifficulty = DIFFICULTY.MEDIUM;
                    break;
                }
                case 3: {
                    mRealDifficulty = DIFFICULTY.HARD;
                    break;
                }
            }

            switch (mRealDifficulty) {
                case EASY:
                    mRows = 6;
                    mColumns = 6;
                    mBombs = 4;
                    break;
                case MEDIUM:
                    mRows = 8;
                    mColumns = 8;
                    mBombs = 10;
                    break;
                case HARD:
                    mRows = 12;
                    mColumns = 12;
                    mBombs = 20;
                    break;
            }

            mLogger.Log_Info("Puzzle Count: " + mPuzzleCount + ", Difficulty: " + mRealDifficulty);

            // The count is raised before scoring, so the NEW_PUZZLE bonus uses the new count and
            // the first puzzle (count 1) earns none. Example: the second puzzle on medium adds a
            // 350 to 450 bonus times 2.
            mCanAnswer = true;
            mPuzzleCount += 1;
            mMovePlayCount = 0;

            if (mPuzzleCount > 1) doSetScore(SCORE_TYPE.NEW_PUZZLE);

            setNewGameBoard();

            // The tap mode is not reset, so flag mode carries over into the next puzzle.
            updatePlayTypeUI();

            mGridView.setVisibility(View.VISIBLE);
            mGridView.startAnimation(ANIMATION_IN_FROM_RIGHT);
        } catch (IllegalGameConstructionException e) {
            mLogger.Log_Error("Set number of bombs to less than the number of cells.", e);
            e.printStackTrace();
        } catch (Exception e) {
            mLogger.Log_Error("Minesweeper Problem Generation Error", e);
            Crashlytics.logException(e);
        }

    }


    private void setNewGameBoard() throws IllegalGameConstructionException {
        mGame.newGame(mRows, mColumns, mBombs);
        // The column count is read from the length of the board's first cell row, not from
        // mColumns.
        mGridView.setNumColumns(mGame.getBoard().getCells()[0].length);

        // A new adapter for each board keeps grid positions mapped to the new board's cells.
        mAdapter = new BoardAdapter(getActivity(), mGame.getBoard());
        mGridView.setAdapter(mAdapter);

        refreshGameViews();
    }


    private void clickCell(Cell cell, Action action, int position) {

        // Moves are sent only while the game is running, but the views are refreshed either way.
        if (!mGame.gameHasEnded()) {
            mGame.play(cell, action);

            if (mGame.gameHasEnded()) {
                if (mGame.playerLost()) {

                    //If the very first click hit a bomb, rebuild the board and replay that click instead of ending the game
                    if (mMovePlayCount == 1) {
                        try {
                            mLogger.Log_Debug("Bomb on first try, rebuilding gameboard, trying again");
                            // The rebuild keeps the same size and bomb count. Because
                            // mMovePlayCount is still 1, the recursive replay rebuilds again if
                            // the same position is a bomb on the new board, until the first click
                            // lands safely.
                            setNewGameBoard();

                            Cell tCell = (Cell) mAdapter.getItem(position);
                            clickCell(tCell, Action.PLAY, position);                 //Rebuild the problem and replay the action
                        } catch (Exception e) {
                            mLogger.Log_Error(e);
                            mCanAnswer = false;
                            doEndOfGame();
                        }
                    } else {
                        mCanAnswer = false;
                        doEndOfGame();
                    }

                }
                // A win plays feedback and then, after a delay, runs the slide-out that leads to
                // the next puzzle.
                if (mGame.playerWon()) {
                    mCanAnswer = false;
                    mActivityHome.sounds_AnswerCorrect();
                    doAnswerAnimation(true);
                    printGameTestStats();

                    // After the win feedback, the out-to-left animation starts after a 1000 ms
                    // delay. Its end listener hides the grid and generates the next puzzle.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The player may have left the game within the delay.
                            if (!isAdded()) return;

                            // Reloads both animations, reattaching the out animation's end
                            // listener before it starts.
                            setupAnimation();
                            mGridView.startAnimation(ANIMATION_OUT_TO_LEFT);

                        }
                    }, 1000);
                }
            } else {
                // A play that does not end the game gets a click sound; flag taps get their sound
                // in the grid handler instead.
                if (action == Action.PLAY) playBombCheckSound();
            }
        }

        refreshGameViews();
    }


    private void doPlayTypeToggle() {
        if (TOGGLE_TYPE == Action.PLAY) {
            TOGGLE_TYPE = Action.SET_WARNING_FLAG;
        } else {
            TOGGLE_TYPE = Action.PLAY;
        }
    }


    private void updatePlayTypeUI() {
        if (TOGGLE_TYPE == Action.PLAY) {
            btnToggleType.setImageResource(R.drawable.mf_btn_bomb);
        } else {
            btnToggleType.setImageResource(R.drawable.mf_btn_flag);
        }
    }


    private void refreshGameViews() {
        mAdapter.notifyDataSetChanged();
        mLblInstructionBar.setVisibility(View.VISIBLE);
        // Shows the number of bombs not yet covered by a warning flag.
        mLblInstructionBar.setText(String.format(getString(R.string.game_mine_finder_instruction_sub_1), mGame.getBombsMinusWarningFlags()));
    }


    public void doEndOfGame() {
        try {

            if (!isAdded()) return;

            // Sets the question count to the home activity's completion threshold before the final
            // score is recorded.
            mActivityHome.getGame().setCurrentQuestionCount(mActivityHome.mQuestionCompleteThreshold);

            doSetScore(SCORE_TYPE.END_GAME);

            mGridView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.explosion_shake));
            playBombFailSound();


            // The shake and explosion sound play first; the end handling waits 1500 ms on easy and
            // 2500 ms otherwise.
            int tTimer = 2500;
            if (mRealDifficulty == DIFFICULTY.EASY) tTimer = 1500;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The player may have left the game within the delay.
                    if (!isAdded()) return;

                    if (mActivityHome.getAppSettings().isFreePlay()) {
                        doGameEnd_FreePlay();                                                       //No credit was used, it was a free game
                    } else {
                        doGameEnd();                                                                //Finish handling end of game events after the delay
                    }
                }
            }, tTimer);
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
    }


    /**
     * Chooses which bonus rule doSetScore adds to the current score.
     */
    enum SCORE_TYPE {
        PLAY, END_GAME, NEW_PUZZLE;
    }

    public void doSetScore(SCORE_TYPE type) {

        // Starts from the running score, adds the bonus for the event, caps the result and sends
        // it back as an int.
        double tBase = mActivityHome.getGame().getCurrentScore();

        switch (type) {
            case PLAY:
                tBase += mPuzzleCount * mMovePlayCount;
                break;
            case END_GAME:
                // The end bonus is paid only after the first puzzle. Example: losing on puzzle 3,
                // hard, after 5 plays adds 600 to 700 times 8, which is 4800 to 5600.
                if (mPuzzleCount > 1)
                    tBase += (getCurrentDifficultyBonus() * (mPuzzleCount + mMovePlayCount));
                break;
            case NEW_PUZZLE:
                tBase += (getCurrentDifficultyBonus() * mPuzzleCount);
                break;
        }

        // Caps the total at 999999 before it is cast to int.
        if (tBase >= 999999) tBase = 999999;

        mActivityHome.getGame().doTrack_CalculateRunningScore((int) tBase, -1, true);

        mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
        doScoreAnimation();
    }


    /**
     * Draws a new random bonus on each call, so two scoring events at the same difficulty can earn
     * different amounts.
     */
    public long getCurrentDifficultyBonus() {
        switch (mRealDifficulty) {
            case EASY:
                return Utility.random_Number(95, 105);
            case MEDIUM:
                return Utility.random_Number(350, 450);
            case HARD:
                return Utility.random_Number(600, 700);
            default:
                return 0;
        }
    }


    /**
     * Each sound helper logs and swallows exceptions, so a sound failure never interrupts
     * gameplay.
     */
    public void playBombFailSound() {
        try {
            mActivityHome.sounds_Explosion();
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
    }

    public void playFlagSound() {
        try {
            mActivityHome.sounds_RandomSwoosh();
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
    }

    public void playBombCheckSound() {
        try {
            mActivityHome.sounds_BtnClick();
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
    }


    /**
     * Builds fresh 300 ms animations. The out animation's listener drives the move from one puzzle
     * to the next.
     */
    private void setupAnimation() {

        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grid stays hidden for 100 ms; doGenerateProblem then shows it again and
                // slides it in from the right.
                mGridView.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doGenerateProblem();
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void doGameStart() {
        // Runs the parent's start handling before the first puzzle is generated.
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }


    @Override
    public boolean onBackPressed() {
        // The first back press pauses the game through the parent and returns false.
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        } else {                                                                                //If the game is paused, allow a back press to exit the game immediately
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
        // Closing the instructions resumes play only while a session is running, not before the
        // game has started.
        if (IS_GAME_SESSION_RUNNING) doGameResumed();                        //Resume only if a game session is running
    }


    @Override
    public void loadFragmentState() {

    }

    @Override
    public String getClassName() {
        return "Logic_Minesweeper";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_logic_minefinder;
    }
}
