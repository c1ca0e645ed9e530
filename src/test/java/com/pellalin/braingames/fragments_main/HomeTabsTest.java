/*
 * Drives the home screen's five tabs (home, games, performance, shop and more) under Robolectric,
 * the way a player would, and checks what each tab shows and starts. Each test opens the app with
 * openHome, switches tabs with selectTab and taps views, then reads the result through the static
 * helpers at the bottom. Every tap is followed by settle, because frames and posted work run only
 * as the test clock is moved forward. State is shared through the activity's player, app settings,
 * local ORM database and Firebase reference, so several tests write that state directly before
 * reading the screen back.
 */
package com.pellalin.braingames.fragments_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.activities.HelpActivity;
import com.pellalin.braingames.activities.PlayerProfileActivity;
import com.pellalin.braingames.activities.ReminderActivity;
import com.pellalin.braingames.activities.SettingsActivity;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.data.model.PromoCodes;
import com.pellalin.braingames.game_core.GameCategory;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The five tabs of the home screen, driven as a player drives them: start the app, switch tabs
 * with the bottom navigation, tap the views and read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void homeListsTodaysTrainingWithProgressAndOpensAGame() {
        ActivityHome home = openHome();
        GridView grid = tab(home).findViewById(R.id.gvHome);
        ProgressBar progress = tab(home).findViewById(R.id.pbHome);

        // First use: the fixed six games, stored as the player's training, none played yet.
        assertEquals(Arrays.asList(2, 1, 37, 38, 9, 29), gameIds(grid));
        // The stored progress is a string of comma-prefixed "id-flag" entries in grid order, so
        // six games give six entries, all false on first use.
        assertEquals(",2-false,1-false,37-false,38-false,9-false,29-false", home.getPlayer().getTrainingProgress());
        assertEquals(6, progress.getMax());
        assertEquals(0, progress.getProgress());
        assertEquals(((Games) grid.getAdapter().getItem(0)).getNameString(home),
                text(grid.getChildAt(0), R.id.lblGamePreview_Name));

        grid.getChildAt(0).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, ((Games) game.getSerializableExtra("game")).getId());
        assertEquals(home.getString(R.string.title_home), game.getStringExtra("topBarText"));

        // The game ends with a score: the score screen marks it played in the stored player.
        Player player = home.getPlayer();
        // The leading comma anchors the match to a whole entry, so only game 2's flag turns true
        // and an entry such as ",12-false" would be left alone.
        player.setTrainingProgress(player.getTrainingProgress().replace(",2-false", ",2-true"));
        DBHelper.update_Player(home.getORM_DB(), player);

        // Leaving the tab and coming back makes the home tab build again from the stored player,
        // so the grid and bar are looked up afresh below, since the earlier references may belong
        // to the discarded view.
        selectTab(home, R.id.navigation_games);
        selectTab(home, R.id.navigation_home);
        grid = tab(home).findViewById(R.id.gvHome);
        progress = tab(home).findViewById(R.id.pbHome);
        assertEquals(Arrays.asList(2, 1, 37, 38, 9, 29), gameIds(grid));
        // Only game 2 was marked true, so one of six counts as done and the first cell alone shows
        // its completed badge.
        assertEquals(1, progress.getProgress());
        assertEquals(String.valueOf(home.getAppSettings().getCoins()), text(tab(home), R.id.txtCoinBarAmount));
        assertTrue(grid.getChildAt(0).findViewById(R.id.lblGamePreview_Completed).isShown());
        assertFalse(grid.getChildAt(1).findViewById(R.id.lblGamePreview_Completed).isShown());
    }

    @Test
    public void gamesTabListsEveryGameUnderItsCategoryAndOpensOne() {
        ActivityHome home = openHome();
        selectTab(home, R.id.navigation_games);

        // Each row pairs a category button with the grid it reveals, and the types array below
        // follows the same order, so index i links button, grid and expected category.
        int[][] categories = {
                {R.id.btnCategoryLogic, R.id.gvGameListings_Logic},
                {R.id.btnCategoryMath, R.id.gvGameListings_Math},
                {R.id.btnCategorySpeed, R.id.gvGameListings_Speed},
                {R.id.btnCategoryMemory, R.id.gvGameListings_Memory},
                {R.id.btnCategoryWords, R.id.gvGameListings_Words}};
        GameCategory.CATEGORY_TYPE[] types = {GameCategory.CATEGORY_TYPE.LOGIC, GameCategory.CATEGORY_TYPE.MATH,
                GameCategory.CATEGORY_TYPE.SPEED, GameCategory.CATEGORY_TYPE.MEMORY, GameCategory.CATEGORY_TYPE.WORDS};

        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < categories.length; i++) {
            GridView grid = tab(home).findViewById(categories[i][1]);
            assertFalse(grid.isShown());
            tab(home).findViewById(categories[i][0]).performClick();
            settle();
            assertTrue(grid.isShown());

            // Every cell of the category is drawn (the grid grows to its full height).
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
            for (int c = 0; c < grid.getChildCount(); c++) {
                // The hidden label holds the game id after a one-character prefix, hence
                // substring(1) before parsing.
                int id = Integer.parseInt(text(grid.getChildAt(c), R.id.list_cell_hidden_id).substring(1));
                assertEquals(types[i], home.GAME_FACTORY.getGamesIDMap().get(id).getGameCategory().getCategory_type());
                // Set.add returns false for an id already seen, so a game listed under two
                // categories fails here.
                assertTrue(shown.add(id));
            }
        }
        // After all five categories the distinct ids must total 35, so no game is missing from
        // every grid.
        assertEquals(35, shown.size());

        GridView math = tab(home).findViewById(R.id.gvGameListings_Math);
        Games first = (Games) math.getAdapter().getItem(0);
        math.getChildAt(0).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(first.getId(), ((Games) game.getSerializableExtra("game")).getId());
        assertEquals(home.getString(R.string.title_games), game.getStringExtra("topBarText"));
    }

    @Test
    public void withoutCoinsOnlyTrainingGamesOpenAndPerformanceStaysLocked() {
        ActivityHome home = openHome();
        // With zero coins any game that costs coins is refused, which the next steps rely on.
        home.getAppSettings().setCoins(0);
        selectTab(home, R.id.navigation_games);
        tab(home).findViewById(R.id.btnCategoryLogic).performClick();
        settle();
        GridView logic = tab(home).findViewById(R.id.gvGameListings_Logic);

        // A game outside today's training costs coins: the player is asked to get some.
        cellShowing(logic, R.id.btnBoxCoins).performClick();
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.coins_out), snackbarText(home));

        // A game of today's training opens and plays without coins.
        cellShowing(logic, R.id.imgTraningIcon).performClick();
        Intent training = shadowOf(home).getNextStartedActivity();
        assertEquals(GamesActivity.class.getName(), training.getComponent().getClassName());
        assertNotNull(AppTestHelper.playGame(AppTestHelper.<GamesActivity>start(training)));

        // Too few coins for the performance unlock: the same message, the screen stays locked.
        home.getAppSettings().setCoins(GlobalApp.COIN_PERFORMANCE_DAILY_COST - 1);
        selectTab(home, R.id.navigation_performance);
        // A longer wait than settle lets any delayed message appear, so the null check proves that
        // opening the tab alone shows no snackbar.
        AppTestHelper.passFrames(5000);
        assertNull(snackbarText(home));
        tab(home).findViewById(R.id.btnPurchaseDailyMetrics).performClick();
        settle();
        assertEquals(home.getString(R.string.coins_out), snackbarText(home));
        assertTrue(tab(home).findViewById(R.id.box_performance_iap).isShown());
        // The refused purchase must leave the balance untouched.
        assertEquals(GlobalApp.COIN_PERFORMANCE_DAILY_COST - 1, home.getAppSettings().getCoins());
    }

    @Test
    public void performanceUnlocksForTheDayWithCoinsAndShowsStoredMetrics() {
        ActivityHome home = openHome();
        Games logic1 = home.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.LOGIC).get(0);
        Games logic2 = home.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.LOGIC).get(1);
        Games math = home.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.MATH).get(0);
        // Metric strings hold dash-separated values, so "80-90" is two accuracies for one game.
        storeMetrics(home, logic1, "80-90", "40-60");
        storeMetrics(home, logic2, "70", "30");
        storeMetrics(home, math, "64", "90");
        // The app comes back to the home screen, which loads the stored metrics.
        home = AppTestHelper.start(new Intent(home, ActivityHome.class));
        settle();
        int coins = home.getAppSettings().getCoins();

        selectTab(home, R.id.navigation_performance);
        assertTrue(tab(home).findViewById(R.id.box_performance_iap).isShown());
        assertFalse(tab(home).findViewById(R.id.box_performance_standard).isShown());
        assertEquals(String.valueOf(GlobalApp.COIN_PERFORMANCE_DAILY_COST), text(tab(home), R.id.lblPurchaseDailyMetricsCost));

        tab(home).findViewById(R.id.btnPurchaseDailyMetrics).performClick();
        settle();
        // The purchase takes exactly the daily cost once, hides the offer and coin bar, and shows
        // the standard metrics box.
        assertEquals(coins - GlobalApp.COIN_PERFORMANCE_DAILY_COST, home.getAppSettings().getCoins());
        assertFalse(tab(home).findViewById(R.id.box_performance_iap).isShown());
        assertFalse(tab(home).findViewById(R.id.includeCoinBar).isShown());
        assertTrue(tab(home).findViewById(R.id.box_performance_standard).isShown());

        // Percentile values are averaged per game and summed per category, then divided by the
        // category's game count: logic gives (50 + 30) and math gives 90, each over its count.
        int logicPercentile = (50 + 30) / home.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.LOGIC);
        int mathPercentile = 90 / home.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.MATH);
        // Accuracies are expected to be averaged per game and summed per category: 80 and 90 give
        // 85, plus 70 makes 155 for logic, and the overall 219 is 155 + 64.
        assertEquals("155", text(tab(home), R.id.lblPerformanceScore_Logic));
        assertEquals("64", text(tab(home), R.id.lblPerformanceScore_Math));
        assertEquals("0", text(tab(home), R.id.lblPerformanceScore_Words));
        assertEquals("219", text(tab(home), R.id.lblPerformanceScore_Overall));
        assertEquals(logicPercentile + "%", text(tab(home), R.id.lblPercentile_Logic));
        assertEquals(mathPercentile + "%", text(tab(home), R.id.lblPercentile_Math));
        assertEquals("0%", text(tab(home), R.id.lblPercentile_Speed));
        // The overall percentile divides the sum of category percentiles by 5, one per category,
        // with the empty categories adding zero.
        assertEquals((logicPercentile + mathPercentile) / 5 + "%", text(tab(home), R.id.lblPercentile_Overall));

        // Bought for the day: the tab opens unlocked again without taking more coins.
        selectTab(home, R.id.navigation_home);
        selectTab(home, R.id.navigation_performance);
        assertTrue(tab(home).findViewById(R.id.box_performance_standard).isShown());
        assertEquals(coins - GlobalApp.COIN_PERFORMANCE_DAILY_COST, home.getAppSettings().getCoins());
    }

    @Test
    public void shopSaysTheStoreHasNoOffersAndPaysNothing() {
        ActivityHome home = openHome();
        int coins = home.getAppSettings().getCoins();
        openShop(home);

        // The test store offers no products, so the shop shows only the error label and the promo
        // button, and neither coins nor pro status change.
        assertEquals(home.getString(R.string.billing_no_products), text(tab(home), R.id.lblError));
        assertTrue(tab(home).findViewById(R.id.lblError).isShown());
        assertFalse(tab(home).findViewById(R.id.btnSmallCoinPurchase).isShown());
        assertFalse(tab(home).findViewById(R.id.btnBigCoinPurchase).isShown());
        assertFalse(tab(home).findViewById(R.id.btnBoxExplorePrem).isShown());
        assertTrue(tab(home).findViewById(R.id.btnPromo).isShown());
        assertEquals(coins, home.getAppSettings().getCoins());
        assertFalse(home.getAppSettings().isPro());
    }

    @Test
    public void earnCoinsPlaysTheVideoAndRaisesTheCoinBar() {
        ActivityHome home = openHome();
        int coins = home.getAppSettings().getCoins();
        assertEquals(String.valueOf(coins), text(tab(home), R.id.txtCoinBarAmount));
        // The earn-coins box shows the award with a leading plus sign, and the click below must
        // raise both the stored balance and the coin bar text by that award.
        assertEquals("+" + GlobalApp.COIN_AWARD_AD, text(tab(home), R.id.txtCoinAwardAmount));

        tab(home).findViewById(R.id.btnBoxEarnCoin).performClick();
        settle();

        assertEquals(coins + GlobalApp.COIN_AWARD_AD, home.getAppSettings().getCoins());
        assertEquals(String.valueOf(coins + GlobalApp.COIN_AWARD_AD), text(tab(home), R.id.txtCoinBarAmount));
    }

    @Test
    public void promoCodeIsCheckedAgainstTheDatabase() {
        ActivityHome home = openHome();
        int coins = home.getAppSettings().getCoins();
        PromoCodes code = new PromoCodes();
        code.setCode("Welcome10");
        code.setAward(10);
        code.setExpireCount(5);
        // The expiry date is tomorrow, formatted by the app's own utility so it matches what the
        // redeem check parses.
        code.setExpireDate(Utility.Date_ToStringFormat(Utility.Date_addDays(new Date(), 1), ""));
        // Codes are written to the Firebase reference the activity uses, so the shop's redeem
        // check can find them.
        FirebaseHelper.create_PromoCodes(home.mFBDatabase, code);
        PromoCodes lastDay = new PromoCodes();      // no count limit, valid until today ends
        lastDay.setCode("lastday");
        lastDay.setAward(5);
        lastDay.setExpireDate(Utility.Date_ToStringFormat(new Date(), ""));
        FirebaseHelper.create_PromoCodes(home.mFBDatabase, lastDay);
        openShop(home);

        // An empty code and an unknown code both keep the pop-up open with its failure label and
        // leave coins unchanged.
        Dialog pop = redeem(home, "");
        assertTrue(pop.findViewById(R.id.lblPromoCodeFail).isShown());
        assertEquals(home.getString(R.string.home_promo_fail), text(pop.getWindow().getDecorView(), R.id.lblPromoCodeFail));
        pop.dismiss();
        pop = redeem(home, "nosuchcode");
        assertTrue(pop.findViewById(R.id.lblPromoCodeFail).isShown());
        assertEquals(coins, home.getAppSettings().getCoins());
        pop.dismiss();

        // A valid code (any case) gives its coins once, and the database counts the use.
        pop = redeem(home, " WELCOME10 ");
        assertFalse(pop.isShowing());
        assertEquals(coins + 10, home.getAppSettings().getCoins());
        assertEquals(String.valueOf(coins + 10), text(tab(home), R.id.txtCoinBarAmount));
        // Reading the code back from the database shows the use was recorded: use count rises from
        // 0 to 1 and expire count falls from 5 to 4.
        PromoCodes stored = readPromoCode(home, code.getId());
        assertEquals(1, stored.getUseCount());
        assertEquals(4, stored.getExpireCount());

        // The same player redeeming the same code again is refused and gains nothing.
        pop = redeem(home, "welcome10");
        assertTrue(pop.findViewById(R.id.lblPromoCodeFail).isShown());
        assertEquals(coins + 10, home.getAppSettings().getCoins());
        pop.dismiss();
        // A code whose expiry date is today still redeems, adding its 5 coins to the earlier 10
        // for 15 in all.
        redeem(home, "lastday");
        assertEquals(coins + 15, home.getAppSettings().getCoins());
    }

    @Test
    public void moreTabOpensEachEntry() {
        ActivityHome home = openHome();
        selectTab(home, R.id.navigation_more);

        // The version label is filled from a format string with the version name and version code.
        assertEquals(String.format(home.getString(R.string.title_version), "2.1.0", "30"), text(tab(home), R.id.btnMore_Version));

        Object[][] entries = {
                {R.id.btnMore_Reminders, ReminderActivity.class},
                {R.id.btnMore_Players, PlayerProfileActivity.class},
                {R.id.btnMore_Help, HelpActivity.class},
                {R.id.btnMore_Settings, SettingsActivity.class}};
        // Each entry's click must start its own activity, and starting that activity must not
        // finish it at once.
        for (Object[] entry : entries) {
            tab(home).findViewById((Integer) entry[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            Activity screen = AppTestHelper.start(intent);
            assertFalse(screen.isFinishing());
        }

        tab(home).findViewById(R.id.btnMore_Feedback).performClick();
        settle();
        // The feedback entry opens the rating dialog, found as the most recent dialog Robolectric
        // recorded.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals(home.getString(R.string.rating_question1), text(rating.getWindow().getDecorView(), R.id.lblInfo));
        rating.dismiss();

        tab(home).findViewById(R.id.btnMore_Share).performClick();
        // Sharing starts a chooser for a result with the invite request code, wrapping an
        // ACTION_SEND whose text holds the games link.
        ShadowActivity.IntentForResult share = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityHome.REQUEST_FIREBASE_INVITE, share.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Games.URL_BASE));
    }

    @Test
    public void spinnerDropDownRowsOfATabShowIconsAsTheClosedRowDoes() {
        ActivityHome home = openHome();
        Parent_Main tab = (Parent_Main) home.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The adapter is an inner class of the tab fragment, so it is built with tab.new on the
        // fragment that is showing.
        ArrayAdapter<String> adapter = tab.new MySpinnerAdapter(home, android.R.layout.simple_spinner_item, new String[]{"{fa-star} Top"});
        String closed = ((TextView) adapter.getView(0, null, new FrameLayout(home))).getText().toString();
        String row = ((TextView) adapter.getDropDownView(0, null, new FrameLayout(home))).getText().toString();
        // The closed view must render the icon markup rather than show it raw, and the drop-down
        // row must show the same text.
        assertFalse(closed.contains("{fa-star}"));
        assertEquals(closed, row);
    }

    // ------------------------------------------------------------------------------------------

    /** The root view of the tab that is showing. */
    private static View tab(ActivityHome home) {
        // The result is null when the fragment has no view yet, so callers must settle after
        // switching tabs before using it.
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The ids of the games that the grid lists, in order. */
    private static List<Integer> gameIds(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((Games) grid.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** The first game cell of the grid whose badge with this id shows. */
    private static View cellShowing(GridView grid, int badgeId) {
        // Only child views are scanned, so the grid must already be laid out; a cell is picked by
        // which badge is visible.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(badgeId).isShown()) {
                return grid.getChildAt(i);
            }
        }
        // Failing here rather than returning null gives a clear message when no cell in the grid
        // shows the badge.
        throw new AssertionError("no cell shows badge " + badgeId);
    }

    private static String snackbarText(ActivityHome home) {
        TextView snack = home.findViewById(android.support.design.R.id.snackbar_text);
        // A missing or hidden snackbar counts as none, so a dismissed message reads as null.
        return snack == null || !snack.isShown() ? null : snack.getText().toString();
    }

    /**
     * Lets the screen catch up after a tap: frames come only as the clock moves (see
     * AppTestHelper.resetProcess), and posted work waits behind a pending layout.
     */
    private static void settle() {
        // Half a second of frames is enough for taps, layouts and posted work to run in the tests
        // above.
        AppTestHelper.passFrames(500);
    }

    /** The app started as a player starts it, on its home screen. */
    private static ActivityHome openHome() {
        ActivityHome home = AppTestHelper.startHome();
        settle();
        return home;
    }

    private static void selectTab(ActivityHome home, int itemId) {
        // AppTestHelper does the navigation selection, and the settle afterwards lets the new
        // fragment build its view.
        AppTestHelper.selectTab(home, itemId);
        settle();
    }

    /** The Shop tab, once the store has answered. */
    private static void openShop(ActivityHome home) {
        selectTab(home, R.id.navigation_iap);
    }

    /** Opens the promo pop-up, types the code and taps Redeem. */
    private static Dialog redeem(ActivityHome home, String code) {
        tab(home).findViewById(R.id.btnPromo).performClick();
        settle();
        // The pop-up is taken as the latest dialog shown, so it must be opened just before this
        // lookup.
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        ((EditText) pop.findViewById(R.id.txtPromoCode)).setText(code);
        pop.findViewById(R.id.btnRedeem).performClick();
        settle();
        // The dialog is returned so callers can check whether it closed or shows the failure
        // label.
        return pop;
    }

    private static void storeMetrics(ActivityHome home, Games game, String accuracies, String percentiles) {
        PlayerMetrics metrics = new PlayerMetrics();
        metrics.setGameId(game.getId());
        metrics.setPlayerId(home.getPlayer().getId().intValue());
        metrics.setAccuracies(accuracies);
        metrics.setPercentiles(percentiles);
        // A null result from the create call means the row was not stored, and the later score
        // checks would then be meaningless.
        assertNotNull(DBHelper.create_PlayerMetrics(home.getORM_DB(), metrics));
    }

    private static PromoCodes readPromoCode(ActivityHome home, String id) {
        // The anonymous listener can only write through a final reference, so the result is passed
        // out through a one-element array.
        final PromoCodes[] read = new PromoCodes[1];
        home.mFBDatabase.child(FirebaseHelper.FB_NAME_PROMO_CODES).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(PromoCodes.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The single-value callback runs only after the clock moves, so settle must come before
        // the read; if it never fires or the node is empty, null is returned.
        settle();
        return read[0];
    }
}
