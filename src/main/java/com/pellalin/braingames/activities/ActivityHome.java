/*
 * Runs the app's main screen: onCreate calls a fixed chain of setup steps (authentication, ads,
 * usage counting, bottom navigation, intent alerts, player caches, the game list, sounds, a
 * welcome toast) and may then start a game named by an app link. The order matters because
 * process_GameIntent searches GAME_FACTORY, which only exists after setup_Games. Bottom navigation
 * swaps one of five main fragments into a shared container, and the fragment held in mFragment is
 * the one that coin refreshes, shop preloads and game launches inspect. A rating dialog walks a
 * four-state machine between rating in the store and sending written feedback. Each resume may
 * show that dialog once, refreshes the coin bar and applies any pending shop preload.
 */
package com.pellalin.braingames.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.BuildConfig;
import com.pellalin.braingames.R;
import com.pellalin.braingames.audio.SoundManager;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.Feedback;
import com.pellalin.braingames.fragments_main.Fragment_Main_Games;
import com.pellalin.braingames.fragments_main.Fragment_Main_Home;
import com.pellalin.braingames.fragments_main.Fragment_Main_More;
import com.pellalin.braingames.fragments_main.Fragment_Main_Performance;
import com.pellalin.braingames.fragments_main.Fragment_Main_Shop;
import com.pellalin.braingames.fragments_main.Parent_Main;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.GamesFactory;
import com.pellalin.braingames.shared.ToastMessage;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.Date;
import java.util.List;

public class ActivityHome extends BillingActivity {
    /**
     * Prefix for the error title shown when onCreate fails.
     */
    public static String ClassName = "HomeActivity";
    /**
     * Request code for the invite flow; onActivityResult logs the sent invitation ids when that
     * request returns RESULT_OK.
     */
    public static final int REQUEST_FIREBASE_INVITE = 777;
    /**
     * Compared with the result code, not the request code, in onActivityResult; a child activity
     * that finishes with this value makes the More fragment show again.
     */
    public static final int REQUEST_RELOAD = 778;
    final Context mThisContext = this;
    /**
     * Built by setup_Games from the player's age group and null until then; process_GameIntent
     * searches its list.
     */
    public GamesFactory GAME_FACTORY;
    public BottomNavigationView mNavigation;
    /**
     * Raised by startGame when a game is launched from any tab other than Games; this class never
     * clears it.
     */
    public boolean mResetDailyTrainingSetup = false;
    /**
     * Created lazily by showRatingPop; the button handlers and updateRatingUI return early while
     * it is null.
     */
    Dialog mRatingDialog;
    /**
     * Fragment that doFragmentSwap places in main_container; coin updates, shop preloads and
     * startGame decide what to do from its type.
     */
    private Fragment mFragment = new Fragment_Main_Home();

    /**
     * Position in the rating dialog flow; both button handlers read it, and showRatingPop resets
     * it to START.
     */
    private RATING_STATE mRatingState = RATING_STATE.START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in the setup chain is logged and reported as a fatal error message rather
        // than crashing the activity.
        try {
            // Remove notification bar
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //remember to call the super
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_home);

            // A boolean resource, which can differ by device configuration, decides whether the
            // screen is locked to portrait.
            if (this.getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Setup the auth for firebase
            doAnonymousFirebaseAuthentication();

            // Setup the mobile ads SDK
            initMobileAdsSDK();

            // anlytics to track how much this is used
            trackUsage();

            // Navigation Menu
            setup_Navigation();

            // Alerts passed in with the launching intent
            setup_Intents();

            // Refresh the cached players and metrics
            refreshCache_Players();

            // setup_Games below reads the player's age group, so it runs after these cache
            // refreshes.
            refreshCache_PlayerMetrics();

            // Setup the games for GUI and show icons/names etc
            setup_Games();

            // Setup the sounds
            setup_Sounds(SoundManager.SOUND_TYPE.STANDARD);

            // Welcome the current player
            setup_WelcomeMessage();

            //check if the app was launched directly to a game from app links
            process_GameIntent();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }
    }

    /**
     * Shows the proActivationAlert extra as a snack message once; removing it from the held intent
     * means a later getIntent read no longer finds it.
     */
    private void setup_Intents() {
        Intent intent = getIntent();

        String proActivation = intent.getStringExtra("proActivationAlert");
        if (proActivation != null && !proActivation.isEmpty()) {
            intent.removeExtra("proActivationAlert");

            showSnackMessage(proActivation);
        }
    }

    /*
  Process an intent to launch a particular game from external sources like app links
 */
    private void process_GameIntent() {
        // Starts empty so that, if reading the intent or settings throws, the game search below is
        // skipped.
        String urlLink = "";

        try {
            Intent appLinkIntent = getIntent();

            //check if this was an appLink load
            if (appLinkIntent.getAction() != null && appLinkIntent.getData() != null) {
                Uri appLinkData = appLinkIntent.getData();

                // The link's encoded path is the key matched against each game's public URL, and
                // it is saved to settings so that a restarted activity can load the same game.
                urlLink = appLinkData.getEncodedPath();

                getAppSettings().setGameLoadingIntent(urlLink);
            } else { // check if this was just an activity restart with a preload intent
                // Without link data, the path saved by an earlier launch is used; it is not
                // cleared here.
                urlLink = getAppSettings().getGameLoadingIntent();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Debug("Game Preload Intent Error", ex);
        }

        if (!urlLink.isEmpty()) {
            mLogger.Log_Info("Game Preload : AppLink Intent: " + urlLink);

            Games foundGame = null;

            // Linear search in which the first game whose public URL equals the path wins; that
            // game starts with isAppLinked true, so the coin check in startGame does not block it.
            List<Games> allGames = GAME_FACTORY.getAllGames();

            for (Games game : allGames) {
                if (game.getPublicGameUrl().equals(urlLink)) {
                    foundGame = game;
                    break;
                }
            }

            if (foundGame != null) {
                startGame(foundGame, true);
            } else {
                mLogger.Log_Warn("999 Inc App Link Intent but no game was found.  URL: " + urlLink);
            }
        }
    }

    private void setup_WelcomeMessage() {
        try {
            // The toast is shown for 2500 ms only when a current player is set; any failure here
            // is ignored.
            if (GlobalApp.CURRENT_PLAYER != null) {
                ToastMessage.showMessage_Static(this, String.format(getString(R.string.settings_player_welcome), getPlayer().getName()), 2500);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * SESSION_COUNT is a static on GlobalApp, so reminders are set at most once while the process
     * lives, even when this activity is recreated; the use count, though, grows on every onCreate
     * and feeds the rating threshold in shouldShowPop.
     */
    private void trackUsage() {
        // only once per session
        if (GlobalApp.SESSION_COUNT < 1) {
            // set the dates for the reminders
            setReminders();
            GlobalApp.SESSION_COUNT++;
        }

        // log use count
        getAppSettings().setUseCount(getAppSettings().getUseCount() + 1);
        mLogger.Log_Debug("Use Count: " + getAppSettings().getUseCount() + ", Game Count: " + getAppSettings().getGameCount());
    }

    /*
     * Get the list of games and age level relevant values
     * */
    public void setup_Games() {
        GAME_FACTORY = new GamesFactory(mThisContext, getPlayer().getAgeGroup());
    }

    /*
     Build the rating pop up and the related logic to rate app and submit feedback
    */
    public void setup_Rating() {
        // custom dialog
        mRatingDialog = new Dialog(this);

        // Remove Title Bar
        mRatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRatingDialog.setContentView(R.layout.pop_rate);

        // Not cancelable, so the dialog closes only through the button paths and error handlers
        // that call hideRatingPop.
        mRatingDialog.setCancelable(false);

        mRatingState = RATING_STATE.START;

        updateRatingUI();

        // Views are looked up once and captured by the listeners; txtFeedback is read only in the
        // FEEDBACK state.
        final AppCompatEditText txtFeedback = (AppCompatEditText) mRatingDialog.findViewById(R.id.txtFeedback);
        final AppCompatButton btnYes = (AppCompatButton) mRatingDialog.findViewById(R.id.btnYes);
        final AppCompatButton btnNo = (AppCompatButton) mRatingDialog.findViewById(R.id.btnNo);

        // Yes clicked
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRatingDialog == null) {
                    return;
                }

                try {
                    // Yes moves START to YES_RATE, closes the dialog and opens the store from
                    // YES_RATE, moves NO_FEEDBACK to FEEDBACK, and sends the feedback and closes
                    // from FEEDBACK.
                    switch (mRatingState) {
                        case START:
                            // yes rate
                            mRatingState = RATING_STATE.YES_RATE;

                            updateRatingUI();
                            break;
                        case YES_RATE:
                            // rate
                            hideRatingPop();

                            openAppStore();
                            break;
                        case NO_FEEDBACK:
                            // show feedback
                            mRatingState = RATING_STATE.FEEDBACK;

                            updateRatingUI();
                            break;
                        case FEEDBACK:
                            // send feedback
                            submitRatingFeedback(txtFeedback);

                            hideRatingPop();
                            break;
                    }
                } catch (Exception ex) {
                    // Any error closes the dialog so the user is not left on a non-cancelable
                    // pop-up.
                    mLogger.Log_Error(ex);
                    Crashlytics.logException(ex);

                    hideRatingPop();
                }
            }
        });

        // No clicked
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRatingDialog == null) {
                    return;
                }

                try {
                    // No moves START or YES_RATE to NO_FEEDBACK and closes from NO_FEEDBACK;
                    // FEEDBACK has no case here because updateRatingUI hides the No button in that
                    // state.
                    switch (mRatingState) {
                        case START:
                        case YES_RATE:
                            // no feedback
                            mRatingState = RATING_STATE.NO_FEEDBACK;

                            updateRatingUI();
                            break;
                        case NO_FEEDBACK:
                            // close
                            hideRatingPop();
                            break;
                    }
                } catch (Exception ex) {
                    mLogger.Log_Error(ex);
                    Crashlytics.logException(ex);

                    hideRatingPop();
                }
            }
        });
    }

    /**
     * Tries the store app scheme first and falls back to the web store page when no activity
     * handles it; in development mode a fixed package id replaces this build's package name.
     */
    private void openAppStore() {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            if (GlobalApp.DEVELOPMENT_MODE) {
                uri = Uri.parse("market://details?id=com.pellalin.braintraining");
            }

            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The flags open the store in a separate task with no history entry; API 21 and up use
            // FLAG_ACTIVITY_NEW_DOCUMENT where older versions use the deprecated
            // CLEAR_WHEN_TASK_RESET.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                //noinspection deprecation
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            startActivity(goToMarket);
        } catch (ActivityNotFoundException ex) {
            mLogger.Log_Error(ex);
            // The dialog is dismissed here only when the web fallback also fails.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.pellalin.braintraining")));
            } catch (Exception ex2) {
                Crashlytics.logException(ex2);
                mLogger.Log_Error(ex2);
                hideRatingPop();
            }
        }
    }

    /**
     * Empty or whitespace-only text sends nothing, and text longer than 1000 characters is cut, so
     * 1200 characters become the first 1000; the member id is always "-1".
     */
    private void submitRatingFeedback(AppCompatEditText txtFeedback) {
        try {
            String feedback = txtFeedback.getText().toString().trim();

            if (!feedback.isEmpty()) {
                if (feedback.length() > 1000) {
                    feedback = feedback.substring(0, 1000);
                }

                Feedback fb = new Feedback();
                fb.setDate(new Date().toString());
                fb.setFeedback(feedback);
                fb.setMemberId("-1");

                String deviceDeets = "";

                // Device details are optional: if building them throws, the string stays empty and
                // the record is still sent.
                try {
                    deviceDeets = "Device Model/OS/View: " + Build.MODEL + "/" + Build.VERSION.RELEASE + "/" +
                            ((this.getResources().getBoolean(R.bool.portrait_only)) ? "Phone" : "Tab") +
                            " (" + getAppSettings().getUseCount() + "/" + getAppSettings().getGameCount() + ")";
                } catch (Exception ex) {
                }

                // With use count 7 and game count 4 the device part ends in "(7/4)", followed
                // directly by "IsPro:" and the pro flag.
                fb.setAbout("Name: " + getPlayer().getName() + ", Version: " + BuildConfig.VERSION_NAME + ", " + deviceDeets + "IsPro:" + getAppSettings().isPro());

                // The confirmation snack follows the database write call and is shown only when
                // the text was not empty.
                FirebaseHelper.create_Feedback(mFBDatabase, fb);

                showSnackMessage(getString(R.string.rating_feedback_confirmation));
            }
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Each call first hides the feedback box and shows No, then sets texts for the state; only
     * FEEDBACK shows the box and hides No, only START clears earlier text, and YES_RATE and
     * NO_FEEDBACK share button labels.
     */
    private void updateRatingUI() {
        if (mRatingDialog == null) {
            return;
        }

        try {
            final AppCompatEditText txtFeedback = (AppCompatEditText) mRatingDialog.findViewById(R.id.txtFeedback);
            final AppCompatTextView lblInfo = (AppCompatTextView) mRatingDialog.findViewById(R.id.lblInfo);
            final AppCompatButton btnYes = (AppCompatButton) mRatingDialog.findViewById(R.id.btnYes);
            final AppCompatButton btnNo = (AppCompatButton) mRatingDialog.findViewById(R.id.btnNo);

            txtFeedback.setVisibility(View.GONE);
            btnNo.setVisibility(View.VISIBLE);

            switch (mRatingState) {
                case START:
                    lblInfo.setText(getString(R.string.rating_question1));
                    btnYes.setText(getString(R.string.rating_btn_yes1));
                    btnNo.setText(getString(R.string.rating_btn_no1));
                    txtFeedback.setText("");
                    break;
                case YES_RATE:
                    lblInfo.setText(getString(R.string.rating_question2));
                    btnYes.setText(getString(R.string.rating_btn_yes2));
                    btnNo.setText(getString(R.string.rating_btn_no2));
                    break;
                case NO_FEEDBACK:
                    lblInfo.setText(getString(R.string.rating_question3));
                    btnYes.setText(getString(R.string.rating_btn_yes2));
                    btnNo.setText(getString(R.string.rating_btn_no2));
                    break;
                case FEEDBACK:
                    lblInfo.setText(getString(R.string.rating_question4));
                    btnYes.setText(getString(R.string.rating_btn_yes3));
                    btnNo.setVisibility(View.GONE);
                    txtFeedback.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Always restarts at START, so a reopened dialog never resumes a half-finished flow.
     */
    public void showRatingPop() {
        if (mRatingDialog == null) {
            setup_Rating();
        }

        mRatingState = RATING_STATE.START;

        updateRatingUI();

        mRatingDialog.show();
    }

    public void hideRatingPop() {
        if (mRatingDialog != null) {
            mRatingDialog.dismiss();
        }
    }

    /**
     * Needs at least 5 uses and 3 played games, so use count 5 with game count 2 shows nothing;
     * the flag is stored before showing, so the pop-up appears at most once. The & operators
     * evaluate all three settings reads every time.
     */
    private void shouldShowPop() {
        try {
            // show the rating notification pop up based on those parameters - only once
            if (getAppSettings().hasShownRatingPop() == false &
                    getAppSettings().getUseCount() >= 5 &
                    getAppSettings().getGameCount() >= 3) {
                getAppSettings().setHasShownRatingPop(true);

                showRatingPop();
            }
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Each selection creates a fresh fragment instance; an item id matching no case keeps the
     * current fragment and swaps it in again. Returning true marks the item as selected.
     */
    private void setup_Navigation() {
        mNavigation = (BottomNavigationView) findViewById(R.id.navigation);

        mNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.navigation_home:
                                mFragment = new Fragment_Main_Home();
                                break;
                            case R.id.navigation_performance:
                                mFragment = new Fragment_Main_Performance();
                                break;
                            case R.id.navigation_games:
                                mFragment = new Fragment_Main_Games();
                                break;
                            case R.id.navigation_iap:
                                mFragment = new Fragment_Main_Shop();
                                break;
                            case R.id.navigation_more:
                                mFragment = new Fragment_Main_More();
                                break;
                        }

                        doFragmentSwap();

                        return true;
                    }
                });

        // Home is placed directly at startup rather than through the listener.
        mFragment = new Fragment_Main_Home();
        doFragmentSwap();
    }

    /**
     * replace removes whatever is in main_container; failures such as committing after the state
     * is saved are logged instead of thrown.
     */
    private void doFragmentSwap() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.replace(R.id.main_container, mFragment).commit();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    /**
     * The pending name is cleared before navigating, so it is applied at most once; a name that is
     * not a PRELOAD_TYPE constant makes valueOf throw, which is only logged.
     */
    private void process_ShoppingCartPreLoad() {
        try {
            String preLoadIntent = getAppSettings().getShoppingLoadingIntent();

            if (preLoadIntent != null && !preLoadIntent.isEmpty()) {
                getAppSettings().setShoppingLoadingIntent("");

                navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE.valueOf(preLoadIntent));
            }
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Selecting the shop item runs the navigation listener, which puts a new shop fragment in
     * mFragment; the preload type is then set on that new instance.
     */
    public void navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE type) {
        mNavigation.setSelectedItemId(R.id.navigation_iap);
        mNavigation.performClick();

        if (mFragment != null && mFragment instanceof Fragment_Main_Shop) {
            ((Fragment_Main_Shop) (mFragment)).mPreloadType = type;
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        try {
            mLogger.Log_Info(
                    "Rewarded Video - Awarded! currency: " + reward.getType() + "  amount: " +
                            reward.getAmount());

            // play the coins sound
            sounds_Coins();

            // Coins are stored before any UI work, so the award holds even if the coin bar update
            // fails; a balance of 40 with an award of 10 stores 50.
            getAppSettings().setCoins(getAppSettings().getCoins() + GlobalApp.COIN_AWARD_AD);

            /*If the call to update the UI fails for any reason then catch it and show the
                snack bar to at least make sure they know that they got the message*/
            try {
                ((Parent_Main) mFragment).updateCoinBar();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                mLogger.Log_Error(ex);
                showSnackMessage(String.format(getString(R.string.ads_rewarded_error_fallback), GlobalApp.COIN_AWARD_AD));
            }

            try {
                // Track completion
                Bundle bundle = new Bundle();
                // The balance logged is the one after the award.
                bundle.putInt("coins", getAppSettings().getCoins());

                mFirebaseAnalytics.logEvent("rewarded_finished", bundle);
            } catch (Exception ex) {
                mLogger.Log_Error(ex);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }

        // Runs after the award whether or not the steps above threw.
        super.onRewarded(reward);
    }

    @Override
    public void onResume() {
        // The rating check runs before the coin bar refresh and the shop preload.
        super.onResume();

        // show the rating notification pop up based on those parameters - only once
        shouldShowPop();

        // The cast expects every main fragment to be a Parent_Main; a failed cast or update is
        // only logged.
        if (!isFinishing() && mFragment != null) {
            try {
                ((Parent_Main) mFragment).updateCoinBar();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                mLogger.Log_Error(ex);
            }
        }

        // Runs after the refresh, so a preload saved by another screen opens the shop when the
        // user returns here.
        process_ShoppingCartPreLoad();
    }

    @Override
    public void onStart() {
        // Only calls the parent; nothing is added here.
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only calls the parent; nothing is added here.
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it asks for confirmation and finishes the activity only on
        // Yes.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_app_heading))
                .setMessage(getString(R.string.exit_app))
                .setPositiveButton(
                        android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityHome.this.finish();
                            }
                        })
                .setNegativeButton(
                        android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // reload request, show the more page again
        if (resultCode == REQUEST_RELOAD) {
            mFragment = new Fragment_Main_More();
            doFragmentSwap();
        }

        // share
        if (requestCode == REQUEST_FIREBASE_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    mLogger.Log_Debug("onActivityResult: sent invitation " + id);
                }
            } else {
                if (GlobalApp.DEVELOPMENT_MODE) {
                    showSnackMessage(getString(R.string.sharing_general_send_failed));
                }
            }
        }
    }

    /**
     * A game launches if any one condition holds: pro, game state SHOW_CHECK or
     * SHOW_TRAINING_ICON, enough coins, or an app link. Coins are not deducted here. For example,
     * a non-pro player with a balance of 20, a game costing 30 in another state, and no link gets
     * the coins snack instead.
     */
    public void startGame(Games game, boolean isAppLinked) {
        boolean canLaunchGame = false;

        if (getAppSettings().isPro() |
                game.getGameState() == Games.GAME_STATE.SHOW_CHECK |
                game.getGameState() == Games.GAME_STATE.SHOW_TRAINING_ICON ||
                getAppSettings().getCoins() >= game.getCoinCost() ||
                isAppLinked) {
            canLaunchGame = true;
        } else {
            showSnackMessage_GetCoins();
        }

        // Launch game activity
        if (canLaunchGame) {
            // The progress dialog closes itself after one second and does not wait for the game
            // activity.
            showTempProgressDialog(getString(R.string.loading_game_message));

            Intent intent = new Intent(this, GamesActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("game", game);

            // The top bar label in the game screen matches the tab the game was started from.
            if (mFragment instanceof Fragment_Main_Games) {
                extras.putString("topBarText", getString(R.string.title_games));
            } else {
                extras.putString("topBarText", getString(R.string.title_home));
                mResetDailyTrainingSetup = true;
            }

            intent.putExtras(extras);

            startActivity(intent);
        }
    }

    /**
     * Indeterminate and cancelable; a Handler on the calling thread's looper dismisses it after
     * 1000 ms if it is still showing.
     */
    public void showTempProgressDialog(String message) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setIndeterminate(true);
        dialog.show();

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception ex) {
                    mLogger.Log_Error(ex);
                }
            }
        }, 1000);
    }

    /**
     * The snack's action opens the shop with the PREMIUM preload.
     */
    @Override
    public void showSnackMessage_Upgrade() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.content_holder), getString(R.string.iap_pro_only_message), Snackbar.LENGTH_LONG);

        snackbar.setAction(getText(R.string.iap_pro_only_message_2), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE.PREMIUM);
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }

    @Override
    public void showSnackMessage_GetCoins() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.content_holder), getString(R.string.coins_out), Snackbar.LENGTH_LONG);

        snackbar.setAction(getText(R.string.coins_cta), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE.STANDARD);
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }

    @Override
    protected void showRefreshedUI() {
// refresh the shop fragment if it is visible
        if (mFragment != null && mFragment instanceof Fragment_Main_Shop) {
            ((Fragment_Main_Shop) mFragment).showRefreshedUI();
        }
    }

    /**
     * START asks the opening question, YES_RATE offers the store, NO_FEEDBACK offers to write
     * feedback, and FEEDBACK shows the text box.
     */
    private enum RATING_STATE {
        START,
        YES_RATE,
        NO_FEEDBACK,
        FEEDBACK
    }
}
