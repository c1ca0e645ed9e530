/*
 * Runs the shared lifecycle of a timed game screen as an abstract fragment: onCreateView inflates
 * the subclass layout, logs analytics, wires the game bar, instructions and pause menu, loads
 * animations and then starts play. Play state lives in two flags and one CountDownTimer. Pausing
 * cancels the timer but keeps the milliseconds from the last tick, and resuming builds a new timer
 * from that value. Ending, restarting or quitting all pass through doGameResourceCleanup, then
 * hand control back to the hosting GamesActivity by setting its play state and asking it to load
 * the next piece. The rest gives subclasses resource lists, icon tokens, shuffled names and two
 * small inner holders for answers and grid cells.
 */
package com.pellalin.braingames.fragments_games;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.Utility;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must implement setup_Controls and should override getLayoutResourceId and
 * getClassName. Hooks such as doGameRestartOnDifficultyReset and gameTimerFinished have working
 * defaults here and are overridden only when a game needs different behaviour.
 */
public abstract class Parent_Game_Core extends Parent_Games {

    /**
     * Setup order matters. setup_Controls runs first so the subclass can prepare its views. The
     * game bar must exist before doGameStart writes to the clock and progress bar, and the menu
     * dialog is built before any pause can show it. Any exception in the chain is sent to
     * Crashlytics and shown as an error message, yet the inflated root view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResourceId(), container, false);
        mLogger.Log_Info("!! Fragment " + getClassName() + " Loading !!");
        try {
            // The host must be a GamesActivity; any other activity throws here, and the outer
            // catch then skips all setup.
            mActivityHome = (GamesActivity) getActivity();

            //Record Firebase Analytics Tracking
            Crashlytics.log(getClassName());
            // The screen name comes from getClassName, so each subclass reports itself under its
            // own name.
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), getClassName(), null);
            // Event logging has its own try block, so a failure while building the parameters is
            // only logged and setup still continues.
            try {
                Bundle params = new Bundle();
                // The game's name is a string resource id, resolved to text here before it goes
                // into the event.
                params.putString("game_name", getString(mActivityHome.getGame().getName()));
                params.putString("age_group", mActivityHome.getPlayer().getAgeGroupString());
                mActivityHome.mFirebaseAnalytics.logEvent("game_started", params);
            } catch (Exception ex) {
                mLogger.Log_Error(ex);
            }

            //Setup the controls
            setup_Controls();

            //Setup the universal game bar and show it
            setup_GameBar_Standard();

            //Activate and setup instructions
            setup_Instructions();

            //Activate and setup the game menu
            setup_GameMenu();

            //Setup Special Widgets
            setup_UniversalViews();

            // Animations load after the other setup steps and just before doGameStart, so the
            // three animation fields stay null until this point.
            setup_Animations();

            //Start Playing
            doGameStart();

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", getClassName() + " : Loading Error", ex, true);
        }

        return mRootView;
    }

    /**
     * Loaded by setup_Animations and played by doScoreAnimation and doAnswerAnimation. They are
     * package-visible, so subclasses in this package can play them too.
     */
    Animation ANIMATION_FLIP;
    Animation ANIMATION_BOUNCE;
    Animation ANIMATION_SCORE_CORRECT_INCORRECT;

    protected TextView mLblGameBarPoints; //Used to show games points
    protected TextView mTcClock; //Used to show games clock
    protected ProgressBar mPbGameBar; //If a game includes a progress bar

    protected TextView mLblInstructionBar;

    protected IconButton mBtnGameBOne; //Used if there are 1-4 buttons needed for a game
    protected IconButton mBtnGameBTwo;
    protected IconButton mBtnGameBThree;
    protected IconButton mBtnGameBFour;
    protected TextView mBtnGameBarMenu; //The sandwich menu for showing the game bar

    protected IconTextView mImgRightWrong;

    /**
     * Holds a countdown only between creation and the next pause or cleanup, both of which cancel
     * it and set it back to null. A non-null value therefore means a timer exists that has not
     * been stopped.
     */
    private CountDownTimer mCountDownTimer; //Keep track of the internal game timer
    /**
     * Updated on every tick with the time remaining and kept through a pause, so
     * resumeCountDownTimer can restart from it. It stays 0 in free play, where no timer ever
     * ticks.
     */
    protected long mMilliLeft = 0; //Record the current millisecond count of the timer
    /**
     * Set true by doGameStart and false by both end paths and by cleanup. It gates both the
     * timer's finish handler and the automatic pause in onPause.
     */
    boolean IS_GAME_SESSION_RUNNING = false; //track if a game currently running
    /**
     * Drives the play/pause icon in doToggledMenuIcon. doGamePaused sets it and doGameResumed
     * clears it.
     */
    boolean IS_GAME_PLAY_PAUSED = false; //track if a game currently paused

    /**
     * Built during onCreateView through setup_GameMenu; show_GameMenu rebuilds it only if it is
     * still null.
     */
    Dialog mMenuDialog; //Used to show the game menu

    /**
     * Used to setup any special widgets used in a game other than standard ones such as the image right/wrong in the standard game page
     */
    public void setup_UniversalViews() {
        // Layouts without the indicator return null here, and doAnswerAnimation then does nothing.
        mImgRightWrong = (IconTextView) mRootView.findViewById(R.id.imgRightWrong);
        if (mImgRightWrong != null)
            mImgRightWrong.setVisibility(View.GONE);
    }

    /**
     * Used to instantiate animations for loading
     */
    public void setup_Animations() {
        ANIMATION_FLIP = AnimationUtils.loadAnimation(getContext(), R.anim.flip);
        ANIMATION_BOUNCE = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
        ANIMATION_SCORE_CORRECT_INCORRECT = AnimationUtils.loadAnimation(getContext(), R.anim.score_correct_incorrect);
    }

    /**
     * Called to animate an underlying color change
     *
     * @param fromColor:    Color starting from
     * @param toColor:      Color transitioning to
     * @param durationMiil: Total duration
     * @param thisView:     This view to animate
     */
    public void doAnimationColorTransition(final int fromColor, final int toColor, final int durationMiil, final View thisView) {

        //Transition colors
        final float[] from = new float[3], to = new float[3];
        // Both resource colors are resolved and split into hue, saturation and value, so the
        // animation can blend each channel separately.
        Color.colorToHSV(ContextCompat.getColor(getContext(), fromColor), from);
        Color.colorToHSV(ContextCompat.getColor(getContext(), toColor), to);

        // The animator only produces a fraction from 0 to 1 over the duration; the listener below
        // turns that fraction into a color.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);   // animate from 0 to 1
        anim.setDuration(durationMiil);

        final float[] hsv = new float[3];                  // transition color
        // Each frame sets every channel to from + (to - from) * fraction. For example, a value
        // channel going from 0.2 to 0.8 reads 0.5 at fraction 0.5. Hue moves numerically, so a
        // change from 350 to 10 passes through 180 rather than crossing 0.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Transition along each axis of HSV (hue, saturation, value)
                hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();

                // The blended color is written as the view's background on every frame, which
                // replaces any background drawable the view had.
                thisView.setBackgroundColor(Color.HSVToColor(hsv));
            }
        });

        anim.start();
    }

    /**
     * Used to animate score updates
     */
    protected void doScoreAnimation() {
        //Validate
        if (mLblGameBarPoints == null)
            return;

        // Clearing first makes each score change restart the bounce from its beginning.
        mLblGameBarPoints.clearAnimation();
        mLblGameBarPoints.startAnimation(ANIMATION_BOUNCE);
    }

    /**
     * Animates the right/wrong indicator on a game page
     *
     * @param isCorrect: flag to indicate if correct or wrong
     */
    protected void doAnswerAnimation(boolean isCorrect) {
        if (mImgRightWrong == null)
            return;

        // Raised above its sibling views so the tick or cross is drawn over the game content.
        mImgRightWrong.bringToFront();
        // The text is an icon token in braces that the icon view renders as a glyph. The color
        // resource makes it green for a correct answer and red for a wrong one.
        if (isCorrect) {
            //Change icon/color
            mImgRightWrong.setText("{fa-check}");
            mImgRightWrong.setTextColor(ContextCompat.getColor(getContext(), R.color.color_green_check));

        } else {
            //Change icon/color
            mImgRightWrong.setText("{fa-times}");
            mImgRightWrong.setTextColor(ContextCompat.getColor(getContext(), R.color.color_red_check));
        }
        // Made visible here because setup_UniversalViews hides it when the page loads. Nothing in
        // this class sets it back to GONE.
        mImgRightWrong.setVisibility(View.VISIBLE);

        //Start animation
        mImgRightWrong.clearAnimation();
        mImgRightWrong.startAnimation(ANIMATION_SCORE_CORRECT_INCORRECT);
    }

    /**
     * Setup Universal In Game Bar for a standard game
     */
    public void setup_GameBar_Standard() {
        //Setup Progress Bar
        mPbGameBar = (ProgressBar) mRootView.findViewById(R.id.pbGameBar);
        // Doubles the drawn height of the bar without changing the space it takes in the layout.
        mPbGameBar.setScaleY(2f);

        //Setup points
        mLblGameBarPoints = (TextView) mRootView.findViewById(R.id.lblScore);
        // Points show zero on each fresh load of the screen.
        mLblGameBarPoints.setText("0");

        //Setup Timer
        mTcClock = (TextView) mRootView.findViewById(R.id.tcClock);

        //Setup Menu
        mBtnGameBarMenu = (TextView) mRootView.findViewById(R.id.btnMenu);
        // Layouts without a menu button skip the listener; doToggledMenuIcon makes the same check.
        if (mBtnGameBarMenu != null) {
            mBtnGameBarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pausing also opens the menu, so this one button both pauses play and shows
                    // the menu.
                    doGamePaused();     //Pause
                }
            });
        }
    }

    /**
     * For both the game menu and the menu button on the game bar to change icon
     */
    public void doToggledMenuIcon() {
        // Shows play while paused and pause while running; a layout without the menu button has
        // no icon to change.
        if (mBtnGameBarMenu == null)
            return;
        if (IS_GAME_PLAY_PAUSED) {
            mBtnGameBarMenu.setText("{fa-play}");
        } else {
            mBtnGameBarMenu.setText("{fa-pause}");
        }
    }

    /*************************************************************************************************
     * Title: Game Bar Buttons
     * Desc: Used when a game requires buttons on the game bar
     *************************************************************************************************/

    /**
     * Setup Universal In Game Bar for four button
     */
    public void setup_GameBarButton_Four() {
        //Setup Buttons
        mBtnGameBOne = (IconButton) mRootView.findViewById(R.id.btnGameOne);
        // onCreateView calls none of these button setups. The button fields stay null until a
        // subclass calls the variant that matches its layout.
        mBtnGameBTwo = (IconButton) mRootView.findViewById(R.id.btnGameTwo);
        mBtnGameBThree = (IconButton) mRootView.findViewById(R.id.btnGameThree);
        mBtnGameBFour = (IconButton) mRootView.findViewById(R.id.btnGameFour);
    }

    /**
     * Setup Universal In Game Bar for three buttons
     */
    public void setup_GameBarButton_Three() {
        //Setup Buttons
        mBtnGameBOne = (IconButton) mRootView.findViewById(R.id.btnGameOne);
        mBtnGameBTwo = (IconButton) mRootView.findViewById(R.id.btnGameTwo);
        mBtnGameBThree = (IconButton) mRootView.findViewById(R.id.btnGameThree);
    }

    /**
     * Setup Universal In Game Bar for two buttons
     */
    public void setup_GameBarButton_Two() {
        //Setup Buttons
        mBtnGameBOne = (IconButton) mRootView.findViewById(R.id.btnGameOne);
        mBtnGameBTwo = (IconButton) mRootView.findViewById(R.id.btnGameTwo);
    }

    /*************************************************************************************************
     * Title: Menu and Instruction System
     * Desc: Any page that uses an instruction bar should have it preloaded before displaying it.
     *************************************************************************************************/

    /**
     * Preload an in game instruction bar that shows the single liner of text in the header.
     */
    public void setup_GameInstructionBar() {
        //Setup
        mLblInstructionBar = (TextView) mRootView.findViewById(R.id.txtInGameInstructionBar);
        // The text comes from the host's current game, so that game must already be set when this
        // runs.
        mLblInstructionBar.setText(mActivityHome.getGame().getInGameInstruction());

        // A tap hides the bar for the rest of this view's life; nothing here shows it again.
        mLblInstructionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Remove focus at the screen
                mLblInstructionBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Used to setup and customize the in game menu
     */
    public void setup_GameMenu() {
        // Each call builds a fresh dialog and replaces the one stored in the field.
        mMenuDialog = new Dialog(getActivity());
        mMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMenuDialog.setContentView(R.layout.pop_game_menu);

        //Map out the button widgets
        final TextView btnResume = (TextView) mMenuDialog.findViewById(R.id.btnResume);
        TextView btnRestart = (TextView) mMenuDialog.findViewById(R.id.btnRestart);
        TextView btnQuit = (TextView) mMenuDialog.findViewById(R.id.btnQuit);
        TextView btnTutorial = (TextView) mMenuDialog.findViewById(R.id.btnTutorial);
        TextView lblPauseGameName = (TextView) mMenuDialog.findViewById(R.id.lblPauseGameName);

        final TextView btnMenuSound = (TextView) mMenuDialog.findViewById(R.id.btnMenu_Sound);
        final Switch swSound = (Switch) mMenuDialog.findViewById(R.id.swSound);

        // Cancelling with back or an outside tap resumes play and restarts the timer. The tutorial
        // and quit buttons close the dialog with dismiss, which does not fire this listener.
        mMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                doGameResumed();
            }
        });

        //Set text contents
        lblPauseGameName.setText(mActivityHome.getGame().getName());

        //Setup resume button
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGameResumed();
            }
        });

        //Setup restart button
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGameRestart();
            }
        });

        //Setup quit button
        btnQuit.setOnClickListener(new View.OnClickListener() {
            // Cleanup comes first, so the timer is stopped and the session flag cleared before the
            // activity switches screens.
            @Override
            public void onClick(View v) {
                //Cleanup Resources and reset
                doGameResourceCleanup();

                //Send user home
                mActivityHome.sendUserHome();

                //Close dialog
                mMenuDialog.dismiss();
            }
        });

        //Setup show instructions button
        btnTutorial.setOnClickListener(new View.OnClickListener() {
            // The menu closes with dismiss, which does not fire the cancel listener, so play stays
            // paused while the instructions are shown.
            @Override
            public void onClick(View v) {
                //Close dialog
                mMenuDialog.dismiss();

                //Show instructions
                show_Instruction();
            }
        });

        //Set the current sound state switch
        swSound.setChecked(mActivityHome.getAppSettings().isEnableSounds());

        //Setup sound button
        btnMenuSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row acts as the toggle: the switch flips first, and its new state is
                // then saved to the app settings.
                swSound.setChecked(!swSound.isChecked()); //change based on on current state
                mActivityHome.getAppSettings().setEnableSounds(swSound.isChecked()); //update settings
            }
        });

        //Setup difficulty spinner
        RelativeLayout layout = (RelativeLayout) mMenuDialog.findViewById(R.id.boxMenuDifficulty);
        // Spinner positions are used directly as the player's difficulty value, so position n in
        // the difficulty array stands for stored difficulty n.
        final Spinner ddlDifficulty = (Spinner) mMenuDialog.findViewById(R.id.ddlDifficulty);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.difficulty, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlDifficulty.setAdapter(adapter);
        ddlDifficulty.setPrompt(getString(R.string.difficulty_ddlheading));
        // Setting the initial selection can deliver an onItemSelected call with the same position;
        // the equality check in the listener makes that call do nothing.
        ddlDifficulty.setSelection(mActivityHome.getPlayer().getDifficulty());
        TextView btnMenuDifficulty = (TextView) mMenuDialog.findViewById(R.id.btnMenu_Difficulty);
        // Tapping the label row opens the spinner's dropdown.
        btnMenuDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddlDifficulty.performClick();
            }
        });
        ddlDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A real change is written in three places, in this order: the host's player, the
            // first entry in the global player cache whose id equals the player's id, and the
            // database.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                //Check to see if play has not changed it
                if (mActivityHome.getPlayer().getDifficulty() == position)
                    return;

                //Update settings
                mActivityHome.getPlayer().setDifficulty(position);

                //Update player cache
                for (Player thisPlayer : GlobalApp.CURRENT_PLAYERS_CACHE) {
                    if (thisPlayer.getId().equals(mActivityHome.getPlayer().getId())) {
                        thisPlayer.setDifficulty(position);
                        break;
                    }
                }

                //Save to DB
                DBHelper.update_Player(mActivityHome.getORM_DB(), mActivityHome.getPlayer());

                // Only a subclass that overrides doGameRestartOnDifficultyReset to return true
                // asks the user about restarting. Otherwise the new difficulty is just saved and
                // the current game carries on.
                if (doGameRestartOnDifficultyReset()) {
                    //Tell user that the game will restart and they may lose current data
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivityHome);
                    builder.setTitle(getString(R.string.common_continue))
                            .setMessage(getString(R.string.common_game_difficulty_reset))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Restart
                                    doGameRestart();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Declining keeps the current game running; the new difficulty
                                // stays saved either way.
                                public void onClick(DialogInterface dialog, int which) {
                                    //ignore
                                }
                            })
                            .setIcon(R.drawable.ic_warning_grey_24dp)
                            .show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Preforms game restart
     */
    public void doGameRestart() {
        //Cleanup Resources
        doGameResourceCleanup();

        //Reset Game
        mActivityHome.getGame().resetGame(mActivityHome.getPlayer());

        //Put game in intro state
        mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.INTRO;
        // The activity loads the piece for whatever state is set, so INTRO must be assigned before
        // this call. The game is reset with the player's current settings first.
        mActivityHome.loadGameFragmentPiece();

        //Close dialog
        if (mMenuDialog != null)
            mMenuDialog.dismiss();
    }

    /**
     * Instructions are hidden before the menu opens. The menu is built here only if onCreateView's
     * setup did not create it.
     */
    public void show_GameMenu() {
        //Hide instructions
        hide_Instruction();

        //Build / setup menu if not yet established
        if (mMenuDialog == null)
            setup_GameMenu();

        //Show
        mMenuDialog.show();

    }

    /**
     * Uses dismiss rather than cancel, so closing the menu from doGameResumed does not fire the
     * cancel listener and call doGameResumed again.
     */
    public void hide_GameMenu() {
        //Close
        if (mMenuDialog != null)
            mMenuDialog.dismiss();
    }

    /*************************************************************************************************
     * Title: Game Timer
     * Desc: Used to access progress bar, timer label and pauses / resumes play
     *************************************************************************************************/

    public void setCountdownTimer(long millisUntilFinished) {
        //Validate
        if (mCountDownTimer != null)
            return;

        //Used for the progress bar
        mPbGameBar.setMax((int) TimeUnit.MILLISECONDS.toSeconds(mActivityHome.getGame().getGameTimeLength()));

        // Ticks come once per second. The progress maximum set above is always the full game
        // length in seconds, while this timer may start from less when resuming. For example, a
        // 60000 ms game gives a maximum of 60, and a resume at 45000 ms sets the progress to 45 on
        // its first tick.
        mCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            public void onTick(long millisUntilFinished) {
                mMilliLeft = millisUntilFinished;
                long mSecondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                // Minutes and seconds are both taken modulo 60. For example, 125000 ms gives 2
                // minutes and 125 % 60 = 5 seconds, shown as 02:05; times of an hour or more wrap
                // around.
                mTcClock.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        mSecondsLeft % 60));

                // The bar counts down: progress is the whole seconds left, so it shrinks toward
                // zero as time runs out.
                mPbGameBar.setProgress((int) (mSecondsLeft));
            }

            // Only a running session ends the game; if the session flag has already been cleared,
            // the finish is ignored.
            public void onFinish() {
                //Validate that only happens if a game is in a current session
                if (IS_GAME_SESSION_RUNNING) {
                    gameTimerFinished();
                    // The clock is set to zero after the game ends, because the last tick may stop
                    // above zero.
                    mTcClock.setText("00:00");
                }
            }
        };
    }

    /**
     * A running timer is cancelled before it is replaced, so that only one counts.
     */
    public void startCountDownTimer(long millisUntilFinished) {
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        // Clearing the field lets setCountdownTimer build the new timer, since it refuses to
        // replace a non-null one.
        mCountDownTimer = null;

        //If no time length is set, assume no count down timer
        if (millisUntilFinished <= 0) {

            // Zero or negative time means no countdown. Free play for any type other than G2048
            // shows the short free-play label; every other case hides the clock but keeps its
            // layout space.
            if (mActivityHome.getAppSettings().isFreePlay() && mActivityHome.getGame().getGameType() != Games.GAME_TYPE.G2048) {
                mTcClock.setText(getString(R.string.pre_game_menu_freeplay_short));
            } else {
                mTcClock.setVisibility(View.INVISIBLE);
            }
            return;
        }

        setCountdownTimer(millisUntilFinished);

        // run() is called directly, so the timer starts immediately on the calling thread.
        new Runnable() {
            public void run() {
                mCountDownTimer.start();
            }
        }.run();
    }

    /**
     * mMilliLeft is left untouched, and resumeCountDownTimer restarts from that value.
     */
    public void pauseCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    /**
     * In free play mMilliLeft is still 0, so resuming only rewrites the free-play label or hides
     * the clock, and no timer is created.
     */
    public void resumeCountDownTimer() {
        //Begin from the last known milliseconds left
        startCountDownTimer(mMilliLeft);
    }

    /*************************************************************************************************
     * Title: Game Start/Pause/Restart/Resume/End
     *************************************************************************************************/

    /**
     * Calls initialization for the current game
     */
    protected void doGameStart() {

        //Sound Effect
        mActivityHome.sounds_GameStart();

        //Reset the current game
        mActivityHome.getGame().resetGame(mActivityHome.getPlayer());

        //Flag that it is running as a current session
        IS_GAME_SESSION_RUNNING = true;

        //Mark the game as purchased
        mActivityHome.purchaseGame();

        // By this point the game has been reset, the session flag raised and the purchase
        // recorded. Free play for any type other than G2048 runs untimed and only labels the
        // clock; every other case counts down from the game's full time length.
        if (mActivityHome.getAppSettings().isFreePlay() && mActivityHome.getGame().getGameType() != Games.GAME_TYPE.G2048) {
            mTcClock.setText(getString(R.string.pre_game_menu_freeplay_short));
        } else {
            startCountDownTimer(mActivityHome.getGame().getGameTimeLength());
        }
    }

    /**
     * Calls the game end since the game timer expired in its session
     */
    protected void gameTimerFinished() {
        // Subclasses can override this to handle time running out in their own way; by default it
        // ends the game exactly as a forced end does.
        doGameEnd();
    }

    /**
     * Used to forcefully end the game
     */
    protected void doGameEnd() {
        //Flag the game session is over
        IS_GAME_SESSION_RUNNING = false;

        //Cleanup Resources
        doGameResourceCleanup();

        //Put game back in score state
        mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.SCORE;
        // After cleanup the activity switches to the SCORE piece; doGameEnd_FreePlay returns to
        // INTRO instead.
        mActivityHome.loadGameFragmentPiece();
    }

    /**
     * Used to forcefully end the game
     */
    protected void doGameEnd_FreePlay() {
        //Flag the game session is over
        IS_GAME_SESSION_RUNNING = false;

        //Cleanup Resources
        doGameResourceCleanup();

        //Put game back in intro state
        mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.INTRO;
        // Free play ends back at the intro piece rather than showing scores.
        mActivityHome.loadGameFragmentPiece();
    }

    /**
     * Cleanup and shutdown all resources i.e.: timers and dialogs
     */
    public void doGameResourceCleanup() {
        //Flag that the game is not running during a session
        IS_GAME_SESSION_RUNNING = false;

        //Ensure any timers are stopped
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;

        //Shutdown any open dialogs
        if (mMenuDialog != null && mMenuDialog.isShowing())
            mMenuDialog.dismiss();

        // Only dialogs that are currently showing are dismissed, so repeated calls, such as a quit
        // followed by onDestroy, do nothing extra.
        if (mInstructionsDialog != null && mInstructionsDialog.isShowing())
            mInstructionsDialog.dismiss();
    }

    /**
     * Invoked during onpause() or when pause/menu button is pressed
     */
    public void doGamePaused() {
        //Log
        if (mLogger != null)
            mLogger.Log_Info("Game Paused");

        //Flag game is paused
        IS_GAME_PLAY_PAUSED = true;

        //Pause timer
        pauseCountDownTimer();

        //Toggle the menu icon on the game bar to play
        doToggledMenuIcon();

        //Show menu
        show_GameMenu();
    }

    /**
     * Invoked when user resumes playing the game
     */
    public void doGameResumed() {
        //Log
        if (mLogger != null)
            mLogger.Log_Info("Game Resumed");

        //Flag game is no longer paused
        IS_GAME_PLAY_PAUSED = false;

        //Resume Play
        resumeCountDownTimer();

        //Toggle the menu icon on the game bar to pause
        doToggledMenuIcon();

        //Hide menu
        hide_GameMenu();
    }

    //Flag to override the case when a game's difficulty is reset. Its boolean will determine if the game must restart or allow the in memory game to be reconfigured on the fly
    protected boolean doGameRestartOnDifficultyReset() {
        // By default the game keeps running after a difficulty change from the menu. A subclass
        // returns true to make the menu offer a restart.
        return false;
    }

    /**
     * Cleanup runs before the superclass teardown, so the cancelled timer no longer ticks into
     * views being destroyed.
     */
    @Override
    public void onDestroy() {
        //End game resources
        doGameResourceCleanup();

        //Continue with onDestroy
        super.onDestroy();
    }

    /**
     * Leaving the screen mid-session pauses play and opens the menu, so coming back shows the menu
     * rather than live play. Outside a session nothing is paused.
     */
    @Override
    public void onPause() {
        //Track by pausing the game only if the game was running and not in other state
        if (IS_GAME_SESSION_RUNNING)
            doGamePaused();

        //Continue with the pause
        super.onPause();
    }

    /**
     * Used by certain games to house list of colors in known mapped resources
     */
    protected HashMap<Integer, Integer> getColorSecondaryTextMapping() {
        // Each call builds a new map keyed by color-name string resources, each pointing to the
        // color resource of the same name.
        HashMap<Integer, Integer> mColorsDict = new HashMap<Integer, Integer>();
        mColorsDict.put(R.string.color_black, R.color.color_black);
        mColorsDict.put(R.string.color_brown, R.color.color_brown);
        mColorsDict.put(R.string.color_orange, R.color.color_orange);
        mColorsDict.put(R.string.color_yellow, R.color.color_yellow);
        mColorsDict.put(R.string.color_red, R.color.color_red);
        mColorsDict.put(R.string.color_green, R.color.color_green);
        mColorsDict.put(R.string.color_blue, R.color.color_blue);
        mColorsDict.put(R.string.color_purple, R.color.color_purple);

        return mColorsDict;
    }

    /**
     * Used by certain games to house list of colors in known by string resources value
     */
    protected List<Integer> getTextColorArray() {
        // These are the same eight string resources as the mapping's keys, in the same order, so
        // every entry can be looked up in getColorSecondaryTextMapping.
        List<Integer> colors = new ArrayList<>();
        colors.add(R.string.color_black);
        colors.add(R.string.color_brown);
        colors.add(R.string.color_orange);
        colors.add(R.string.color_yellow);
        colors.add(R.string.color_red);
        colors.add(R.string.color_green);
        colors.add(R.string.color_blue);
        colors.add(R.string.color_purple);

        return colors;
    }

    /**
     * Used by certain games to house list of images of alternative character images
     */
    protected List<Integer> getImagesArray_Guys() {
        // Each call builds a new list of 39 drawables in fixed numeric order, with no shuffling.
        List<Integer> guys = new ArrayList<>();
        guys.add(R.drawable.g_1);
        guys.add(R.drawable.g_2);
        guys.add(R.drawable.g_3);
        guys.add(R.drawable.g_4);
        guys.add(R.drawable.g_5);
        guys.add(R.drawable.g_6);
        guys.add(R.drawable.g_7);
        guys.add(R.drawable.g_8);
        guys.add(R.drawable.g_9);
        guys.add(R.drawable.g_10);
        guys.add(R.drawable.g_11);
        guys.add(R.drawable.g_12);
        guys.add(R.drawable.g_13);
        guys.add(R.drawable.g_14);
        guys.add(R.drawable.g_15);
        guys.add(R.drawable.g_16);
        guys.add(R.drawable.g_17);
        guys.add(R.drawable.g_18);
        guys.add(R.drawable.g_19);
        guys.add(R.drawable.g_20);
        guys.add(R.drawable.g_21);
        guys.add(R.drawable.g_22);
        guys.add(R.drawable.g_23);
        guys.add(R.drawable.g_24);
        guys.add(R.drawable.g_25);
        guys.add(R.drawable.g_26);
        guys.add(R.drawable.g_27);
        guys.add(R.drawable.g_28);
        guys.add(R.drawable.g_29);
        guys.add(R.drawable.g_30);
        guys.add(R.drawable.g_31);
        guys.add(R.drawable.g_32);
        guys.add(R.drawable.g_33);
        guys.add(R.drawable.g_34);
        guys.add(R.drawable.g_35);
        guys.add(R.drawable.g_36);
        guys.add(R.drawable.g_37);
        guys.add(R.drawable.g_38);
        guys.add(R.drawable.g_39);

        return guys;
    }

    /**
     * Used by certain games to house list of images of alternative character images
     */
    protected List<Integer> getImagesArray_Girls() {
        // Each call builds a new list of 41 drawables in fixed order; unlike the name lists, these
        // are not shuffled.
        List<Integer> girls = new ArrayList<>();
        girls.add(R.drawable.f_1);
        girls.add(R.drawable.f_2);
        girls.add(R.drawable.f_3);
        girls.add(R.drawable.f_4);
        girls.add(R.drawable.f_5);
        girls.add(R.drawable.f_6);
        girls.add(R.drawable.f_7);
        girls.add(R.drawable.f_8);
        girls.add(R.drawable.f_9);
        girls.add(R.drawable.f_10);
        girls.add(R.drawable.f_11);
        girls.add(R.drawable.f_12);
        girls.add(R.drawable.f_13);
        girls.add(R.drawable.f_14);
        girls.add(R.drawable.f_15);
        girls.add(R.drawable.f_16);
        girls.add(R.drawable.f_17);
        girls.add(R.drawable.f_18);
        girls.add(R.drawable.f_19);
        girls.add(R.drawable.f_20);
        girls.add(R.drawable.f_21);
        girls.add(R.drawable.f_22);
        girls.add(R.drawable.f_23);
        girls.add(R.drawable.f_24);
        girls.add(R.drawable.f_25);
        girls.add(R.drawable.f_26);
        girls.add(R.drawable.f_27);
        girls.add(R.drawable.f_28);
        girls.add(R.drawable.f_29);
        girls.add(R.drawable.f_30);
        girls.add(R.drawable.f_31);
        girls.add(R.drawable.f_32);
        girls.add(R.drawable.f_33);
        girls.add(R.drawable.f_34);
        girls.add(R.drawable.f_35);
        girls.add(R.drawable.f_36);
        girls.add(R.drawable.f_37);
        girls.add(R.drawable.f_38);
        girls.add(R.drawable.f_39);
        girls.add(R.drawable.f_40);
        girls.add(R.drawable.f_41);

        return girls;
    }

    /**
     * Used to house a shuffled list of common male first names
     */
    protected List<String> getFirstNameArray_Guy() {
        // Each call builds and shuffles a new list, so separate calls usually return names in
        // different orders.
        List<String> names = new ArrayList<>();
        names.add("Jacob");
        names.add("Michael");
        names.add("Joshua");
        names.add("Matthew");
        names.add("Christopher");
        names.add("Andrew");
        names.add("Daniel");
        names.add("Ethan");
        names.add("Joseph");
        names.add("William");
        names.add("Anthony");
        names.add("Nicholas");
        names.add("David");
        names.add("Alexander");
        names.add("Ryan");
        names.add("Tyler");
        names.add("James");
        names.add("John");
        names.add("Jonathan");
        names.add("Brandon");
        names.add("Christian");
        names.add("Dylan");
        names.add("Zachary");
        names.add("Noah");
        names.add("Samuel");
        names.add("Benjamin");
        names.add("Nathan");
        names.add("Logan");
        names.add("Justin");
        names.add("Jose");
        names.add("Gabriel");
        names.add("Austin");
        names.add("Kevin");
        names.add("Caleb");
        names.add("Robert");
        names.add("Elijah");
        names.add("Thomas");
        names.add("Jordan");
        names.add("Cameron");
        names.add("Hunter");
        names.add("Jack");
        names.add("Angel");
        names.add("Isaiah");
        names.add("Jackson");
        names.add("Evan");
        names.add("Luke");
        names.add("Jason");
        names.add("Isaac");
        names.add("Mason");
        names.add("Aaron");
        names.add("Connor");
        names.add("Gavin");
        names.add("Kyle");
        names.add("Jayden");
        names.add("Aidan");
        names.add("Juan");
        names.add("Luis");
        names.add("Charles");
        names.add("Aiden");
        names.add("Adam");
        names.add("Brian");
        names.add("Eric");
        names.add("Lucas");
        names.add("Sean");
        names.add("Nathaniel");
        names.add("Alex");
        names.add("Adrian");
        names.add("Carlos");
        names.add("Bryan");
        names.add("Ian");
        names.add("Owen");
        names.add("Julian");
        names.add("Cole");
        names.add("Landon");
        names.add("Diego");
        names.add("Steven");
        names.add("Chase");
        names.add("Timothy");
        names.add("Jeremiah");
        names.add("Sebastian");
        names.add("Stephen");
        names.add("Devin");
        names.add("Cody");
        names.add("Seth");
        names.add("Hayden");
        names.add("Blake");
        names.add("Richard");
        names.add("Carter");
        names.add("Wyatt");
        names.add("Dominic");
        names.add("Antonio");
        names.add("Jaden");
        names.add("Miguel");
        names.add("Brayden");
        names.add("Patrick");
        names.add("Alejandro");
        names.add("Carson");
        names.add("Jesse");
        names.add("Tristan");

        Collections.shuffle(names);
        return names;
    }

    /**
     * Used to house a shuffled list of common female first names
     */
    protected List<String> getFirstNameArray_Girl() {
        // Built and shuffled anew on each call, like the male name list.
        List<String> names = new ArrayList<>();
        names.add("Emily");
        names.add("Madison");
        names.add("Emma");
        names.add("Hannah");
        names.add("Olivia");
        names.add("Abigail");
        names.add("Isabella");
        names.add("Ashley");
        names.add("Samantha");
        names.add("Elizabeth");
        names.add("Alexis");
        names.add("Sarah");
        names.add("Alyssa");
        names.add("Grace");
        names.add("Sophia");
        names.add("Taylor");
        names.add("Brianna");
        names.add("Lauren");
        names.add("Ava");
        names.add("Kayla");
        names.add("Jessica");
        names.add("Natalie");
        names.add("Chloe");
        names.add("Anna");
        names.add("Victoria");
        names.add("Hailey");
        names.add("Mia");
        names.add("Sydney");
        names.add("Jasmine");
        names.add("Morgan");
        names.add("Julia");
        names.add("Destiny");
        names.add("Rachel");
        names.add("Megan");
        names.add("Kaitlyn");
        names.add("Katherine");
        names.add("Jennifer");
        names.add("Savannah");
        names.add("Ella");
        names.add("Alexandra");
        names.add("Haley");
        names.add("Allison");
        names.add("Maria");
        names.add("Nicole");
        names.add("Mackenzie");
        names.add("Brooke");
        names.add("Makayla");
        names.add("Kaylee");
        names.add("Lily");
        names.add("Stephanie");
        names.add("Andrea");
        names.add("Faith");
        names.add("Amanda");
        names.add("Katelyn");
        names.add("Kimberly");
        names.add("Madeline");
        names.add("Gabrielle");
        names.add("Zoe");
        names.add("Trinity");
        names.add("Alexa");
        names.add("Mary");
        names.add("Jenna");
        names.add("Lillian");
        names.add("Paige");
        names.add("Kylie");
        names.add("Gabriella");
        names.add("Rebecca");
        names.add("Sara");
        names.add("Addison");
        names.add("Michelle");
        names.add("Riley");
        names.add("Vanessa");
        names.add("Angelina");
        names.add("Leah");
        names.add("Caroline");
        names.add("Sofia");
        names.add("Audrey");
        names.add("Maya");
        names.add("Avery");
        names.add("Evelyn");
        names.add("Autumn");
        names.add("Amber");
        names.add("Ariana");
        names.add("Jocelyn");
        names.add("Claire");
        names.add("Jada");
        names.add("Danielle");
        names.add("Bailey");
        names.add("Isabel");
        names.add("Arianna");
        names.add("Sierra");
        names.add("Mariah");
        names.add("Aaliyah");
        names.add("Melanie");
        names.add("Erin");
        names.add("Nevaeh");
        names.add("Brooklyn");
        names.add("Marissa");
        names.add("Jacqueline");

        Collections.shuffle(names);
        return names;
    }

    /**
     * Used to house a shuffled list of common last names
     */
    protected List<String> getLastNameArray() {
        // Built and shuffled anew on each call, like the first-name lists.
        List<String> names = new ArrayList<>();
        names.add("Smith");
        names.add("Johnson");
        names.add("Williams");
        names.add("Jones");
        names.add("Brown");
        names.add("Davis");
        names.add("Miller");
        names.add("Wilson");
        names.add("Moore");
        names.add("Taylor");
        names.add("Anderson");
        names.add("Thomas");
        names.add("Jackson");
        names.add("White");
        names.add("Harris");
        names.add("Martin");
        names.add("Thompson");
        names.add("Garcia");
        names.add("Martinez");
        names.add("Robinson");
        names.add("Clark");
        names.add("Rodriguez");
        names.add("Lewis");
        names.add("Lee");
        names.add("Walker");
        names.add("Hall");
        names.add("Allen");
        names.add("Young");
        names.add("Hernandez");
        names.add("King");
        names.add("Wright");
        names.add("Lopez");
        names.add("Hill");
        names.add("Scott");
        names.add("Green");
        names.add("Adams");
        names.add("Baker");
        names.add("Mudgett");
        names.add("Nelson");
        names.add("Carter");
        names.add("Mitchell");
        names.add("Perez");
        names.add("Roberts");
        names.add("Turner");
        names.add("Phillips");
        names.add("Campbell");
        names.add("Parker");
        names.add("Evans");
        names.add("Edwards");
        names.add("Collins");
        names.add("Stewart");
        names.add("Sanchez");
        names.add("Morris");
        names.add("Rogers");
        names.add("Reed");
        names.add("Cook");
        names.add("Morgan");
        names.add("Bell");
        names.add("Murphy");
        names.add("Bailey");
        names.add("Rivera");
        names.add("Cooper");
        names.add("Richard");
        names.add("Cox");
        names.add("Howard");
        names.add("Ward");
        names.add("Torres");
        names.add("Peterson");
        names.add("Gray");
        names.add("Kirsch");
        names.add("James");
        names.add("Watson");
        names.add("Brooks");
        names.add("Kelly");
        names.add("Sanders");
        names.add("Price");
        names.add("Bennett");
        names.add("Wood");
        names.add("Barnes");
        names.add("Ross");
        names.add("Henderson");
        names.add("Coleman");
        names.add("Jenkins");
        names.add("Perry");
        names.add("Powell");
        names.add("Potter");
        names.add("Patterson");
        names.add("Hughes");
        names.add("Flores");
        names.add("Washington");
        names.add("Butler");
        names.add("Simmons");
        names.add("Foster");
        names.add("Hewitt");
        names.add("Bryant");
        names.add("Alexander");
        names.add("Russell");
        names.add("Griffin");
        names.add("Rohr");
        names.add("Hayes");

        Collections.shuffle(names);
        return names;
    }

    /**
     * Used to cycle through game's test items in order assigned within the game's test square
     */
    protected int getTestColorIncrement() {
        int color = getApprovedColorsArray().get(mUniversalCounter);
        mUniversalCounter++;

        // The counter stops at the last index, so the final color repeats from then on. With the
        // nine SUDOKU colors, calls return indices 0 through 7, and then index 8 on every call
        // after that.
        if (mUniversalCounter >= getApprovedColorsArray().size() - 1) {
            mUniversalCounter = getApprovedColorsArray().size() - 1;
        }

        return color;
    }

    /**
     * Filled lazily by getApprovedColorsArray and then reused for the life of the fragment.
     */
    private List<Integer> mApprovedGameColors = new ArrayList<>();
    /**
     * Index used by getTestColorIncrement; it is protected so a subclass can set it back to 0 to
     * restart the sequence.
     */
    protected int mUniversalCounter = 0;

    /**
     * Returns the colors approved for the current game type
     */
    protected List<Integer> getApprovedColorsArray() {
        // Only the first call fills the list, using the game type current at that moment. Later
        // calls return the same list object, so any change a caller makes to it persists.
        if (mApprovedGameColors.size() < 1) {

            // Each listed game type gets its own palette; any other type gets the default, which
            // is the largest set.
            switch (mActivityHome.getGame().getGameType()) {
                case SUDOKU:
                    mApprovedGameColors.add(R.color.color_yellow_trophy);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);

                    break;

                case COUNT_UP:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case MATCHING_SHAPES:
                    mApprovedGameColors.add(R.color.color_yellow);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);

                    break;

                case PATTERN_FINDER:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case CHANGING_COLORS:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_blue_tan);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case CHANGING_ICONS:
                    mApprovedGameColors.add(R.color.color_yellow);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);

                    break;

                case RECENT_MEMORY:
                    mApprovedGameColors.add(R.color.color_yellow);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_blue_tan);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);
                    mApprovedGameColors.add(R.color.color_purple);

                    break;

                case SAME_DIFFERENT:
                    mApprovedGameColors.add(R.color.color_yellow);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_blue_tan);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case HIGH_SPEED:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case FOLLOW_DIRECTIONS:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                case DISTRACTION:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;


                case SPEED_FIND:
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);

                    break;

                case SPEED_COUNT:
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);

                    break;

                case WORD_HOMONYMS:
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;

                default:
                    mApprovedGameColors.add(R.color.color_yellow);
                    mApprovedGameColors.add(R.color.color_orange);
                    mApprovedGameColors.add(R.color.color_purple);
                    mApprovedGameColors.add(R.color.color_green);
                    mApprovedGameColors.add(R.color.color_red);
                    mApprovedGameColors.add(R.color.color_blue);
                    mApprovedGameColors.add(R.color.color_brown);
                    mApprovedGameColors.add(R.color.color_black);
                    mApprovedGameColors.add(R.color.color_blue_darker);
                    mApprovedGameColors.add(R.color.color_maroon);
                    mApprovedGameColors.add(R.color.color_red_maroon);
                    mApprovedGameColors.add(R.color.color_blue_tan);
                    mApprovedGameColors.add(R.color.color_dark_green);
                    mApprovedGameColors.add(R.color.color_yellow_trophy);

                    break;
            }
        }

        return mApprovedGameColors;
    }

    private List<String> mApprovedGameShapes = new ArrayList<>();

    public List<String> getShapesArray() {
        // Filled once with icon tokens in the brace form the icon widgets render, first the mdi
        // set and then the fa set. The same list object is returned on every later call.
        if (mApprovedGameShapes.size() < 1) {

            //Mdi
            mApprovedGameShapes.add("{mdi-account}");
            mApprovedGameShapes.add("{mdi-account-box-outline}");
            mApprovedGameShapes.add("{mdi-airballoon}");
            mApprovedGameShapes.add("{mdi-airplane}");
            mApprovedGameShapes.add("{mdi-alarm}");
            mApprovedGameShapes.add("{mdi-ambulance}");
            mApprovedGameShapes.add("{mdi-archive}");
            mApprovedGameShapes.add("{mdi-bank}");
            mApprovedGameShapes.add("{mdi-barley}");
            mApprovedGameShapes.add("{mdi-barrel}");
            mApprovedGameShapes.add("{mdi-beach}");
            mApprovedGameShapes.add("{mdi-beaker-outline}");
            mApprovedGameShapes.add("{mdi-beer}");
            mApprovedGameShapes.add("{mdi-bell-outline}");
            mApprovedGameShapes.add("{mdi-bike}");
            mApprovedGameShapes.add("{mdi-binoculars}");
            mApprovedGameShapes.add("{mdi-broom}");
            mApprovedGameShapes.add("{mdi-brush}");
            mApprovedGameShapes.add("{mdi-bullhorn}");
            mApprovedGameShapes.add("{mdi-bus}");
            mApprovedGameShapes.add("{mdi-cake}");
            mApprovedGameShapes.add("{mdi-calculator}");
            mApprovedGameShapes.add("{mdi-car}");
            mApprovedGameShapes.add("{mdi-carrot}");
            mApprovedGameShapes.add("{mdi-coffee-to-go}");
            mApprovedGameShapes.add("{mdi-diamond}");
            mApprovedGameShapes.add("{mdi-dice}");
            mApprovedGameShapes.add("{mdi-dice-1}");
            mApprovedGameShapes.add("{mdi-dice-2}");
            mApprovedGameShapes.add("{mdi-dice-3}");
            mApprovedGameShapes.add("{mdi-dice-4}");
            mApprovedGameShapes.add("{mdi-dice-5}");
            mApprovedGameShapes.add("{mdi-dice-6}");
            mApprovedGameShapes.add("{mdi-duck}");
            mApprovedGameShapes.add("{mdi-dumbbell}");
            mApprovedGameShapes.add("{mdi-earth}");
            mApprovedGameShapes.add("{mdi-emoticon}");
            mApprovedGameShapes.add("{mdi-emoticon-cool}");
            mApprovedGameShapes.add("{mdi-emoticon-happy}");
            mApprovedGameShapes.add("{mdi-emoticon-neutral}");
            mApprovedGameShapes.add("{mdi-emoticon-sad}");
            mApprovedGameShapes.add("{mdi-emoticon-tongue}");
            mApprovedGameShapes.add("{mdi-fish}");
            mApprovedGameShapes.add("{mdi-flag}");
            mApprovedGameShapes.add("{mdi-flower}");
            mApprovedGameShapes.add("{mdi-food-variant}");
            mApprovedGameShapes.add("{mdi-football}");
            mApprovedGameShapes.add("{mdi-football-helmet}");
            mApprovedGameShapes.add("{mdi-gamepad-variant}");
            mApprovedGameShapes.add("{mdi-gas-station}");
            mApprovedGameShapes.add("{mdi-gavel}");
            mApprovedGameShapes.add("{mdi-hanger}");
            mApprovedGameShapes.add("{mdi-heart-box}");
            mApprovedGameShapes.add("{mdi-heart-box-outline}");
            mApprovedGameShapes.add("{mdi-home-variant}");
            mApprovedGameShapes.add("{mdi-hotel}");
            mApprovedGameShapes.add("{mdi-math-compass}");
            mApprovedGameShapes.add("{mdi-motorbike}");
            mApprovedGameShapes.add("{mdi-newspaper}");
            mApprovedGameShapes.add("{mdi-nutrition}");
            mApprovedGameShapes.add("{mdi-oil}");
            mApprovedGameShapes.add("{mdi-phone-bluetooth}");
            mApprovedGameShapes.add("{mdi-pine-tree}");
            mApprovedGameShapes.add("{mdi-pizza}");
            mApprovedGameShapes.add("{mdi-puzzle}");
            mApprovedGameShapes.add("{mdi-radio}");
            mApprovedGameShapes.add("{mdi-rocket}");
            mApprovedGameShapes.add("{mdi-sofa}");
            mApprovedGameShapes.add("{mdi-stethoscope}");
            mApprovedGameShapes.add("{mdi-stocking}");
            mApprovedGameShapes.add("{mdi-subway}");
            mApprovedGameShapes.add("{mdi-sunglasses}");
            mApprovedGameShapes.add("{mdi-swim}");
            mApprovedGameShapes.add("{mdi-sword}");
            mApprovedGameShapes.add("{mdi-tie}");
            mApprovedGameShapes.add("{mdi-tree}");
            mApprovedGameShapes.add("{mdi-traffic-light}");
            mApprovedGameShapes.add("{mdi-trophy-variant}");
            mApprovedGameShapes.add("{mdi-truck}");
            mApprovedGameShapes.add("{mdi-tshirt-crew}");
            mApprovedGameShapes.add("{mdi-umbrella-outline}");
            mApprovedGameShapes.add("{mdi-water-pump}");
            mApprovedGameShapes.add("{mdi-worker}");

            //Fa
            mApprovedGameShapes.add("{fa-music}");
            mApprovedGameShapes.add("{fa-film}");
            mApprovedGameShapes.add("{fa-gear}");
            mApprovedGameShapes.add("{fa-fire}");
            mApprovedGameShapes.add("{fa-leaf}");
            mApprovedGameShapes.add("{fa-camera-retro}");
            mApprovedGameShapes.add("{fa-cut}");
            mApprovedGameShapes.add("{fa-flash}");
            mApprovedGameShapes.add("{fa-fire-extinguisher}");
            mApprovedGameShapes.add("{fa-anchor}");
            mApprovedGameShapes.add("{fa-moon-o}");
            mApprovedGameShapes.add("{fa-graduation-cap}");
            mApprovedGameShapes.add("{fa-user-secret}");
            mApprovedGameShapes.add("{fa-map-signs}");
            mApprovedGameShapes.add("{fa-tv}");
            mApprovedGameShapes.add("{fa-heartbeat}");
            mApprovedGameShapes.add("{fa-life-saver}");
        }

        return mApprovedGameShapes;
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing game fragment. By default it
     * holds answer text "0", button id 1, and is marked not correct.
     */
    public class AnswerBank {
        String answer = "0";
        int btnID = 1;
        boolean isCorrectAnswer = false;
    }


    /**
     * Arithmetic operation choices for subclasses; nothing in this class reads them.
     */
    public enum OPERATOR_TYPE {
        ADDITION,
        SUBTRACTION,
        DIVISION,
        MULTIPLICATION
    }

    /**
     * Returns -1 here, so every subclass must return its own layout, because onCreateView inflates
     * whatever this returns before any other step.
     */
    public int getLayoutResourceId() {
        return -1;
    }

    /**
     * Used as the log label, the Crashlytics breadcrumb and the analytics screen name; subclasses
     * override it to report their own name.
     */
    public String getClassName() {
        return "Parent_Game_Core";
    }

    /**
     * Called first in onCreateView's setup chain, right after inflation, to find and wire the
     * subclass's own views.
     */
    public abstract void setup_Controls();

    /*************************************************************************************************
     * Title: Game Dev Utility Methods
     *************************************************************************************************/

    protected void printGameTestStats() {
        //Write to log
        mLogger.Log_Info("-");
        mLogger.Log_Info("----------GAME STATS---------------");
        mLogger.Log_Info("Difficulty: " + mActivityHome.getGame().getCurrentDifficulty());
        mLogger.Log_Info("Overall Percent Accuracy: " + mActivityHome.getGame().getCurrentPercentAccuracyString());
        // Current accuracy is correct answers divided by questions asked, times 100, rounded to
        // one decimal place by Utility.Number_Round.
        mLogger.Log_Info("Current Accuracy: " + String.valueOf(Utility.Number_Round((mActivityHome.getGame().getCurrentCorrectAnswers() / mActivityHome.getGame().getCurrentQuestionCount() * 100.0), 1)));
        mLogger.Log_Info("Q Asked: " + mActivityHome.getGame().getCurrentQuestionCount() + ", Correct: " + mActivityHome.getGame().getCurrentCorrectAnswers() + ", Total: " + mActivityHome.getGame().getTotalGameQuestionCount());
        mLogger.Log_Info("Classification: " + getString(mActivityHome.getGame().getCurrentClassificationResourceID()));
    }

    /**
     * The indexing action is built fresh from the game's name and public URL in both onStart and
     * onStop, so the start and end calls describe the same game.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Start the App Indexing view action
        FirebaseUserActions.getInstance().start(getGameIndexViewAction());
    }

    @Override
    public void onStop() {

        //End the App Indexing view action
        FirebaseUserActions.getInstance().end(getGameIndexViewAction());
        super.onStop();
    }

    /**
     * Builds the App Indexing view action for the current game
     */
    private Action getGameIndexViewAction() {
        return Actions.newView(getString(mActivityHome.getGame().getName()), mActivityHome.getGame().getPublicGameUrl());
    }

    public int getDistanceToBottomFromView(View thisView) {

        try {
            // Measures from the view's top edge to the bottom of the screen, minus a margin. For
            // example, height 1920, y 1500 and the 8dp margin at density 2 (16 px) give 420 - 16 = 404.
            // Any exception returns -1.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float screenHeight = displayMetrics.heightPixels;
            // getDimension already returns the margin in pixels.
            int offsetPx = (int) getResources().getDimension(R.dimen.g_grid_vertical_margin);

            int[] screenPosition = new int[2];
            // The top edge is taken as the view's position within its window and compared with the
            // full display height.
            thisView.getLocationInWindow(screenPosition);

            float yPos = screenPosition[1];

            return (int) (screenHeight - yPos) - offsetPx;

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
            return -1;
        }


    }

    /**
     * Returns the location of the view regardless if in a layout that is scrolling
     *
     * @return Rect object that contains the x, y position of the view object
     */
    public static RectF calculateRectOnScreen(final View view) {
        // Uses the view's position on the whole screen, so scrolling parents are already accounted
        // for. For example, a view at (100, 200) measuring 50 by 30 gives RectF(100, 200, 150,
        // 230).
        final int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Measured size is zero before the first measure pass, which gives an empty rectangle at
        // the view's position.
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    /**
     * A mutable description of one cell in a grid-based game. Fields that a constructor does not
     * set keep their defaults, and -1 is the default for number, color, background color and
     * image.
     */
    public class GridObject {
        int id = 1;
        String text = "0";
        int number = -1;
        boolean isClickable = false;
        boolean isDraggable = false;
        boolean isCorrectAnswer = false;
        int visibility = View.VISIBLE;
        int color = -1;
        int backgroundColor = -1;
        boolean doCellAnimation = false;
        int imgSrc = -1;
        String hiddenInfo1 = "";


        public GridObject(int id, String text, int visibility, int color) {
            this.id = id;
            this.text = text;
            this.visibility = visibility;
            this.color = color;
        }

        public GridObject(int id, String text, int visibility, int color, boolean clickable) {
            this.id = id;
            this.text = text;
            this.visibility = visibility;
            this.color = color;
            this.isClickable = clickable;
        }

        public GridObject(int id, String text, int visibility, int color, int background_color, boolean clickable) {
            this.id = id;
            this.text = text;
            this.visibility = visibility;
            this.color = color;
            this.backgroundColor = background_color;
            this.isClickable = clickable;
        }

        /**
         * Background color comes before color here, the reverse of the six-argument constructor,
         * so argument order must be checked at every call.
         */
        public GridObject(int id, String text, int number, int visibility, int background_color, int color, boolean clickable) {
            this.id = id;
            this.text = text;
            this.number = number;
            this.visibility = visibility;
            this.backgroundColor = background_color;
            this.color = color;
            this.isClickable = clickable;
        }

        /**
         * Color-cell form: visibility is set to -1 rather than View.VISIBLE, and text is empty.
         */
        public GridObject(int id, int background_color, boolean isCorrectAnswer) {
            this.id = id;
            this.visibility = -1;
            this.backgroundColor = background_color;
            this.isCorrectAnswer = isCorrectAnswer;
            this.text = "";
        }

        public GridObject(int id, int background_color, boolean isCorrectAnswer, boolean doAnimation) {
            this.id = id;
            this.visibility = -1;
            this.backgroundColor = background_color;
            this.isCorrectAnswer = isCorrectAnswer;
            this.doCellAnimation = doAnimation;
            this.text = "";
        }

        /**
         * Image form: imgSrc holds the drawable, while text and hiddenInfo1 travel with it;
         * visibility is -1, as in the color-cell forms.
         */
        public GridObject(int id, int imgSrc, String text, String hiddenInfo1) {
            this.id = id;
            this.visibility = -1;
            this.imgSrc = imgSrc;
            this.text = text;
            this.hiddenInfo1 = hiddenInfo1;
        }

        /**
         * Drag form: visibility keeps its View.VISIBLE default here, unlike the forms that set -1.
         */
        public GridObject(int id, String text, int color, boolean isDraggable, String hiddenInfo1) {
            this.id = id;
            this.text = text;
            this.isDraggable = isDraggable;
            this.hiddenInfo1 = hiddenInfo1;
            this.color = color;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public boolean isClickable() {
            return isClickable;
        }

        public void setClickable(boolean clickable) {
            this.isClickable = clickable;
        }

        public boolean isCorrectAnswer() {
            return isCorrectAnswer;
        }

        public int getVisibility() {
            return visibility;
        }

        public int getColor() {
            return color;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getNumber() {
            return number;
        }

        public boolean isDoCellAnimation() {
            return doCellAnimation;
        }

        public int getImgSrc() {
            return imgSrc;
        }

        public void setDoCellAnimation(boolean doCellAnimation) {
            this.doCellAnimation = doCellAnimation;
        }

        public boolean isDraggable() {
            return isDraggable;
        }

        public void setDraggable(boolean draggable) {
            isDraggable = draggable;
        }
    }
}
