/*
 * Drives the admin area under Robolectric as a user would and checks both its views and what lands
 * in the Firebase database. Each test starts the area through startAdmin, which resolves its
 * intent action with the package manager. Buttons then switch its pages, and passFrames is called
 * before each check so the asynchronous work can finish. Three tests call
 * AppTestHelper.resetProcess first. The feedback test instead begins on the home screen, where it
 * creates the feedback it later finds. Helpers read a database node with a single-value listener,
 * take the last snackbar text from the view tree and list dump files by name prefix.
 */
package com.pellalin.braingames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.PromoCodes;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.GamesFactory;
import com.pellalin.braingames.shared.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The admin area, started by its own intent action: feedback, promo codes, metrics and dumps.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Test
    public void feedbackSentFromTheRatingPopUpIsListedAndDeleted() {
        // a player sends feedback from the rating pop-up of the More tab
        ActivityHome home = AppTestHelper.startHome();
        AppTestHelper.selectTab(home, R.id.navigation_more);
        AppTestHelper.passFrames(500);
        home.findViewById(R.id.btnMore_Feedback).performClick();
        // The pop-up is taken as the newest dialog right after the click. The same btnYes view is
        // pressed twice, so the feedback text has to be set between the two presses.
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btnNo).performClick();     // not rating now
        rating.findViewById(R.id.btnYes).performClick();    // but giving feedback
        ((EditText) rating.findViewById(R.id.txtFeedback)).setText("The sudoku board is too small");
        rating.findViewById(R.id.btnYes).performClick();    // send
        AppTestHelper.passFrames(500);

        AdminActivity admin = startAdmin();
        GridView list = admin.findViewById(R.id.lvGridView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A count of 1 holds only if the feedback node has no entry but the one just sent.
        assertEquals(1, list.getAdapter().getCount());
        View cell = list.getChildAt(0);
        assertEquals("The sudoku board is too small", text(cell, R.id.lblFeedback));

        cell.findViewById(R.id.btnDelete).performClick();
        AppTestHelper.passFrames(500);
        assertEquals(0, list.getAdapter().getCount());
        // exists() is false once the node has no data left, so deleting the only cell must remove
        // the whole feedback node, not just hide the row.
        assertFalse(read(FirebaseHelper.FB_NAME_FEEDBACK).exists());
    }

    @Test
    public void promoCodeIsCreatedListedStoredAndDeleted() {
        AppTestHelper.resetProcess();
        AdminActivity admin = startAdmin();
        admin.findViewById(R.id.btnAdmin_PromoCodes).performClick();
        AppTestHelper.passFrames(500);
        Button create = admin.findViewById(R.id.btnUpdateCreate);

        // code and award are required
        create.performClick();
        AppTestHelper.passFrames(500);
        // With both fields empty, create is refused with this snackbar text.
        assertEquals("Code and or Award cannot be empty", snackbarText(admin));
        ((EditText) admin.findViewById(R.id.txtCode)).setText("SPRING25");
        // The pause lets the first snackbar go, so the next snackbarText read comes from this
        // second click and not the earlier one.
        waitForMessageToGo();
        create.performClick();
        AppTestHelper.passFrames(500);
        assertEquals("Code and or Award cannot be empty", snackbarText(admin));
        // A code without an award writes nothing, so the promo codes node still does not exist.
        assertFalse(read(FirebaseHelper.FB_NAME_PROMO_CODES).exists());

        // award, expiry count and last valid day
        ((EditText) admin.findViewById(R.id.txtAward)).setText("25");
        ((EditText) admin.findViewById(R.id.txtExpireCount)).setText("10");
        admin.findViewById(R.id.btnLastValidDay).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is the zero-based month 2, yet the button shows "03". The month is stored
        // one-based in MM/dd/yyyy, as the next assert shows.
        picker.updateDate(2031, Calendar.MARCH, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHelper.passFrames(500);
        assertEquals("03/15/2031", ((Button) admin.findViewById(R.id.btnLastValidDay)).getText().toString());
        create.performClick();
        AppTestHelper.passFrames(500);

        // listed
        GridView list = admin.findViewById(R.id.lvGridView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View cell = list.getChildAt(0);
        assertEquals("SPRING25", text(cell, R.id.lblCode));
        // The cell formats each stored value: award 25 as "25 Coins", count 10 as "Expire Count:
        // 10", date as "Expires: 03/15/2031".
        assertEquals("25 Coins", text(cell, R.id.lblAward));
        assertEquals("Expire Count: 10", text(cell, R.id.lblExpireCount));
        assertEquals("Expires: 03/15/2031", text(cell, R.id.lblExpireDate));

        // stored under promo_codes
        List<PromoCodes> stored = storedCodes();
        assertEquals(1, stored.size());
        assertEquals("SPRING25", stored.get(0).getCode());
        assertEquals(25, stored.get(0).getAward());
        assertEquals(10, stored.get(0).getExpireCount());
        assertEquals("03/15/2031", stored.get(0).getExpireDate());

        // the same code again is refused
        waitForMessageToGo();
        // The form still holds SPRING25 with the same award, so this click repeats the stored code
        // and must leave the list at one entry.
        create.performClick();
        AppTestHelper.passFrames(500);
        assertEquals("Promo code exist already", snackbarText(admin));
        assertEquals(1, list.getAdapter().getCount());

        // delete, after the confirmation
        cell.findViewById(R.id.btnDelete).performClick();
        // The delete button only opens a confirmation. Nothing is removed until its positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHelper.passFrames(500);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(read(FirebaseHelper.FB_NAME_PROMO_CODES).exists());

        // no expire count, valid until today ends: no count limit, listed as active
        ((EditText) admin.findViewById(R.id.txtCode)).setText("NOCOUNT");
        ((EditText) admin.findViewById(R.id.txtExpireCount)).setText("");
        admin.findViewById(R.id.btnLastValidDay).performClick();
        Calendar today = Calendar.getInstance();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today's date from Calendar.getInstance is picked, so the code's last valid day is the
        // day the test runs.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        create.performClick();
        AppTestHelper.passFrames(500);
        cell = list.getChildAt(0);
        // The code label is black for a code that is still active. The code is valid through today
        // and has no count limit.
        assertEquals(admin.getColor(R.color.color_black), ((TextView) cell.findViewById(R.id.lblCode)).getCurrentTextColor());
        // An empty expire count is stored as -1. get(0) is NOCOUNT because SPRING25 was deleted
        // above.
        assertEquals(-1, storedCodes().get(0).getExpireCount());

        // a saved edit puts the form back to create: the next code is stored as a new one
        cell.findViewById(R.id.btnEdit).performClick();
        // This click saves the edit of NOCOUNT rather than creating a code, and it must turn the
        // button label back to CREATE.
        create.performClick();
        AppTestHelper.passFrames(500);
        assertEquals("CREATE", create.getText().toString());
        ((EditText) admin.findViewById(R.id.txtCode)).setText("AUTUMN7");
        create.performClick();
        AppTestHelper.passFrames(500);
        // Two codes, NOCOUNT and AUTUMN7. A third or a single one would mean the edit had
        // overwritten or been duplicated.
        assertEquals(2, storedCodes().size());
    }

    @Test
    public void metricsButtonsShowTheirLoadingState() {
        AppTestHelper.resetProcess();
        AdminActivity admin = startAdmin();
        admin.findViewById(R.id.btnAdmin_Metrics).performClick();
        AppTestHelper.passFrames(500);

        // the page computes no figure: each button only switches to its spinner and stays off
        Button proUsers = admin.findViewById(R.id.btnGetProUsers);
        Button localDb = admin.findViewById(R.id.btnGetNumberLocalDb);
        // The label is read before the click, so the assert below can see that it changed to the
        // loading state.
        String proLabel = proUsers.getText().toString();
        proUsers.performClick();
        localDb.performClick();
        assertFalse(proUsers.isEnabled());
        assertFalse(localDb.isEnabled());
        assertFalse(proLabel.equals(proUsers.getText().toString()));
        // No figure is written to the result field after either click.
        assertEquals("", ((TextView) admin.findViewById(R.id.txtResult)).getText().toString());
    }

    @Test
    public void dumpWritesTheHtmlOfEveryGameOnceStorageIsAllowed() throws Exception {
        AppTestHelper.resetProcess();
        AdminActivity admin = startAdmin();
        admin.findViewById(R.id.btnAdmin_Dumps).performClick();
        AppTestHelper.passFrames(500);
        // The test looks for dumps in the public Documents directory, under the name prefix
        // checked in dumps.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);

        // without the storage permission it is asked for, and nothing is written
        admin.findViewById(R.id.btnDumpHTML).performClick();
        // With the permission missing, the click only requests it and writes no file.
        assertNotNull(shadowOf(admin).getLastRequestedPermission());
        assertEquals(0, dumps(folder).size());

        // Both storage permissions are granted on the application, so the next click is allowed to
        // write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        admin.findViewById(R.id.btnDumpHTML).performClick();
        AppTestHelper.passFrames(500);

        List<File> files = dumps(folder);
        assertEquals(1, files.size());
        // The snackbar text ends with the written file's absolute path.
        assertTrue(snackbarText(admin).endsWith(files.get(0).getAbsolutePath()));
        String html = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        // The game list is built here with the same factory. Every game it returns must appear in
        // the HTML by its localized name, both as a heading and in its How To Play text.
        List<Games> games = new GamesFactory(admin, 0).getAllGames();
        assertTrue(games.size() > 30);
        for (Games game : games) {
            String name = admin.getString(game.getName());
            assertTrue(name, html.contains("<h1>" + name + "</h1>"));
            assertTrue(name, html.contains("How To Play " + name));
        }
        String sudoku = admin.getString(new Games(Games.GAME_TYPE.SUDOKU).getName());
        // The page for Sudoku must link its preview image with an alt text made from the game's
        // name.
        assertTrue(html.contains("images/prev_sudoku.png' alt='" + sudoku + " Brain Game'"));
    }

    //=============================================================================================
    //  Helpers
    //=============================================================================================

    /** Starts the admin area by its action, resolved as the manifest declares it. */
    private static AdminActivity startAdmin() {
        // This action string must match an intent filter in the manifest, or resolveActivity
        // returns null and the test fails at the assert.
        Intent intent = new Intent("com.pellalin.braingames.action.ADMIN");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(target);
        // The resolved package and class make the intent explicit, so the helper starts exactly
        // the activity the manifest chose.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        AdminActivity admin = AppTestHelper.start(intent);
        AppTestHelper.passFrames(500);
        return admin;
    }

    /** The node of the database as it is now. */
    private static DataSnapshot read(String node) {
        // An anonymous listener can only capture effectively final locals, so a one-element array
        // carries the snapshot out.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(node).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The callback is given time to run. If it has not arrived by then, or onCancelled was
        // called, null is returned.
        AppTestHelper.passFrames(500);
        return result[0];
    }

    private static List<PromoCodes> storedCodes() {
        List<PromoCodes> stored = new ArrayList<>();
        // Children come back in the order the database returns them. Each one is mapped with the
        // database's bean mapping into PromoCodes.
        for (DataSnapshot child : read(FirebaseHelper.FB_NAME_PROMO_CODES).getChildren()) {
            stored.add(child.getValue(PromoCodes.class));
        }
        return stored;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static List<File> dumps(File folder) {
        List<File> found = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory. That case gives
        // an empty list, not an exception.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("BrainiaHTMLDump_")) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** The message of the snackbar shown last. */
    private static String snackbarText(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), found);
        // The last match in depth-first order is taken as the newest snackbar. null is returned
        // when none is in the window.
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collectSnackbars(View view, List<TextView> found) {
        // Snackbars are found by the support design library's message id, whatever view class
        // holds them.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Waits until the shown message has gone, as a user does before the next step. */
    private static void waitForMessageToGo() {
        AppTestHelper.passFrames(4000);
    }
}
