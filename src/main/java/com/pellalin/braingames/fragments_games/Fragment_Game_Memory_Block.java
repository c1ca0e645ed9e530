/*
 * Runs a block-memory round. doGenerateProblem builds a grid of clickable cells in the off color
 * and marks a random set of distinct cells as answers in the pre-stage color. It slides the grid
 * in, and after a delay set by difficulty it repaints every cell off and sets mCanAnswer.
 * doCheckAnswer takes a touched cell index and strikes found answers from mCurrentAnswers until
 * the list is empty or a wrong cell is hit. It then scores and plays ANIMATION_OUT_TO_BOTTOM,
 * whose end listener calls doGenerateProblem for the next round. setup_Controls must run first,
 * because it creates the animations, the grid view and the adapter over mGridList.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_Memory_Block extends Parent_Game_Core {

    public static Fragment_Game_Memory_Block newInstance() {
        return new Fragment_Game_Memory_Block();
    }

    // region globals and members
    public boolean mCanAnswer = false;

    /**
     * Indices of the answer cells not yet found this round; each correct tap removes one, so an
     * empty list means the round is won.
     */
    List<Integer> mCurrentAnswers = new ArrayList<>();

    /**
     * The adapter is built over this list object, so each round clears and refills it in place
     * rather than replacing it.
     */
    public List<GridObject> mGridList = new ArrayList<>();

    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_BOTTOM;

    public GridView mListView;
    public ClickableGamesGridViewAdapter mListAdapter;

    /**
     * These hold color resource ids, not color values; doTileAnimation turns mOnColor into a color
     * through ContextCompat.
     */
    int mOffColor = R.color.color_black_25;
    int mOnColor = R.color.color_yellow;
    int mPreStageColor = R.color.colorAccent;

    /**
     * Counts consecutive HARD rounds; EASY and MEDIUM reset it to zero.
     */
    int mHardPuzzleCount = 0;

    // region init
    @Override
    public void setup_Controls() {

        setup_GameInstructionBar();
        setupAnimation();

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);

        mGridList = new ArrayList<>();

        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_generic_btn, this);
        mListView.setAdapter(mListAdapter);

    }

    public void doGenerateProblem() {

        // Also reached from the exit animation's end listener, which can fire after the fragment
        // is detached, when getString would fail.
        if (!this.isAdded()) return;

        mLblInstructionBar.setText(getString(R.string.game_block_memory_instruction_sub_1));

        // setup the variables based off the current difficulty setting
        int delay = 2000;
        // These defaults apply only if the difficulty matches no case below.
        int numItems = 1;
        int boxTotal = 12;
        switch (mActivityHome.getGame().getCurrentDifficulty()) {

            case EASY:
                numItems = Utility.random_Number(3, 4);
                delay = 1800;
                boxTotal = 12;
                mHardPuzzleCount = 0;
                break;
            case MEDIUM:
                numItems = Utility.random_Number(4, 6);
                delay = 1500;
                boxTotal = 16;
                mHardPuzzleCount = 0;
                break;
            case HARD:
                numItems = Utility.random_Number(6, 8);
                delay = 1200;
                boxTotal = 20;

                // Rounds one to four of a HARD streak use 6 to 8 cells and 1200 ms; from round
                // five on the count stays at 5 or more, so every later round uses 6 to 9 cells and
                // 800 ms.
                mHardPuzzleCount++;
                if (mHardPuzzleCount >= 5) {
                    numItems = Utility.random_Number(6, 9);
                    mLogger.Log_Info("Memory Block : Extra hard");
                    delay = 800;
                }

                break;
        }

        // clear the lists
        mGridList.clear();
        mCurrentAnswers.clear();

        // loop through and generate the grid cells
        for (int i = 0; i < boxTotal; i++) {
            GridObject g = new GridObject(i, mOffColor, false);
            g.isClickable = true;
            mGridList.add(g);
        }

        // randomly generate current items and set them
        for (int i = 0; i < numItems; ) {
            int newOne = Utility.random_Number(0, boxTotal - 1);
            if (!mGridList.get(newOne).isCorrectAnswer()) {
                mGridList.get(newOne).isCorrectAnswer = true;
                mGridList.get(newOne).backgroundColor = mPreStageColor;
                mCurrentAnswers.add(newOne);

                i++;
            }
        }

        mListAdapter.notifyDataSetChanged();

        // show the list and start animation
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // after a delay, change instruction and hide the highlighted tiles
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // The posted runnable can run after the fragment is detached; until it runs,
                // mCanAnswer stays false, so taps while the answers show are ignored.
                if (isAdded()) {

                    // change the instructions and reset the tile colors
                    mLblInstructionBar.setText(getString(R.string.game_block_memory_instruction_sub_2));

                    for ( GridObject g : mGridList) {

                        g.backgroundColor = mOffColor;

                    }
                    mListAdapter.notifyDataSetChanged();

                    mCanAnswer = true;

                }

            }
        }, delay);
    }

    private void setupAnimation() {

        // setup the card animations
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        ANIMATION_OUT_TO_BOTTOM = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_bottom);
        ANIMATION_OUT_TO_BOTTOM.setDuration(300);
        ANIMATION_OUT_TO_BOTTOM.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Chains rounds: each answered round's exit animation starts the next problem.
                doGenerateProblem();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }
    // end region

    // region logic

    public void doTileAnimation(View v) {

        // Paints the tapped view directly; the cell's GridObject backgroundColor is left
        // unchanged.
        v.setBackgroundColor(ContextCompat.getColor(getContext(), mOnColor));
    }

    /**
     * mCanAnswer is cleared on entry and set again only while answers remain, so a finished round
     * ignores taps until the next problem's delay ends.
     */
    public void doCheckAnswer(int itemTouched) {

        // ensure it can answer first
        if (!mCanAnswer) return;
        // turn off to prevent spamming
        mCanAnswer = false;

        boolean wrongAnswer = false;
        try {

            if (!mCurrentAnswers.contains(itemTouched)) {

                wrongAnswer = true;

            } else {

                // itemTouched is an int, so remove(int) would treat it as a position; indexOf
                // turns the cell index into the position of that value.
                mCurrentAnswers.remove(mCurrentAnswers.indexOf(itemTouched));
            }

        } catch (Exception ex) {
            mLogger.Log_Error("Memory Block - CheckAnswer Error ", ex);
        }

        // if not all of the current answers are found yet
        if (mCurrentAnswers.size() > 0 && !wrongAnswer) {
            // enable 'can answer', return.
            mCanAnswer = true;
            // Example: answers [2, 7, 9]; tapping 7 leaves [2, 9], plays a click and keeps
            // answering open.
            mActivityHome.sounds_BtnClick();
            return;
        }

        if (!wrongAnswer) {
            mActivityHome.sounds_AnswerCorrect();
            // A solved round adds 50 points and a wrong tap subtracts 100, each passed with the
            // time left.
            mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);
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

        // Its end listener generates the next problem.
        mListView.startAnimation(ANIMATION_OUT_TO_BOTTOM);
    }
    // end region

    // region gamestate

    @Override
    public void loadFragmentState() {
    }

    // region overrides

    @Override
    public void doGameStart() {

        super.doGameStart();

        // then start!
        doGenerateProblem();

        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public boolean onBackPressed() {

        // The first back press pauses play and returns false; a press while paused returns true.
        if (!IS_GAME_PLAY_PAUSED) {
            // pause the game
            super.doGamePaused();
            return false;
        } else {
            // done, allow default
            return true;
        }
    }

    // state methods here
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
        // only resume here, when we have a running game
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }
    // region basic
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_block;
    }

    @Override
    public String getClassName() {
        return "Memory_Block";
    }
    // endregion
    // end region


}
