package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A four-choice arithmetic game. Either the player picks the result of a shown operator, or, in
 * OPERANDS, picks the operator that gives the result shown.
 */
public class Fragment_Game_Math_Various extends Parent_Game_Core {
    public static Fragment_Game_Math_Various newInstance() {
        return new Fragment_Game_Math_Various();
    }

    TextView lblTopNumber;
    TextView lblBottomNumber;
    IconTextView lblOperator;
    TextView lblAnswer;

    /**
     * Always holds four entries after a problem is generated; the index in the list is the button
     * index.
     */
    List<AnswerBank> mCurrentAnswers = new ArrayList<>();

    /**
     * Iconify markup that shows a question-mark icon in the IconTextView.
     */
    String OPERAND_UNKNOWN = "{fa-question}";
    String OPERAND_SUBTRACTION = "-";
    String OPERAND_ADDITION = "+";
    String OPERAND_MULTIPLICATION = "×";
    String OPERAND_DIVISION = "÷";

    OPERATOR_TYPE mCurrentOperatorType = OPERATOR_TYPE.ADDITION;

    /**
     * Blocks repeat taps until the delayed next problem has been generated.
     */
    boolean mCanAnswer = true;

    // ################################################################
    // ################    GAME SPECIFIC CODE BLOCK    ################
    // ################################################################

    @Override
    public void setup_Controls() {
        setup_GameBarButton_Four();
        setup_GameInstructionBar();

        lblTopNumber = (TextView)mRootView.findViewById(R.id.lblMathTopNumber);
        lblBottomNumber = (TextView)mRootView.findViewById(R.id.lblMathBottomNumber);
        lblOperator = (IconTextView)mRootView.findViewById(R.id.lblMathOperator);
        lblAnswer = (TextView)mRootView.findViewById(R.id.lblMathAnswer);
        ImageView imgBackground = (ImageView)mRootView.findViewById(R.id.imgBackground);

        switch (mActivityHome.getGame().getGameType()) {
            case MATH_RUSH: {
                imgBackground.setImageResource(R.drawable.gb_math_house_c);
                break;
            }
            case OPERANDS: {
                imgBackground.setImageResource(R.drawable.gb_math_skyline);
                break;
            }
            case MATH_FOCUS_ADDITION: {
                imgBackground.setImageResource(R.drawable.gb_math_forest_p);
                break;
            }
            case MATH_FOCUS_SUBTRACTION: {
                imgBackground.setImageResource(R.drawable.gb_math_forest_r);
                break;
            }
            case MATH_FOCUS_DIVISION: {
                imgBackground.setImageResource(R.drawable.gb_math_forest_g);
                break;
            }
            case MATH_FOCUS_MULTIPLICATION: {
                imgBackground.setImageResource(R.drawable.gb_math_forest2_g);
                break;
            }
            default: { }
        }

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

        mBtnGameBFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(3);
            }
        });
    }

    @Override
    public void loadFragmentState() {}

    public void doGenerateProblem() {

        if(!isAdded()) { return; }

        switch (mActivityHome.getGame().getGameType()) {

            case OPERANDS: {
                // OPERANDS and MATH_RUSH pick a new operator for every problem. Any other game
                // type keeps whatever operator was set before.
                mCurrentOperatorType = Utility.random_Enum(OPERATOR_TYPE.class);
                break;
            }
            case MATH_RUSH: {
                // This is a combination of all the tests, operator types can change for
                // each problem to be solved
                mCurrentOperatorType = Utility.random_Enum(OPERATOR_TYPE.class);
                break;
            }

            case MATH_FOCUS_ADDITION: {
                mCurrentOperatorType = OPERATOR_TYPE.ADDITION;
                break;
            }
            case MATH_FOCUS_SUBTRACTION: {
                mCurrentOperatorType = OPERATOR_TYPE.SUBTRACTION;
                break;
            }
            case MATH_FOCUS_MULTIPLICATION: {
                mCurrentOperatorType = OPERATOR_TYPE.MULTIPLICATION;
                break;
            }
            case MATH_FOCUS_DIVISION: {
                mCurrentOperatorType = OPERATOR_TYPE.DIVISION;
                break;
            }
        }

        int topNumber = 0;;
        int bottomNumber = 0;

        switch(mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY: {
                // Range is between 1 and 9
                switch (mCurrentOperatorType) {

                    case ADDITION:{
                        bottomNumber = Utility.random_Number(1, 9);
                        topNumber = Utility.random_Number(1, 9);
                        // Sort the numbers so the top number is larger. We want to avoid problems
                        // where the top number is smaller than the bottom number and no negative
                        // numbers for answers.
                        if(bottomNumber > topNumber) {
                            int hold = bottomNumber;
                            bottomNumber = topNumber;
                            topNumber = hold;
                        }
                        break;
                    }

                    case SUBTRACTION: {
                        bottomNumber = Utility.random_Number(1, 9);
                        topNumber = Utility.random_Number(1, 9);
                        // Sort the numbers so the top number is larger. We want to avoid problems
                        // where the top number is smaller than the bottom number and no negative
                        // numbers for answers.
                        if(bottomNumber > topNumber) {
                            int hold = bottomNumber;
                            bottomNumber = topNumber;
                            topNumber = hold;
                        }
                        break;
                    }

                    case MULTIPLICATION: {
                        bottomNumber = Utility.random_Number(1, 9);
                        topNumber = Utility.random_Number(1, 9);
                        // Sort the numbers so the top number is larger. We want to avoid problems
                        // where the top number is smaller than the bottom number and no negative
                        // numbers for answers.
                        if(bottomNumber > topNumber) {
                            int hold = bottomNumber;
                            bottomNumber = topNumber;
                            topNumber = hold;
                        }
                        break;
                    }

                    case DIVISION: {
                        bottomNumber = Utility.random_Number(1, 9);
                        // Built as a product so that division always comes out whole; for example
                        // 3 and 7 give 21 ÷ 3 = 7.
                        topNumber = Utility.random_Number(1, 9) * bottomNumber;
                        break;
                    }
                    default: {bottomNumber = 1; topNumber = 1;}
                }
                break;

            }

            case MEDIUM: {

                switch (mCurrentOperatorType) {

                    // On MEDIUM, addition and subtraction are not sorted, so subtraction can give
                    // a negative answer, for example 3 - 11 = -8.
                    case ADDITION: {
                        // Range is between 2 and 12
                        bottomNumber = Utility.random_Number(2, 12);
                        topNumber = Utility.random_Number(2, 12);
                        break;
                    }

                    case SUBTRACTION: {
                        // Range is between 2 and 12
                        bottomNumber = Utility.random_Number(2, 12);
                        topNumber = Utility.random_Number(2, 12);
                        break;
                    }

                    case MULTIPLICATION: {
                        // Range is between 2 and 12
                        bottomNumber = Utility.random_Number(2, 12);
                        topNumber = Utility.random_Number(2, 12);
                        // Sort the numbers so the top number is larger. We want to avoid problems
                        // where the top number is smaller than the bottom number and no negative
                        // numbers for answers.
                        if(bottomNumber > topNumber)
                        {
                            int hold = bottomNumber;
                            bottomNumber = topNumber;
                            topNumber = hold;
                        }
                        break;
                    }

                    case DIVISION: {
                        // Range is between 2 and 12
                        // With a tweak so the second number is at most 9
                        int hold = Utility.random_Number(2, 12);
                        bottomNumber = Utility.random_Number(2, 9);
                        topNumber = hold * bottomNumber;
                        // The smaller of the two factors is used as the divisor
                        if(hold <= bottomNumber)
                        {
                            bottomNumber = hold;
                        }
                        break;
                    }
                    default: {bottomNumber = 1; topNumber = 1;}
                }
                break;

            }

            case HARD: {

                switch(mCurrentOperatorType) {

                    case ADDITION: {
                        // HARD addition and subtraction are not sorted, so subtraction answers
                        // range from -10 to 10.
                        bottomNumber = Utility.random_Number(10, 20);
                        topNumber = Utility.random_Number(10, 20);
                        break;
                    }

                    case SUBTRACTION: {
                        bottomNumber = Utility.random_Number(10, 20);
                        topNumber = Utility.random_Number(10, 20);
                        break;
                    }

                    case MULTIPLICATION: {
                        // Range is between 6 and 12
                        bottomNumber = Utility.random_Number(6, 12);
                        topNumber = Utility.random_Number(6, 12);
                        // Sort the numbers so the top number is larger.  We want to avoid problems
                        // where the top number is smaller than the bottom number and no negative
                        // numbers for answers.
                        if(bottomNumber > topNumber)
                        {
                            int hold = bottomNumber;
                            bottomNumber = topNumber;
                            topNumber = hold;
                        }
                        break;
                    }

                    case DIVISION: {
                        // Limit it to some easy numbers
                        // Range is between 4 and 12
                        // With a tweak so the second number is at most 9
                        int hold = Utility.random_Number(4, 12);
                        bottomNumber = Utility.random_Number(4, 9);
                        topNumber = hold * bottomNumber;
                        // The larger of the two factors is used as the divisor
                        if(hold >= bottomNumber) {
                            bottomNumber = hold;
                        }
                        break;
                    }

                    default: {bottomNumber = 1; topNumber = 1;}
                }
                break;
            }

            // An unknown difficulty gives 1 and 1, so division can never be by zero.
            default: {bottomNumber = 1; topNumber = 1;}
        }

        int correctAnswer = -1;

        // A game type not listed here leaves mCurrentAnswers as it was from the last problem, and
        // an empty list would fail at get(0) below.
        switch (mActivityHome.getGame().getGameType()) {

            case OPERANDS: {
                correctAnswer = doAssignAnswers_OperatorType(topNumber, bottomNumber);
                break;
            }

            case MATH_RUSH:
            case MATH_FOCUS_ADDITION:
            case MATH_FOCUS_SUBTRACTION:
            case MATH_FOCUS_DIVISION:
            case MATH_FOCUS_MULTIPLICATION:
            {
                correctAnswer = doAssignAnswers_Math(topNumber, bottomNumber);
                // Only the math games are shuffled; OPERANDS relies on a fixed order of +, -, ×,
                // ÷.
                Collections.shuffle(mCurrentAnswers);
                break;
            }
        }

        // Assign the Button ID values
        mCurrentAnswers.get(0).btnID = 0;
        mCurrentAnswers.get(1).btnID = 1;
        mCurrentAnswers.get(2).btnID = 2;
        mCurrentAnswers.get(3).btnID = 3;

        lblTopNumber.setText(String.valueOf(topNumber));
        lblBottomNumber.setText(String.valueOf(bottomNumber));
        // In the math games the answer label stays hidden until the player has answered. OPERANDS
        // shows it at once, as the result the player must explain.
        lblAnswer.setVisibility(View.INVISIBLE);
        lblAnswer.setText(String.valueOf(correctAnswer));
        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);
        lblAnswer.setVisibility(View.INVISIBLE);

        switch (mActivityHome.getGame().getGameType()) {

            case MATH_RUSH:
            case MATH_FOCUS_ADDITION:
            case MATH_FOCUS_SUBTRACTION:
            case MATH_FOCUS_DIVISION:
            case MATH_FOCUS_MULTIPLICATION:
            {
                switch (mCurrentOperatorType) {
                    case ADDITION: lblOperator.setText(OPERAND_ADDITION); break;
                    case SUBTRACTION: lblOperator.setText(OPERAND_SUBTRACTION); break;
                    case MULTIPLICATION: lblOperator.setText(OPERAND_MULTIPLICATION); break;
                    case DIVISION: lblOperator.setText(OPERAND_DIVISION); break;
                    default: break;
                }
            break;
            }

            case OPERANDS: {
                lblOperator.setText(OPERAND_UNKNOWN);
                lblAnswer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Returns the real result for the chosen operator and marks every operator that reaches that
     * result as correct.
     */
    private int doAssignAnswers_OperatorType(int topNumber, int bottomNumber) {

        // This is for the OPERAND game where the user has to choose the operator to use
        // to get the correct answer to the problem.

        // There are four possible answers; Addition, Subtraction, Multiplication and Division.
        // We clear the array that stores the possible answers and repopulate it
        mCurrentAnswers.clear();

        // Create array of possible answers and assign each of them an operator
        AnswerBank additionAnswer = new AnswerBank();
        AnswerBank subtractionAnswer = new AnswerBank();
        AnswerBank multiplicationAnswer = new AnswerBank();
        AnswerBank divisionAnswer = new AnswerBank();

        // Assign the correct operator to each answer
        additionAnswer.answer = OPERAND_ADDITION;
        subtractionAnswer.answer = OPERAND_SUBTRACTION;
        multiplicationAnswer.answer = OPERAND_MULTIPLICATION;
        divisionAnswer.answer = OPERAND_DIVISION;

        int correctAnswer = 1;

        switch (mCurrentOperatorType) {

            case ADDITION: {
                correctAnswer = topNumber + bottomNumber;
                additionAnswer.isCorrectAnswer = true;
                break;
            }

            case SUBTRACTION: {
                correctAnswer = topNumber - bottomNumber;
                subtractionAnswer.isCorrectAnswer = true;
                break;
            }

            case MULTIPLICATION: {
                correctAnswer = topNumber * bottomNumber;
                multiplicationAnswer.isCorrectAnswer = true;
                break;
            }

            case DIVISION: {
                // Integer division, but the generators only produce exact quotients for DIVISION
                // problems.
                correctAnswer = topNumber / bottomNumber;
                divisionAnswer.isCorrectAnswer = true;
                break;
            }
        }

        // It is possible for the correct answer to have multiple answers that calculate the same
        // value. In a worst case scenario all four operators can produce the same correct number
        // and we must make sure all answers that yield the correct result are marked as such so
        // the answer choice the user selects will always validate as being true.

        if(correctAnswer == topNumber + bottomNumber) {additionAnswer.isCorrectAnswer = true;}
        if(correctAnswer == topNumber - bottomNumber) {subtractionAnswer.isCorrectAnswer = true;}
        if(correctAnswer == topNumber * bottomNumber) {multiplicationAnswer.isCorrectAnswer = true;}
        if(topNumber % bottomNumber == 0 && correctAnswer == topNumber / bottomNumber) {divisionAnswer.isCorrectAnswer = true;}

        // We now go through all the possible answers and store them in an array of AnswerBank items
        // The answers are stored in the following order to make it easy to determine what each
        // ANSWER BUTTON ID represents:

        // [0] ADDITION
        // [1] SUBTRACTION
        // [2] MULTIPLICATION
        // [3] DIVISION

        // There is no need to shuffle these as we know where to access them directly from

        mCurrentAnswers.add(additionAnswer);
        mCurrentAnswers.add(subtractionAnswer);
        mCurrentAnswers.add(multiplicationAnswer);
        mCurrentAnswers.add(divisionAnswer);

        return correctAnswer;
    }

    /**
     * Builds one correct answer and three wrong ones, each made distinct from the answers already
     * in the list.
     */
    private int doAssignAnswers_Math(int topNumber, int bottomNumber) {

        // This is for games that exercise mathematical skills

        // There are four possible answers but we usually have a correct answer and 3 wrong answers.
        // We clear the array that stores the possible answers and repopulate it
        mCurrentAnswers.clear();

        AnswerBank correctAnswer = new AnswerBank();
        AnswerBank wrongAnswerRandom = new AnswerBank();
        AnswerBank wrongAnswerOperandFlip = new AnswerBank();
        AnswerBank wrongAnswerCloseMatch = new AnswerBank();

        int correct = 1;

        switch (mCurrentOperatorType) {

            case ADDITION: {
                correct = topNumber + bottomNumber;
                correctAnswer.answer = String.valueOf(correct);
                correctAnswer.isCorrectAnswer = true;
                if(topNumber > bottomNumber) {
                    // A value taken from the range between the two operands; it may equal the
                    // correct answer, and fixDupAdd then bumps it.
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(bottomNumber, topNumber));
                } else {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(topNumber, bottomNumber));
                }
                // The wrong answer uses the opposite operator: - for addition and division, + for
                // subtraction and multiplication.
                wrongAnswerOperandFlip.answer = String.valueOf(topNumber - bottomNumber);
                break;
            }

            case SUBTRACTION: {
                correct = topNumber - bottomNumber;
                correctAnswer.answer = String.valueOf(correct);
                correctAnswer.isCorrectAnswer = true;
                if(topNumber > bottomNumber) {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(bottomNumber, topNumber));
                } else {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(topNumber, bottomNumber));
                }
                wrongAnswerOperandFlip.answer = String.valueOf(topNumber + bottomNumber);
                break;
            }

            case MULTIPLICATION: {
                correct = topNumber * bottomNumber;
                correctAnswer.answer = String.valueOf(correct);
                correctAnswer.isCorrectAnswer = true;
                if(topNumber > bottomNumber) {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(bottomNumber, topNumber));
                } else {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(topNumber, bottomNumber));
                }
                wrongAnswerOperandFlip.answer = String.valueOf(topNumber + bottomNumber);
                break;
            }

            case DIVISION: {
                correct = topNumber / bottomNumber;
                correctAnswer.answer = String.valueOf(correct);
                correctAnswer.isCorrectAnswer = true;
                if(topNumber > bottomNumber) {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(bottomNumber, topNumber));
                } else {
                    wrongAnswerRandom.answer = String.valueOf(Utility.random_Number(topNumber, bottomNumber));
                }
                wrongAnswerOperandFlip.answer = String.valueOf(topNumber - bottomNumber);
                break;
            }
        }

        if(Utility.random_Boolean()) {
            // Off by 1 to 10 in either direction, so it can be negative.
            wrongAnswerCloseMatch.answer = String.valueOf(correct + Utility.random_Number(1, 10));
        } else {
            wrongAnswerCloseMatch.answer = String.valueOf(correct - Utility.random_Number(1, 10));
        }

        // Add the correct answer in
        mCurrentAnswers.add(correctAnswer);

        // Fix and add other answers
        fixDupAdd(wrongAnswerRandom);
        fixDupAdd(wrongAnswerOperandFlip);
        fixDupAdd(wrongAnswerCloseMatch);

        return correct;
    }

    /**
     * Adds one up each time the value matches an entry already in the list, and starts the scan
     * over after every bump. For example 7 with 7 and 8 present becomes 9. The answers must be
     * integer text, or parseInt throws.
     */
    private void fixDupAdd(AnswerBank item) {

        // The choice selection can get screwed up if the user accidently picks a wrong
        // answer button because there are two answers in the array with the same value

        // This small section will put a bandage on the problem by looking for duplicates and bumping
        // the value by one until it is unique.

        boolean moveOn = false;

        while (!moveOn)
        {
            moveOn = true;
            for (AnswerBank a: mCurrentAnswers)
            {
                if(a.answer.equals(item.answer))
                {
                    item.answer = String.valueOf(Integer.parseInt(item.answer) + 1);
                    mLogger.Log_Info("Duplicate answer found and fixed");
                    moveOn = false;
                    break;
                }
            }
        }

        // Add the now unique answer
        mCurrentAnswers.add(item);
    }

    public void doCheckAnswer(int buttonId) {

        if (!mCanAnswer) {
            return;
        }
        mCanAnswer = false;

        // Find out if the answer is correct or not
        if (mCurrentAnswers.get(buttonId).isCorrectAnswer) {
            // Correct Answer!!!
            // The user gains a point
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft,true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            // Wrong Answer!!!
            // The user loses points
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft,false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        // The answer is shown while the feedback plays, and the next problem hides it again.
        lblAnswer.setVisibility(View.VISIBLE);

        // Display the current points for the test
        printGameTestStats();
        // Animate the tally of the score
        doScoreAnimation();

        // Like the mirage game, the next problem and the unlock happen after 500 ms, whatever the
        // result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
                mCanAnswer = true;
            }
        }, 500);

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

    // ################################################################
    // ################    PARENT CLASS IMPLEMENTATIONS    ############
    // ################################################################

    @Override
    public boolean onBackPressed() {
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        }
        return true;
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
        if(IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    @Override
    public String getClassName() { return "Math_Various"; }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_math_various;
    }
}
