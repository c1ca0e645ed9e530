/*
 * Runs a color-change memory round. doGenerateProblem fills a grid with cells of random approved
 * colors, marks one or two distinct cells as answers and shows a new adapter. After a delay it
 * sets doCellAnimation on every cell and allows answers. doObjectAnimation_FlipX_To_Half turns a
 * view edge-on, gives answer cells a different approved color at that point, and then calls
 * doObjectAnimation_FlipX_To_Whole to finish the turn. doCheckAnswer then removes found answers,
 * scores the round and plays ANIMATION_OUT_TO_BOTTOM, whose end listener calls doGenerateProblem
 * again. setup_Controls must run first to build the animations and the grid view.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_Memory_Changing_Colors extends Parent_Game_Core {

    public static Fragment_Game_Memory_Changing_Colors newInstance() {
        return new Fragment_Game_Memory_Changing_Colors();
    }

    // region globals and members
    public boolean mCanAnswer = true;

    /**
     * Indices of the answer cells still to find; empty means the round is solved.
     */
    List<Integer> mCurrentAnswers = new ArrayList<>();

    public List<GridObject> mGridList = new ArrayList<>();

    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_BOTTOM;

    int counter = 0;
    /**
     * Overwritten on every flip call, so these refer only to the most recently started cell's
     * animators.
     */
    ObjectAnimator mObjectAnimator_FlipX_Half;
    ObjectAnimator mObjectAnimator_FlipX_To_Whole;

    public GridView mListView;
    public ClickableGamesGridViewAdapter mListAdapter;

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

        if (!this.isAdded()) return;

        // The field starts true, so it is cleared here to block taps until the delayed runnable
        // turns the cell animations on.
        mCanAnswer = false;
        mLblInstructionBar.setText(getString(R.string.game_color_changed_memory_instruction_sub_1));

        // setup the variables based off the current difficulty setting
        int delay = 3000;
        int numItems = 1;
        int boxTotal = 12;
        // MEDIUM and HARD keep the 3000 ms delay; the column counts give 2 by 2, 3 by 2 and 3 by 3
        // grids for 4, 6 and 9 cells.
        switch (mActivityHome.getGame().getCurrentDifficulty()) {

            case EASY:
                numItems = Utility.random_Number(1, 2);
                boxTotal = 4;
                mListView.setNumColumns(2);
                delay = 2000;
                break;
            case MEDIUM:
                numItems = Utility.random_Number(1, 2);
                boxTotal = 6;
                mListView.setNumColumns(3);
                break;
            case HARD:
                numItems = Utility.random_Number(1, 2);
                boxTotal = 9;
                mListView.setNumColumns(3);
                break;
            default:
                delay = 2000;
                break;
        }

        // clear the lists
        mGridList.clear();
        mCurrentAnswers.clear();

        for (int i = 0; i < boxTotal; i++) {
            // Colors are drawn independently, so neighboring cells may share a color.
            GridObject g = new GridObject(i, Utility.random_ListItem(getApprovedColorsArray()), false);
            g.isClickable = true;
            g.doCellAnimation = false;
            g.visibility = View.VISIBLE;
            mGridList.add(g);
        }

        // Draws again on a repeat; with at most two answers and at least four cells this always
        // ends.
        while (mCurrentAnswers.size() < numItems) {
            int newOne = Utility.random_Number(0, boxTotal - 1);
            if (!mCurrentAnswers.contains(newOne)) {
                mCurrentAnswers.add(newOne);
                mGridList.get(newOne).isCorrectAnswer = true;
            }
        }

        // A fresh adapter each round replaces the one from setup_Controls and redraws the grid
        // from the new list.
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_generic_btn, this);
        mListView.setAdapter(mListAdapter);

        // show the list and start animation
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // after a delay, change instruction and enable the cell animations
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (isAdded()) {

                    // change the instructions and turn on the cell animations
                    mLblInstructionBar.setText(getString(R.string.game_color_changed_memory_instruction_sub_2));

                    for (GridObject g : mGridList) {

                        // Cells are flagged only after the delay, so the starting colors are shown
                        // without any flipping first.
                        g.doCellAnimation = true;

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

        // Fades the tapped view over 300 ms.
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(300);
        v.startAnimation(fadeOut);

    }

    /**
     * Second half of the flip, from edge-on at 90 degrees to 180, over the same duration as the
     * first half.
     */
    private void doObjectAnimation_FlipX_To_Whole(final View target, int speed) {

        mObjectAnimator_FlipX_To_Whole = ObjectAnimator.ofFloat(target, "rotationY", 90f, 180f);
        mObjectAnimator_FlipX_To_Whole.setDuration(speed);
        mObjectAnimator_FlipX_To_Whole.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_To_Whole.start();

    }

    /**
     * Rotates from 0 to 90 degrees, where the view is edge-on and a color swap cannot be seen; the
     * whole flip takes twice speed.
     */
    public void doObjectAnimation_FlipX_To_Half(final GridObject mObject, final View target, final int speed) {

        mObjectAnimator_FlipX_Half = ObjectAnimator.ofFloat(target, "rotationY", 0f, 90f);
        mObjectAnimator_FlipX_Half.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The listener can fire after the fragment is detached, when getActivity would not
                // give a context.
                if (!isAdded()) return;

                // swap colors
                if (mObject.isCorrectAnswer) {

                    // Compares with the model's color, which this code never updates; the loop
                    // needs at least two distinct approved colors or it never ends.
                    int old = mObject.getBackgroundColor();
                    int newOne = old;
                    while (newOne == old) {
                        newOne = Utility.random_ListItem(getApprovedColorsArray());
                    }

                    // Only the view changes color; mObject.backgroundColor keeps the color set
                    // when the grid was built.
                    target.setBackgroundColor(ContextCompat.getColor(getActivity(), newOne));

                }

                doObjectAnimation_FlipX_To_Whole(target, speed);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mObjectAnimator_FlipX_Half.setDuration(speed);
        mObjectAnimator_FlipX_Half.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_Half.start();

    }

    /**
     * Same flow as the block game: correct taps shrink mCurrentAnswers, and an empty list or a
     * wrong tap ends the round.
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

                // remove(int) works by position, so indexOf first finds where the touched cell
                // index sits in the list.
                mCurrentAnswers.remove(mCurrentAnswers.indexOf(itemTouched));
            }

        } catch (Exception ex) {
            mLogger.Log_Error("Memory Block - CheckAnswer Error ", ex);
        }

        // if not all of the current answers are found yet
        if (mCurrentAnswers.size() > 0 && !wrongAnswer) {
            // enable 'can answer', return.
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
            return;
        }

        if (!wrongAnswer) {
            mActivityHome.sounds_AnswerCorrect();
            // A solved round adds 50 points and a wrong tap subtracts 100, each with the time
            // left.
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

        // Its end listener builds the next problem, so each answered round leads into the next.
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

        // The first back press pauses and returns false; a press while paused returns true.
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
            // Resumes only when a session is running, so closing the instructions before a game
            // starts does not resume anything.
            doGameResumed();
        }
    }
    // region basic
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_changing_colors;
    }

    @Override
    public String getClassName() {
        return "Memory_Changing_Colors";
    }
    // endregion
    // end region


}
