/*
 * Drives the app's start-up flows under Robolectric, from process start to what the player sees
 * and what gets stored. Each test launches real activities through AppTestHelper and pulls the
 * next started intent from the shadow of the current activity, so a screen change is checked by
 * its target class before that screen is started. Rating-pop eligibility rests on use and game
 * counts kept in the app's shared preferences, which the tests write directly before each launch.
 * Feedback is read back from the Firebase "feedback" node, and coins from AppSettings and the coin
 * bar. Store answers come from BillingClient's test hooks.
 */
package com.pellalin.braingames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.db_tier_shared_preferences.AppSettings;
import com.pellalin.braingames.data.model.Feedback;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.iap_util.billing.BillingSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start of the app: launcher to home, app links, the rating pop-up with its feedback, and
 * the coins that a rewarded video and a coin pack purchase bring.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeThroughLoadingWithTheDefaultPlayerWelcomedAndFiveTabs() {
        // Resetting the process is what makes the saved player list hold exactly the one default
        // player created on this launch.
        AppTestHelper.resetProcess();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash does not show home itself: its next started intent must target the loading
        // activity.
        Intent toLoading = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppLoadingActivity.class.getName(), toLoading.getComponent().getClassName());

        Activity loading = AppTestHelper.start(toLoading);
        Intent toHome = shadowOf(loading).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), toHome.getComponent().getClassName());
        // Loading finishes itself, so back from home does not return to it.
        assertTrue(loading.isFinishing());

        ActivityHome home = AppTestHelper.start(toHome);
        String defaultName = home.getString(R.string.settings_player_default);
        // The default player is written to the database on first start, not only held in memory by
        // the activity.
        List<Player> saved = DBHelper.get_AllPlayers(GlobalApp.DB_SESSION);
        assertEquals(1, saved.size());
        assertEquals(defaultName, saved.get(0).getName());
        assertEquals(defaultName, home.getPlayer().getName());
        assertEquals(String.format(home.getString(R.string.settings_player_welcome), defaultName),
                ShadowToast.getTextOfLatestToast());

        // The tab order is checked by position, so reordering the menu breaks this loop's
        // comparison.
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu();
        assertEquals(5, tabs.size());
        int[] ids = {R.id.navigation_home, R.id.navigation_performance, R.id.navigation_games,
                R.id.navigation_iap, R.id.navigation_more};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], tabs.getItem(i).getItemId());
        }
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    @Test
    public void appLinkOpensItsGameAndAnUnknownPathStaysHome() {
        AppTestHelper.resetProcess();
        Games sudoku = new Games(Games.GAME_TYPE.SUDOKU);
        // The link is built from the game's own public path, so it follows any change to that
        // path.
        ActivityHome home = openLink(Games.URL_BASE + sudoku.getPublicGameUrl());

        Intent toGame = shadowOf(home).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), toGame.getComponent().getClassName());
        // The game reaches GamesActivity as a serializable "game" extra, and only its type is
        // compared.
        assertEquals(Games.GAME_TYPE.SUDOKU, ((Games) toGame.getSerializableExtra("game")).getGameType());
        GamesActivity game = AppTestHelper.start(toGame);
        assertTrue(AppTestHelper.visibleTexts(game.getWindow().getDecorView())
                .contains(game.getString(sudoku.getName())));

        // A second reset keeps the first link's launch from leaking state into the unknown-path
        // check.
        AppTestHelper.resetProcess();
        ActivityHome stays = openLink(Games.URL_BASE + "/brain-game/logic/no-such-game");
        // An unmatched path starts no activity and leaves home open rather than closing it.
        assertNull(shadowOf(stays).getNextStartedActivity());
        assertFalse(stays.isFinishing());
    }

    @Test
    public void ratingPopShowsOnceAfterFiveUsesAndThreeGamesAndStoresSentFeedback() {
        // Counters are written to the same preferences file the app reads, and each launch bumps
        // the use count before checking the threshold.
        AppSettings settings = settings();
        settings.setUseCount(4);          // this launch is the fifth use
        settings.setGameCount(2);
        AppTestHelper.startHome();
        // The use count reaches five, but two games are below the three needed, so no pop.
        assertEquals(0, ratingPops());

        settings.setUseCount(3);          // fourth use, three games
        settings.setGameCount(3);
        AppTestHelper.startHome();
        // Three games, but the launch only brings uses to four, so still no pop.
        assertEquals(0, ratingPops());

        ActivityHome home = AppTestHelper.startHome();    // fifth use
        assertEquals(1, ratingPops());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals(home.getString(R.string.rating_question1), text(pop, R.id.lblInfo));

        // "No" to the first question skips to the third; "Yes" there opens the feedback field.
        pop.findViewById(R.id.btnNo).performClick();
        assertEquals(home.getString(R.string.rating_question3), text(pop, R.id.lblInfo));
        pop.findViewById(R.id.btnYes).performClick();
        assertEquals(home.getString(R.string.rating_question4), text(pop, R.id.lblInfo));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.txtFeedback).getVisibility());
        ((EditText) pop.findViewById(R.id.txtFeedback)).setText("  More word games please  ");
        // Sending closes the pop, and the stored text has its surrounding spaces trimmed.
        pop.findViewById(R.id.btnYes).performClick();
        assertFalse(pop.isShowing());

        List<Feedback> stored = storedFeedback();
        assertEquals(1, stored.size());
        assertEquals("More word games please", stored.get(0).getFeedback());

        // shown only once
        AppTestHelper.startHome();
        // The counters stay above the threshold, yet the count stays at one, so the pop is
        // remembered as shown.
        assertEquals(1, ratingPops());

        // empty feedback sends nothing (the More tab opens the same pop)
        ActivityHome again = AppTestHelper.startHome();
        AppTestHelper.selectTab(again, R.id.navigation_more);
        // Frames are passed so the More tab's fragment is attached before its button is looked up.
        AppTestHelper.passFrames(100);
        again.findViewById(R.id.btnMore_Feedback).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        empty.findViewById(R.id.btnNo).performClick();
        empty.findViewById(R.id.btnYes).performClick();
        empty.findViewById(R.id.btnYes).performClick();
        assertFalse(empty.isShowing());
        // The same three clicks with an empty field close the pop without writing a record.
        assertEquals(0, storedFeedback().size());

        // "Yes!" and then "Sure" open the app's store listing, under the application id
        again.findViewById(R.id.btnMore_Feedback).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnYes).performClick();
        rate.findViewById(R.id.btnYes).performClick();
        assertEquals(Uri.parse("market://details?id=com.pellalin.braintraining"),
                shadowOf(again).getNextStartedActivity().getData());
    }

    @Test
    public void rewardedVideoAndBoughtCoinPackAddCoinsAndNothingWithoutAPurchase() throws Exception {
        ActivityHome home = AppTestHelper.startHome();
        // the store lists the shop's products (their prices replace the shop's loading spinners)
        BillingClient.setTestSkuDetails(Arrays.asList(
                product(BillingSettings.SKU_ONE_TIME_SMALL, "inapp", "$0.99"),
                product(BillingSettings.SKU_ONE_TIME_BIG, "inapp", "$2.99"),
                product(BillingSettings.SKU_MONTHLY_DEFAULT, "subs", "$5.99")));
        AppTestHelper.selectTab(home, R.id.navigation_iap);
        AppTestHelper.passFrames(100);
        assertEquals("$0.99", text(home, R.id.lblSmallCoinPurchaseCost));
        // Coins are compared against this starting balance, so the test does not depend on the
        // initial amount.
        int start = home.getAppSettings().getCoins();

        home.findViewById(R.id.btnWatchVideo).performClick();
        // The reward is credited after the video callback, hence the frames before reading the
        // balance.
        AppTestHelper.passFrames(50);
        assertEquals(start + GlobalApp.COIN_AWARD_AD, home.getAppSettings().getCoins());
        assertEquals(String.valueOf(start + GlobalApp.COIN_AWARD_AD), text(home, R.id.txtCoinBarAmount));

        // the store answers unpaid: nothing is granted
        home.findViewById(R.id.btnSmallCoinPurchase).performClick();
        AppTestHelper.passFrames(50);
        assertEquals(start + GlobalApp.COIN_AWARD_AD, home.getAppSettings().getCoins());

        // The purchase's productId matches the small pack's SKU, which is what selects the
        // COIN_IAP_SMALL award.
        BillingClient.setTestPurchase(new Purchase(
                "{\"productId\":\"" + BillingSettings.SKU_ONE_TIME_SMALL + "\",\"purchaseToken\":\"token-1\"}", "sig"));
        home.findViewById(R.id.btnSmallCoinPurchase).performClick();
        AppTestHelper.passFrames(50);
        assertEquals(start + GlobalApp.COIN_AWARD_AD + GlobalApp.COIN_IAP_SMALL, home.getAppSettings().getCoins());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(String.format(home.getString(R.string.iap_sucessful_coin_purchase_message), GlobalApp.COIN_IAP_SMALL),
                text(alert, android.R.id.message));
        // A coin pack does not switch the app to pro.
        assertFalse(home.getAppSettings().isPro());
    }

    private static SkuDetails product(String sku, String type, String price) throws Exception {
        // Only productId, type and price are filled, which is enough for the shop to show a price.
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price + "\"}");
    }

    private static ActivityHome openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An explicit component plus ACTION_VIEW data reproduces how an app link reaches
        // ActivityHome.
        view.setClassName(RuntimeEnvironment.getApplication(), ActivityHome.class.getName());
        return AppTestHelper.start(view);
    }

    private static AppSettings settings() {
        // Mode 0 is Context.MODE_PRIVATE.
        return new AppSettings(RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppSettings.PREFERENCES_STORAGE1, 0));
    }

    /** How many rating pop-ups have been shown so far. */
    private static int ratingPops() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the rating pop has a feedback field, so other dialogs such as the purchase
            // alert are not counted.
            if (dialog.findViewById(R.id.txtFeedback) != null) {
                count++;
            }
        }
        return count;
    }

    private static String text(Object holder, int id) {
        // Any holder other than a Dialog is cast to Activity and throws ClassCastException if it
        // is neither.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The feedback records under "feedback" in the database, read as the admin list reads them. */
    private static List<Feedback> storedFeedback() {
        final List<Feedback> stored = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child("feedback")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            stored.add(child.getValue(Feedback.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The listener fills the list asynchronously, so a frame is advanced before returning it.
        AppTestHelper.nextFrame();
        return stored;
    }
}
