/*
 * Runs a sliding picture puzzle round inside the shared game shell. setup_Controls wires the
 * puzzle view's completion and move callbacks and the hint and skip buttons. doGenerateProblem
 * picks a board size from difficulty and puzzle count, loads a random picture and slides the board
 * in. Completion and skip both go through doCheckAnswer, which locks answering through mCanAnswer,
 * scores, and 300 ms later starts the slide-out animation. That animation's end listener hides the
 * board and generates the next problem 100 ms later, so the round loops through shared fields
 * rather than direct calls.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.picture_puzzle.PuzzleLayout;
import com.pellalin.braingames.shared.Utility;
import com.joanzapata.iconify.widget.IconButton;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_Logic_Picture extends Parent_Game_Core
{


    public static Fragment_Game_Logic_Picture newInstance()
    {
        return new Fragment_Game_Logic_Picture();
    }

    @Override
    public int getLayoutResourceId()
    {
        return (R.layout.fragment_game_logic_picture);
    }

    @Override
    public void loadFragmentState() {}

    @Override
    public void setup_Controls()
    {
        setup_GameInstructionBar();

        // Must run before the first doGenerateProblem, which starts ANIMATION_IN_FROM_RIGHT on the
        // board.
        setupAnimation();

        mImgPuzzleHint  = (ImageView) mRootView.findViewById(R.id.imgPuzzleHint);

        mPuzzleLayout   = (PuzzleLayout) mRootView.findViewById(R.id.boxPicturePerfect);
        mPuzzleLayout.setOnCompleteCallback(new PuzzleLayout.OnCompleteCallback()
        {
            @Override
            public void onComplete()
            {

                // Points come from the size used for the current board: size 2 earns 100, size 3
                // earns 300, size 4 earns 700, and any other value falls back to 100.
                switch (mBoardSquares)
                {
                    case 2: doCheckAnswer(true, 100);  break;
                    case 3: doCheckAnswer(true, 300);  break;
                    case 4: doCheckAnswer(true, 700);  break;
                    default: doCheckAnswer(true, 100);  break;
                }

            }
        });

        mPuzzleLayout.setOnMoveCallback(new PuzzleLayout.OnMoveCallback()
        {
            @Override
            public void onMove()
            {
                // A failing sound is only logged, so a move never breaks because of audio.
                try
                {
                    mActivityHome.sounds_RandomSwoosh();
                }
                catch (Exception e)
                {
                    mLogger.Log_Error(e);
                }


            }
        });


        mBtnHint                = (IconButton) mRootView.findViewById(R.id.btnPictureHint);
        mBtnHint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doHint();
            }
        });

        mBtnSkip                = (IconButton) mRootView.findViewById(R.id.btnPictureSkip);
        mBtnSkip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doSkip();
            }
        });

    }

    /**
     * Gate against scoring one puzzle twice: doCheckAnswer clears it, and generating the next
     * problem sets it again.
     */
    boolean                 mCanAnswer                              = true;
    /**
     * Number of the next puzzle to generate, starting at 1; it rises by one per problem, drops by
     * 3 on a skip, and sets the board size at difficulty 0.
     */
    int                     mPuzzleCount                            = 1;
    List<Integer>           mPicturelist                            = new ArrayList<>();
    Animation               ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_LEFT;
    PuzzleLayout            mPuzzleLayout;
    IconButton              mBtnHint, mBtnSkip;
    ImageView               mImgPuzzleHint;
    /**
     * Negative values are passed straight to the score tracker as deductions.
     */
    int                     mPointsHint                             = -5;
    int                     mPointsSkip                             = -100;
    /**
     * Up to the 10 most recently picked picture ids, oldest first, used to avoid quick repeats.
     */
    List<Integer>           mDupPreventer                           = new ArrayList<>();


    public void doGenerateProblem()
    {

        if (!isAdded()) return;

        try
        {
            // Default when the difficulty is outside 0 to 3, since the switch then sets nothing.
            mBoardSquares = 2;
            switch (mActivityHome.getPlayer().getDifficulty())
            {
                case 0:
                    boolean isEarlyPuzzle = false;
                    boolean isMiddlePuzzle = false;

                    // For example, puzzles 1 to 3 use size 2, puzzles 4 to 8 use size 3, and
                    // puzzle 9 onward uses size 4.
                    if (mPuzzleCount <= 3) isEarlyPuzzle = true;

                    if (mPuzzleCount > 3 && mPuzzleCount <= 8) isMiddlePuzzle = true;

                    if(isEarlyPuzzle)
                    {
                        mBoardSquares = 2;
                    }
                    else if (isMiddlePuzzle)
                    {
                        mBoardSquares = 3;
                    }
                    else if (!isEarlyPuzzle && !isMiddlePuzzle)
                    {
                        mBoardSquares = 4;
                    }

                    break;

                case 1:
                    mBoardSquares = 2;
                    break;

                case 2:
                    mBoardSquares = 3;
                    break;

                case 3:
                    mBoardSquares = 4;
                    break;
            }


            mLogger.Log_Info("Puzzle Count: " + mPuzzleCount + ", Difficulty: " + mBoardSquares);


            // The count rises only after the size is chosen, so the value logged above is the one
            // this puzzle used.
            mCanAnswer = true;
            mPuzzleCount++;

            int imgId = getRandomPicture();

            // The hint image gets the same id, so the hint shows the finished picture of the board
            // now in play.
            mPuzzleLayout.setImage(imgId, mBoardSquares);
            mImgPuzzleHint.setImageResource(imgId);

            mPuzzleLayout.setVisibility(View.VISIBLE);
            mPuzzleLayout.startAnimation(ANIMATION_IN_FROM_RIGHT);
        }
        catch (Exception e)
        {
            mLogger.Log_Error("Picture Puzzle Problem Generation Error", e);
            Crashlytics.logException(e);
        }
    }


    private void doSkip()
    {
        // A skip while the answer is locked is ignored, as doCheckAnswer ignores it.
        if (!mCanAnswer)        return;

        // Example: after puzzle 9 the count is 10; a skip makes it 7, so the next puzzle drops to
        // size 3. A count of 2 would become -1 and is clamped to 0, which still gives size 2.
        mPuzzleCount -= 3;
        if (mPuzzleCount < 0) mPuzzleCount = 0;


        // Scored as a wrong answer worth mPointsSkip, which also records a wrong or incomplete
        // puzzle.
        doCheckAnswer(false, mPointsSkip);
    }


    private void doHint()
    {
        // The hint charges its points at once and leaves mCanAnswer alone, so every press costs
        // again.
        mActivityHome.getGame().doTrack_CalculateRunningScore(mPointsHint, mMilliLeft, false);
        mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

        // Disabled while the picture is shown; the delayed runnable hides it and re-enables the
        // button after 1500 ms.
        mBtnHint.setEnabled(false);
        mImgPuzzleHint.setVisibility(View.VISIBLE);
        mImgPuzzleHint.bringToFront();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mImgPuzzleHint.setVisibility(View.GONE);
                mBtnHint.setEnabled(true);
            }
        }, 1500);

    }


    private void setupAnimation()
    {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // Both durations are forced to 300 ms whatever the animation resources specify.
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        ANIMATION_OUT_TO_LEFT  = AnimationUtils.loadAnimation(getContext(),   R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Hidden here; doGenerateProblem makes the board visible again before sliding it
                // in.
                mPuzzleLayout.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        doGenerateProblem();
                        // Also reset here so answering re-enables even when doGenerateProblem
                        // returns early or catches an exception.
                        mCanAnswer =    true;
                    }
                }, 100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

    }




    //region GAME SPECIFIC

    public void doCheckAnswer(boolean isAnswerCorrect, int points)
    {
        // Ignored once the fragment is detached, and for any second call, such as a skip after
        // completion, until the next problem resets mCanAnswer.
        if (!isAdded())         return;
        if (!mCanAnswer)        return;
        mCanAnswer =    false;

        if (isAnswerCorrect)
        {
            mActivityHome.sounds_AnswerCorrect();

            mActivityHome.getGame().doTrack_CalculateRunningScore(points, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            doAnswerAnimation(true);


        }
        else
        {
            mActivityHome.sounds_AnswerWrong();

            mActivityHome.getGame().doTrack_CalculateRunningScore(points, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            // Only the wrong path records a wrong or incomplete puzzle, on top of the score
            // change.
            mActivityHome.getGame().doTrack_WrongIncomplete();

            doAnswerAnimation(false);

        }

        printGameTestStats();

        doScoreAnimation();

        // The slide-out starts 300 ms after scoring; its end listener then drives the next
        // problem.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mPuzzleLayout.startAnimation(ANIMATION_OUT_TO_LEFT);
            }
        }, 300);

    }


    @Override
    protected void doGameEnd()
    {
        // When at least one question has been counted, the count is raised to the activity's
        // threshold before the parent ends the game.
        if (mActivityHome.getGame().getCurrentQuestionCount() >= 1)
        {
            mActivityHome.getGame().setCurrentQuestionCount(mActivityHome.mQuestionCompleteThreshold);
        }

        super.doGameEnd();
    }


    //endregion




    //region UTILITY


    private int getRandomPicture()
    {
        // The list is built lazily on first use; picks never remove from it, so it is filled only
        // once.
        if (mPicturelist.isEmpty()) buildPictureList();

        int attempt = 0;

        // Avoid repeating one of the recently shown pictures, giving up after a few tries
        int picId = Utility.random_ListItem(mPicturelist);
        // Redraws while the pick is recent, at most 16 more times; after that the loop gives up
        // and a recent picture may repeat.
        while (mDupPreventer.contains(picId))
        {
            picId = Utility.random_ListItem(mPicturelist);
            mLogger.Log_Info("Picture Perfect Duplicate Found ");

            attempt++;
            if (attempt > 15)   break;
        }

        // The window stays at 10 by dropping the oldest entry; with 29 pictures this leaves 19
        // that are not recent.
        if (mDupPreventer.size() >= 10)     mDupPreventer.remove(0);

        mDupPreventer.add(picId);

        return picId;
    }


    private void buildPictureList()
    {
        // Cleared first so a rebuild never duplicates entries.
        mPicturelist.clear();

        mPicturelist.add(R.drawable.pp_1);
        mPicturelist.add(R.drawable.pp_2);
        mPicturelist.add(R.drawable.pp_3);
        mPicturelist.add(R.drawable.pp_4);
        mPicturelist.add(R.drawable.pp_5);
        mPicturelist.add(R.drawable.pp_6);
        mPicturelist.add(R.drawable.pp_7);
        mPicturelist.add(R.drawable.pp_8);
        mPicturelist.add(R.drawable.pp_9);

        mPicturelist.add(R.drawable.pp_10);
        mPicturelist.add(R.drawable.pp_11);
        mPicturelist.add(R.drawable.pp_12);
        mPicturelist.add(R.drawable.pp_13);
        mPicturelist.add(R.drawable.pp_14);
        mPicturelist.add(R.drawable.pp_15);
        mPicturelist.add(R.drawable.pp_16);
        mPicturelist.add(R.drawable.pp_17);
        mPicturelist.add(R.drawable.pp_18);
        mPicturelist.add(R.drawable.pp_19);

        mPicturelist.add(R.drawable.pp_20);
        mPicturelist.add(R.drawable.pp_21);
        mPicturelist.add(R.drawable.pp_22);
        mPicturelist.add(R.drawable.pp_23);
        mPicturelist.add(R.drawable.pp_24);
        mPicturelist.add(R.drawable.pp_25);
        mPicturelist.add(R.drawable.pp_26);
        mPicturelist.add(R.drawable.pp_27);
        mPicturelist.add(R.drawable.pp_28);
        mPicturelist.add(R.drawable.pp_29);

    }



    /**
     * Shared between doGenerateProblem, which sets it, and the completion callback, which scores
     * by it.
     */
    int                 mBoardSquares                   = 2;



    //endregion






    //region GAME PLAY FLOW



    @Override
    public void doGameStart()
    {
        super.doGameStart();
        // The parent start runs first, then the first problem is generated.
        doGenerateProblem();

        printGameTestStats();
    }


    @Override
    public boolean onBackPressed()
    {
        // A first back press pauses the game and returns false; once the game is already paused it
        // returns true.
        if (!IS_GAME_PLAY_PAUSED)
        {
            super.doGamePaused();
            return false;
        }

        return true;
    }

    @Override
    public void doGamePaused()
    {
        super.doGamePaused();
    }



    @Override
    public void doGameResumed()
    {
        super.doGameResumed();
    }


    @Override
    public void doInstructionsClosed()
    {
        // The game resumes only when a session is running, so closing the instructions before a
        // game starts changes nothing.
        if(IS_GAME_SESSION_RUNNING)
        {
            doGameResumed();
        }
    }



    //endregion







    @Override
    public String getClassName() { return ("Logic_Picture"); }

}
