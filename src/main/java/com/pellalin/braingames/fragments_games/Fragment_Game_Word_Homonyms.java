/*
 * Runs a homonym-matching board: tiles hold words and their homonym partners from a
 * WordDictionary, shuffled into a grid whose size follows the game difficulty. A tap on one tile
 * selects it and starts it spinning, and a tap on a tile with different text checks the pair
 * through doCheckAnswer, which scores the attempt, marks a matched pair as solved and clears the
 * selection. mCurrentAnswers holds the texts not yet matched, and once it empties a fresh board is
 * built after 500 ms. setup_Controls must run before doGameStart, which builds the first board.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;
import com.pellalin.braingames.shared.dictionary.WordDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*******************************************************************************************************************
 * WORDS RELATED GAME - HOMONYMS
 * HOMONYMS are defined as: a word that is either spelled or pronounced the same as another word, but differs in meaning.
 * This game is a match of a word to its related homonym.
 *******************************************************************************************************************/
public class Fragment_Game_Word_Homonyms extends Parent_Game_Core {
    Animation ANIMATION_IN_FROM_RIGHT;
    /**
     * Only the latest spin animator is kept, since each new selection overwrites it;
     * cancelAnimations acts on that one.
     */
    ObjectAnimator mObjectAnimator_Rotate;

    /**
     * Created in setup_Controls; generateGameBoard draws pairs from it, and doCheckAnswer looks up
     * the second tapped text in it.
     */
    public WordDictionary WORD_DICTIONARY;

    // *****************************************************************************************************
    //  CONTROL VARIABLES
    // *****************************************************************************************************

    public GridView mListView;
    /**
     * Tiles shown by the adapter; generateGameBoard refills this same list, and doCheckAnswer
     * edits its entries in place before notifying the adapter.
     */
    public List<GridObject> mGridList = new ArrayList<> ();
    public ClickableGamesGridViewAdapter mListAdapter;

    // *****************************************************************************************************
    //  GAME VARIABLES
    // *****************************************************************************************************
    List<String> mCurrentAnswers = new ArrayList<> ();
    /**
     * Text of the first tile in the current attempt; an empty string means no tile is selected,
     * which is what doTileClick tests.
     */
    String mCurrentlySelectedWord="";
    /**
     * Set when a tile is selected; the spin itself is held separately in mObjectAnimator_Rotate.
     */
    View mCurrentlySelectedView=null;

    public boolean mCanAnswer=true;

    // *****************************************************************************************************
    //  F'TIONS
    // *****************************************************************************************************
    public Fragment_Game_Word_Homonyms() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment Fragment_Game_Word_Homonyms.
     */
    public static Fragment_Game_Word_Homonyms newInstance() {
        return new Fragment_Game_Word_Homonyms();
    }

    @Override public void loadFragmentState() {
    }
    @Override public void setup_Controls() {
        WORD_DICTIONARY = new WordDictionary(WordDictionary.DICTIONARY_TYPE.HOMONYMS);
        setupAnimations();
        setup_GameInstructionBar();

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();
        // An adapter over the still-empty list is attached here, and doGenerateProblem replaces it
        // with a new one on every board.
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_words,this );
        mListView.setAdapter(mListAdapter);
    }


    public void doGenerateProblem() {
        if (!isAdded()) return;


        // Board sizes by difficulty, always in pairs: EASY has 8 tiles in 2 columns (4 rows),
        // MEDIUM 12 in 3 columns (4 rows), and HARD 20 in 4 columns (5 rows). Any other value
        // leaves the previous list as it is but still recreates the adapter.
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                generateGameBoard(8);
                mListView.setNumColumns(2);
                break;
            case MEDIUM:
                generateGameBoard(12);
                mListView.setNumColumns(3);
                break;
            case HARD:
                generateGameBoard(20);
                mListView.setNumColumns(4);
                break;
        }

        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_words,this );
        mListView.setAdapter(mListAdapter);
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
    }


    /**
     * Fills the board with gridSize/2 word-homonym pairs, so an odd gridSize loses one cell; for
     * 12 that is 6 pairs and 12 entries in both mGridList and mCurrentAnswers. Both lists and the
     * selection are cleared first, so nothing from the previous board survives.
     */
    private void generateGameBoard(int gridSize){
        mGridList.clear();
        mCurrentAnswers.clear();
        mCurrentlySelectedWord="";

        for(int i=0; i < gridSize/2; i++){
            WordDictionary.Word pickedWord = Utility.random_ListItem(WORD_DICTIONARY.getWordList());

            // Redraws until neither the word nor its homonym is already among the answers. This
            // loops forever if the dictionary has fewer distinct words than the pairs requested.
            while(mCurrentAnswers.contains(pickedWord.getText()) || mCurrentAnswers.contains(pickedWord.getHomonym().getText())){
                pickedWord = Utility.random_ListItem(WORD_DICTIONARY.getWordList());
            }

            mCurrentAnswers.add(pickedWord.getText());
            mCurrentAnswers.add(pickedWord.getHomonym().getText());
            // Each tile of a pair draws its own random entry from getApprovedColorsArray(), so
            // partners need not share a colour.
            mGridList.add(new GridObject(-1, pickedWord.getText(), 0, R.color.color_white_87, Utility.random_ListItem(getApprovedColorsArray()), true  ));
            mGridList.add(new GridObject(-1, pickedWord.getHomonym().getText(), 0, R.color.color_white_87, Utility.random_ListItem(getApprovedColorsArray()), true ));
        }

        // Pairs are added side by side, and shuffling scatters each word away from its partner.
        Collections.shuffle(mGridList);
        Collections.shuffle(mGridList);
    }




    //***************************************************************************************************************************************************************
    //***************************************************************************************************************************************************************
    /*** ANIMATION RELATED ***************************************************************************************************************************
     * This block contains all animation related processes
     */

    /***********************************************************************************************************************************
     * SETUP ANIMATIONS
     * Loads the slide-in animation used when a new board is shown
     */
    private void setupAnimations(){
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);
    }

    /**
     * Spins the selected tile around its vertical axis, one turn every 3 s, repeating until it is
     * cancelled.
     */
    private void doObjectAnimation_Rotate(View view){
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f);
        mObjectAnimator_Rotate.setDuration(3000);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
    }

    /*** CANCEL ANIMATIONS ***************************************************************************************************************************
     * */
    private void cancelAnimations(){
        // Does nothing until some tile has been selected, since the animator is only created in
        // doObjectAnimation_Rotate.
        if(mObjectAnimator_Rotate !=null){
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
        }
    }
    //***************************************************************************************************************************************************************
    //***************************************************************************************************************************************************************








    public void doTileClick(View view, GridObject gridObject){
        String selectedText = "";

        // With nothing selected, a tap selects that tile. A later tap with the same text is
        // ignored and the selection stays, so tapping a tile twice leaves it spinning. A different
        // text goes on to doCheckAnswer.
        if(mCurrentlySelectedWord.isEmpty()){
            //Set current selected word
            doObjectAnimation_Rotate(view);
            mCurrentlySelectedView = view;
            mActivityHome.sounds_BtnClick();
            selectedText = gridObject.getText();
            mCurrentlySelectedWord = selectedText;


        } else {
            //Compare current word to the word provided
            //If same word, ignore this click.
            selectedText = gridObject.getText();
            if(mCurrentlySelectedWord.equals(selectedText)){
               return; //EXIT
            }

            //If not same word, check the answer
            doCheckAnswer(selectedText, view);
        }
    }

    /**
     * Checks the tapped text against the selected one through the dictionary: they match when the
     * selected word is the tapped word's homonym or the tapped word itself. A match removes both
     * texts from mCurrentAnswers, while a mismatch leaves them, so a board ends only when every
     * pair has been matched.
     */
    public void doCheckAnswer(String selectedText, View view) {
        boolean isWrongAnswer=true;

        //*** CHECK ANSWER WITH THE DICTIONARY **********************************************
        try{
            WordDictionary.Word dictionaryWord = WORD_DICTIONARY.getByText(selectedText);

            if(dictionaryWord.getText().equals(mCurrentlySelectedWord) || dictionaryWord.getHomonym().getText().equals(mCurrentlySelectedWord)){
                isWrongAnswer=false;

                //Remove from needed answers
                mCurrentAnswers.remove(dictionaryWord.getHomonym().getText());
                mCurrentAnswers.remove(dictionaryWord.getText());
            }

        } catch (Exception ex) {
            mLogger.Log_Error("Homonyms - CheckAnswer Error ", ex);
            //A failed lookup counts as a correct answer
            isWrongAnswer=false;
        }


        //*** DEAL WITH POINTS **************************************************************
        if(!isWrongAnswer){
            //*** POINTS TRACK **********************************************************
            mActivityHome.sounds_AnswerCorrect();
            // A correct match is worth 1 point while a miss costs 100, so one miss outweighs many
            // matches.
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText( mActivityHome.getGame().getCurrentScoreString() );
            doAnswerAnimation(true);

            //Mark matched GridObjects as solved
            for(GridObject g : mGridList ){
                // Every tile whose text equals either word is replaced by an Iconify check-circle
                // icon and flagged as not clickable.
                if(g.getText().equals(selectedText) || g.getText().equals(mCurrentlySelectedWord)){
                    g.text = "{fa-check-circle 40sp}";
                    g.isClickable =false;
                }
            }
            mListAdapter.notifyDataSetChanged();

        } else {
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText( mActivityHome.getGame().getCurrentScoreString() );
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        // The selection is cleared and the spin stopped whether the answer was right or wrong, so
        // the next tap starts a new attempt.
        mCurrentlySelectedWord="";
        cancelAnimations();


        //*** GENERATE A NEW PROBLEM ****************************************************
        if(mCurrentAnswers.size() ==0) {
            printGameTestStats();
            doScoreAnimation();


            // On an 8-tile board, four correct matches take mCurrentAnswers from 8 to 0 and
            // trigger this new board after 500 ms; wrong answers never shrink it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //*** GENERATE A NEW PROBLEM *****************************************
                    doGenerateProblem();
                    mCanAnswer = true;
                }
            }, 500);
        }
    }


    /***********************************************************************************************************************************
     * GAME SYSTEM - GAME CONTROLS
     * Controls the game including start, end, pause, and resume
     */

    @Override public void doGameStart() {
        super.doGameStart();
        // Unlike setup_Controls, starting the game builds the first board.
        doGenerateProblem();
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

    @Override
    public String getClassName() {
        return "Words_Homonyms";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_words_homonyms;
    }

}
