/*
 * Runs a two-button game that shows a pair of words and asks whether they are synonyms or
 * antonyms. Each problem flips a coin into mIsSynonym, draws a word of fitting difficulty from the
 * matching dictionary and shows it beside its synonym or antonym. Button 0 answers synonym and
 * button 1 answers antonym. doCheckAnswer scores the tap against mIsSynonym, blocks further taps
 * and slides both words out, and the end of the out-to-left animation builds the next problem and
 * unlocks answering.
 */
package com.pellalin.braingames.fragments_games;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.Utility;
import com.pellalin.braingames.shared.dictionary.WordDictionary;

public class Fragment_Game_Word_Similarities extends Parent_Game_Core {

    // Question Specific Vars

    boolean mCanAnswer = true;
    /**
     * Set at random by each doGenerateProblem; true means the pair shown came from the synonym
     * dictionary, and doCheckAnswer compares the tapped button against it.
     */
    boolean mIsSynonym = false;

    /**
     * Both dictionaries are built in setup_Controls, before any problem is drawn.
     */
    public WordDictionary WORD_DICTIONARY_SYNONYMS;
    public WordDictionary WORD_DICTIONARY_ANTONYMS;

    // Animation Vars
    TextView lblWord1, lblWord2;
    /**
     * All four get 300 ms in setupAnimation; only ANIMATION_OUT_TO_LEFT has a listener.
     */
    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_RIGHT;
    Animation ANIMATION_IN_FROM_LEFT, ANIMATION_OUT_TO_LEFT;


    //region Required for fragments-----------------------------------------------------------------
    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_words_similarities; }

    @Override
    public String getClassName() { return "Word_Similarities"; }

    @Override
    public void loadFragmentState() {}

    public static Fragment_Game_Word_Similarities newInstance() {
        return new Fragment_Game_Word_Similarities();
    }
    //endregion

    //region Game Lobby Controls


    @Override
    public void setup_Controls() {

        WORD_DICTIONARY_SYNONYMS = new WordDictionary(WordDictionary.DICTIONARY_TYPE.SYNONYMS);
        WORD_DICTIONARY_ANTONYMS = new WordDictionary(WordDictionary.DICTIONARY_TYPE.ANTONYMS);

        lblWord1 = (TextView) mRootView.findViewById(R.id.lblWord1);
        // The second word is shown in the view with id lblDefinition in this game's layout.
        lblWord2 = (TextView) mRootView.findViewById(R.id.lblDefinition);

        // Button 0 is labelled synonym and button 1 antonym, which matches the index checks in
        // doCheckAnswer.
        setup_GameBarButton_Two();
        mBtnGameBOne.setText(getString(R.string.game_word_similarities_synonym));
        mBtnGameBTwo.setText(getString(R.string.game_word_similarities_antonym));

        setup_GameInstructionBar();
        setupAnimation();

        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(0); }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { doCheckAnswer(1); }
        });

    }

    //endregion

    //region Game Specific Code--------------------------------------------------------------------

    public void doGenerateProblem() {

        // Returns early when the fragment is detached; the views and resources below need it
        // attached.
        if(!isAdded()) return;

        mIsSynonym = Utility.random_Boolean();

        // The HARD placeholder makes the EASY and MEDIUM loops draw at least once.
        WordDictionary.Word word = new WordDictionary.Word(Scoring.DIFFICULTY.HARD);

        switch (mActivityHome.getGame().getCurrentDifficulty())
        {
            case EASY:
                // EASY redraws from the dictionary picked by the coin flip until the word is
                // tagged EASY.
                while(word.getDifficulty() != Scoring.DIFFICULTY.EASY)
                {
                    if(mIsSynonym) word = Utility.random_ListItem(WORD_DICTIONARY_SYNONYMS.getWordList());
                    else word = Utility.random_ListItem(WORD_DICTIONARY_ANTONYMS.getWordList());
                }
                break;

            case MEDIUM:
                // MEDIUM redraws until the word is not tagged HARD.
                while(word.getDifficulty() == Scoring.DIFFICULTY.HARD)
                {
                    if(mIsSynonym) word = Utility.random_ListItem(WORD_DICTIONARY_SYNONYMS.getWordList());
                    else word = Utility.random_ListItem(WORD_DICTIONARY_ANTONYMS.getWordList());
                }
                break;

            case HARD:
                if(mIsSynonym) word = Utility.random_ListItem(WORD_DICTIONARY_SYNONYMS.getWordList());
                else word = Utility.random_ListItem(WORD_DICTIONARY_ANTONYMS.getWordList());
                break;

        }

        lblWord1.setText(word.getText());

        // The partner word comes from the same Word object, so the pair always matches mIsSynonym.
        if (mIsSynonym) lblWord2.setText(word.getSynonym().getText());
        else lblWord2.setText(word.getAntonym().getText());

        // Randomize left to right
        if(Utility.random_Boolean())
        {
            lblWord1.startAnimation(ANIMATION_IN_FROM_LEFT);
            lblWord2.startAnimation(ANIMATION_IN_FROM_RIGHT);
        }
        else
        {
            lblWord2.startAnimation(ANIMATION_IN_FROM_LEFT);
            lblWord1.startAnimation(ANIMATION_IN_FROM_RIGHT);
        }
    }



    // Question Specific------------------------------------------------------------------------
    private void setupAnimation() {

        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);
        ANIMATION_OUT_TO_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_right);
        ANIMATION_OUT_TO_RIGHT.setDuration(300);

        ANIMATION_IN_FROM_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_left);
        ANIMATION_IN_FROM_LEFT.setDuration(300);
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);

        // When the out-animation ends, the next problem is generated first and only then are taps
        // accepted again.
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {  }

            @Override
            public void onAnimationEnd(Animation animation) { doGenerateProblem(); mCanAnswer = true; }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    public void doCheckAnswer(int index) {

        // Blocks taps from this answer until the next problem is in place.
        if(!mCanAnswer) return;
        mCanAnswer = false;


        // Uses non-short-circuit & and |. The operands are plain booleans, so the result matches
        // && and ||. The answer is correct when index 0 picks a synonym pair or index 1 picks an
        // antonym pair.
        boolean isSynonymChoice = index == 0 & mIsSynonym;

        if((index == 1 & !mIsSynonym) | isSynonymChoice)
        {
            // A correct tap passes 1 and the time left to the score; a wrong one passes -100 and
            // also records the miss.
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
        }

        printGameTestStats();
        doScoreAnimation();

        // The words leave in random directions; because only ANIMATION_OUT_TO_LEFT has the
        // listener, the word that slides left triggers the next problem.
        if(Utility.random_Boolean())
        {
            lblWord1.startAnimation(ANIMATION_OUT_TO_LEFT);
            lblWord2.startAnimation(ANIMATION_OUT_TO_RIGHT);
        }
        else
        {
            lblWord2.startAnimation(ANIMATION_OUT_TO_LEFT);
            lblWord1.startAnimation(ANIMATION_OUT_TO_RIGHT);
        }

    }

    //endregion

    //region Game State Code-----------------------------------------------------------------------

    @Override
    public void doGameStart() {
        // The base-class start runs first, then the first pair is shown.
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
        // true.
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
