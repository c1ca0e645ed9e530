/*
 * Runs a memory game: a grid of tiles is built, a random run of distinct tiles is lit one at a
 * time, and the player must tap them back in the same order. doGenerateProblem builds each round
 * and, 200 ms after the slide-in starts, hands a copy of the sequence to showSequence, which
 * lights one tile per 700 ms tick through chained Handler posts. doCheckAnswer checks each tap
 * against the front of mSequenceAnswers, and the shared mCanAnswer flag blocks taps while tiles
 * are lit or a check is running. A finished or failed round starts the slide-out animation, whose
 * end listener calls doGenerateProblem, so rounds chain through that listener.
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
import com.pellalin.braingames.shared.ToastMessage;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_Memory_Sequence extends Parent_Game_Core {


    public GridView mListView;
    public ClickableGamesGridViewAdapter mListAdapter;

    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_BOTTOM;

    /**
     * Gates doCheckAnswer; it is false from the start of doGenerateProblem until showSequence
     * empties its queue, and again while each tap is checked.
     */
    public boolean mCanAnswer = true;

    /**
     * Tile indexes of the current round in the order they must be tapped; doCheckAnswer removes
     * from the front, so it shrinks as the player progresses.
     */
    List<Integer> mSequenceAnswers = new ArrayList<>();
    /**
     * Index of the tile showSequence lit on the previous tick, or -1 when none is lit, so the next
     * tick knows which tile to return to the off color.
     */
    int mPreviousShowSequence = -1;
    /**
     * Working copy of the sequence that showSequence empties one tile per tick, leaving
     * mSequenceAnswers whole for answer checking.
     */
    List<Integer> mRecursionShowCaseQue = new ArrayList<>();

    /**
     * Color resource ids, not color values; each is resolved through ContextCompat.getColor when a
     * tile is painted.
     */
    int mOffColor = R.color.color_black_25;
    int mOnColor = R.color.color_yellow;
    int mPreStageColor = R.color.color_orange;

    public static Fragment_Game_Memory_Sequence newInstance() {
        return new Fragment_Game_Memory_Sequence();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_sequence;
    }

    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();

        // Must run before any round is generated, because doGenerateProblem starts
        // ANIMATION_IN_FROM_RIGHT and later rounds depend on ANIMATION_OUT_TO_BOTTOM's listener.
        setupAnimation();

        // Setup the Grid List Adapter
        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        // The adapter holds this list instance, so doGenerateProblem refills it with clear and
        // add; assigning a new list afterwards would leave the adapter showing old tiles.
        mGridList = new ArrayList<GridObject>();
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_generic_btn, this);
        mListView.setAdapter(mListAdapter);

    }

    public List<GridObject> mGridList = new ArrayList<>();

    public void doGenerateProblem() {

        if (!isAdded()) return;

        // Prevent the user from answering while the board is animating
        mCanAnswer = false;

        // MEDIUM and the default case keep 12 tiles; EASY uses 9 and HARD uses 16.
        int mSequenceCount,
            mNumTiles = 12;

        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                mSequenceCount = Utility.random_Number(3, 4);
                mNumTiles = 9;
                mListView.setNumColumns(3);
                break;

            case MEDIUM:
                mSequenceCount = Utility.random_Number(4, 5);

                // Handle Landscape
                if (!getResources().getBoolean(R.bool.portrait_only)) {
                    mListView.setNumColumns(4);
                } else {
                    mListView.setNumColumns(3);
                }

                break;

            case HARD:
                mSequenceCount = Utility.random_Number(5, 7);
                mNumTiles = 16;
                mListView.setNumColumns(4);
                break;

            // Any other difficulty gets a one-tile sequence on 12 tiles, and the column count
            // stays as it was.
            default:
                mSequenceCount = 1;
                break;
        }

        mGridList.clear();
        mSequenceAnswers.clear();

        // Generate the Grid List
        for(int i=0;i<mNumTiles;i++) {
            GridObject mNewObject = new GridObject(i, mOffColor,false);
            mNewObject.isClickable = true;
            mGridList.add(mNewObject);
        }

        // Draws until mSequenceCount distinct tiles are marked; a repeated draw undoes the
        // increment and draws again, so the loop ends only while the sequence length is at most
        // the tile count (at most 7 of 16 here). The draw order is the order the player must
        // repeat.
        for (int i=1;i<=mSequenceCount;i++) {
            int mNewNum = Utility.random_Number(0, mNumTiles-1);
            if (!mGridList.get(mNewNum).isCorrectAnswer()) {
                mGridList.get(mNewNum).isCorrectAnswer = true;
                mSequenceAnswers.add(mNewNum);
            } else {
                i--;
            }
        }
        mListAdapter.notifyDataSetChanged();
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // Now for the flip animation
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {
                    // Copy the answer list, the sequence is shown one tile per recursive step
                    mRecursionShowCaseQue.addAll(mSequenceAnswers);
                    // No tile is lit yet, so the first tick has nothing to restore.
                    mPreviousShowSequence = -1;
                    showSequence(700, mOffColor, mPreStageColor, mListView);
                }
            }
        }, 200);

    }

    /**
     * Each tick restores the previously lit tile, then lights the next queued tile in the
     * pre-stage color and posts the next tick; an empty queue re-enables answering. For the
     * sequence [4, 9, 2], tick 1 lights 4, tick 2 restores 4 and lights 9, tick 3 restores 9 and
     * lights 2, and tick 4 restores 2 and sets mCanAnswer, so 3 tiles take 4 ticks, about 2.8 s at
     * 700 ms.
     */
    private void showSequence(final int delayMS, final int offBColor, final int preStageBColor, final GridView gridView) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If the fragment is detached, the tick does nothing and posts no further tick,
                // which ends the chain.
                if (isAdded()) {
                    try {
                        // A failure while restoring the previous tile is logged here so the queue
                        // still moves on.
                        try {
                            // Returns the game cell back to the OFF color
                            if (mPreviousShowSequence != -1) {
                                gridView.getChildAt(mPreviousShowSequence).setBackgroundColor(ContextCompat.getColor(getContext(), offBColor));
                            }
                        } catch (Exception ex) {
                            mLogger.Log_Error("Memory Sequence Que - THIS SHOULD NOT HAVE FAILED 1 ", ex);
                            ToastMessage.showMessage_Static(getContext(), "Memory Sequence Que - THIS SHOULD NOT HAVE FAILED 1" + ex.getStackTrace(), 2000);
                        }
                        if (mRecursionShowCaseQue.size() > 0) {
                            // Sets the background color to the PRE color, then starts the LONG delay again
                            gridView.getChildAt(mRecursionShowCaseQue.get(0)).setBackgroundColor(ContextCompat.getColor(getContext(), preStageBColor));
                            mPreviousShowSequence = mRecursionShowCaseQue.get(0);

                            // Remove the current item from the Sequence
                            mRecursionShowCaseQue.remove(0);

                            // Start the recursion over again
                            mLogger.Log_Info("Sequence Tick " + mRecursionShowCaseQue.size());
                            // Each tick posts the next only after its own work, so tiles are lit
                            // strictly one after another.
                            showSequence(delayMS, offBColor, preStageBColor, gridView);
                        } else {
                            // End of the que, allow the user to choose
                            mCanAnswer = true;
                        }
                    } catch (Exception ex) {
                        mLogger.Log_Error("Memory Sequence Que - THIS SHOULD NOT HAVE FAILED 2", ex);
                        ToastMessage.showMessage_Static(getContext(), "Memory Sequence Que - THIS SHOULD NOT HAVE FAILED 2" + ex.getStackTrace(), 2000);
                    }
                }
            }
        }, delayMS);
    }

    private void setupAnimation() {
        // The slide-in lasts 500 ms, longer than the 200 ms wait before the first tick is posted.
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        ANIMATION_OUT_TO_BOTTOM = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_bottom);
        ANIMATION_OUT_TO_BOTTOM.setDuration(300);
        ANIMATION_OUT_TO_BOTTOM.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            // Ends every answered round: 300 ms after doCheckAnswer starts the slide-out, the next
            // round is generated here.
            @Override public void onAnimationEnd(Animation animation) {
                doGenerateProblem();
            }
        });
    }



    /**
     * Paints the given tile view in the on color at once; no animation object is involved.
     */
    public void doTileAnimation(View tile) {
        tile.setBackgroundColor(ContextCompat.getColor(getContext(), mOnColor));
    }

    /**
     * Checks one tap. Taps must follow the sequence from its front: with [4, 9, 2], tapping 4
     * leaves [9, 2] and plays a click, tapping 9 leaves [2], and tapping 2 empties the list,
     * scoring 50 and ending the round. Tapping 7 first instead scores -100 and ends the round.
     */
    public void doCheckAnswer(int mClickedGridAnswerNumber) {
        if (!mCanAnswer) return;

        // Prevent the user from answering while the board is animating
        mCanAnswer = false;

        boolean mIsWrong = false;
        try {
            // Only the front entry is compared, which enforces the order; equals compares the
            // stored Integer with the boxed tapped index.
            if (!mSequenceAnswers.get(0).equals(mClickedGridAnswerNumber)) {
                mIsWrong = true;
            } else {
                // Remove the one they selected
                mSequenceAnswers.remove(mSequenceAnswers.indexOf(mClickedGridAnswerNumber));
            }
        } catch (Exception ex) {
            mLogger.Log_Error("Memory Sequence - CheckAnswer Error ", ex);
        }

        // still correct answers left
        if (mSequenceAnswers.size() > 0 && !mIsWrong) {
            // Play the button click sound
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
            return;
        } else if (!mIsWrong) {
            // answer 1 question correctly, add points
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            // Wrong answer, remove points
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            // Besides the -100 score, the miss is recorded separately as a wrong or incomplete
            // answer.
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        printGameTestStats();
        doScoreAnimation();

        // mCanAnswer stays false through the slide-out and the next round's display, until
        // showSequence empties its queue.
        mListView.startAnimation(ANIMATION_OUT_TO_BOTTOM);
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
        // When play is running, the first back press pauses the game and returns false; when it is
        // already paused, it returns true.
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
        // Play resumes only if a game session is running; otherwise closing the instructions
        // leaves play as it is.
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    public String getClassName() {
        return "Memory_Sequence";
    }


    @Override
    public void loadFragmentState() {}

}
