package com.pellalin.braingames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The player profiles screen, opened from the More tab's players entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfilesTest {

    @Test
    public void premiumPlayer_createsSwitchesAndRenamesPlayersUpToTheLimit() throws Exception {
        ActivityHome home = AppTestHelper.startHome();
        home = AppTestHelper.buyPremium(home);
        PlayerProfileActivity profile = openProfiles(home);
        // Kept to switch back to later; its id is compared once other players exist.
        Player first = profile.getPlayer();

        // create: the last entry of the switch list adds a named player and makes it current
        pickFromSwitchList(profile, "+");
        Player created = profile.getPlayer();
        // The first player created here gets the default name followed by " 2".
        assertEquals(profile.getString(R.string.settings_player_default) + " 2", created.getName());
        assertEquals(created.getName(), stored(created.getId()).getName());
        assertEquals(created.getName(), ((EditText) profile.findViewById(R.id.txtPlayerName)).getText().toString());
        assertEquals(created.getId(), profile.getAppSettings().getCurrentlySetPlayerID());

        // the limit holds: up to five players, a sixth is refused
        for (int i = 0; i < 3; i++) {
            pickFromSwitchList(profile, "+");
        }
        assertEquals(GlobalApp.PLAYER_LIMIT, DBHelper.get_AllPlayers(null).size());
        // A sixth try: the snackbar gives the limit message and the count stays at the limit.
        pickFromSwitchList(profile, "+");
        assertEquals(profile.getString(R.string.settings_player_limit), snackbarText(profile));
        assertEquals(GlobalApp.PLAYER_LIMIT, DBHelper.get_AllPlayers(null).size());

        // switch back to the first player
        pickFromSwitchList(profile, first.getName());
        assertEquals(first.getId(), profile.getPlayer().getId());
        assertEquals(first.getId(), profile.getAppSettings().getCurrentlySetPlayerID());

        // rename it: the name typed is saved once typing stops
        typeName(profile, "Ann");
        assertEquals("Ann", stored(first.getId()).getName());
        // The switch list shows the new name as well as the database.
        assertEquals("Ann", ((Spinner) profile.findViewById(R.id.spSwitchPlayers)).getSelectedItem());

        // a name is required: an emptied name shows as the default name when the screen opens again
        typeName(profile, "");
        // Reopening reads the name back from storage, not from the field just edited.
        profile.finish();
        PlayerProfileActivity again = openProfiles(home);
        assertEquals(again.getString(R.string.settings_player_default),
                ((EditText) again.findViewById(R.id.txtPlayerName)).getText().toString());

        // games per session is a premium option: saved for this player
        pick(again, R.id.ddlSession, 1);
        assertEquals(2, stored(first.getId()).getGameSessions());
    }

    @Test
    public void optionsAreSavedAndPremiumOnlyOptionsAskANonPremiumPlayerToUpgrade() {
        storePlayer("Ann");     // has played: a percentile of 50
        ActivityHome home = AppTestHelper.startHome();
        PlayerProfileActivity profile = openProfiles(home);
        Long id = profile.getPlayer().getId();
        int sessionsBefore = profile.getPlayer().getGameSessions();

        pick(profile, R.id.ddlAge, 3);
        pick(profile, R.id.ddlDifficulty, 2);
        // Each click toggles. Math and words start checked, so one click each turns them off, and
        // speed keeps its starting value.
        profile.findViewById(R.id.ckFocusMath).performClick();
        profile.findViewById(R.id.ckFocusWords).performClick();
        Player saved = stored(id);
        assertEquals(3, saved.getAgeGroup());
        // the percentiles of the old age group are cleared, not set to 0
        assertEquals("", DBHelper.get_AllPlayerMetrics(null, id.intValue()).get(0).getPercentiles());
        assertEquals(2, saved.getDifficulty());
        assertFalse(saved.getFMath());
        assertFalse(saved.getFWords());
        assertTrue(saved.getFSpeed());

        // games per session: refused, the choice goes back to the saved count
        pick(profile, R.id.ddlSession, 5);
        assertEquals(profile.getString(R.string.iap_pro_only_message), snackbarText(profile));
        // The spinner goes back to the position of the saved count, which is the count minus one.
        assertEquals(sessionsBefore - 1, ((Spinner) profile.findViewById(R.id.ddlSession)).getSelectedItemPosition());
        assertEquals(sessionsBefore, stored(id).getGameSessions());

        // switching players: refused, the list does not open (and is not on screen to be tapped)
        assertFalse(profile.findViewById(R.id.spSwitchPlayers).isShown());
        // Lets the previous refusal's snackbar go, so the same message read below must come from
        // this tap.
        waitForMessageToGo();
        // Kept to check by identity that the tap opens no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(profile, R.id.btnPlayer_Switch);
        AppTestHelper.passFrames(500);
        assertEquals(profile.getString(R.string.iap_pro_only_message), snackbarText(profile));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    @Test
    public void deleteRemovesThePlayerWithItsRowsButNeverTheLastAndResetEmptiesTheRows() {
        // two players that have played: metrics and leaderboard rows for each
        Player ann = storePlayer("Ann");
        Player bob = storePlayer("Bob");
        ActivityHome home = AppTestHelper.startHome();
        PlayerProfileActivity profile = openProfiles(home);
        assertEquals(ann.getId(), profile.getPlayer().getId());

        // delete Ann: her player row and her rows go, Bob becomes current
        tap(profile, R.id.btnPlayer_Delete);
        confirm();
        assertEquals(profile.getString(R.string.settings_player_delete_confirmation), snackbarText(profile));
        assertNull(stored(ann.getId()));
        assertEquals(0, DBHelper.get_AllPlayerMetrics(null, ann.getId().intValue()).size());
        assertEquals(0, DBHelper.get_AllPlayerLeaderboards(null, ann.getId().intValue()).size());
        assertEquals(bob.getId(), profile.getPlayer().getId());
        assertEquals(bob.getId(), profile.getAppSettings().getCurrentlySetPlayerID());
        assertEquals("Bob", ((EditText) profile.findViewById(R.id.txtPlayerName)).getText().toString());
        // Deleting Ann leaves Bob's metrics row in place.
        assertEquals(1, DBHelper.get_AllPlayerMetrics(null, bob.getId().intValue()).size());

        // reset Bob's metrics and leaderboards
        waitForMessageToGo();
        tap(profile, R.id.btnPlayer_ClearData);
        confirm();
        assertEquals(profile.getString(R.string.settings_player_clear_data_confirmation), snackbarText(profile));
        assertEquals(0, DBHelper.get_AllPlayerMetrics(null, bob.getId().intValue()).size());
        assertEquals(0, DBHelper.get_AllPlayerLeaderboards(null, bob.getId().intValue()).size());
        // The screen's in-memory metrics are emptied as well as the tables.
        assertTrue(profile.getPlayerMetricMap().isEmpty());

        // Bob is the last player: never deleted
        waitForMessageToGo();
        tap(profile, R.id.btnPlayer_Delete);
        confirm();
        // Confirmed, yet refused: the warning is shown instead of a deletion and Bob stays
        // current.
        assertEquals(profile.getString(R.string.settings_player_delete_limit_warning), snackbarText(profile));
        assertNotNull(stored(bob.getId()));
        assertEquals(bob.getId(), profile.getPlayer().getId());
    }

    //=============================================================================================
    //  Helpers
    //=============================================================================================

    private static PlayerProfileActivity openProfiles(ActivityHome home) {
        // Each passFrames lets the tab switch and the new activity settle before views are looked
        // up.
        AppTestHelper.selectTab(home, R.id.navigation_more);
        AppTestHelper.passFrames(500);
        home.findViewById(R.id.btnMore_Players).performClick();
        PlayerProfileActivity profile = (PlayerProfileActivity) AppTestHelper.followStarted(home);
        AppTestHelper.passFrames(500);
        return profile;
    }

    /** A tap on the view: Android reports the touch to the activity, then the view is clicked. */
    private static void tap(Activity activity, int viewId) {
        activity.onUserInteraction();
        activity.findViewById(viewId).performClick();
    }

    /** Taps the spinner and picks the entry at the position from the list it opens. */
    private static void pick(Activity activity, int spinnerId, int position) {
        tap(activity, spinnerId);
        // The spinner opens its entries as a dialog; the assert fails if the tap opened none.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        shadowOf(list).clickOnItem(position);
        AppTestHelper.passFrames(500);
    }

    /** Opens the players list with the switch entry and picks the entry whose name starts so. */
    private static void pickFromSwitchList(PlayerProfileActivity profile, String nameStart) {
        Spinner list = profile.findViewById(R.id.spSwitchPlayers);
        tap(profile, R.id.btnPlayer_Switch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The index is found in the spinner's adapter but clicked in the dialog, so both must list
        // the same entries in the same order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(nameStart)) {
                shadowOf(dialog).clickOnItem(i);
                AppTestHelper.passFrames(500);
                return;
            }
        }
        // With no matching entry the test fails instead of clicking nothing.
        throw new AssertionError("no entry " + nameStart);
    }

    /** Types the name and waits until the screen has saved it (it saves once typing stops). */
    private static void typeName(PlayerProfileActivity profile, String name) throws InterruptedException {
        Long id = profile.getPlayer().getId();
        // Counts as a touch on the screen, as tap does, before the text changes.
        profile.onUserInteraction();
        ((EditText) profile.findViewById(R.id.txtPlayerName)).setText(name);
        // Up to 200 rounds of 50 ms sleep plus 50 ms run, about 10 s of sleep in all, stopping
        // once the stored name matches. If it never matches, this returns without failing and the
        // caller's asserts decide.
        for (int i = 0; i < 200 && !name.equals(stored(id).getName()); i++) {
            Thread.sleep(50);
            AppTestHelper.runFor(50);
        }
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHelper.passFrames(500);
    }

    /** The player as stored in the database now (not the cached object). */
    private static Player stored(Long id) {
        // detachAll drops the DAO's cached entities, so the read returns the stored row and not
        // the object the screen changed.
        GlobalApp.DB_SESSION.getPlayerDao().detachAll();
        return DBHelper.get_Player(null, id);
    }

    private static Player storePlayer(String name) {
        Player player = new Player();
        player.setName(name);
        player.setCreated(new Date());
        player.setTrainingDate(new Date());
        // create_Player fills in the id that the two rows below refer to.
        DBHelper.create_Player(null, player);
        int id = player.getId().intValue();
        DBHelper.create_PlayerMetrics(null, new PlayerMetrics(null, "80", "50", 1, id, "-1"));
        DBHelper.create_Leaderboard(null, new PlayerLeaderboards(null, "-1", id, 1, 1200, name));
        return player;
    }

    /** The message of the snackbar shown last. */
    private static String snackbarText(Activity activity) {
        TextView last = null;
        // Several snackbars may still be in the tree; the one found last in traversal order is
        // taken.
        for (TextView text : snackbarTexts(activity.getWindow().getDecorView(), new ArrayList<TextView>())) {
            last = text;
        }
        return last == null ? null : last.getText().toString();
    }

    private static List<TextView> snackbarTexts(View view, List<TextView> found) {
        // Depth-first walk, each view before its children.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbarTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Waits until the shown message has gone, as a user does before the next step. */
    private static void waitForMessageToGo() {
        // Long enough for a shown snackbar to be dismissed, so a later snackbarText cannot read a
        // stale message.
        AppTestHelper.passFrames(4000);
    }
}
