/*
 * Runs a word-search round on a WordSearchGridView. The header shows the grid's current word, and
 * each answer, whether passed to doCheckAnswer or forced by the skip button, is scored and then
 * the puzzle is replaced. After an answer, a 300 ms delay starts the slide-out animation, and that
 * animation's end listener builds the next puzzle through doGenerateProblem and reopens answering,
 * so mCanAnswer stays false for the whole transition. mPuzzleCount drives the adaptive difficulty:
 * it rises by one per puzzle and drops on skips. setup_Controls must run first, because it loads
 * the animations and binds the views that every other method uses.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.one_search.WordSearchGridView;
import com.joanzapata.iconify.widget.IconButton;

public class Fragment_Game_Word_Cross extends Parent_Game_Core {
    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_LEFT;


    // *****************************************************************************************************
    //  CONTROL VARIABLES
    // *****************************************************************************************************
    TextView lblHeader;
    IconButton btnSkip;
    public WordSearchGridView mListView;

    // *****************************************************************************************************
    //  GAME VARIABLES
    // *****************************************************************************************************
    boolean mCanAnswer=true;
    /**
     * Counts the puzzles shown, starting at 1 for the puzzle the grid view already holds at setup;
     * it only matters when the player's difficulty is 0.
     */
    int mPuzzleCount=0;

    // *****************************************************************************************************
    //  F'TIONS
    // *****************************************************************************************************
    public Fragment_Game_Word_Cross() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment Fragment_Game_Word_Cross.
     */
    public static Fragment_Game_Word_Cross newInstance() {
        return new Fragment_Game_Word_Cross();
    }

    @Override public void loadFragmentState() {
    }
    @Override public void setup_Controls() {
        setup_GameInstructionBar();
        setupAnimation();

        // The layout's generic game button is reused as the skip button.
        btnSkip = (IconButton) mRootView.findViewById(R.id.btnGameOne);
        btnSkip.setText(getString(R.string.common_skip));
        btnSkip.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doSkip(); } });

        mPuzzleCount = 1;
        lblHeader = (TextView) mRootView.findViewById(R.id.section_label);
        mListView = (WordSearchGridView) mRootView.findViewById(R.id.gridView);
        mListView.setGameFragment(this);
        mListView.setParentActivity(mActivityHome);
        // The header is filled from the grid's current word, so the first puzzle is whatever the
        // grid view holds at setup; doGameStart does not generate one here.
        lblHeader.setText(mListView.getWord());
    }



    /**
     * Builds the next puzzle: it raises mPuzzleCount, maps the player's difficulty to a code,
     * clears the grid's found flag, loads a new word, and slides both grid and header in. Any
     * exception is logged and leaves the old puzzle showing.
     */
    public void doGenerateProblem() {
        if (!isAdded()) return;

        try {
            mPuzzleCount++;

            String difficultyCode = null;
            // Difficulty 0 is adaptive: counts 1 and 2 give E, 3 to 35 give M, and above 35 give
            // H. For example, the puzzle after setup (count 2) is E and the next one (count 3) is
            // M. Values 1 to 3 fix the code, and any other value leaves it null.
            switch (mActivityHome.getPlayer().getDifficulty()) {
                case 0:
                    if(mPuzzleCount <= 2){
                        difficultyCode = "E";
                    }
                    else if(mPuzzleCount > 2 & mPuzzleCount <= 35){
                        difficultyCode = "M";
                    }
                    else if(mPuzzleCount > 35){
                        difficultyCode = "H";
                    }

                    break;

                case 1: difficultyCode = "E"; break;
                case 2: difficultyCode = "M"; break;
                case 3: difficultyCode = "H"; break;
            }



            // The found flag is reset before the new word is loaded, so the grid's found state
            // from the previous puzzle does not carry over.
            mListView.mIsWordFound = false;
            mListView.setNewCrossWord(getContext(), difficultyCode);
            lblHeader.setText(mListView.getWord());

            mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
            lblHeader.startAnimation(ANIMATION_IN_FROM_RIGHT);

        } catch (Exception ex) {
            mLogger.Log_Error("CrossWord Problem Generation Error", ex);
        }
    }

    /**
     * A skip moves the adaptive count back: it drops by 3 here and the following doGenerateProblem
     * adds 1, a net change of -2, so 10 becomes 8. From 2 it drops to -1, is clamped to 0, and the
     * next puzzle counts as 1. The skip is then scored as a wrong answer.
     */
    private void doSkip(){
        if(!mCanAnswer) return;
        mPuzzleCount -= 3;
        if(mPuzzleCount<0){
            mPuzzleCount = 0;
        }
        doCheckAnswer(false);
    }




    /**
     * Scores one answer: +50 when correct; -100 plus a wrong/incomplete tally otherwise, with
     * mMilliLeft passed to the score calculation in both cases. mCanAnswer is cleared first so
     * repeated calls during the transition are ignored; it becomes true again only in the
     * slide-out animation's end listener.
     */
    public void doCheckAnswer(boolean isCorrect) {
        if(!mCanAnswer) return;
        mCanAnswer = false;

        if (isCorrect) {
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);

            mLblGameBarPoints.setText( mActivityHome.getGame().getCurrentScoreString() );
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();


            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText( mActivityHome.getGame().getCurrentScoreString() );
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        printGameTestStats();
        doScoreAnimation();


        // Waits 300 ms before starting the slide-out; the end of that animation, not this
        // runnable, triggers the next puzzle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //*** ANIMATE AND GENERATE A NEW PROBLEM *****************************************
                mListView.startAnimation(ANIMATION_OUT_TO_LEFT);
                lblHeader.startAnimation(ANIMATION_OUT_TO_LEFT);
            }
        }, 300);
    }

    @Override public void doGameStart() {
        super.doGameStart();

        printGameTestStats();
    }

    @Override public void doGameEnd(){
        super.doGameEnd();
    }

    @Override public void doGamePaused() { super.doGamePaused(); }
    @Override public void doGameResumed() { super.doGameResumed(); }

    /**
     * The first back press during play pauses the game and returns false; once play is paused it
     * returns true.
     */
    @Override public boolean onBackPressed() {
        if(!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        } else {
            return true;
        }
    }
    @Override public void doInstructionsClosed() {
        // Resumes only while a session is running, so closing the instructions before a game has
        // started resumes nothing.
        if (IS_GAME_SESSION_RUNNING) doGameResumed();
    }


    private void setupAnimation(){
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // The durations set here replace whatever the animation resources declare, so slide-in and
        // slide-out each take 300 ms.
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
            // This listener is the only place in the class that generates the next puzzle and sets
            // mCanAnswer back to true.
            @Override public void onAnimationEnd(Animation animation) {
                //*** GENERATE A NEW PROBLEM *****************************************
                doGenerateProblem();
                mCanAnswer=true;
            }
        });

    }

    @Override
    public String getClassName() {
        return "Word_Cross";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_words_crossword;
    }
}
