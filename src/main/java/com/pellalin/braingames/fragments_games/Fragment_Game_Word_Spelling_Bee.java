/*
 * Runs a spelling game round by round: doGenerateProblem picks a dictionary word whose length
 * suits the current difficulty, cuts it into four consecutive pieces with splitString, and shows
 * them shuffled on the four game-bar buttons, next to one blank per letter and the word's
 * definition. Each button tap goes to doCheckAnswer, which accepts only the next piece in spelling
 * order and appends it to the word label. mCanAnswer blocks taps while a finished word is leaving
 * the screen. When the last piece is placed the labels slide out, and the end of the out-to-left
 * animation starts the next round.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.Utility;
import com.pellalin.braingames.shared.dictionary.WordDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Game_Word_Spelling_Bee extends Parent_Game_Core
{
    /*  Game Specific
        ------------------------------------------------------------------------------------------------------------------------*/
    TextView lblWord, lblDefinition, lblLeftQuote, lblRightQuote;
    /**
     * Loaded in setupAnimation with a 300 ms duration; only ANIMATION_OUT_TO_LEFT has a listener,
     * and its end is what starts the next problem.
     */
    Animation ANIMATION_OUT_TO_LEFT;
    Animation ANIMATION_OUT_TO_RIGHT;
    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_IN_FROM_LEFT;
    /**
     * Pieces still to be entered, in spelling order; index 0 is the piece the next correct tap
     * must match, and answered pieces are removed from the front.
     */
    List<String> mCurrentSequencedAnswers = new ArrayList<>();
    /**
     * Gate for doCheckAnswer: cleared on every tap, set again while pieces remain and by
     * doGenerateProblem, so taps during the end-of-word delay and slide-out are ignored.
     */
    boolean mCanAnswer = true;
    public WordDictionary WORD_DICTIONARY;
    /*  Required Overrides
        ------------------------------------------------------------------------------------------------------------------------*/
    public static Fragment_Game_Word_Spelling_Bee newInstance() {
        return new Fragment_Game_Word_Spelling_Bee();
    }
    @Override
    public void setup_Controls() {
        WORD_DICTIONARY = new WordDictionary(WordDictionary.DICTIONARY_TYPE.WORDS);
        lblDefinition = (TextView) mRootView.findViewById(R.id.lblDefinition);
        lblWord = (TextView) mRootView.findViewById(R.id.lblWord);
        lblLeftQuote = (TextView) mRootView.findViewById(R.id.lblLeftQuote);
        lblRightQuote = (TextView) mRootView.findViewById(R.id.lblRightQuote);
        setup_GameBarButton_Four();
        setup_GameInstructionBar();
        setupAnimation();
        // Each button submits its current text rather than a position, so two buttons holding
        // equal pieces (such as the two "o" pieces of a four-letter word split into single
        // letters) are interchangeable.
        mBtnGameBOne.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(mBtnGameBOne.getText().toString());
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(mBtnGameBTwo.getText().toString());
            }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(mBtnGameBThree.getText().toString());
            }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(mBtnGameBFour.getText().toString());
            }
        });
    }
    public String getClassName() { return "Word_Spelling_Bee"; }
    public void doGenerateProblem()
    {
        // Stops here if the fragment is not attached, since this is also reached from the
        // slide-out animation callback and not only from doGameStart.
        if(!isAdded()) { return;    }

        mCurrentSequencedAnswers.clear();

        // Only a starting value: each case below replaces it with random dictionary draws until
        // the text length fits, so for HARD a starting word that already has four or more letters
        // is kept.
        WordDictionary.Word word = new WordDictionary.Word(Scoring.DIFFICULTY.HARD);
        switch (mActivityHome.getGame().getCurrentDifficulty())
        {
            case EASY: //Low grade/age or literacy
                //4-5 Letters
                while (word.getText().length() <= 3 || word.getText().length() > 5) {  word = Utility.random_ListItem(WORD_DICTIONARY.getWordList()); }
                break;
            case MEDIUM:
                //4-6 Letters
                while (word.getText().length() <= 3 || word.getText().length() > 6) {  word = Utility.random_ListItem(WORD_DICTIONARY.getWordList()); }
                break;
            case HARD:
                //4-n Letters
                while (word.getText().length() < 4) {  word = Utility.random_ListItem(WORD_DICTIONARY.getWordList()); }
                break;
        }
        //Sequence
        mCurrentSequencedAnswers = splitString(word.getText(), 4);
        mLogger.Log_Info("Word: " + word.getText());
        mLogger.Log_Info(mCurrentSequencedAnswers.toString());
        /* Buttons */
        List<String> lstButtonValues = new ArrayList<String>();
        lstButtonValues.addAll(mCurrentSequencedAnswers);
        // The shuffle works on a copy, so the button order does not reveal the sequence while
        // mCurrentSequencedAnswers keeps spelling order.
        Collections.shuffle(lstButtonValues);
        mBtnGameBOne.setText(lstButtonValues.get(0));
        mBtnGameBTwo.setText(lstButtonValues.get(1));
        mBtnGameBThree.setText(lstButtonValues.get(2));
        mBtnGameBFour.setText(lstButtonValues.get(3));
        /* Label - Word */
        StringBuilder strWord = new StringBuilder();
        // One "_ " per letter, so a seven-letter word shows seven blanks until the first correct
        // piece replaces them.
        for(int x = 0; x < word.getText().length(); x++) {    strWord.append("_ "); }
        lblWord.setText(strWord.toString());
        /* Label - Definition */
        lblDefinition.setText(word.getDefinition());
        /* Animate In */
        int ANIMATION_PATTERN = 1;
        // Chooses one of two mirrored entrance layouts at random: the word label enters from one
        // side while the definition and quote labels enter from the other.
        if(Utility.random_Boolean())
        {
            //Word in from left
            ANIMATION_PATTERN = 1;
        }
        else
        {
            //Word in from right
            ANIMATION_PATTERN = 2;
        }
        /* Animation - Play */
        switch(ANIMATION_PATTERN)
        {
            case 1: //Word in from left
                lblWord.startAnimation(ANIMATION_IN_FROM_LEFT);
                lblDefinition.startAnimation(ANIMATION_IN_FROM_RIGHT);
                lblRightQuote.startAnimation(ANIMATION_IN_FROM_RIGHT);
                lblLeftQuote.startAnimation(ANIMATION_IN_FROM_RIGHT);
                break;
            case 2: //Word in from right
                lblDefinition.startAnimation(ANIMATION_IN_FROM_LEFT);
                lblWord.startAnimation(ANIMATION_IN_FROM_RIGHT);
                lblRightQuote.startAnimation(ANIMATION_IN_FROM_LEFT);
                lblLeftQuote.startAnimation(ANIMATION_IN_FROM_LEFT);
                break;
        }
        // Re-enables answering, because doCheckAnswer leaves mCanAnswer false after the last piece
        // of the previous word.
        mCanAnswer = true;
    }
    //Splits the text into splitCt consecutive pieces of near-equal length
    private static List<String> splitString(String string, int splitCt) {
        // Each piece's length is the remaining length divided by the remaining piece count,
        // rounded up, so longer pieces come first. Trace "example" with 4: ceil(7/4)=2 "ex",
        // ceil(5/3)=2 "am", ceil(3/2)=2 "pl", ceil(1/1)=1 "e". The list always has splitCt
        // entries, and with fewer letters than pieces the trailing entries are empty strings.
        List<String> list = new ArrayList<String>();
        while (splitCt > 0) {
            int length = (int) Math.ceil(string.length() / (double) splitCt);
            list.add(string.substring(0, length));
            string = string.substring(length, string.length());
            splitCt--;
        }
        return list;
    }
    private void setupAnimation()
    {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // setDuration replaces whatever duration the animation resource declares.
        ANIMATION_IN_FROM_RIGHT.setDuration(300);
        //---
        ANIMATION_OUT_TO_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_right);
        ANIMATION_OUT_TO_RIGHT.setDuration(300);
        //---
        ANIMATION_IN_FROM_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_left);
        ANIMATION_IN_FROM_LEFT.setDuration(300);
        //---
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        // Both exit layouts give ANIMATION_OUT_TO_LEFT to at least one label, so every finished
        // word reaches this listener and then doGenerateProblem.
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation) { doGenerateProblem();      }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }
    public void doCheckAnswer(String answer)
    {
        if(!mCanAnswer) { return; }
        mCanAnswer = false;
        // Only the front piece counts: tapping a later piece of the same word is scored as wrong,
        // and nothing is removed, so the player retries the same position.
        if(answer.equals(mCurrentSequencedAnswers.get(0)))
        {
            //Correct
            if(lblWord.getText().toString().contains("_")) { lblWord.setText(""); }
            lblWord.setText(lblWord.getText().toString() + mCurrentSequencedAnswers.get(0));
            mCurrentSequencedAnswers.remove(0);
            //---
            if(mCurrentSequencedAnswers.size() > 0)
            {
                // The click sound plays for intermediate pieces only; the last piece gets the
                // correct-answer sound further down instead.
                mActivityHome.sounds_BtnClick();
            }
            //---
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            //---
            doAnswerAnimation(true);
        }
        else
        {
            //Wrong
            mActivityHome.sounds_AnswerWrong();
            // A wrong tap passes -100 and is also recorded as a wrong, incomplete answer.
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            //---
            mActivityHome.getGame().doTrack_WrongIncomplete();
            //---
            doAnswerAnimation(false);
        }
        printGameTestStats();
        //---
        doScoreAnimation();
        // While pieces remain the gate reopens at once; after the last piece it stays closed until
        // doGenerateProblem runs.
        if(mCurrentSequencedAnswers.size() > 0)
        {
            mCanAnswer = true;
        }
        else
        {
            mActivityHome.sounds_AnswerCorrect();
            //Single answer or all answers have been entered.
            // Waits 800 ms so the completed word stays visible before it slides out.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The exit layout is chosen at random, independently of the entrance, using
                    // the same mirrored pairing of word label against the other labels.
                    int ANIMATION_PATTERN = 1;
                    if(Utility.random_Boolean())
                    {
                        //Word out to left
                        ANIMATION_PATTERN = 1;
                    }
                    else
                    {
                        //Word out to right
                        ANIMATION_PATTERN = 2;
                    }
                    /* Animation - Play */
                    switch(ANIMATION_PATTERN)
                    {
                        case 1: //Word out to left
                            lblWord.startAnimation(ANIMATION_OUT_TO_LEFT);
                            lblDefinition.startAnimation(ANIMATION_OUT_TO_RIGHT);
                            lblRightQuote.startAnimation(ANIMATION_OUT_TO_RIGHT);
                            lblLeftQuote.startAnimation(ANIMATION_OUT_TO_RIGHT);
                            break;
                        case 2: //Word out to right
                            // In this layout the shared ANIMATION_OUT_TO_LEFT object runs on three
                            // labels at once.
                            lblDefinition.startAnimation(ANIMATION_OUT_TO_LEFT);
                            lblRightQuote.startAnimation(ANIMATION_OUT_TO_LEFT);
                            lblLeftQuote.startAnimation(ANIMATION_OUT_TO_LEFT);
                            lblWord.startAnimation(ANIMATION_OUT_TO_RIGHT);
                            break;
                    }
                }
            }, 800);
        }
    }
    /*  Core Overrides assigned to local functions
        ------------------------------------------------------------------------------------------------------------------------*/
    @Override
    public void doGameStart()
    {
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }
    @Override
    public void doGameEnd()
    {
        super.doGameEnd();
    }
    @Override
    public boolean onBackPressed()
    {
        // The first back press pauses the game and returns false; a press while already paused
        // returns true.
        if(!IS_GAME_PLAY_PAUSED)
        {
            //Game is not paused // Pause the game prior to closing.
            super.doGamePaused();
            return false;
        }
        else
        {
            //Game is paused // allow close
            return true;
        }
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
        //Override this to stop any instruction animations and resume the game play if necessary
        if(IS_GAME_SESSION_RUNNING) { doGameResumed(); }
    }
    @Override
    public void loadFragmentState()
    {
        //Move states from parent fragment at destruction to reload prior state on create
    }
    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_words_spelling_bee; }
}
