/*
 * Runs a word-classification game: doGenerateProblem draws a dictionary word whose difficulty
 * suits the current level, builds four AnswerBank entries labelled verb, adjective, adverb and
 * noun, and flags the one matching the word's type. Buttons map by position onto mCurrentAnswers,
 * so button N checks entry N in doCheckAnswer. Every answer, right or wrong, ends with the word
 * sliding out to the left, and the end of that animation generates the next word and re-enables
 * answering through mCanAnswer.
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
import java.util.List;

public class Fragment_Game_Word_Types extends Parent_Game_Core
{
    /*  Game Specific
        ------------------------------------------------------------------------------------------------------------------------*/
    TextView lblWord;
    Animation ANIMATION_OUT_TO_LEFT;
    Animation ANIMATION_IN_FROM_RIGHT;
    /**
     * Rebuilt each round in the fixed order verb, adjective, adverb, noun, which is also the
     * button order.
     */
    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    /**
     * Cleared on every tap and set again only in the slide-out listener after the next word is
     * ready, so each word is scored once.
     */
    boolean mCanAnswer = true;
    public WordDictionary WORD_DICTIONARY;
    /*  Required Overrides
        ------------------------------------------------------------------------------------------------------------------------*/
    public static Fragment_Game_Word_Types newInstance() {
        return new Fragment_Game_Word_Types();
    }
    @Override
    public void setup_Controls() {
        WORD_DICTIONARY = new WordDictionary(WordDictionary.DICTIONARY_TYPE.WORDS);
        lblWord = (TextView) mRootView.findViewById(R.id.lblWord);
        setup_GameBarButton_Four();
        setup_GameInstructionBar();
        setupAnimation();
        mBtnGameBOne.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Buttons pass their position, not their text, so these indices must stay aligned
                // with the order in which doGenerateProblem adds the answers.
                doCheckAnswer(0);
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(1);
            }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(2);
            }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                doCheckAnswer(3);
            }
        });
    }
    public String getClassName() { return "Word_Types"; }
    public void doGenerateProblem()
    {
        // Stops here if the fragment is not attached, since this is also called from the slide-out
        // animation callback.
        if(!isAdded()) { return;    }
        // Resets the instruction bar text at the start of every round.
        mLblInstructionBar.setText(getString(R.string.game_word_types_instruction_sub_1));
        mCurrentAnswers.clear();

        AnswerBank verb = new AnswerBank();
        AnswerBank adjective = new AnswerBank();
        AnswerBank adverb = new AnswerBank();
        AnswerBank noun = new AnswerBank();
        // Only a starting value: EASY redraws until the word's difficulty is EASY, MEDIUM redraws
        // while it is HARD, and HARD takes a single random draw of any difficulty.
        WordDictionary.Word word = new WordDictionary.Word(Scoring.DIFFICULTY.HARD);
        switch (mActivityHome.getGame().getCurrentDifficulty())
        {
            case EASY: //Low grade/age or literacy
                // No attempt limit, so the dictionary must contain at least one EASY word.
                while (word.getDifficulty() != Scoring.DIFFICULTY.EASY) {  word = Utility.random_ListItem(WORD_DICTIONARY.getWordList()); }
                break;
            case MEDIUM:
                while (word.getDifficulty() == Scoring.DIFFICULTY.HARD) {  word = Utility.random_ListItem(WORD_DICTIONARY.getWordList()); }
                break;
            case HARD:
                word = Utility.random_ListItem(WORD_DICTIONARY.getWordList());
                break;
        }
        // Labels come from string resources, so the button text and the lowercase hint shown after
        // a wrong answer follow the app's language.
        verb.answer = getString(R.string.game_word_type_verb);
        adjective.answer = getString(R.string.game_word_type_adjective);
        adverb.answer = getString(R.string.game_word_type_adverb);
        noun.answer = getString(R.string.game_word_type_noun);
        // Flags the entry matching the word's type; because positions are fixed, the correct
        // button for a noun is always the fourth.
        switch (word.getWordType())
        {
            case VERB:
                verb.isCorrectAnswer = true;
                mLogger.Log_Info("Word Type: Correct: " + "VERB");
                break;
            case NOUN:
                noun.isCorrectAnswer = true;
                mLogger.Log_Info("Word Type: Correct: " + "NOUN");
                break;
            case ADJECTIVE:
                adjective.isCorrectAnswer = true;
                mLogger.Log_Info("Word Type: Correct: " + "ADJECTIVE");
                break;
            case ADVERB:
                adverb.isCorrectAnswer = true;
                mLogger.Log_Info("Word Type: Correct: " + "ADVERB");
                break;
        }
        mCurrentAnswers.add(verb);
        mCurrentAnswers.add(adjective);
        mCurrentAnswers.add(adverb);
        mCurrentAnswers.add(noun);
        /* Buttons */
        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);
        /* Label - Word */
        lblWord.setText(word.getText());
        /* Animate In */
        lblWord.startAnimation(ANIMATION_IN_FROM_RIGHT);
    }
    private void setupAnimation()
    {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);
        //---
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        // Generating the next word before reopening the gate means no tap can be scored against
        // the word that is leaving.
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                doGenerateProblem();
                mCanAnswer = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
    }
    public void doCheckAnswer(int index)
    {
        if(!mCanAnswer) { return; }
        mCanAnswer = false;
        // Stays 0 for a correct answer, so the slide-out starts right away.
        int nResponseAnimationDelay = 0;
        if(mCurrentAnswers.get(index).isCorrectAnswer)
        {
            mActivityHome.sounds_AnswerCorrect();
            //Correct
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            //---
            doAnswerAnimation(true);
        }
        else
        {
            mActivityHome.sounds_AnswerWrong();
            //Wrong
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            //---
            mActivityHome.getGame().doTrack_WrongIncomplete();
            //---
            doAnswerAnimation(false);
            // On a wrong answer the correct type is appended in lowercase, for example a word
            // "quickly" becomes "quickly (adverb)" when the adverb label is "Adverb", and the
            // slide-out waits 1000 ms so the hint can be read.
            for(AnswerBank answer : mCurrentAnswers)
            {
                if(answer.isCorrectAnswer)
                {
                    lblWord.setText(lblWord.getText() + " (" + answer.answer.toLowerCase() + ")");
                    nResponseAnimationDelay = 1000;
                }
            }
        }
        printGameTestStats();
        //---
        doScoreAnimation();
        //---
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                lblWord.startAnimation(ANIMATION_OUT_TO_LEFT);
            }
        }, nResponseAnimationDelay);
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
    public int getLayoutResourceId() { return R.layout.fragment_game_words_types; }
}
