package com.pellalin.braingames.fragments_games;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// @@@@@@  MEMORY CHALLENGES - Changing Icons  @@@@@@@
public class Fragment_Game_Memory_Changing_Icons extends Parent_Game_Core  {

    public static Fragment_Game_Memory_Changing_Icons newInstance() {
        return new Fragment_Game_Memory_Changing_Icons();
    }

    public boolean mCanAnswer = true;             // Use this to lock out player from touching more than a cell or clicking answer more than once, or touching answer before tiles are RESET
    public ClickableGamesGridViewAdapter mListAdapter;    // Data adapter for Answers gridview
    public GridView mListView;                              // The GridView (Answers, states, statuses)
    public List<GridObject> mGridList = new ArrayList<>();  // List USED to load & keep track of all cells and their status (colors, clicked, correct)
    List<Integer> mCurrentAnswers = new ArrayList<>();    // Current answer(s), either 1 correct, or a sequence

    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_BOTTOM;
    ObjectAnimator mObjectAnimator_FlipX_Half, mObjectAnimator_FlipX_To_Whole;

    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();
        setupAnimation();
        
        // LOAD ANSWER TILES
        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_changing_icons, this);
        mListView.setAdapter(mListAdapter);
    }

    public void doGenerateProblem() {
        if (!isAdded()) return;
        // Stays false until the delayed runnable below sets it back, so clicks during the memorise
        // phase are ignored.
        mCanAnswer = false;                                                          // DISABLE / LOCK OUT ANY ANSWER ATTEMPT WHILE DATA IS LOADING
        mLblInstructionBar.setText(getString(R.string.game_icon_changed_memory_instruction_sub_1));
        // The default branch keeps object_count at 12 and never sets columns, so the grid keeps
        // whatever column count it had before.
        int answer_count, object_count = 12;

        int display_duration = 3000;
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                display_duration = 2000;
                object_count = 4;
                answer_count = 1;
                mListView.setNumColumns(2);
                break;
            case MEDIUM:
                object_count = 6;
                answer_count = Utility.random_Number(1, 2);
                mListView.setNumColumns(3);
                break;
            case HARD:
                object_count = 9;
                answer_count = Utility.random_Number(2, 3);
                mListView.setNumColumns(3);
                break;
            default:
                answer_count = 1;
                display_duration = 2000;
                break;
        }

        // BUILD THE GRID
        mGridList.clear();
        mCurrentAnswers.clear();
        for (int i = 0; i < object_count; i++) {
            // Every tile starts as not correct; the answer loop below flags chosen tiles
            // afterwards.
            GridObject mObj = new GridObject(i, R.color.transparent, false);

            mObj.color = Utility.random_ListItem(getApprovedColorsArray());

            mObj.text = Utility.random_ListItem(getShapesArray());

            mObj.isClickable = true;
            mObj.doCellAnimation = false;
            mObj.visibility = View.VISIBLE;
            mGridList.add(mObj);
        }

        // GRAB # OF UNIQUE BASIC NUMBERS PER DIFFICULTY LEVEL (EASY/MEDIUM/HARD/EXTREME)
        while (mCurrentAnswers.size() < answer_count) {
            int number = Utility.random_Number(0, object_count - 1); // Find random number in range
            if (!mCurrentAnswers.contains(number)) {
                mCurrentAnswers.add(number);   // The Answer NUMBER(S) we are looking for on TOP only!
                mGridList.get(number).isCorrectAnswer = true;   // Flag the specific TILE in GRID as the correct answer
            }
        }

        // Display the object GRID
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_changing_icons, this);
        mListView.setAdapter(mListAdapter);
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);

        // WAIT FOR GRID TILES TO BE SEEN, AND THEN ALLOW THEM TO BE FLIPPED OVER
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlive the fragment; without this check getString would be called
                // on a detached fragment.
                if (!isAdded()) return;
                mLblInstructionBar.setText(getString(R.string.game_icon_changed_memory_instruction_sub_2));

                // Enable Icon flipping mode
                for (GridObject mObj : mGridList) {
                    mObj.doCellAnimation = true;
                }
                mListAdapter.notifyDataSetChanged();                                  // REFRESH ALL GRID CELLS
                mCanAnswer = true;                                                    // RE-ENABLE CHECK ANSWER ABILITY
            }
        }, display_duration);   // END BUTTONLIST REBUILD HANDLE
    }


    private void setupAnimation() {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        // WHEN ANIMATION ENDS, FORCE LOAD THE NEXT PUZZLE
        ANIMATION_OUT_TO_BOTTOM = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_bottom);
        ANIMATION_OUT_TO_BOTTOM.setDuration(300);
        ANIMATION_OUT_TO_BOTTOM.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                doGenerateProblem();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    // @@@@ FADE OUT CELL ANIMATION
    public void doTileAnimation(View button) {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setDuration(300);
        button.startAnimation(fadeOut);
    }

    // @@@@@@  FIRST FLIP ANIMATION: X-AXIS ANIMATE TO HALFWAY SPIN (TOWARDS YOU)
    public void doObjectAnimation_FlipX_To_Half(final GridObject mObject, final View btnToFlip, final TextView mTextView, final int speed) {
        // The first half turns the tile from 0 to 90 degrees, edge-on to the viewer, so the icon
        // can be swapped while it is invisible; the second half then runs 270 to 360 so the tile
        // comes back face-forward rather than mirrored.
        mObjectAnimator_FlipX_Half = ObjectAnimator.ofFloat(btnToFlip, "rotationY", 0, 90);
        mObjectAnimator_FlipX_Half.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}
            @Override  // WHEN HALFWAY POINT END REACHED, DETERMINE IF NEED TO CHANGE TILE
            public void onAnimationEnd(Animator animation) {
                // Only tiles flagged as answers change colour and shape at the halfway point;
                // every other tile flips and returns unchanged, which is the difference the player
                // must spot.
                if (mObject.isCorrectAnswer) {
                    try {
                        mTextView.setTextColor(ContextCompat.getColor(getContext(),
                                Utility.random_ListItem(Fragment_Game_Memory_Changing_Icons.this.getApprovedColorsArray())));
                    } catch (Exception e) {
                        mLogger.Log_Error(e);
                    }

                    // PICK NEW SHAPE (AT RANDOM) MAKE SURE ITS NOT THE CURRENT ONE
                    String chosen_shape = mObject.getText();
                    // Compares references, not contents, so a shape string equal to the current
                    // one but held in a different object ends the loop; the loop also never ends
                    // if the shapes list yields only the current shape.
                    while (chosen_shape == mObject.getText()) {
                        chosen_shape = Utility.random_ListItem(getShapesArray());
                    }
                    mTextView.setText(chosen_shape);
                }
                doObjectAnimation_FlipX_To_Whole(btnToFlip, speed);   // Now return to normal
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        mObjectAnimator_FlipX_Half.setDuration(speed);
        mObjectAnimator_FlipX_Half.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_Half.start();
    }


    // @@@@@@ 2ND FLIP ANIMATION: X-AXIS ANIMATE TO STRAIGHT AGAIN
    private void doObjectAnimation_FlipX_To_Whole(View btnToFlip, int speed) {
        // Starting at 270 rather than 90 keeps the text readable: 270 to 360 ends at a full turn
        // with the face toward the viewer, matching the 0 to 90 first half, so one flip totals 2 x
        // speed milliseconds.
        mObjectAnimator_FlipX_To_Whole = ObjectAnimator.ofFloat(btnToFlip, "rotationY", 270, 360);
        mObjectAnimator_FlipX_To_Whole.setDuration(speed);
        mObjectAnimator_FlipX_To_Whole.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_To_Whole.start();
    }


    // @@@@ CHECK ANSWER SELECTED BY USER
    public void doCheckAnswer(int index) {
        // Also blocks clicks while the exit animation runs, since nothing sets it back to true
        // until the next puzzle's delay ends.
        if (!mCanAnswer) return;  // STOP CRAZY AND/OR MISTAKE CLICKS FROM CALLING LOTS OF TIMES WHILE GRID IS REFRESHING
        mCanAnswer = false;       // Prevent user from multi-clicking!
        boolean wrong_answer = false;
        try {
            // if match NOT Found!  WRONG!
            if (mCurrentAnswers.contains(index)) {
                // Removes by position, because remove(index) with an int would drop the element at
                // that position rather than the matching tile number.
                mCurrentAnswers.remove(mCurrentAnswers.indexOf(index));  // REMOVE THE SELECTED ANSWER
                wrong_answer = false;
            } else {
                // Any tile not in the remaining answers counts as wrong, including one already
                // picked correctly this round.
                wrong_answer = true;
            }
        } catch (Exception e) {
            mLogger.Log_Error("Memory Block - CheckAnswer Error ", e);
        }


        // Correct tile, but more changed tiles remain to be found
        if ((mCurrentAnswers.size() > 0) && (wrong_answer == false)) {
            mCanAnswer = true;
            mActivityHome.sounds_BtnClick();
            return;
        } else if (wrong_answer == false) {  // correct!
            mActivityHome.sounds_AnswerCorrect();
            // A full round earns 50 points and a wrong pick costs 100, both weighed with the
            // remaining time.
            mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);                 // Green success checkmark pops on and off the question text display area
        } else {   // WRONG!
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();       // ONLY SUBTRACT FOR WRONG, AND NOT IF WORKING THROUGH A STREAK
            doAnswerAnimation(false);             // Red X  pops on and off the question text display area
        }

        printGameTestStats();

        doScoreAnimation();
        // The end listener on this animation calls doGenerateProblem, so this line is what starts
        // the next round after both a right and a wrong answer.
        mListView.startAnimation(ANIMATION_OUT_TO_BOTTOM);
    }

    // LIFECYCLE METHODS - - - - - - - - - - - - - - - -
    @Override
    public void doGameStart() {
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();  // Log the design and runtime settings (and speeds) of the game to check for problems
    }
    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }
    @Override
    public boolean onBackPressed() { // @@@ BACK BUTTON (PHONE)
        // Returns false after pausing so the back press is handled here; once already paused, true
        // passes the press on to the exit dialog.
        if (IS_GAME_PLAY_PAUSED != true) {
            super.doGamePaused();
            return false;
        } else { // TIME IS STOPPED - EXIT SHOWN THROUGH DIALOG POPUP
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
        // Resumes only if a session is running, so closing instructions before the game starts
        // does not start the timer.
        if (IS_GAME_SESSION_RUNNING) doGameResumed();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_memory_changing_icons;
    }
    @Override
    public String getClassName() {
        return "Memory_Changing_Icons";
    }
    @Override
    public void loadFragmentState() {
    }
}
