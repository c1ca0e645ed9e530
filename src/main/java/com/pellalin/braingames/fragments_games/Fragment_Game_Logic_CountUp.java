/*
 * Count-up game: a 20-cell board holds a few distinct numbered tiles among blanks, and the player
 * taps the numbers from lowest to highest. doGenerateProblem picks the tile count and number range
 * by difficulty. generateGameBoard fills mGridList, the adapter data, and mCurrentAnswers, the
 * remaining numbers in ascending order. doCheckAnswer takes the tapped value, compares it with the
 * smallest remaining answer, and scores +75 for a finished board or -100 for a wrong tap. It then
 * builds a new board after 300 ms, and mCanAnswer blocks taps during that gap.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * COUNT UP GAME
 * A game where you match numbers in order from lowest to highest
 */

public class Fragment_Game_Logic_CountUp extends Parent_Game_Core {

    //region VARIABLES

    Animation ANIMATION_IN_FROM_RIGHT;
    public ClickableGamesGridViewAdapter mListAdapter;

    /**
     * Board cells shown by the grid adapter; rebuilt on every new problem.
     */
    public List<GridObject> mGridList = new ArrayList<>();
    /**
     * Remaining numbers to tap, sorted ascending, so index 0 is always the next expected value.
     */
    List<Integer> mCurrentAnswers = new ArrayList<>();
    public GridView mListView;
    /**
     * Cleared while a finished or failed board is being replaced, set again once the new board
     * exists.
     */
    boolean mCanAnswer = true;

    enum COLOR_TYPE {NONE, RANDOM, SOLID_RANDOM}

    //endregion


    //region FUNCTIONS


    public static Fragment_Game_Logic_CountUp newInstance() {
        return new Fragment_Game_Logic_CountUp();
    }

    @Override
    public void setup_Controls() {

        setupAnimations();
        setup_GameInstructionBar();

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();

        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_countup, this);
        mListView.setAdapter(mListAdapter);
    }

    public void doGenerateProblem() {
        if (!isAdded())
            return;

        // How many tiles to choose and from which number range
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                // EASY draws 3 to 5 distinct numbers between -2 and 12; MEDIUM 4 to 7 between -9
                // and 24; HARD 7 to 9 between -15 and 24.
                generateGameBoard(Utility.random_Number(3, 5), -2, 12, COLOR_TYPE.SOLID_RANDOM);
                break;
            case MEDIUM:
                generateGameBoard(Utility.random_Number(4, 7), -9, 24, COLOR_TYPE.SOLID_RANDOM);
                break;
            case HARD:
                generateGameBoard(Utility.random_Number(7, 9), -15, 24, COLOR_TYPE.RANDOM);
                break;
        }

        // A new adapter is built for each board.
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_countup, this);
        mListView.setAdapter(mListAdapter);

        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
    }

    /**
     * Draws random numbers until choiceCount distinct ones are kept, rejecting repeats; this only
     * ends if the range holds at least choiceCount values, and every difficulty range holds far
     * more than its count.
     */
    private void generateGameBoard(int choiceCount, int rangeLow, int rangeHigh, COLOR_TYPE _colorType) {
        mGridList.clear();
        mCurrentAnswers.clear();

        int _color = getTestColorIncrement();

        while (mCurrentAnswers.size() < choiceCount) {
            int currentNumber = Utility.random_Number(rangeLow, rangeHigh);
            if (!mCurrentAnswers.contains(currentNumber)) {

                // Create a copy to display in the grid
                mCurrentAnswers.add(currentNumber);
                // Each kept number becomes a tile, its value doubling as its label.
                mGridList.add(new GridObject(currentNumber, String.valueOf(currentNumber), currentNumber, 0, _color, R.color.color_white_87, true));
            }
        }

        // Pads the board to 20 cells with blank tiles of value -1, e.g. 5 numbers get 15 blanks.
        while (mGridList.size() < 20) {
            mGridList.add(new GridObject(-1, "", 4, _color, false));
        }

        // Tile positions are shuffled while the answers are sorted, e.g. drawn 7, -3, 10 give
        // answers -3, 7, 10.
        Collections.shuffle(mGridList);
        Collections.sort(mCurrentAnswers);
    }

    private void setupAnimations() {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // Overrides the duration defined in the animation resource.
        ANIMATION_IN_FROM_RIGHT.setDuration(500);
    }

    /**
     * Fades the given tile view out over 300 ms.
     */
    public void doTileHideAnimation(View v) {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(300);
        v.startAnimation(fadeOut);
    }

    public void doCheckAnswer(int choiceAnswer) {
        // taps during the change of board are ignored
        if (!mCanAnswer) return;

        // Stays false unless the tapped value differs from the expected one.
        boolean isTrulyWrong = false;

        try {
            // Comparing Integer with int unboxes, so the values compare by number.
            if (mCurrentAnswers.get(0) != choiceAnswer) {
                isTrulyWrong = true;
            } else {
                // A correct tap consumes the head, so the next smallest becomes expected.
                mCurrentAnswers.remove(0);
            }
        } catch (Exception ex) {
            mLogger.Log_Error("Count Up - CheckAnswer Error ", ex);
        }

        // Example with answers -3, 7, 10: tapping -3 only plays a click and keeps the board;
        // tapping 10 next ends the board as wrong.
        if ((mCurrentAnswers.size() > 0) && (!isTrulyWrong)) { // Still have answers to continue
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
            return;
        } else if (!isTrulyWrong) { // Succeeded and finished the problem
            mActivityHome.sounds_AnswerCorrect();
            // The finished board earns 75 points, passing the time left to the score calculation.
            mActivityHome.getGame().doTrack_CalculateRunningScore(75, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else { // WRONG ORDER
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            // A wrong tap costs 100 points and is also counted as a wrong, incomplete problem.
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }
        printGameTestStats();

        doScoreAnimation();
        // Taps are blocked for the 300 ms until the next board is generated.
        mCanAnswer = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
                mCanAnswer = true;
            }
        }, 300);
    }

    @Override
    public void doGameStart() {
        // The parent start runs before the first board is built.
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public void loadFragmentState() {

    }

    @Override
    public String getClassName() {
        return "Logic_CountUp";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_logic_count_up;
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
        if (IS_GAME_SESSION_RUNNING)
            doGameResumed();
    }

    //endregion


}
