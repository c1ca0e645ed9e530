package com.pellalin.braingames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.database.FirebaseDatabase;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.activities.SplashActivity;
import com.pellalin.braingames.fragments_games.Fragment_Games_Score;
import com.pellalin.braingames.fragments_games.Parent_Game_Core;
import com.pellalin.braingames.game_core.Games;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared setup for the tests: a clean process state, the app started as Android starts it, and
 * small steps a user takes (idle the main thread, switch a tab, follow a started activity, read
 * the screen).
 */
public final class AppTestHelper {

    private AppTestHelper() {
    }

    /** Robolectric keeps statics between tests; the app's process-wide state starts empty. */
    public static void resetProcess() {
        // Screen frames come only when the clock is moved (runFor): an endless animation, such
        // as a spinning icon, would otherwise keep idle() from ever returning.
        ShadowChoreographer.setPaused(true);
        // GlobalApp's fields are static, so a player, cache or session count from an earlier test
        // would otherwise carry over.
        GlobalApp.CURRENT_PLAYER = null;
        GlobalApp.CURRENT_PLAYERS_CACHE.clear();
        GlobalApp.PLAYER_METRICS_CACHE.clear();
        GlobalApp.LEADERBOARD_CACHE.clear();
        GlobalApp.SESSION_COUNT = 0;
        // Cleared so data or a purchase set by an earlier test does not carry into this one.
        FirebaseDatabase.resetForTests();
        BillingClient.resetTestState();
        resetSnackbars();
    }

    /** Starts the launcher activity and follows the activities it starts; returns the last one. */
    public static Activity launchApp() {
        resetProcess();
        // setup() takes the activity through create, start and resume, as on a device.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return followStarted(activity);
    }

    /** Launches the app and returns the home screen. */
    public static ActivityHome startHome() {
        return (ActivityHome) launchApp();
    }

    /** Builds and resumes each activity that the given one starts, in turn; returns the last. */
    public static Activity followStarted(Activity activity) {
        // An activity that starts the next one from a posted callback has not done so until the
        // main looper runs.
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            // Ends when the latest activity starts nothing; a chain that keeps starting activities
            // would never end.
            activity = start(next);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Builds and resumes the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // Works only for explicit intents; an implicit one has no component and getComponent()
            // gives null.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Wrapped so callers need not declare it; an unknown class fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread (posted callbacks, stand-in answers). */
    public static void idle() {
        // Runs only what is due now; delayed posts wait for runFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run on, running what falls due (timers, delayed posts). */
    public static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Launches the app and taps the game of this type, as the home screen does (startGame); returns its intro. */
    public static GamesActivity startGame(Games.GAME_TYPE type) {
        return startGame(startHome(), type);
    }

    /** Taps the game of this type on the given home screen (ActivityHome.startGame); returns its intro. */
    public static GamesActivity startGame(ActivityHome home, Games.GAME_TYPE type) {
        home.startGame(home.GAME_FACTORY.getGame(type), false);
        return (GamesActivity) followStarted(home);
    }

    /** Presses Play on the intro, as a user does; returns the game fragment once it shows and its clock runs. */
    public static Parent_Game_Core playGame(GamesActivity games) {
        games.findViewById(R.id.btnPlayGame).performClick();
        // Two frames: what the first frame starts gets its own frame, so the game screen and its
        // clock are both up before it is read.
        nextFrame();
        nextFrame();
        return (Parent_Game_Core) gameScreen(games);
    }

    /** Opens the game from the home screen, presses Play on its intro and lets the board come in for the given time. */
    public static GamesActivity startAndPlay(Games.GAME_TYPE type, long settleMillis) {
        GamesActivity games = startGame(type);
        playGame(games);
        passFrames(settleMillis);
        return games;
    }

    /** Lets a timed game's clock run out (its time length, plus the second a pause gives back); returns the score screen. */
    public static Fragment_Games_Score endGame(GamesActivity games) {
        // E.g. a 60000 ms game runs the clock for 61000 ms.
        runFor(games.getGame().getGameTimeLength() + 1000);
        nextFrame();
        return (Fragment_Games_Score) gameScreen(games);
    }

    /** Lets one screen frame pass: a pending layout pass runs, and what waits behind it (fragment swaps, snackbars). */
    public static void nextFrame() {
        runFor(ShadowChoreographer.getFrameDelay().toMillis());
    }

    /**
     * Lets the time pass frame by frame, as on a screen: animations (a snackbar coming and going,
     * a fragment fading in) move on with it. One runFor over the same time gives a single frame.
     */
    public static void passFrames(long millis) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        // Rounds up to whole frames: with a 16 ms frame, 100 ms gives 7 frames (112 ms). A frame
        // delay of 0 would never end the loop.
        for (long passed = 0; passed < millis; passed += frame) {
            nextFrame();
        }
    }

    /** Pauses with the game bar's menu button and presses Restart, as a player does. */
    public static void restartFromPauseMenu(GamesActivity games) {
        games.findViewById(R.id.btnMenu).performClick();
        // The latest dialog is the pause menu the click above opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRestart).performClick();
    }

    /** The screen GamesActivity shows now: intro, game, score or score compare fragment. */
    public static Fragment gameScreen(GamesActivity games) {
        return games.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Selects a bottom tab of the home screen, as a tap on it does. */
    public static void selectTab(ActivityHome home, int itemId) {
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(itemId);
        // Idled so the tab's screen change has run before the caller looks.
        idle();
    }

    /**
     * Buys the monthly premium plan in the Shop tab, as a user does. The store answers with the
     * purchase set here (the billing stand-in sells nothing by itself). The shop then reloads the
     * home screen; returns the new one.
     */
    public static ActivityHome buyPremium(ActivityHome home) {
        selectTab(home, R.id.navigation_iap);
        // Lets what the Shop tab posted on opening run before the tap.
        runFor(100);
        try {
            // Set before the click so the store answers this tap with it; the product id must be
            // the monthly SKU the shop asks for.
            BillingClient.setTestPurchase(new com.android.billingclient.api.Purchase(
                    "{\"productId\":\"" + home.mBillingSettings.getMonthlySku() + "\",\"purchaseToken\":\"test-premium\"}", ""));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        home.findViewById(R.id.btnMonthlySub).performClick();
        runFor(100);
        // The shop reloads the home screen; followStarted picks up the new one.
        return (ActivityHome) followStarted(home);
    }

    /**
     * The support library's snackbar queue is process-wide: a message left showing by an earlier
     * test would hold back every later one.
     */
    private static void resetSnackbars() {
        try {
            java.lang.reflect.Field queue = Class.forName("android.support.design.widget.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            queue.setAccessible(true);
            // Nulling the static instance makes the next snackbar build a fresh queue. Any
            // reflection failure fails the test here rather than later.
            queue.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE both skip the whole subtree; only views from the given one down are
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so a blank label adds nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * After an answer in a game: the check or cross shows; a right answer raises the score, a
     * wrong one costs 3 x (100 + the question count from the sixth question on, else 1), not below
     * 0; the game bar shows the score.
     */
    public static void assertAnswered(GamesActivity activity, double before, boolean right) {
        TextView mark = activity.findViewById(R.id.imgRightWrong);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(ContextCompat.getColor(activity, right ? R.color.color_green_check : R.color.color_red_check),
                mark.getCurrentTextColor());
        double after = activity.getGame().getCurrentScore();
        if (right) {
            assertTrue(after > before);
        } else {
            double questions = activity.getGame().getCurrentQuestionCount();
            // E.g. 1000 before and a wrong answer at question 8 gives 1000 - 3 x 108 = 676; at
            // question 3 it gives 1000 - 3 x 101 = 697.
            assertEquals(Math.max(0, before - 3 * (100 + (questions > 5 ? questions : 1))), after, 0.001);
        }
        // The bar shows the score cut to a whole number, e.g. 676.9 shows "676".
        assertEquals(String.valueOf((int) after), gameBarScore(activity.findViewById(R.id.main_container)));
    }

    /** When the game's time is up, the score screen shows the (non-zero) score the game bar showed. */
    public static void assertScoreScreenShowsTheScore(GamesActivity activity) {
        String shown = gameBarScore(activity.findViewById(R.id.main_container));
        // A non-zero score is required so that "0" on both screens cannot pass.
        assertNotEquals("0", shown);
        Fragment_Games_Score scoreScreen = endGame(activity);
        assertEquals(shown, gameBarScore(scoreScreen.getView()));
    }

    private static String gameBarScore(View screen) {
        return ((TextView) screen.findViewById(R.id.lblScore)).getText().toString();
    }
}
