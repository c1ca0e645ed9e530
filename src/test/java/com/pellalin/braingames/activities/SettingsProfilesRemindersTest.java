/*
 * Robolectric tests drive the settings, reminders and help screens reached from the More tab,
 * acting through clicks and dialogs. They check the results in the app settings, the database,
 * scheduled alarms and posted notifications. Each test starts the home screen through
 * AppTestHelper and opens its screen with openFromMore. After most actions it lets frames pass, so
 * that posted work, dialogs and snackbars settle before the assertions. The two backup tests grant
 * storage permissions first and use the same backup file in external storage.
 */
package com.pellalin.braingames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The screens under the More tab: settings, reminders and help, each opened from its entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfilesRemindersTest {

    //=============================================================================================
    //  Settings
    //=============================================================================================

    @Test
    public void settings_soundIsSavedAndFreePlayIsPremiumOnly() {
        ActivityHome home = AppTestHelper.startHome();
        SettingsActivity settings = openFromMore(home, R.id.btnMore_Settings);
        Switch sound = settings.findViewById(R.id.swSound);
        // The starting value is read instead of assumed, so the toggle check holds whatever the
        // saved default is.
        boolean soundBefore = sound.isChecked();

        settings.findViewById(R.id.btnSettings_Sound).performClick();
        assertEquals(!soundBefore, sound.isChecked());
        // Finishing this screen before opening a new one makes the next checks read the value back
        // from saved settings, not from the same live switch.
        settings.finish();

        // read back: the screen opened again shows the saved value
        SettingsActivity again = openFromMore(home, R.id.btnMore_Settings);
        assertEquals(!soundBefore, ((Switch) again.findViewById(R.id.swSound)).isChecked());
        assertEquals(!soundBefore, again.getAppSettings().isEnableSounds());

        // free play: a non-premium player gets the upgrade message and the switch stays off
        again.findViewById(R.id.btnMenu_FreePlay).performClick();
        // Frames must pass so that work posted by the click runs before the snackbar is searched
        // for; otherwise the snackbar may not be in the view tree yet.
        AppTestHelper.passFrames(500);
        assertEquals(again.getString(R.string.iap_pro_only_message), snackbarText(again));
        assertFalse(((Switch) again.findViewById(R.id.swFreePlay)).isChecked());
        assertFalse(again.getAppSettings().isFreePlay());
    }

    @Test
    public void settings_backupThenRestoreBringsThePlayersBack() {
        ActivityHome home = AppTestHelper.startHome();
        Player saved = new Player();
        saved.setName("Saved One");
        saved.setCreated(new Date());
        saved.setTrainingDate(new Date());
        // The player is written before the backup so that it is part of the copied database file.
        DBHelper.create_Player(null, saved);

        SettingsActivity settings = openFromMore(home, R.id.btnMore_Settings);
        // Both storage permissions are granted after the screen opens but before the backup click,
        // so the click finds them granted.
        grantStorage();
        settings.findViewById(R.id.btnDataBackup).performClick();
        AppTestHelper.passFrames(500);
        File backup = new File(Environment.getExternalStorageDirectory(), "brainia-db.db3");
        // A non-empty file shows that data was copied; the completion text is then looked for in
        // the latest dialog.
        assertTrue(backup.length() > 0);
        assertTrue(dialogTexts().contains(settings.getString(R.string.settings_data_backup_completed)));

        // the player is lost after the backup; the restore brings it back after the restart
        DBHelper.delete_Player(null, saved);
        // Deleting the player after the backup makes the restore the only way it can return.
        assertFalse(playerNames(DBHelper.get_AllPlayers(null)).contains("Saved One"));

        settings.findViewById(R.id.btnDataRestore).performClick();
        // Confirming the restore dialog leads the screen to start a new activity, which
        // followStarted returns.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Activity restarted = AppTestHelper.followStarted(settings);

        assertTrue(settings.isFinishing());
        assertTrue(restarted instanceof ActivityHome);
        // The check reads the players cache that is filled after the restart, not the database
        // directly.
        assertTrue(playerNames(GlobalApp.CURRENT_PLAYERS_CACHE).contains("Saved One"));
    }

    @Test
    public void settings_restoreRefusesAMissingOrInvalidBackup() throws Exception {
        ActivityHome home = AppTestHelper.startHome();
        SettingsActivity settings = openFromMore(home, R.id.btnMore_Settings);
        grantStorage();
        File backup = new File(Environment.getExternalStorageDirectory(), "brainia-db.db3");
        // Removing any earlier file makes the first restore take the not-found path, which shows
        // its message without a confirmation step.
        backup.delete();

        settings.findViewById(R.id.btnDataRestore).performClick();
        AppTestHelper.passFrames(500);
        assertTrue(dialogTexts().contains(settings.getString(R.string.settings_data_restore_notfound)));

        FileOutputStream out = new FileOutputStream(backup);
        // The file now exists, so the restore asks for confirmation, but its bytes are not a
        // database, which drives the error path.
        out.write("this is not a database, only some text that pretends to be one".getBytes("UTF-8"));
        out.close();
        // The count is taken before the failed restore so that the last assertion shows the
        // existing players were kept.
        int playersBefore = DBHelper.get_AllPlayers(null).size();

        settings.findViewById(R.id.btnDataRestore).performClick();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(dialogTexts().contains(settings.getString(R.string.settings_data_restore_error)));
        assertFalse(settings.isFinishing());
        // A null next-started activity shows that no restart happened after the failed restore.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals(playersBefore, DBHelper.get_AllPlayers(null).size());
    }

    //=============================================================================================
    //  Reminders
    //=============================================================================================

    @Test
    public void reminders_daysAndTimeAreSavedAndEachDayGetsAnAlarmThatNotifies() throws Exception {
        ActivityHome home = AppTestHelper.startHome();
        ReminderActivity reminders = openFromMore(home, R.id.btnMore_Reminders);

        // Monday, Wednesday and Friday are on at first: Monday is switched off, Tuesday on
        reminders.findViewById(R.id.btnMonday).performClick();
        // Each day button toggles its day, so after these two clicks the chosen days are Tuesday,
        // Wednesday and Friday.
        reminders.findViewById(R.id.btnTuesday).performClick();
        reminders.findViewById(R.id.btnTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 7:45 on the picker before the positive button is pressed, so that time
        // is what the screen receives.
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHelper.passFrames(500);

        assertFalse(reminders.getAppSettings().isReminder_Monday());
        assertTrue(reminders.getAppSettings().isReminder_Tuesday());
        Calendar saved = Calendar.getInstance();
        // The saved time comes back as a Date and is split through a Calendar in the default zone,
        // so the check is hour 7, minute 45 local time.
        saved.setTime(reminders.getAppSettings().getReminder_Time_ToDate());
        assertEquals(7, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, saved.get(Calendar.MINUTE));

        // one weekly alarm for each chosen day at the chosen time; Monday's is cancelled
        AlarmManager alarmManager = (AlarmManager) reminders.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        List<Integer> days = new ArrayList<>();
        // Each alarm's trigger is turned into a weekday. Every alarm must be at 7:45, repeat every
        // seven days (7 × 86,400,000 = 604,800,000 ms), and lie in the future.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            days.add(at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(45, at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
        // Three alarms remain after Monday's is cancelled and Tuesday's is added. A count of 3,
        // together with the three days below, shows there is no extra alarm.
        assertEquals(3, alarms.size());
        assertTrue(days.contains(Calendar.TUESDAY));
        assertTrue(days.contains(Calendar.WEDNESDAY));
        assertTrue(days.contains(Calendar.FRIDAY));

        // the alarm fires: its broadcast reaches ReminderReceiver, which posts the notification
        alarms.get(0).operation.send();
        // send() fires the alarm's PendingIntent; passing frames lets the broadcast be delivered
        // before the notifications are read.
        AppTestHelper.passFrames(500);
        NotificationManager notifications = (NotificationManager) reminders.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(reminders.getString(R.string.reminder_text),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent must target SplashActivity, read from the intent that
        // the PendingIntent holds.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    //=============================================================================================
    //  Help
    //=============================================================================================

    @Test
    public void help_showsItsTextAndBackReturns() {
        ActivityHome home = AppTestHelper.startHome();
        HelpActivity help = openFromMore(home, R.id.btnMore_Help);

        TextView text = help.findViewById(R.id.txtHelp);
        // getText may carry styling, so both sides are compared as plain strings and only the
        // words count.
        assertEquals(help.getText(R.string.help_text).toString(), text.getText().toString());
        assertEquals(help.getString(R.string.title_help), help.getSupportActionBar().getTitle());

        // The Toolbar's navigation button is found by scanning its children; clicking it must
        // finish the help screen.
        navigationButton((Toolbar) help.findViewById(R.id.toolbar)).performClick();
        assertTrue(help.isFinishing());
    }

    //=============================================================================================
    //  Helpers
    //=============================================================================================

    /** Opens the More tab, taps the entry and returns the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromMore(ActivityHome home, int entryId) {
        // The cast to T is unchecked, so a caller that names the wrong screen type fails with a
        // ClassCastException at its own assignment.
        AppTestHelper.selectTab(home, R.id.navigation_more);
        AppTestHelper.passFrames(500);
        home.findViewById(entryId).performClick();
        T screen = (T) AppTestHelper.followStarted(home);
        AppTestHelper.passFrames(500);
        return screen;
    }

    private static void grantStorage() {
        // The shadow application grants both permissions outright, so the screen's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void clickPositive(AlertDialog dialog) {
        // A null dialog means no confirmation was shown; asserting first gives a clear failure
        // instead of a NullPointerException on getButton.
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHelper.passFrames(500);
    }

    /** The texts of the dialog shown last (its title and message among them). */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The texts are gathered from the dialog's whole decor view, so a message matches wherever
        // in the dialog it appears.
        return AppTestHelper.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static String snackbarText(Activity activity) {
        // findViewById returns the first snackbar text in the tree, or null when no snackbar is
        // shown.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static List<String> playerNames(List<Player> players) {
        List<String> names = new ArrayList<>();
        for (Player player : players) {
            names.add(player.getName());
        }
        return names;
    }

    private static View navigationButton(Toolbar toolbar) {
        // Only direct children are checked, and the first ImageButton is taken as the navigation
        // button; a Toolbar without one fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
