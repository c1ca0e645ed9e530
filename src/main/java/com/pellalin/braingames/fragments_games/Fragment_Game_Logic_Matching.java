/*
 * Runs a shape matching game: one shape appears several times in a grid among shapes that appear
 * once each, and the player must pick every copy of it. generateGameBoard fills mGridList and the
 * expected answers. doGenerateProblem sizes the grid for the difficulty and gives the tiles to
 * ClickableGamesGridViewAdapter. doCheckAnswer takes each picked shape and ends the round on the
 * last copy or the first mismatch, closing input through mCanAnswer and sliding the grid out; the
 * end of that slide builds the next board. The first board waits for the grid's first layout so
 * its measured position can set the cell size.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Game_Logic_Matching extends Parent_Game_Core {

    public GridView mListView;
    public ClickableGamesGridViewAdapter mListAdapter;
    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_LEFT;
    public List<GridObject> mGridList = new ArrayList<>();
    /**
     * The shape still to be found, once per copy left; all entries are the same shape.
     */
    List<String> mCurrentAnswers = new ArrayList<>();

    /**
     * Holds only the latest rotation; mRotateAnimators keeps all of them.
     */
    ObjectAnimator mObjectAnimator_Rotate;
    /**
     * Every tile rotation still running; they are cancelled when the board is replaced or the game
     * ends.
     */
    List<ObjectAnimator> mRotateAnimators = new ArrayList<>();

    /**
     * False from the end of a round until the next board is built; doCheckAnswer ignores answers
     * while it is false.
     */
    boolean mCanAnswer = true;

    public static Fragment_Game_Logic_Matching newInstance() {
        return new Fragment_Game_Logic_Matching();
    }

    @Override
    public void setup_Controls(){
        setupAnimations();
        setup_GameInstructionBar();

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();
    }

    /*================= GAME PRIMARY ACTIONS ================= */

    public void doGenerateProblem() {
        if (!isAdded()) {
            return;
        }
        // Stops the old tiles' rotations before the board is replaced.
        for (ObjectAnimator animator : mRotateAnimators) {
            animator.cancel();
        }
        mRotateAnimators.clear();
        int lcDivideBy = 5;

        // Each difficulty sets the columns, the row count (lcDivideBy) and the number of copies to
        // find. EASY is 4x4 with 4 copies and MEDIUM 5x5 with 3. HARD has 30 tiles with 2 copies,
        // laid out 5 wide and 6 high on portrait-only layouts and 6 wide and 5 high otherwise.
        switch (mActivityHome.getGame().getCurrentDifficulty()){
            case EASY:  //16 game boxes
                mListView.setNumColumns(4);
                lcDivideBy = 4;
                generateGameBoard(4, 16, true);
                break;
            case MEDIUM:  //25 game boxes
                mListView.setNumColumns(5);
                lcDivideBy = 5;
                generateGameBoard(3, 25, true);
                break;
            case HARD:  //30 game boxes
                if(getResources().getBoolean(R.bool.portrait_only)){
                    mListView.setNumColumns(5);
                    lcDivideBy = 6;
                    generateGameBoard(2, 30, true);
                }
                else{
                    mListView.setNumColumns(6);
                    lcDivideBy = 5;
                    generateGameBoard(2, 30, true);
                }
                break;
            default:
                lcDivideBy = -1;
                break;
        }

        int distance = getDistanceToBottomFromView(mListView);

        // Divides the distance from getDistanceToBottomFromView by the row count; for example,
        // 1000 px over 4 EASY rows gives 250 px cells. A zero or negative result, as the -1 of the
        // default case gives, falls back to a fixed dimension.
        int gridCellSize = distance / lcDivideBy;

        if (gridCellSize <= 0) { gridCellSize = (int) getResources ().getDimension (R.dimen.g_gridcell_dimen_backup); }

        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_matching, gridCellSize, this);
        mListView.setAdapter(mListAdapter);

        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
    }

    /**
     * Fills mGridList with boardSize tiles in which one shape appears matchCount times and every
     * other shape once, and fills mCurrentAnswers with matchCount copies of that shape. With
     * pRandomColorPerShape, each distinct shape gets its own random colour and the copies share
     * the chosen shape's colour; otherwise all tiles share one random colour.
     */
    private void generateGameBoard(int matchCount, int boardSize, boolean pRandomColorPerShape) {

        mGridList.clear();
        mCurrentAnswers.clear();
        List<String> lsShapesUsed = new ArrayList<>();
        mLblInstructionBar.setVisibility(View.VISIBLE); //Just in case
        mLblInstructionBar.setText(String.format(getString(R.string.game_matching_shapes_instruction_sub_1), String.valueOf(matchCount)));

        String sOneShape;

        int color = 0;
        if(!pRandomColorPerShape){
            color = Utility.random_ListItem(getApprovedColorsArray());
        }
        else{
            color = R.color.colorAccent;
        }

        // Ends only once getShapesArray has yielded boardSize - (matchCount - 1) different shapes.
        // For example, EASY (4, 16) adds 13 distinct shapes here; the loop below adds 3 more
        // copies of the first, giving 16 tiles and 4 answers.
        while (mGridList.size() < boardSize - (matchCount - 1)) {
            sOneShape = Utility.random_ListItem(getShapesArray());
            if (!lsShapesUsed.contains(sOneShape)) {
                lsShapesUsed.add(sOneShape);
                if(pRandomColorPerShape){
                    color = Utility.random_ListItem(getApprovedColorsArray());
                }
                mGridList.add(new GridObject(-1, sOneShape, 0, color, true));
            }
        }

        //Effectively choose which shape the user must match.
        String sMatchingShape = mGridList.get(0).getText();
        if(pRandomColorPerShape){
            color = mGridList.get(0).getColor();
        }

        //Store in an easily accessible place, for quick compare checks
        mCurrentAnswers.add(sMatchingShape);

        //reusing 1 match right away, they loose one match slot, because we already have them looking for one
        while (mCurrentAnswers.size() < matchCount) {
            mCurrentAnswers.add(sMatchingShape);
            mGridList.add(new GridObject(-1, sMatchingShape, 0, color, true));
        }
        // Shuffling after the copies are added spreads them across the grid, so the first tile's
        // position says nothing about the target.
        Collections.shuffle(mGridList);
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
            public void onAnimationRepeat(Animation animation) {
            }

            // The next board is built before answers reopen.
            @Override
            public void onAnimationEnd(Animation animation) {
                doGenerateProblem();
                mCanAnswer = true;
            }
        });
    }

    public void doTileHideAnimation(View thisTile){
        doObjectAnimation_Rotate(thisTile);
    }

    /**
     * Spins the view about its vertical axis once every 2 seconds at a steady rate until
     * cancelled. It records the animator so doGenerateProblem and doGameResourceCleanup can stop
     * it.
     */
    private void doObjectAnimation_Rotate(View targetView) {
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(targetView, "rotationY", 0f, 360f);
        mObjectAnimator_Rotate.setDuration(2000);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
        mRotateAnimators.add(mObjectAnimator_Rotate);
    }

    /**
     * A match removes one expected copy, and while copies remain it only plays a click. The round
     * ends on the last copy, scoring 75 as correct, or on the first mismatch, scoring -100 as
     * wrong and counting it wrong or incomplete.
     */
    public void doCheckAnswer(String answer) {
        // taps during the slide-out of a finished round are ignored
        if (!mCanAnswer) return;

        boolean lbMissedAnswer = false;
        try {
            // Every entry holds the same shape, so checking the first one is enough.
            if (mCurrentAnswers.get(0).equals(answer)) {
                mCurrentAnswers.remove(0);
            }
            else{
                lbMissedAnswer = true;
            }
        } catch (Exception e) {
            mLogger.Log_Error("Matching - CheckAnswer Error ", e);
        }

        if(mCurrentAnswers.size() > 0 && !lbMissedAnswer){
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
        }
        else{

            if(!lbMissedAnswer){
                //hit the correct button
                mActivityHome.sounds_AnswerCorrect();
                mActivityHome.getGame().doTrack_CalculateRunningScore(75, mMilliLeft, true);
                mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
                doAnswerAnimation(true);
            }
            else {
                //answered this one wrong
                mActivityHome.sounds_AnswerWrong();
                mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
                mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
                mActivityHome.getGame().doTrack_WrongIncomplete();
                doAnswerAnimation(false);
            }

            printGameTestStats();
            doScoreAnimation();

            mCanAnswer = false;
            mListView.startAnimation(ANIMATION_OUT_TO_LEFT);
        }
    }

    public void doGameStart(){
        super.doGameStart();
        // Waits for a layout pass so the grid is placed before doGenerateProblem measures it; the
        // listener removes itself first, so the board is built once.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                doGenerateProblem();
                printGameTestStats();
            }
        });
    }

    public void doGameEnd(){
        super.doGameEnd();
    }

    @Override
    public void doGameResourceCleanup() {
        super.doGameResourceCleanup();
        // Stops every tile rotation still running when the game's resources are released.
        for (ObjectAnimator animator : mRotateAnimators) {
            animator.cancel();
        }
    }

    public boolean onBackPressed() {

        // The first press pauses the game and returns false; once paused, it returns true.
        if(!IS_GAME_PLAY_PAUSED){
            super.doGamePaused();
            return false;
        }
        else{
            return true;
        }
    }

    public void doGamePaused(){
        super.doGamePaused();
    }

    public void doGameResumed(){
        super.doGameResumed();
    }

    public void doInstructionsClosed(){
        // Resumes only while a game session is running.
        if(IS_GAME_SESSION_RUNNING){
            doGameResumed();
        }
    }

    public void loadFragmentState(){

    }

    public String getClassName(){
        return "Logic_Matching";
    }

    public int getLayoutResourceId(){
        return R.layout.fragment_game_logic_matching_shapes;
    }

}
