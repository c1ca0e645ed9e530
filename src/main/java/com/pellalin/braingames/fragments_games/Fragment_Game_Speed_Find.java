/*
 * Runs a grid search round: a grid of distinct shapes hides one shape repeated a set number of
 * times, the target spins in an example box, and the player must tap every copy. doGenerateProblem
 * sizes the board from the difficulty, generateGameBoard fills mGridList and mCurrentAnswers, and
 * an adapter over mGridList is rebuilt each round. doCheckAnswer removes one pending copy per
 * correct tap; clearing them all wins, while any wrong tap loses, and then the grid slides out and
 * the out animation's end listener builds the next board. doGameStart waits for the first layout
 * so the grid's height is known.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Game to test the speed of finding matching shapes from a grid
 */
public class Fragment_Game_Speed_Find extends Parent_Game_Core {

    TextView                        lblExampleShape;
    ConstraintLayout                mExampleBox;
    ObjectAnimator                  mObjectAnimator_Rotate;

    /**
     * Cell data for the adapter; generateGameBoard clears and refills this same list in place, and
     * each new adapter is given it.
     */
    public List<GridObject>         mGridList = new ArrayList<>();
    /**
     * Holds one entry per copy of the target shape still to be tapped; every entry contains the
     * same text.
     */
    List<String >                   mCurrentAnswers = new ArrayList<>();
    public GridView                 mListView;
    public ClickableGamesGridViewAdapter mListAdapter;

    Animation                       ANIMATION_OUT_TO_LEFT,
                                    ANIMATION_IN_FROM_RIGHT;

    /**
     * Cleared when a round ends, and set again only after the out animation has built the next
     * board.
     */
    public boolean                  mCanAnswer = true;

    public Fragment_Game_Speed_Find() {
        // Required empty public constructor
    }

    public static Fragment_Game_Speed_Find newInstance() {
        return new Fragment_Game_Speed_Find();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_speed_find;
    }

    @Override
    public String getClassName() {
        return "Speed Find";
    }

    @Override
    public void setup_Controls() {
        setupAnimations();

        lblExampleShape = (TextView) mRootView.findViewById(R.id.gameSpeedFindExample);
        mExampleBox = (ConstraintLayout) mRootView.findViewById(R.id.gameSpeedFindExampleBox);

        doObjectAnimation_Rotate(mExampleBox, 4000 ); // rotate Y 0 to 360, every 4 sec.

        setup_GameInstructionBar();

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();
    }

    @Override
    public void loadFragmentState() {
        // not needed for this game
    }

    public void doGenerateProblem() {
        if(!isAdded()) return;

        cancelAnimations();

        // cellDivisor equals the row count, so each cell fits the measured height: EASY is 16
        // cells / 4 columns = 4 rows, MEDIUM is 25/5 = 5, and HARD is 30/5 = 6 in portrait or 30/6
        // = 5 otherwise, which is why MEDIUM and landscape HARD keep the default of 5.
        int numColumns = 5, numCells = 2, numMatchingShapesCount = 1, cellDivisor = 5;
        boolean colorPerItem = true, isKnownDifficulty = true;
        float colDimen;

        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                numColumns = 4;
                numCells = 16;
                numMatchingShapesCount = 1;
                colorPerItem = true;
                cellDivisor = 4;
                break;
            case MEDIUM:
                numColumns = 5;
                numCells = 25;
                numMatchingShapesCount = 2;
                colorPerItem = true;
                break;
            case HARD:
                if(getResources().getBoolean(R.bool.portrait_only)) {
                    // 5 columns
                    numColumns = 5;
                    cellDivisor = 6;
                } else {
                    // 6 columns
                    numColumns = 6;
                }
                numCells = 30;
                // HARD changes how many copies are hidden each round and gives every shape one
                // shared colour, so only the shape tells them apart.
                numMatchingShapesCount = Utility.random_Number(1, 4);
                colorPerItem = false;
                break;
            default:
                // unknown difficulty: keep the current board and fall back to the backup cell size
                isKnownDifficulty = false;
                // A negative divisor makes colDimen negative, which forces the backup dimension
                // below.
                cellDivisor = -1;
                break;
        }

        // For an unknown difficulty the adapter is still rebuilt below, over the board left from
        // the previous round.
        if(isKnownDifficulty) {
            mListView.setNumColumns(numColumns);

            generateGameBoard(numMatchingShapesCount, numCells, colorPerItem);
        }

        int distanceToBottom = getDistanceToBottomFromView(mListView);
        // Integer division happens before the float assignment, so 1003 px with divisor 4 gives
        // 250, not 250.75.
        colDimen = distanceToBottom / cellDivisor;
        // A zero or negative size, whether from no measured space or from the unknown-difficulty
        // divisor, falls back to the dimension resource.
        if(colDimen <= 0)
            colDimen = getResources().getDimension(R.dimen.g_gridcell_dimen_backup);

        // setup the list adapter
        mListAdapter = new ClickableGamesGridViewAdapter(
                getActivity(),
                mGridList,
                mLogger,
                R.layout.cell_data_game_speed_find,
                (int)colDimen,
                this);

        mListView.setAdapter(mListAdapter);
        // A new adapter is built each round, and then the grid slides in over the 500 ms set in
        // setupAnimations.
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
    }

    /**
     * Builds numTotal cells: numTotal - (repeatingShapeCount - 1) distinct shapes, then
     * repeatingShapeCount - 1 extra copies of the first one. For MEDIUM, 25 cells and 2 copies
     * give 24 distinct shapes plus 1 duplicate, and mCurrentAnswers ends with 2 entries.
     * repeatingShapeCount must be at least 1.
     */
    private void generateGameBoard(int repeatingShapeCount, int numTotal, boolean colorPerItem) {
        // initialize the lists
        mGridList.clear();
        mCurrentAnswers.clear();
        List<String> uniqueTracker = new ArrayList<>();
        String mGridItemText;
        int mGridItemColor = R.color.colorAccent;

        if(!colorPerItem) {
            mGridItemColor = Utility.random_ListItem(getApprovedColorsArray());
        }

        // Draws at random until enough distinct shapes are collected, so getShapesArray must hold
        // at least that many different entries for the loop to finish.
        while (mGridList.size() < (numTotal - (repeatingShapeCount-1))) {
            mGridItemText = Utility.random_ListItem(getShapesArray());
            if(!uniqueTracker.contains(mGridItemText)) {
                // we have a shape we're not using yet
                uniqueTracker.add(mGridItemText);

                if(colorPerItem) {
                    mGridItemColor = Utility.random_ListItem(getApprovedColorsArray());
                }

                mGridList.add(new GridObject(-1, mGridItemText, View.VISIBLE, mGridItemColor, true));
            }
        }

        // Lastly, add in the repeating items for the grid
        // get a selected item..
        mGridItemText = mGridList.get(0).getText();
        // The first cell before shuffling is the target. Its copies reuse its colour, so with
        // colorPerItem the copies look identical to the original.
        int answerColor = mGridList.get(0).getColor();
        if(!colorPerItem) {
            answerColor = mGridItemColor;
        }

        // Records the original cell as one pending answer; each loop pass adds one more, giving
        // repeatingShapeCount entries in total.
        mCurrentAnswers.add(mGridItemText);

        for (int i = 0; i < (repeatingShapeCount-1); i++) {
            mCurrentAnswers.add(mGridItemText);
            mGridList.add(new GridObject(-1, mGridItemText, View.VISIBLE, answerColor, true));
        }

        // The example box is filled from the target before the shuffle, while index 0 of mGridList
        // still holds it.
        lblExampleShape.setText(mCurrentAnswers.get(0));
        lblExampleShape.setTextColor(ContextCompat.getColor(getContext(), mGridList.get(0).getColor()));

        // shuffle so the shapes, including the repeated ones, land in random cells
        Collections.shuffle(mGridList);
    }

    /**
     * Only detaches listeners from the rotation animator; the rotation itself keeps running
     * between rounds.
     */
    private void cancelAnimations() {
        if(mObjectAnimator_Rotate != null) {
            mObjectAnimator_Rotate.removeAllListeners();
        }
    }

    public void doObjectAnimation_Rotate(View view, int durationMilliSeconds ){
        // Spins the view about its vertical axis from 0 to 360 degrees per cycle, repeating
        // indefinitely; the linear interpolator keeps the speed constant across each cycle
        // boundary.
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 360f);
        mObjectAnimator_Rotate.setDuration(durationMilliSeconds);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
    }

    private void setupAnimations() {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The out animation drives the round cycle: the next board is built here, and taps
                // are reopened only afterwards.
                doGenerateProblem();
                mCanAnswer = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * mAnswerText is the tapped cell's text. Since every pending entry is the same shape,
     * comparing against entry 0 is enough.
     */
    public void doCheckAnswer(String mAnswerText) {
        // Check the first item in this list.
        int wrongAnswers = 0;

        try{
            // Taps are taken only while the round is open (mCanAnswer), so the list still holds
            // the copies to find.
            if(!mCurrentAnswers.get(0).equals(mAnswerText)) {
                // wrong answer
                wrongAnswers++;
            } else {
                // correct answer, remove it from the list
                mCurrentAnswers.remove(0);
            }
        } catch (Exception ex) {
            mLogger.Log_Error("Matching - CheckAnswer Error ", ex);
        }

        // With 2 copies, the first correct tap leaves one entry, so the round stays open with a
        // click sound; the second tap empties the list and scores a win.
        if(mCurrentAnswers.size() > 0 && wrongAnswers == 0) {
            // we're not done yet, and didn't get the last guess wrong
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
            return;
        } else if(wrongAnswers == 0) {
            mActivityHome.sounds_AnswerCorrect();
            // A completed find is scored with multiplier 50 and the milliseconds left.
            mActivityHome.getGame().doTrack_CalculateRunningScore(
                    50, /* multiplier */
                    mMilliLeft, /* ms left */
                    true /* isWin? */);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            // A single wrong tap ends the round at once: it is scored with multiplier -100 and
            // recorded as wrong or incomplete.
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

        // the round is closed until the next board comes in
        mCanAnswer = false;
        // doGenerateProblem() runs when this animation ends
        mListView.startAnimation(ANIMATION_OUT_TO_LEFT);
    }

    @Override
    public void doGameStart() {
        super.doGameStart();

        // wait for the first layout pass so the grid height is known
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed on its first call, so the board is generated
                        // once rather than on every later layout pass.
                        mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // mListView height is now set!
                        doGenerateProblem();
                        printGameTestStats();
                    }
                });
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
