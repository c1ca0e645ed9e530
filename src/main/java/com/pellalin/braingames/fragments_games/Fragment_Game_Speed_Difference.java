package com.pellalin.braingames.fragments_games;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

public class Fragment_Game_Speed_Difference extends Parent_Game_Core {

    int msToShowBeforeHide = 100;
    boolean doHideLeftShape = false;
    boolean doHideRightShape = false;

    //For Controls
    TextView lblLeftShape;
    TextView lblRightShape;
    TextView lblLeftShape_Temp;
    TextView lblRightShape_Temp;

    Animation ANIMATION_IN_FROM_RIGHT;
    Animation ANIMATION_OUT_TO_RIGHT;
    Animation ANIMATION_OUT_TO_LEFT;
    Animation ANIMATION_IN_FROM_LEFT;

    //Animation Things
    ObjectAnimator mObjectAnimator_FlipX_Half;
    ObjectAnimator mObjectAnimator_FlipX_To_Whole;


    boolean mCanAnswer = true;

    //Check Values
    //True when both shapes are the same
    boolean mIsCurrentMatchingShape = false;
    int mPatternRepeatBreaker = 0;

    public static Fragment_Game_Speed_Difference newInstance() {
        return new Fragment_Game_Speed_Difference();
    }

    @Override
    public void setup_Controls() {

        lblLeftShape = ((TextView) mRootView.findViewById(R.id.lblLeftShape));
        lblRightShape = ((TextView) mRootView.findViewById(R.id.lblRightShape));

        lblLeftShape_Temp = ((TextView) mRootView.findViewById(R.id.lblLeftShape_Temp));
        lblRightShape_Temp = ((TextView) mRootView.findViewById(R.id.lblRightShape_Temp));

        lblRightShape.setText(Utility.random_ListItem(getShapesArray()));
        lblLeftShape.setText(Utility.random_ListItem(getShapesArray()));

        setup_GameBarButton_Two();
        mBtnGameBOne.setText(getString(R.string.common_same));
        mBtnGameBTwo.setText(getString(R.string.common_different));
        setup_GameInstructionBar();

        // Now setup controls and event listeners
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(0); //this is for 0 index in button array 0
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(1); //This is for 1 index position in GameButtonArray 1
            }
        });

        setupAnimation();

    }// end setup_Controls

    @Override
    public void loadFragmentState() {
    }//loadFragmentState()


    @Override
    public String getClassName() {
        return "Speed_Difference";
    }

    public void doGenerateProblem() {

        //Step 0: Check if Fragment Added or Not
        if (!isAdded()) {
            return;
        }

        // Runs before the hide flags are reset below, because cancelAnimations reads
        // doHideLeftShape and doHideRightShape to decide which shapes to restore from the temp
        // labels.
        cancelAnimations();

        //Step 1: Assign Hide
        doHideLeftShape = false;
        doHideRightShape = false;
        // EASY, through the default case, hides nothing, and msToShowBeforeHide keeps its last
        // value. MEDIUM hides one random side; HARD hides both.
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case MEDIUM:
                if (Utility.random_Boolean()) {
                    //Hide Left Shape
                    doHideLeftShape = true;
                } else {

                    //Hide Right Shape
                    doHideRightShape = true;
                }

                msToShowBeforeHide = 300;

                break;

            case HARD:

                doHideLeftShape = true;
                doHideRightShape = true;
                msToShowBeforeHide = 100;

                break;
            default:
                break;
        }

        //Step 1: Decide Answer Shape Matched or Not
        mIsCurrentMatchingShape = Utility.random_Boolean();
        if (mIsCurrentMatchingShape) {
            mPatternRepeatBreaker = mPatternRepeatBreaker + 1;
        } else {
            mPatternRepeatBreaker = 0;
        }
        // Caps "same" answers at one in a row: a second consecutive match is turned into
        // "different" and the counter resets, e.g. true then true becomes true then false.
        if (mPatternRepeatBreaker >= 2) {
            //This will happen when 2 are same as true so make it false now
            mIsCurrentMatchingShape = false;
            mPatternRepeatBreaker = 0;
        }

        //Step 2: Make Left Shape Show Something
        lblLeftShape.startAnimation(ANIMATION_OUT_TO_LEFT);

        lblRightShape.startAnimation(ANIMATION_OUT_TO_RIGHT);
    }

    //Step : Call When Its Good and Correct to Assign & Create Shapes for Both Product (Left & Right)
    private void createAssignShapes() {

        //______________________________
        //Check for Same
        if (mIsCurrentMatchingShape) {

            //RANDOMLY EITHER LEFT OR RIGHT WILL BE COPIED TO OTHER SHAPE
            if (Utility.random_Boolean()) {
                //Assign Left With Right
                lblLeftShape.setText(lblRightShape.getText());
                lblLeftShape.setTextColor(lblRightShape.getCurrentTextColor()); //Text view text color
            } else {
                //Assign Right With Left
                lblRightShape.setText(lblLeftShape.getText());
                lblRightShape.setTextColor(lblLeftShape.getCurrentTextColor());//Text view text color
            }

        }
        //____________________________________
        //Check for Different
        else {

            //RANDOM SIDE In Case of Same Shape
            //ASSIGN RANDOM NEW SHAPES
            if (Utility.random_Boolean()) {
                //Change LEFT Shape, until it differs from the right one
                do {
                    lblLeftShape.setText(Utility.random_ListItem(getShapesArray()));
                    assignRandomColor(lblLeftShape);
                } while (isSameShape());
            } else {
                ////Change Right Shape, until it differs from the left one
                do {
                    lblRightShape.setText(Utility.random_ListItem(getShapesArray()));
                    assignRandomColor(lblRightShape);
                } while (isSameShape());
            }
        }
        //if same check ends here

        //Save the pair as shown, so cancelAnimations can restore a hidden shape
        lblLeftShape_Temp.setText(lblLeftShape.getText());
        lblLeftShape_Temp.setTextColor(lblLeftShape.getCurrentTextColor());
        lblRightShape_Temp.setText(lblRightShape.getText());
        lblRightShape_Temp.setTextColor(lblRightShape.getCurrentTextColor());
    }

    private boolean isSameShape() {
        return lblLeftShape.getText().toString().equals(lblRightShape.getText().toString())
                && lblLeftShape.getCurrentTextColor() == lblRightShape.getCurrentTextColor();
    }

    /**
     * The color is applied to whichever label is passed in. Errors from the color lookup are
     * logged and the label keeps its old color.
     */
    private void assignRandomColor(TextView label) {

        try {
            int randomColorId = Utility.random_ListItem(getApprovedColorsArray());
            label.setTextColor(ContextCompat.getColor(getContext(), randomColorId));
        } catch (Exception ex) {

            mLogger.Log_Error("Speed Difference, Random Color Issue ", ex);
        }
    }

    private void setupAnimation() {

        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_OUT_TO_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_right);
        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_IN_FROM_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_left);

        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Only the left out-animation drives shape assignment and re-enables answering; the
            // right side just slides back in, so both sides are set here in one place.
            @Override
            public void onAnimationEnd(Animation animation) {
                //Step 0, decide shapes and assign them now
                createAssignShapes();

                //Step 1, Make Start from Left
                lblLeftShape.startAnimation(ANIMATION_IN_FROM_LEFT);
                // Answering is allowed again as soon as the left shape starts sliding in; an
                // answer before the hide flip stops that hide.
                mCanAnswer = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //For Right
        ANIMATION_OUT_TO_RIGHT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //STEP 1, Make Start from Right
                lblRightShape.startAnimation(ANIMATION_IN_FROM_RIGHT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        /*
        When IN from Left/Right ends, the shape is hidden by a flip if required
         */
        ANIMATION_IN_FROM_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (doHideLeftShape) {
                    //Flip Left Shape, unless the question is answered by then
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mCanAnswer) return;

                            //Do AnimationFlip to half
                            doObjectAnimation_FlipX_To_Half(lblLeftShape, 100);
                        }
                    }, msToShowBeforeHide);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ANIMATION_IN_FROM_RIGHT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (doHideRightShape) {
                    //Flip Right Shape, unless the question is answered by then
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mCanAnswer) return;

                            //Do AnimationFlip to half
                            doObjectAnimation_FlipX_To_Half(lblRightShape, 100);
                        }
                    }, msToShowBeforeHide);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //To Show Animation
    private void doObjectAnimation_FlipX_To_Half(final View viewToFlip, final int speed) {

        mObjectAnimator_FlipX_Half = ObjectAnimator.ofFloat(viewToFlip, "rotationX", 0.0F, 90.0F);

        //Step 1: Add listener to go back to whole after half
        mObjectAnimator_FlipX_Half.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Assign ? for the hidden shape

                ((TextView) viewToFlip).setText("{fa-question-circle}");
                try {

                    ((TextView) viewToFlip).setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_87));
                } catch (Exception e) {
                    mLogger.Log_Error("Color Error", e);
                }


                //Ones its go back, we flip again
                doObjectAnimation_FlipX_To_Whole(viewToFlip, speed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //Set Values to it
        mObjectAnimator_FlipX_Half.setDuration(speed);
        mObjectAnimator_FlipX_Half.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_Half.start();
    }

    /**
     * Rotates from 90 to 360 degrees, ending face-on. The speed argument is not used here; the
     * duration is always 300 ms.
     */
    private void doObjectAnimation_FlipX_To_Whole(final View viewToFlip, final int speed) {
        mObjectAnimator_FlipX_To_Whole = ObjectAnimator.ofFloat(viewToFlip, "rotationX", 90.0F, 360.0F);
        //Set Values to it
        mObjectAnimator_FlipX_To_Whole.setDuration(300);
        mObjectAnimator_FlipX_To_Whole.setInterpolator(new LinearInterpolator());
        mObjectAnimator_FlipX_To_Whole.start();
    }

    /**
     * Listeners are stripped before the animators are cancelled, so a flip already running stops
     * without chaining into the second half or writing the question mark over the new shape, and
     * the shapes are turned face-on again.
     */
    private void cancelAnimations() {
        if (mObjectAnimator_FlipX_Half != null) {
            mObjectAnimator_FlipX_Half.removeAllListeners();
            mObjectAnimator_FlipX_Half.cancel();
        }
        if (mObjectAnimator_FlipX_To_Whole != null) {
            mObjectAnimator_FlipX_To_Whole.removeAllListeners();
            mObjectAnimator_FlipX_To_Whole.cancel();
        }
        //Clear Animations from views
        lblLeftShape.clearAnimation();
        lblLeftShape.setScaleX(1.0f);
        lblLeftShape.setScaleY(1.0f);
        lblLeftShape.setRotationX(0.0f);

        lblRightShape.clearAnimation();
        lblRightShape.setScaleX(1.0f);
        lblRightShape.setScaleY(1.0f);
        lblRightShape.setRotationX(0.0f);


        // A hidden shape shows a question mark, so its real text and color are put back from the
        // temp label (saved when the pair was shown) before the next round copies or compares
        // them; this relies on the hide flags still holding the previous round's values.
        if (doHideRightShape) {
            lblRightShape.setText(lblRightShape_Temp.getText());
            lblRightShape.setTextColor(lblRightShape_Temp.getCurrentTextColor());
        }

        if (doHideLeftShape) {
            lblLeftShape.setText(lblLeftShape_Temp.getText()); //Temporarary Value
            lblLeftShape.setTextColor(lblLeftShape_Temp.getCurrentTextColor());
        }
        //Force Show them
        lblLeftShape.setVisibility(View.VISIBLE);
        lblRightShape.setVisibility(View.VISIBLE);

    }

    /**
     * index 0 means "Same" and index 1 means "Different". mCanAnswer blocks repeat taps until the
     * next round's left shape slides back in.
     */
    public void doCheckAnswer(int index) {

        if (!mCanAnswer) {
            return;
        }

        // Restores any hidden shapes to their real text before the round is scored and the next
        // one begins.
        cancelAnimations();
        mCanAnswer = false;

        /*
        Only Correct When
        1. Same is Pressed and shapes match
        2. Different is Pressed and shapes don't match
         */

        int delayMillis = 300;

        // Non-short-circuit & and | are used; with plain booleans the result is the same as && and
        // ||.
        if (/*If IS CORRECT ANSWER*/
                (index == 0 & mIsCurrentMatchingShape)
                        |
                        (index == 1 & !mIsCurrentMatchingShape)) {
            //Correct Answer
            //Mark as Corrects


            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            doAnswerAnimation(true);
            // The next round starts 100 ms after a correct answer and 300 ms after a wrong one.
            delayMillis = 100;

        } else {
            //Your Thinking Was Incorrect
            mActivityHome.sounds_AnswerWrong();

            // A wrong answer is scored as -100, and a correct one as 1.
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            //Incorrect
            mActivityHome.getGame().doTrack_WrongIncomplete();

            doAnswerAnimation(false);
        }
        printGameTestStats();

        doScoreAnimation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
            }
        }, delayMillis);

    }

    @Override
    public void doGameStart() {
        super.doGameStart();

        // The first round is drawn with no repeat limit and no slide animation; shapes are
        // assigned directly onto the labels set up in setup_Controls.
        mIsCurrentMatchingShape = Utility.random_Boolean();

        createAssignShapes();
        printGameTestStats();

    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_speed_same_different;
    }

    //For Back Button
    @Override
    public boolean onBackPressed() {

        // The first back press pauses the game and returns false; once paused, it returns true.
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

    //When Game Instruction boxes are clicked
    @Override
    public void doInstructionsClosed() {

        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }

    }

}
