package com.pellalin.braingames.fragments_games;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.StaticGamesGridViewAdapter;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Memory game in two phases: a grid of faces with names is shown, then each face is asked back one
 * at a time with four name choices until the grid is used up.
 */
public class Fragment_Game_Memory_Names extends Parent_Game_Core {

    //region Instance Variables
    //Game Controls
    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_LEFT;

    //bottom box
    LinearLayout btnOK_Box;
    TextView btnOK;

    ObjectAnimator mObjectAnimator_Rotate;
    //endregion

    //regioned Variables
    public boolean mCanAnswer = true;
    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    public List<GridObject> mGridList = new ArrayList<>();
    public StaticGamesGridViewAdapter mListAdapter;
    public GridView mListView;
    ConstraintLayout boxAnswerButtons;
    ImageView imgQuestion;
    TextView lblQuestionPH;
    //endregion

    public Fragment_Game_Memory_Names() {

    }

    public static Fragment_Game_Memory_Names newInstance() {
        return new Fragment_Game_Memory_Names();
    }

    //region Important Overrides

    @Override
    public void setup_Controls() {
        boxAnswerButtons = mRootView.findViewById(R.id.includeButtons);
        imgQuestion = mRootView.findViewById(R.id.imgNameQuestion);
        lblQuestionPH = mRootView.findViewById(R.id.lblQuestion);
        doObjectAnimation_Rotate(lblQuestionPH);
        btnOK_Box = mRootView.findViewById(R.id.btnOK_Box);
        btnOK = mRootView.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.startAnimation(ANIMATION_OUT_TO_LEFT);
                btnOK_Box.setVisibility(View.INVISIBLE);
            }
        });
        //start your layout controls / text views setup here.
        setup_GameInstructionBar();
        setupAnimation();
        setup_GameBarButton_Four();
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(0);
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(1);
            }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(2);
            }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckAnswer(3);
            }
        });
        mListView = mRootView.findViewById(R.id.lvGridView);
        //setup our game List View.
        mGridList = new ArrayList<>();
        mListAdapter = new StaticGamesGridViewAdapter(getActivity(), mGridList,  mLogger,
                R.layout.cell_data_game_names, this);
        mListView.setAdapter(mListAdapter);
    }

    public void doGenerateProblem() {
        //Skip if the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        mLblInstructionBar.setText(getString(R.string.game_name_memory_instruction_sub_1));
        lblQuestionPH.setVisibility(View.INVISIBLE);
        imgQuestion.setVisibility(View.INVISIBLE);
        boxAnswerButtons.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
        btnOK_Box.setVisibility(View.VISIBLE);

        // The list is cleared in place because the adapter made in setup_Controls holds this same
        // list instance.
        mGridList.clear();
        //1.  Set up image grid
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                // EASY always builds 4 cells. The girl count is 4 minus the boy count, so a random
                // value of 4 leaves no girls.
                int maleAmt = Utility.random_Number(1, 4);
                //Let's do random amount of boys and make it simple Josh or John and No Last Name
                addToList(getFirstNameArray_Guy(), Collections.emptyList(), getImagesArray_Guys(), maleAmt, false, "m");
                addToList(getFirstNameArray_Girl(), Collections.emptyList(), getImagesArray_Girls(), 4 - maleAmt, false, "f");
                mListView.setNumColumns(2);
                break;
            case MEDIUM:
                // MEDIUM and HARD build 6 cells. For example, 2 boys give 6 - 2 = 4 girls.
                int maleAmtMedium = Utility.random_Number(1, 6);
                //Let's do random amount of boys and make it simple Josh or John and No Last Name
                addToList(getFirstNameArray_Guy(), Collections.emptyList(), getImagesArray_Guys(), maleAmtMedium, false, "m");
                addToList(getFirstNameArray_Girl(), Collections.emptyList(), getImagesArray_Girls(), 6 - maleAmtMedium, false, "f");
                mListView.setNumColumns(2);
                break;
            case HARD:
                int maleAmtHard = Utility.random_Number(1, 6);
                //Let's do random amount of boys and girls - but now let's switch to last names for the variety b/c they're all 6 so let's just use grand total.
                addToList(getFirstNameArray_Guy(), getLastNameArray(), getImagesArray_Guys(), maleAmtHard, false, "m");
                addToList(getFirstNameArray_Girl(), getLastNameArray(), getImagesArray_Girls(), 6 - maleAmtHard, false, "f");
                mListView.setNumColumns(2);
                break;
        }
        //shuffle boys and girls
        Collections.shuffle(mGridList);

        mListAdapter = new StaticGamesGridViewAdapter(getActivity(), new ArrayList<>(mGridList), mLogger,
                R.layout.cell_data_game_names, this);
        mListView.setAdapter(mListAdapter);
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
        // This second shuffle runs after the adapter has its own copy of the list, so the order
        // asked in part two differs from the order drawn in the grid.
        Collections.shuffle(mGridList);
    }

    //method to simplify the way in which to add names and images and gender.
    private void addToList(List<String> mListFirst, List<String> mListLastNames, List<Integer> mListImages, int iterateAmt,
                           boolean lastNameDuplicates, String gender) {
        //store all used indexes here.
        List<Integer> usedImages = new ArrayList<>();
        List<String> usedNamesFirst = new ArrayList<>();
        List<String> usedNamesLast = new ArrayList<>();
        //loop through list
        for (int i = 0; i < iterateAmt; i++) {
            //image index
            int indexKey;
            //string names - we'll build with these.
            String name_First;
            String combinedNameFull = "";
            //get next index, and ensure it hasn't already been used.
            indexKey = Utility.random_ListItem(mListImages);
            // Duplicates are only checked within this call. Boys and girls draw from separate
            // lists, so a clash between the two is not checked.
            while (usedImages.contains(indexKey)) {
                indexKey = Utility.random_ListItem(mListImages);
            }
            usedImages.add(indexKey);

            name_First = Utility.random_ListItem(mListFirst);
            //ensure this hasn't been used.
            while (usedNamesFirst.contains(name_First)) {
                name_First = Utility.random_ListItem(mListFirst);
            }
            usedNamesFirst.add(name_First);
            //Add to object.
            combinedNameFull = name_First;

            String name_Last = "";
            //now Last Names, if we have a last Name list, try and add one here.
            if (mListLastNames.size() > 0) {
                name_Last = Utility.random_ListItem(mListLastNames);
                if (!lastNameDuplicates) {
                    while (usedNamesLast.contains(name_Last)) {
                        name_Last = Utility.random_ListItem(mListLastNames);
                    }
                }
                usedNamesLast.add(name_Last);
            }

            // An empty last-name list leaves name_Last as "", so the name has no space. Part two
            // relies on that.
            if (!name_Last.isEmpty()) {
                combinedNameFull += " " + name_Last;
            }

            //Create Grid Object with created Image Index,
            //  and first name
            GridObject item = new GridObject(i, indexKey, combinedNameFull, gender);
            mGridList.add(item);
        }
    }

    /**
     * Asks about the head of mGridList. doCheckAnswer removes that entry after each answer, so the
     * list works as a queue of remaining faces.
     */
    private void doQuestionPartTwo() {
        //Make sure we have a pattern created.
        if (mGridList.size() < 1) {
            doGenerateProblem();
        }

        mLblInstructionBar.setText(getString(R.string.game_name_memory_instruction_sub_2));
        lblQuestionPH.setVisibility(View.VISIBLE);
        imgQuestion.setVisibility(View.VISIBLE);
        boxAnswerButtons.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
        btnOK_Box.setVisibility(View.INVISIBLE);

        try {
            imgQuestion.setImageResource(mGridList.get(0).getImgSrc());
        } catch (Exception e) {
            mLogger.Log_Error("Image Loading Issue for question in Memory Names", e);
        }

        String correctFirstAnswer = mGridList.get(0).getText();
        String correctLastName = "";
        // Only a "First Last" name contains a space. Splitting it yields exactly two parts because
        // neither name list is expected to hold spaces.
        if (correctFirstAnswer.contains(" ")) {
            correctFirstAnswer = mGridList.get(0).getText().split(" ")[0];
            correctLastName = mGridList.get(0).getText().split(" ")[1];
        }

        mCurrentAnswers.clear();
        AnswerBank a1 = new AnswerBank();
        AnswerBank a2 = new AnswerBank();
        AnswerBank a3 = new AnswerBank();
        AnswerBank a4 = new AnswerBank();

        a1.isCorrectAnswer = true;
        a1.answer = mGridList.get(0).getText();

        //a2 = first name with the same first letter
        if (mGridList.get(0).hiddenInfo1.equals("m")) {
            // The whole text is passed, but only its first character is used, so this picks the
            // first listed name with the same initial. The correct name itself may be returned.
            a2.answer = getFirstName_ByLetter(mGridList.get(0).getText(), getFirstNameArray_Guy());
        } else {
            a2.answer = getFirstName_ByLetter(mGridList.get(0).getText(), getFirstNameArray_Girl());
        }
        //check to see if the following threw us the same name...
        if (correctFirstAnswer.equals(a2.answer)) {
            //get a different one.
            if (mGridList.get(0).hiddenInfo1.equals("m")) {
                a2.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Guy());
            } else {
                a2.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Girl());
            }
        }

        if (!correctLastName.isEmpty()) {
            a2.answer += " " + correctLastName;
        }

        //check a1 to a2
        if (a1.answer.equals(a2.answer)) {
            // This placeholder keeps two buttons from showing the same text.
            a2.answer = "The Dude";
        }

        //a3- if there's multiple names to be pulled from twist this on its head by just saying one of those names..
        if (mGridList.size() > 1) {
            //Loop through mGridList and pull names..
            a3.answer = correctFirstAnswer;
            // This loop ends because another grid cell has a different first name: no first name
            // is in both the boys' and the girls' lists.
            while (a3.answer.equals(correctFirstAnswer)) {
                if (correctLastName.isEmpty()) {
                    //pull any first Name.
                    a3.answer = Utility.random_ListItem(mGridList).getText();
                } else {
                    //need to split the first and last and let's just get first..
                    a3.answer = Utility.random_ListItem(mGridList).getText().split(" ")[0];
                }
            }
        } else {
            //just pull a multiple from first name.
            if (mGridList.get(0).hiddenInfo1.equals("m")) {
                a3.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Guy());
            } else {
                a3.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Girl());
            }
        }

        if (!correctLastName.isEmpty()) {
            a3.answer += " " + correctLastName;
        }

        //check a2 to a3
        if (a3.answer.equals(a2.answer)) {
            // Only a2 is compared here. A clash between a3 and a1 is already ruled out by the
            // first-name loop.
            a3.answer = "The Dude";
        }

        //a4
        if (correctLastName.isEmpty()) {
            if (mGridList.get(0).hiddenInfo1.equals("m")) {
                a4.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Guy());
            } else {
                a4.answer = Utility.random_NonDuplicate(correctFirstAnswer, getFirstNameArray_Girl());
            }
            //check a2 and a3 to a4..
            if (a4.answer.equals(a2.answer) || a3.answer.equals(a4.answer)) {
                a4.answer = "The Dude";
            }
        } else {
            // In HARD mode this decoy keeps the correct first name and swaps the last name. a2 and
            // a3 keep the last name and swap the first, so every distractor differs from a1 in
            // exactly one part.
            a4.answer = correctFirstAnswer + " " + Utility.random_NonDuplicate(correctLastName, getLastNameArray());
        }
        mLogger.Log_Info("a1: " + a1.answer + ", a2: " + a2.answer + ", a3: " + a3.answer + ", a4: " + a4.answer);
        mCurrentAnswers.add(a1);
        mCurrentAnswers.add(a2);
        mCurrentAnswers.add(a3);
        mCurrentAnswers.add(a4);
        // Buttons are linked to answers by list position after the shuffle. doCheckAnswer reads
        // mCurrentAnswers by button index, so btnID is only informational.
        Collections.shuffle(mCurrentAnswers);
        mCurrentAnswers.get(0).btnID = 0;
        mCurrentAnswers.get(1).btnID = 1;
        mCurrentAnswers.get(2).btnID = 2;
        mCurrentAnswers.get(3).btnID = 3;

        mBtnGameBOne.setText(mCurrentAnswers.get(0).answer);
        mBtnGameBTwo.setText(mCurrentAnswers.get(1).answer);
        mBtnGameBThree.setText(mCurrentAnswers.get(2).answer);
        mBtnGameBFour.setText(mCurrentAnswers.get(3).answer);
    }

    private String getFirstName_ByLetter(String correctName, List<String> listOfOtherFirst) {
        String correctFirstLetter = correctName.substring(0, 1);
        for (String name : listOfOtherFirst) {
            if (name.substring(0, 1).equals(correctFirstLetter)) {
                return name;
            }
        }
        // Returned when no other name shares the initial. a2 then shows "--", with the last name
        // appended in HARD mode.
        return "--";
    }

    private void setupAnimation() {
        //setup start animation
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        //setup end animation
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grid only gives way to the question once the out-animation ends, so the OK
                // button starts part two.
                doQuestionPartTwo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    private void doObjectAnimation_Rotate(View view) {
        mObjectAnimator_Rotate = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 360f);
        mObjectAnimator_Rotate.setDuration(2000);
        mObjectAnimator_Rotate.setRepeatCount(ObjectAnimator.INFINITE);
        mObjectAnimator_Rotate.setInterpolator(new LinearInterpolator());
        mObjectAnimator_Rotate.start();
    }

    /**
     * answerPressedValue is the button index, from 0 to 3, matching the order set in
     * doQuestionPartTwo.
     */
    public void doCheckAnswer(int answerPressedValue) {
        //Allow only one answer at a time.
        if (!mCanAnswer) {
            return;
        }

        // This flag is cleared again only in the delayed runnable, so taps during the 300 ms gap
        // are ignored.
        mCanAnswer = false;

        //check against correct answer.
        boolean correctAnswer = false;
        if (mCurrentAnswers.get(answerPressedValue).isCorrectAnswer) {
            correctAnswer = true;
        }

        if (correctAnswer) {
            mActivityHome.sounds_AnswerCorrect();
            //add points.
            mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            //DO Animation
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }
        printGameTestStats();
        doScoreAnimation();

        // This removes the face just asked about. Once the list is empty, a fresh grid is
        // generated instead of another question.
        mGridList.remove(0);

        //delay and generate the next problem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Skip if the player has left the game screen meanwhile.
                if (!isAdded()) {
                    return;
                }
                if (mGridList.size() > 0) {
                    doQuestionPartTwo();
                } else {
                    doGenerateProblem();
                }
                mCanAnswer = true;
            }
        }, 300);
    }

    @Override
    public void doGameStart() {
        super.doGameStart();
        //do real game.
        doGenerateProblem();
        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public void onDestroyView() {
        // The question mark spins without end, so it is stopped with the view it turns.
        if (mObjectAnimator_Rotate != null) {
            mObjectAnimator_Rotate.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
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
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_names;
    }

    @Override
    public void loadFragmentState() {

    }

    //Utility methods...
    public Scoring.DIFFICULTY getGameDifficulty() {
        return mActivityHome.getGame().getCurrentDifficulty();
    }

    //endregion

    @Override
    public String getClassName() {
        return "Memory_Names";
    }

}
