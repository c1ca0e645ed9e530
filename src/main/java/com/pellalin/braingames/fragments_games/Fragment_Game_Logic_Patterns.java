package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logic Patterns
 * Generate a set of 3-5 numbers that form a pattern, with one block left blank
 */
public class Fragment_Game_Logic_Patterns extends Parent_Game_Core {

    public static Fragment_Game_Logic_Patterns newInstance(){
        return new Fragment_Game_Logic_Patterns();
    }

    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    boolean mCanAnswer = true;
    String BLANK_PATTERN = "{fa-question-circle}";
    int mCurrentCorrectAnswer = 0;
    int mBlankNumberPosition = 1;

    TextView lblPattern1, lblPattern2, lblPattern3, lblPattern4, lblPattern5;

    @Override
    public void setup_Controls(){

        setupAnimations();

        //Setup pattern blocks
        lblPattern1 = (TextView) mRootView.findViewById(R.id.lblPattern1);
        lblPattern2 = (TextView) mRootView.findViewById(R.id.lblPattern2);
        lblPattern3 = (TextView) mRootView.findViewById(R.id.lblPattern3);
        lblPattern4 = (TextView) mRootView.findViewById(R.id.lblPattern4);
        lblPattern5 = (TextView) mRootView.findViewById(R.id.lblPattern5);
        
        //setup button bar for buttons 1 - 4
        setup_GameBarButton_Four();
        setup_GameInstructionBar();

        //Add listener for player to select an answer
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(0);
            }
        });

        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(1);
            }
        });
        
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(2);
            }
        });
        
        mBtnGameBFour.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(3);
            }
        }));
    }

    public void doGenerateProblem(){

        // Return early when the fragment is detached, because getContext and the activity are used
        // below.
        if (!this.isAdded())  {
            return;     //Fragment is not attached
        }

        // Stop the spinning blank block and any running view animations from the previous problem
        // before the blocks are relabelled.
        cancelAnimations();

        //reset answers
        mCurrentAnswers.clear();

        AnswerBank ab = new AnswerBank();
        AnswerBank ab_high = new AnswerBank();
        AnswerBank ab_low = new AnswerBank();
        AnswerBank ab_next = new AnswerBank();
        int start_number = 1;
        int step_number = 1;
        int number_of_iterations = 1;
        OPERATOR_TYPE operator = OPERATOR_TYPE.ADDITION;
        int last_number = 0;
        mBlankNumberPosition = 1;

        switch (mActivityHome.getGame().getCurrentDifficulty()){
            case EASY:
                //Start number between 1-9, step number 1-2, addition only, last block missing, 3 digits total
                start_number = Utility.random_Number(1, 9);
                step_number = Utility.random_Number(1, 2);
                operator = OPERATOR_TYPE.ADDITION;
                number_of_iterations = 3;
                mBlankNumberPosition = 3;

                //hide pattern 4 and 5
                lblPattern4.setVisibility(View.GONE);
                lblPattern5.setVisibility(View.GONE);

                try {
                    //Set color of each block
                    lblPattern1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    lblPattern2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    lblPattern3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                catch (Exception ex){
                    mLogger.Log_Error("Logic Patters, color assignment issue", ex);
                }
                break;

            case MEDIUM:
                //Start number between 1-20, step number 1-3, 1 missing, 4 digits total
                start_number = Utility.random_Number(1, 20);
                // Subtraction can take values below zero. Start 1, step 3 over four blocks gives
                // 1, -2, -5, -8.
                step_number = Utility.random_Number(1, 3);
                if (Utility.random_Boolean()){
                    operator = OPERATOR_TYPE.ADDITION;
                }
                else {
                    operator = OPERATOR_TYPE.SUBTRACTION;
                }

                number_of_iterations = 4;

                //Pick first or last block
                if (Utility.random_Boolean()) {
                    mBlankNumberPosition = 1;
                }
                else {
                    mBlankNumberPosition = 4;
                }

                //reveal pattern 4
                lblPattern4.setVisibility(View.VISIBLE);
                lblPattern5.setVisibility(View.GONE);

                try {
                    //Set color of each block
                    int intColor = Utility.random_ListItem(getApprovedColorsArray());
                    lblPattern1.setBackgroundColor(ContextCompat.getColor(getContext(), intColor));
                    lblPattern2.setBackgroundColor(ContextCompat.getColor(getContext(), intColor));
                    lblPattern3.setBackgroundColor(ContextCompat.getColor(getContext(), intColor));
                    lblPattern4.setBackgroundColor(ContextCompat.getColor(getContext(), intColor));
                }
                catch (Exception ex){
                    mLogger.Log_Error("Logic Patters, color assignment issue", ex);
                }
                break;

            case HARD:
                //Start number between 5-50, step number 2-5, random missing, total 5 digits
                start_number = Utility.random_Number(5, 50);
                step_number = Utility.random_Number(2, 5);
                Utility.random_Boolean();

                number_of_iterations = 5;
                // The blank can be any of the five blocks here, so the answer may sit
                // mid-sequence, unlike EASY (always last) and MEDIUM (first or last).
                mBlankNumberPosition = Utility.random_Number(1, 5);

                //Only use multiplication on smaller numbers
                if (start_number <= 10) {
                    if (Utility.random_Boolean()){
                        operator = OPERATOR_TYPE.MULTIPLICATION;
                    }
                    else {

                        //Make sure we don't always do addition
                        if (Utility.random_Boolean()){
                            operator = OPERATOR_TYPE.ADDITION;
                        }
                        else {
                            operator = OPERATOR_TYPE.SUBTRACTION;
                        }
                    }
                }

                //reveal patterns 4 and 5
                lblPattern4.setVisibility(View.VISIBLE);
                lblPattern5.setVisibility(View.VISIBLE);

                try {
                    //Set color of each block
                    lblPattern1.setBackgroundColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
                    lblPattern2.setBackgroundColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
                    lblPattern3.setBackgroundColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
                    lblPattern4.setBackgroundColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
                    lblPattern5.setBackgroundColor(ContextCompat.getColor(getContext(), Utility.random_ListItem(getApprovedColorsArray())));
                }
                catch (Exception ex){
                    mLogger.Log_Error("Logic Patters, color assignment issue", ex);
                }
                break;
        }

        //generate number for each state based on the previous
        mCurrentCorrectAnswer = 1;
        // These defaults are overwritten by the loop. case 1 never sets last_number, and case 2
        // starts from start_number, so the value 3 here is never used. If mBlankNumberPosition
        // falls outside 1..number_of_iterations, no block is blank and the correct answer stays 1.
        last_number = 3;    //default

        //Set block for each position
        for(int i = 1; i <= number_of_iterations; i++){

            //if no previous number (i == 1) then set the number as the start
            //Generate the current number using the previous number (last_number)
            //Then check to see if this is the block that should be blank.
            switch (i){
                case 1:
                    //First block always uses the start number
                    if (mBlankNumberPosition == 1){
                        //Current block is the blank block
                        lblPattern1.setText(BLANK_PATTERN);
                        doObjectAnimation_Rotate(lblPattern1);

                        //We only need the current correct answer, not the last number
                        mCurrentCorrectAnswer = start_number;
                    }
                    else {

                        //Current block is NOT the blank block
                        lblPattern1.setText(String.valueOf(start_number));
                    }
                    break;

                case 2:
                    // Each block comes from the one before it with the same step and operator. For
                    // example, EASY with start 4, step 2 and addition gives 4, 6, 8 with block 3
                    // blank, so the answer is 8.
                    last_number = doMath(start_number, step_number, operator);
                    if (mBlankNumberPosition == 2){
                        //Current block is the blank block
                        lblPattern2.setText(BLANK_PATTERN);
                        doObjectAnimation_Rotate(lblPattern2);

                        //We only need the current correct answer, not the last number
                        mCurrentCorrectAnswer = last_number;
                    }
                    else {

                        //Current block is NOT the blank block
                        lblPattern2.setText(String.valueOf(last_number));
                    }
                    break;

                case 3:
                    last_number = doMath(last_number, step_number, operator);
                    if (mBlankNumberPosition == 3){
                        //Current block is the blank block
                        lblPattern3.setText(BLANK_PATTERN);
                        doObjectAnimation_Rotate(lblPattern3);

                        //We only need the current correct answer, not the last number
                        mCurrentCorrectAnswer = last_number;
                    }
                    else {

                        //Current block is NOT the blank block
                        lblPattern3.setText(String.valueOf(last_number));
                    }
                    break;

                case 4:
                    last_number = doMath(last_number, step_number, operator);
                    if (mBlankNumberPosition == 4){
                        //Current block is the blank block
                        lblPattern4.setText(BLANK_PATTERN);
                        doObjectAnimation_Rotate(lblPattern4);

                        //We only need the current correct answer, not the last number
                        mCurrentCorrectAnswer = last_number;
                    }
                    else {

                        //Current block is NOT the blank block
                        lblPattern4.setText(String.valueOf(last_number));
                    }
                    break;

                case 5:
                    last_number = doMath(last_number, step_number, operator);
                    if (mBlankNumberPosition == 5){
                        //Current block is the blank block
                        lblPattern5.setText(BLANK_PATTERN);
                        doObjectAnimation_Rotate(lblPattern5);

                        //We only need the current correct answer, not the last number
                        mCurrentCorrectAnswer = last_number;
                    }
                    else {

                        //Current block is NOT the blank block
                        lblPattern5.setText(String.valueOf(last_number));
                    }
                    break;
            }
        }

        //answer 1: the correct answer
        ab.answer = String.valueOf(mCurrentCorrectAnswer);
        ab.isCorrectAnswer = true;

        //answer 2: higher guess (+2/3)
        ab_high.answer = String.valueOf(mCurrentCorrectAnswer + Utility.random_Number(2, 3));

        //answer 3: lower guess (-1 to -3)
        ab_low.answer = String.valueOf(mCurrentCorrectAnswer - Utility.random_Number(1, 3));

        //answer 4: one above the correct answer
        ab_next.answer = String.valueOf(mCurrentCorrectAnswer + 1);

        //add each answer to the holder
        mCurrentAnswers.add(ab);
        mCurrentAnswers.add(ab_high);
        mCurrentAnswers.add(ab_low);
        mCurrentAnswers.add(ab_next);

        //shuffle all answers list
        Collections.shuffle(mCurrentAnswers);

        //show answers
        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);

        //Animate blocks in; answering is enabled again when the animation ends
        lblPattern1.startAnimation(ANIMATION_IN_FROM_RIGHT);
        lblPattern2.startAnimation(ANIMATION_IN_FROM_RIGHT);
        lblPattern3.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // Blocks 4 and 5 are animated in only where that difficulty shows them. This matches the
        // visibility set above.
        if (mActivityHome.getGame().getCurrentDifficulty() == Scoring.DIFFICULTY.MEDIUM){
            lblPattern4.startAnimation(ANIMATION_IN_FROM_RIGHT);
        }

        if (mActivityHome.getGame().getCurrentDifficulty() == Scoring.DIFFICULTY.HARD){
            lblPattern4.startAnimation(ANIMATION_IN_FROM_RIGHT);
            lblPattern5.startAnimation(ANIMATION_IN_FROM_RIGHT);
        }
    }

    /**
     * Addition is the fallback for any operator not listed.
     */
    private int doMath(int value1, int value2, OPERATOR_TYPE oper_type){
        switch (oper_type){
            case SUBTRACTION:
                return value1 - value2;
            case MULTIPLICATION:
                return value1 * value2;
            default:
                return value1 + value2;
        }
    }

    //<editor-fold desc="Game Logic">

    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_FADE_OUT;
    /**
     * This must run before the first doGenerateProblem, because both animations are used there and
     * in doCheckAnswer. setup_Controls calls it first for that reason.
     */
    private void setupAnimations(){
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(400);
        ANIMATION_IN_FROM_RIGHT.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            // This listener is the only place shown that turns answering back on. The same
            // Animation object runs on three to five blocks, so it fires once per block, and each
            // firing sets the flag to true.
            @Override public void onAnimationEnd(Animation animation) { mCanAnswer = true; }
            @Override public void onAnimationRepeat(Animation animation) { }
        });

        ANIMATION_FADE_OUT = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        ANIMATION_FADE_OUT.setDuration(1000);
    }

    ObjectAnimator mObjectAnimator_Rotate;
    /**
     * mObjectAnimator_Rotate holds only the most recently started rotation. clearAnimation then
     * stops the view animations on all five blocks, including hidden ones.
     */
    private void cancelAnimations(){

        //Cancel animations on each lblBox if an animation exists
        if (mObjectAnimator_Rotate != null) {
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
            mObjectAnimator_Rotate.reverse();
            mObjectAnimator_Rotate.cancel();
        }

        lblPattern1.clearAnimation();
        lblPattern2.clearAnimation();
        lblPattern3.clearAnimation();
        lblPattern4.clearAnimation();
        lblPattern5.clearAnimation();
    }

    private void doObjectAnimation_Rotate(View targetView){

        //Animate properties - each lblBox
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(targetView, "rotationY", 0, 360);
        mObjectAnimator_Rotate.setDuration(2000);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
    }


    public void doCheckAnswer(int answer_location){

        //Ignore taps until the next problem has animated in
        if (!mCanAnswer){
            return;
        }

        mCanAnswer = false; //disable additional answers

        // Tapping a button blocks further taps at once, so a double tap cannot score the same
        // problem twice. Taps are allowed again only when ANIMATION_IN_FROM_RIGHT ends on the next
        // problem.
        int delay_before_new_question = 800;  //default for WRONG answer

        //Check answer
        if (mCurrentAnswers.get(answer_location).isCorrectAnswer) {
            //correct answer

            //Play sound
            mActivityHome.sounds_AnswerCorrect();

            //update scoreboard
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);

            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            doAnswerAnimation(true);

            // Correct answers move on faster, after 200 ms instead of 800 ms.
            delay_before_new_question = 200; //Shorten time between questions on correct answer

        } else {
            //Incorrect answer

            //Play sound
            mActivityHome.sounds_AnswerWrong();

            //update scoreboard
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);

            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            mActivityHome.getGame().doTrack_WrongIncomplete();

            //Animate Wrong
            doAnswerAnimation(false);
        }

        printGameTestStats();
        doScoreAnimation();

        //Stop the blank block animations
        cancelAnimations();

        //reveal the missing number temporarily
        switch (mBlankNumberPosition){
            case 1:
                lblPattern1.setText(String.valueOf(mCurrentCorrectAnswer));
                break;
            case 2:
                lblPattern2.setText(String.valueOf(mCurrentCorrectAnswer));
                break;
            case 3:
                lblPattern3.setText(String.valueOf(mCurrentCorrectAnswer));
                break;
            case 4:
                lblPattern4.setText(String.valueOf(mCurrentCorrectAnswer));
                break;
            case 5:
                lblPattern5.setText(String.valueOf(mCurrentCorrectAnswer));
                break;
        }

        //Animate the block out
        lblPattern1.startAnimation(ANIMATION_FADE_OUT);
        lblPattern2.startAnimation(ANIMATION_FADE_OUT);
        lblPattern3.startAnimation(ANIMATION_FADE_OUT);

        if (lblPattern4.getVisibility() == View.VISIBLE){
            lblPattern4.startAnimation(ANIMATION_FADE_OUT);
        }

        if (lblPattern5.getVisibility() == View.VISIBLE){
            lblPattern5.startAnimation(ANIMATION_FADE_OUT);
        }

        //generate new problem
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                doGenerateProblem();
            }
        }, delay_before_new_question);
    }

    @Override
    public boolean onBackPressed() {

        //Double-Check: see if we need to pause/resume the game
        if (!IS_GAME_PLAY_PAUSED){
            //The game is not paused yet, pause it

            super.doGamePaused();
            return false;
        }

        return true;
    }

    @Override
    public void doGameStart() {
        super.doGameStart();

        //generate our first problem
        doGenerateProblem();

        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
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
        // Closing the instructions resumes play only when a session is running. Otherwise nothing
        // happens.
        if (IS_GAME_SESSION_RUNNING) { //check if the game is running

            //The game IS running - RESUME GAME
            doGameResumed();
        }
    }

    //</editor-fold>

    //<editor-fold desc="Parent Game Implementation">
    @Override
    public void loadFragmentState(){

    }

    @Override
    public String getClassName() {
        return "Logic_Patterns";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_logic_patterns;
    }
    //</editor-fold>
}
