/*
 * Runs a four-choice game that shows a word's definition and asks the player to pick the correctly
 * spelled word from it and three scrambled variants. setup_Controls builds the word dictionary,
 * binds the labels and wires each of the four buttons to doCheckAnswer with its index.
 * doGenerateProblem picks a word that fits the current difficulty, builds the variants with
 * scrambleWord, shuffles all four onto the buttons and slides the definition in. doCheckAnswer
 * scores the tap, blocks further taps through mCanAnswer and slides the definition out. The end of
 * that out-animation calls doGenerateProblem again, which unlocks answering, so questions follow
 * one another in a loop.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.text.TextUtils;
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

public class Fragment_Game_Word_Scrambled extends Parent_Game_Core {

    // Question Specific Vars

    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    /**
     * Set false on the first tap in doCheckAnswer and back to true only at the end of
     * doGenerateProblem, so taps during the feedback and the out-animation are ignored.
     */
    boolean mCanAnswer = true;

    /**
     * Built in setup_Controls; doGenerateProblem draws every word from its list, so setup must run
     * before the first problem.
     */
    public WordDictionary WORD_DICTIONARY;

    // Animation Vars

    TextView lblDefinition, lblLeftQuote, lblRightQuote;
    /**
     * Both get a 300 ms duration in setupAnimation; the end of the out-animation starts the next
     * problem.
     */
    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_LEFT;


    //region Required for fragments-----------------------------------------------------------------
    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_words_scrambled; }

    @Override
    public String getClassName() { return "Word_Scrambled"; }

    @Override
    public void loadFragmentState() {}

    public static Fragment_Game_Word_Scrambled newInstance() {
        return new Fragment_Game_Word_Scrambled();
    }
    //endregion

    //region Game Lobby Controls


    @Override
    public void setup_Controls() {

        WORD_DICTIONARY = new WordDictionary(WordDictionary.DICTIONARY_TYPE.WORDS);

        lblDefinition = (TextView) mRootView.findViewById(R.id.lblDefinition);
        lblLeftQuote  = (TextView) mRootView.findViewById(R.id.lblLeftQuote);
        lblRightQuote = (TextView) mRootView.findViewById(R.id.lblRightQuote);

        setup_GameBarButton_Four();
        setup_GameInstructionBar();
        setupAnimation();

        // Each button passes its position 0 to 3, which indexes mCurrentAnswers in the order left
        // by the shuffle in doGenerateProblem.
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(0); }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(1); }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(2); }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(3); }
        });
    }

    //endregion

    //region Game Specific Code--------------------------------------------------------------------

    public void doGenerateProblem() {

        // Returns early when the fragment is detached, because getString and the views need an
        // attached fragment; this also covers an out-animation that ends after the screen is gone.
        if(!isAdded()) return;

        mLblInstructionBar.setText(getString(R.string.game_word_scramble_instruction_sub_1));
        // Clears the previous question's answers so that indexes 0 to 3 line up with the buttons
        // again.
        mCurrentAnswers.clear();

        AnswerBank a1 = new AnswerBank();
        AnswerBank a2 = new AnswerBank();
        AnswerBank a3 = new AnswerBank();
        AnswerBank a4 = new AnswerBank();

        // Seeded with a HARD placeholder so the EASY and MEDIUM loops below run at least once and
        // replace it with a dictionary word.
        WordDictionary.Word word = new WordDictionary.Word(Scoring.DIFFICULTY.HARD);

        switch (mActivityHome.getGame().getCurrentDifficulty())
        {
            case EASY:
                // EASY keeps drawing random words until one is tagged EASY.
                while(word.getDifficulty() != Scoring.DIFFICULTY.EASY) { word = Utility.random_ListItem(WORD_DICTIONARY.getWordList());}
                break;

            case MEDIUM:
                // MEDIUM keeps drawing until the word is not tagged HARD.
                while(word.getDifficulty() == Scoring.DIFFICULTY.HARD) { word = Utility.random_ListItem(WORD_DICTIONARY.getWordList());}
                break;

            case HARD:
                // HARD accepts any word in a single draw.
                word = Utility.random_ListItem(WORD_DICTIONARY.getWordList());
                break;

        }

        try{
            a1.answer = word.getText();
            a1.isCorrectAnswer = true;

            //region a2------------------------------------------------------------------------------
            a2.answer = scrambleWord(word.getText());
            // scrambleWord can return the word unchanged, so each variant is redrawn up to 50
            // times until it differs from the answers built before it, then a fixed string is
            // used. For example, a six-letter word whose second to fourth letters are the same
            // letter has only one arrangement, so every draw equals a1 and a2 becomes "Bob".
            int tries =0;
            while(a2.answer.equals(a1.answer))
            {
                if(tries < 50)
                {
                    a2.answer = scrambleWord(word.getText());
                    tries++;
                }
                else
                {
                    a2.answer = "Bob";
                    break;
                }
            }
            mLogger.Log_Info("a2 Times to find:" + tries);
            //endregion

            //region a3------------------------------------------------------------------------------
            a3.answer = scrambleWord(word.getText());
            tries =0;
            // a3 must differ from both the word and a2. For words of 5 to 11 letters only three
            // letters move, which gives at most six arrangements, and fewer when letters repeat,
            // so the fallback can be reached.
            while(a3.answer.equals(a2.answer) || a3.answer.equals(a1.answer))
            {
                if(tries < 50)
                {
                    a3.answer = scrambleWord(word.getText());
                    tries++;
                }
                else
                {
                    a3.answer = "The Dude";
                    break;
                }
            }
            mLogger.Log_Info("a3 Times to find:" + tries);
            //endregion

            //region a4------------------------------------------------------------------------------
            a4.answer = scrambleWord(word.getText());
            tries =0;
            // a4 is checked against all three earlier answers, including any fallback strings they
            // took.
            while(a4.answer.equals(a1.answer) || a4.answer.equals(a2.answer) || a4.answer.equals(a3.answer))
            {
                if(tries < 50)
                {
                    a4.answer = scrambleWord(word.getText());
                    tries++;
                }
                else
                {
                    // A third, different fallback, so it cannot equal the real word or a2 and
                    // a3's fallbacks.
                    a4.answer = "Walter";
                    break;
                }
            }
            mLogger.Log_Info("a4 Times to find:" + tries);
            //endregion

            mLogger.Log_Info("a1: " + a1.answer + ", a2: " + a2.answer + ", a3: " + a3.answer + ", a4: " + a4.answer );

        } catch (Exception e) {
            // If anything above throws, for example scrambleWord on an empty word, every option is
            // set to the word itself and marked correct, so any button tap counts as right.
            mLogger.Log_Error(e);
            a1.answer = word.getText();
            a1.isCorrectAnswer = true;
            a2.answer = word.getText();
            a2.isCorrectAnswer = true;
            a3.answer = word.getText();
            a3.isCorrectAnswer = true;
            a4.answer = word.getText();
            a4.isCorrectAnswer = true;
        }

        mCurrentAnswers.add(a1);
        mCurrentAnswers.add(a2);
        mCurrentAnswers.add(a3);
        mCurrentAnswers.add(a4);

        // Moves the correct answer to a random position; doCheckAnswer reads this shuffled order
        // through the button index.
        Collections.shuffle(mCurrentAnswers);

        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);

        lblDefinition.setText(word.getDefinition());

        // The definition and both quote labels slide in together, sharing one Animation instance.
        lblDefinition.startAnimation(ANIMATION_IN_FROM_RIGHT);
        lblRightQuote.startAnimation(ANIMATION_IN_FROM_RIGHT);
        lblLeftQuote.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // Answering is unlocked only after the new options are on the buttons.
        mCanAnswer = true;
    }

    /**
     * Keeps the first letter, shuffles the letters after it and keeps a tail in place. For lengths
     * 5 to 11 the tail is the length minus 4, so exactly three letters move: "planet" keeps "p"
     * and "et" and shuffles "lan". At any other length the tail is empty and every letter after
     * the first is shuffled. An empty word throws from substring.
     */
    private String scrambleWord(String word)
    {
        int lettersToEnd = 0;

        switch (word.length())
        {
            case 5: lettersToEnd = 1; break;
            case 6: lettersToEnd = 2; break;
            case 7: lettersToEnd = 3; break;
            case 8: lettersToEnd = 4; break;
            case 9: lettersToEnd = 5; break;
            case 10: lettersToEnd =6; break;
            case 11: lettersToEnd =7; break;
        }

        String firstLetter = word.substring(0, 1);
        String lastLetters = word.substring(word.length()-lettersToEnd,word.length());
        String nonFixedletters = word.substring(1, word.length()-lettersToEnd);

        List<Character> mixedups = new ArrayList<>();

        for(Character c : nonFixedletters.toCharArray())
        {
            mixedups.add(c);
        }

        // Only the middle letters are shuffled. The two checks below reshuffle at most twice when
        // the order is unchanged, so the result can still equal the input, and doGenerateProblem
        // checks for that.
        Collections.shuffle(mixedups);

        // Make sure the string is not in the same order
        if(TextUtils.join("", mixedups).equals(nonFixedletters)) Collections.shuffle(mixedups);
        if(TextUtils.join("", mixedups).equals(nonFixedletters)) Collections.shuffle(mixedups);

        StringBuilder sb = new StringBuilder();

        sb.append(firstLetter);
        for (Character c : mixedups)
        {
            sb.append(c);
        }
        // Outside lengths 5 to 11 lettersToEnd is 0 and lastLetters is empty, so nothing is
        // appended.
        if(lettersToEnd > 0) sb.append(lastLetters);

        return sb.toString();
    }

    /**
     * Returns the first character as a one-character string and throws on an empty word.
     */
    private String getFirstCharacter(String word)
    {
        return word.substring(0,1);
    }

    // Question Specific------------------------------------------------------------------------
    private void setupAnimation() {

        // The 300 ms set here replaces whatever duration the animation resources define.
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);

        // Only the out-animation has a listener: when it ends, the next problem is generated,
        // which closes the answer and next-question cycle.
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {  }

            @Override
            public void onAnimationEnd(Animation animation) { doGenerateProblem(); }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    /**
     * index is the button index, from 0 to 3, into mCurrentAnswers.
     */
    public void doCheckAnswer(final int index) {

        // Ignores taps while a question is being scored or replaced.
        if(!mCanAnswer) return;
        mCanAnswer = false;

        int ANIMATION_DELAY = 0;

        // A correct tap passes 1 and the time left to doTrack_CalculateRunningScore. A wrong tap
        // passes -100 and also records the miss through doTrack_WrongIncomplete.
        if(mCurrentAnswers.get(index).isCorrectAnswer)
        {
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        }
        else // wrong answer
        {
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);

            // Shows the correct word in upper case on the instruction bar and holds the next
            // question for 1500 ms; after a correct tap the delay stays 0.
            for (AnswerBank ab : mCurrentAnswers) {
                if(ab.isCorrectAnswer) {
                    mLblInstructionBar.setVisibility(View.VISIBLE);
                    mLblInstructionBar.setText("Correct Answer: \n" +
                            ab.answer.toUpperCase());
                    ANIMATION_DELAY = 1500;
                }
            }
        }

        printGameTestStats();
        doScoreAnimation();

        // After the delay all three labels slide out; the listener on ANIMATION_OUT_TO_LEFT then
        // calls doGenerateProblem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                lblDefinition.startAnimation(ANIMATION_OUT_TO_LEFT);
                lblRightQuote.startAnimation(ANIMATION_OUT_TO_LEFT);
                lblLeftQuote.startAnimation(ANIMATION_OUT_TO_LEFT);

            }
        }, ANIMATION_DELAY);
    }

    //endregion

    //region Game State Code-----------------------------------------------------------------------

    @Override
    public void doGameStart() {
        // The base-class start runs first, then the first problem is shown.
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

        // Back pauses a running game and returns false; when play is already paused it returns
        // true and does nothing else.
        if(!IS_GAME_PLAY_PAUSED)
        {
            super.doGamePaused();
            return false;
        }
        return true;
    }

    @Override
    public void doGamePaused() { super.doGamePaused(); }

    @Override
    public void doGameResumed() { super.doGameResumed(); }

    /**
     * Closing the instructions resumes play only when a game session is already running.
     */
    @Override
    public void doInstructionsClosed() { if(IS_GAME_SESSION_RUNNING) doGameResumed(); }


    //endregion

}
