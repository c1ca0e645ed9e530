package com.pellalin.braingames.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pellalin.braingames.R;
import com.pellalin.braingames.audio.SoundManager;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.db_tier_shared_preferences.AppSettings;
import com.pellalin.braingames.data.model.DaoMaster;
import com.pellalin.braingames.data.model.DaoSession;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.fragments_main.Fragment_Main_Shop;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.MyLogger;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every screen of the app: the logger, the database root and analytics, the settings, the
 * player caches and the local database session, sounds, snack messages and alerts, reminders,
 * storage permissions and sharing. It sets no layout; each subclass calls setContentView after
 * super.onCreate.
 */
public abstract class ParentActivity extends AppCompatActivity {
    private static final String ClassName = "ParentActivity";
    /** Request code of the storage permission request. */
    public static final int REQUEST_PERMISSIONS_STORAGE = 779;

    public MyLogger mLogger;
    public DatabaseReference mFBDatabase;
    public FirebaseAnalytics mFirebaseAnalytics;

    private AppSettings mAppSettings;
    private SoundManager mSoundManager;

    //=================================================================================================
    //  ~~>  Setup Activity Related
    //=================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The logger comes first: every subclass reports its onCreate failures through it.
        mLogger = new MyLogger(getApplicationContext(), (GlobalApp) getApplication());

        // The logger is ready before any subclass code can fail in onCreate.
        super.onCreate(savedInstanceState);

        // Root of the Firebase database, so callers build their paths from the top.
        mFBDatabase = FirebaseDatabase.getInstance().getReference();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Sounds are released before super.onDestroy, while this activity still owns them.
        sounds_Release();
        super.onDestroy();
    }

    //=================================================================================================
    //  ~~>  Settings, players and caches
    //=================================================================================================

    /**
     * The app settings, kept in the shared preferences file AppSettings.PREFERENCES_STORAGE1.
     */
    public AppSettings getAppSettings() {
        // Created on first use and reused after that. The preferences file is private to the app.
        if (mAppSettings == null) {
            mAppSettings = new AppSettings(getSharedPreferences(AppSettings.PREFERENCES_STORAGE1, Context.MODE_PRIVATE));
        }
        return mAppSettings;
    }

    /**
     * The current player (GlobalApp.CURRENT_PLAYER, read on every call). When it is not loaded yet,
     * for example after the process was restarted on a game screen, the players are loaded first.
     */
    public Player getPlayer() {
        // The refresh swallows its own errors, so this can still return null when loading fails.
        if (GlobalApp.CURRENT_PLAYER == null) {
            refreshCache_Players();
        }
        return GlobalApp.CURRENT_PLAYER;
    }

    /**
     * The players cache itself (GlobalApp.CURRENT_PLAYERS_CACHE). Its last entry is the
     * "add new player" entry with id -1.
     */
    public List<Player> getPlayers() {
        // After a successful refresh the cache holds at least two entries: one player and the
        // add-new entry.
        if (GlobalApp.CURRENT_PLAYERS_CACHE.isEmpty()) {
            refreshCache_Players();
        }
        return GlobalApp.CURRENT_PLAYERS_CACHE;
    }

    /**
     * The session on the local database.
     */
    public DaoSession getORM_DB() {
        return GlobalApp.DB_SESSION;
    }

    /**
     * The current player's metrics by game id, from the metrics cache. An empty map is stored
     * when the player has none cached yet, so what callers put into it stays cached.
     */
    public Map<Integer, PlayerMetrics> getPlayerMetricMap() {
        // The Long id is the cache key. Using an int here would miss entries stored by
        // refreshCache_PlayerMetrics.
        Long playerId = getPlayer().getId();
        Map<Integer, PlayerMetrics> metrics = GlobalApp.PLAYER_METRICS_CACHE.get(playerId);
        if (metrics == null) {
            HashMap<Integer, PlayerMetrics> empty = new HashMap<>();
            // The new map is stored before it is returned, so entries callers add survive until
            // the next refresh.
            GlobalApp.PLAYER_METRICS_CACHE.put(playerId, empty);
            metrics = empty;
        }
        return metrics;
    }

    /**
     * Reloads the players from the database into the players cache. On first run the database has
     * none, so the default player is created. The cache ends with the "add new player" entry.
     * The current player is the one saved in the settings, otherwise the first player.
     */
    public void refreshCache_Players() {
        try {
            // The result is copied into a new list, so adding the default player never touches the
            // list DBHelper returned.
            List<Player> players = new ArrayList<>(DBHelper.get_AllPlayers(getORM_DB()));

            if (players.isEmpty()) {
                // createNewPlayer also makes this player current and saves its id.
                players.add(createNewPlayer(getString(R.string.settings_player_default)));
            }

            // The same list object is cleared and refilled, so callers holding the list from
            // getPlayers see the new contents.
            GlobalApp.CURRENT_PLAYERS_CACHE.clear();
            GlobalApp.CURRENT_PLAYERS_CACHE.addAll(players);
            // The id -1 marks the add-new entry. It is never stored and is left out of the
            // current-player search below.
            GlobalApp.CURRENT_PLAYERS_CACHE.add(new Player(-1L, "-1", getString(R.string.settings_player_add_new), 0, new Date(), new Date(), 0));

            // The saved id may be null or belong to a deleted player. Either way the loop finds
            // nothing and the first player is used.
            Long currentId = getAppSettings().getCurrentlySetPlayerID();
            Player current = null;
            for (Player player : players) {
                if (player.getId().equals(currentId)) {
                    current = player;
                    break;
                }
            }

            if (current == null) {
                // Never empty here, because an empty list got the default player above.
                current = players.get(0);
                getAppSettings().setCurrentlySetPlayerID(current.getId());
            }

            // On an exception the cache may already be refilled while CURRENT_PLAYER keeps its old
            // value, or stays null.
            GlobalApp.CURRENT_PLAYER = current;
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Reloads the current player's metrics into the metrics cache.
     */
    public void refreshCache_PlayerMetrics() {
        refreshCache_PlayerMetrics(getPlayer().getId());
    }

    /**
     * Reloads the metrics of the given player into the metrics cache, keyed by game id.
     */
    public void refreshCache_PlayerMetrics(Long playerId) {
        // A new map replaces the old one. Maps handed out earlier by getPlayerMetricMap no longer
        // receive updates.
        HashMap<Integer, PlayerMetrics> metrics = new HashMap<>();

        // The query takes an int id. intValue keeps only the low 32 bits of the Long.
        for (PlayerMetrics metric : DBHelper.get_AllPlayerMetrics(getORM_DB(), playerId.intValue())) {
            // If two rows share a game id, the later row wins.
            metrics.put(metric.getGameId(), metric);
        }

        GlobalApp.PLAYER_METRICS_CACHE.put(playerId, metrics);
    }

    /**
     * Stores a new player with the given name and makes it the current player. It is not added to
     * the players cache: callers insert it before the "add new player" entry themselves.
     *
     * @throws IllegalStateException when the database insert fails
     */
    public Player createNewPlayer(String name) {
        // No id is set; the insert assigns one.
        Player player = new Player();
        player.setName(name);
        player.setCreated(new Date());
        player.setTrainingDate(new Date());

        Player created = DBHelper.create_Player(getORM_DB(), player);
        // A null result from the insert means nothing was stored.
        if (created == null) {
            throw new IllegalStateException("The player could not be stored: " + name);
        }

        // The player becomes current only after it is stored, and both the cache field and the
        // saved id point at it.
        GlobalApp.CURRENT_PLAYER = created;
        getAppSettings().setCurrentlySetPlayerID(created.getId());

        return created;
    }

    //=================================================================================================
    //  ~~>  Sounds
    //=================================================================================================

    /**
     * Loads the sound set this screen plays. Until this is called every sounds_* call is silent.
     */
    public void setup_Sounds(SoundManager.SOUND_TYPE type) {
        try {
            // The previous set is released first, so switching sound types never keeps two sets
            // loaded.
            if (mSoundManager != null) {
                mSoundManager.release();
            }
            mSoundManager = new SoundManager(this, type);
        } catch (Exception ex) {
            // A failed load leaves this screen silent instead of half set up.
            mSoundManager = null;
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Plays one sound when sounds are set up for this screen and switched on in the settings.
     */
    private void playSound(int rawResId) {
        // The setting is read on every play, so switching sounds off takes effect at once.
        if (mSoundManager == null || !getAppSettings().isEnableSounds()) {
            return;
        }
        try {
            mSoundManager.play(rawResId);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
    }

    /**
     * Plays one of the given sounds, picked at random.
     */
    private void playRandomSound(int[] rawResIds) {
        // Picks an index between 0 and length − 1 through Utility.random_Number.
        playSound(rawResIds[Utility.random_Number(0, rawResIds.length - 1)]);
    }

    public void sounds_AnswerCorrect() {
        playSound(R.raw.sound_answer_correct);
    }

    public void sounds_AnswerWrong() {
        playSound(R.raw.sound_answer_wrong);
    }

    public void sounds_BtnClick() {
        playSound(R.raw.sound_btn_click);
    }

    public void sounds_Coins() {
        playSound(R.raw.sound_coins);
    }

    public void sounds_Explosion() {
        playSound(R.raw.sound_explosion);
    }

    public void sounds_SmallExplosion() {
        playSound(R.raw.sound_small_explosion);
    }

    public void sounds_LaserBlast() {
        playSound(R.raw.sound_laser_blast);
    }

    public void sounds_SmallLaser() {
        playSound(R.raw.sound_small_laser);
    }

    public void sounds_GameStart() {
        playSound(R.raw.sound_game_start);
    }

    public void sounds_GameEnd() {
        playSound(R.raw.sound_game_end);
    }

    public void sounds_HighScoreFanFair() {
        playSound(R.raw.sound_high_score);
    }

    public void sounds_RandomPop() {
        playRandomSound(SoundManager.SOUNDS_POP);
    }

    public void sounds_RandomSwoosh() {
        playRandomSound(SoundManager.SOUNDS_SWOOSH);
    }

    /**
     * Frees the loaded sounds; later sounds_* calls are silent.
     */
    public void sounds_Release() {
        if (mSoundManager != null) {
            mSoundManager.release();
            mSoundManager = null;
        }
    }

    //=================================================================================================
    //  ~~>  Messages
    //=================================================================================================

    public void showSnackMessage(String message) {
        // A snackbar needs a view to attach to; the content root exists on every screen once a
        // layout is set.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }

    /**
     * Tells the user the feature is premium only. The action leaves this screen for the shop's
     * premium plans (the home screen opens the shop when it resumes).
     */
    public void showSnackMessage_Upgrade() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.iap_pro_only_message), Snackbar.LENGTH_LONG);

        snackbar.setAction(getText(R.string.iap_pro_only_message_2), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home screen reads this enum name when it resumes and opens the shop on
                // premium. finish returns the user there.
                getAppSettings().setShoppingLoadingIntent(Fragment_Main_Shop.PRELOAD_TYPE.PREMIUM.name());
                finish();
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }

    /**
     * Tells the user there are not enough coins. The action leaves this screen for the shop's coin
     * offers (the home screen opens the shop when it resumes).
     */
    public void showSnackMessage_GetCoins() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.coins_out), Snackbar.LENGTH_LONG);

        snackbar.setAction(getText(R.string.coins_cta), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the upgrade action, but the shop opens on the standard coin offers.
                getAppSettings().setShoppingLoadingIntent(Fragment_Main_Shop.PRELOAD_TYPE.STANDARD.name());
                finish();
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }

    public void showSimpleAlert(int titleResId, int messageResId) {
        showSimpleAlert(getString(titleResId), getString(messageResId));
    }

    /**
     * A dialog with a title, a message and an OK button.
     */
    public void showSimpleAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    //=================================================================================================
    //  ~~>  Reminders
    //=================================================================================================

    /** Calendar.SUNDAY .. Calendar.SATURDAY, the days a reminder can be set for. */
    private static final int[] REMINDER_DAYS = new int[]{
            Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
    };

    /**
     * Any value outside Calendar.SUNDAY..SATURDAY counts as switched off.
     */
    private boolean isReminderDayEnabled(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return getAppSettings().isReminder_Sunday();
            case Calendar.MONDAY:
                return getAppSettings().isReminder_Monday();
            case Calendar.TUESDAY:
                return getAppSettings().isReminder_Tuesday();
            case Calendar.WEDNESDAY:
                return getAppSettings().isReminder_Wednesday();
            case Calendar.THURSDAY:
                return getAppSettings().isReminder_Thursday();
            case Calendar.FRIDAY:
                return getAppSettings().isReminder_Friday();
            case Calendar.SATURDAY:
                return getAppSettings().isReminder_Saturday();
        }
        return false;
    }

    /**
     * The broadcast of the reminder for one weekday (one PendingIntent per day, the request code is
     * the Calendar day). With FLAG_NO_CREATE it is null when that reminder is not set.
     */
    private PendingIntent getReminderIntent(int day, int flags) {
        Intent intent = new Intent(this, ReminderReceiver.class);
        intent.putExtra(ReminderReceiver.EXTRA_DAY, day);
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require every PendingIntent
        // to declare whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Extras do not tell PendingIntents apart, but the request code does. Using the day keeps
        // seven separate reminders, and FLAG_UPDATE_CURRENT replaces the reminder of the same day.
        return PendingIntent.getBroadcast(this, day, intent, flags);
    }

    /**
     * Schedules a weekly reminder at the saved reminder time for every weekday switched on in the
     * settings, and cancels the reminders of the days switched off.
     */
    public void setReminders() {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Without an alarm service nothing can be scheduled or cancelled.
            if (alarmManager == null) {
                return;
            }

            Calendar reminderTime = Calendar.getInstance();
            // Only the hour and minute of the saved time are used.
            reminderTime.setTime(getAppSettings().getReminder_Time_ToDate());

            for (int day : REMINDER_DAYS) {
                if (isReminderDayEnabled(day)) {
                    Calendar next = Calendar.getInstance();
                    // This lands on that weekday within the current week, which may already be in
                    // the past.
                    next.set(Calendar.DAY_OF_WEEK, day);
                    next.set(Calendar.HOUR_OF_DAY, reminderTime.get(Calendar.HOUR_OF_DAY));
                    next.set(Calendar.MINUTE, reminderTime.get(Calendar.MINUTE));
                    next.set(Calendar.SECOND, 0);
                    next.set(Calendar.MILLISECOND, 0);
                    // the first alarm is the next one to come, never one in the past
                    while (next.getTimeInMillis() <= System.currentTimeMillis()) {
                        // Example: on Wednesday at 10:00, a Monday 09:00 reminder first lands on
                        // this week's Monday, then moves 7 days to next Monday. DAY_OF_YEAR rolls
                        // over into the next year correctly.
                        next.add(Calendar.DAY_OF_YEAR, 7);
                    }

                    // Repeats every 7 days. From API 19 repeating alarms are inexact, so delivery
                    // can drift from the set minute.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY * 7, getReminderIntent(day, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    // FLAG_NO_CREATE only looks up an existing reminder and never makes one.
                    PendingIntent existing = getReminderIntent(day, PendingIntent.FLAG_NO_CREATE);
                    if (existing != null) {
                        alarmManager.cancel(existing);
                        // The PendingIntent is cancelled too, so later FLAG_NO_CREATE lookups
                        // return null and the day no longer counts as scheduled.
                        existing.cancel();
                    }
                }
            }
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * Diagnostic: reports which weekdays have a reminder scheduled.
     */
    public void checkAlarmReminders() {
        StringBuilder days = new StringBuilder();
        for (int day : REMINDER_DAYS) {
            // A day counts as scheduled when its PendingIntent exists.
            if (getReminderIntent(day, PendingIntent.FLAG_NO_CREATE) != null) {
                if (days.length() > 0) {
                    days.append(", ");
                }
                days.append(dayName(day));
            }
        }
        // "-" stands for no scheduled day.
        String message = String.format(getString(R.string.reminders_scheduled), days.length() == 0 ? "-" : days.toString());
        mLogger.Log_Debug(message);
        showSnackMessage(message);
    }

    private String dayName(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    //=================================================================================================
    //  ~~>  Permissions and restart
    //=================================================================================================

    /**
     * Asks for the storage permission that backup, restore and the admin exports need.
     */
    public void checkPermissions() {
        // The answer arrives in onRequestPermissionsResult with REQUEST_PERMISSIONS_STORAGE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS_STORAGE);
    }

    /**
     * True when the storage permission is granted already.
     */
    public boolean checkExistingPermissions() {
        // Only the write permission is checked; the request asks for read and write together.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the app again from the launcher screen after the database file was replaced: the
     * database is reopened, every cache is emptied and the current task is closed.
     */
    public void appRestart(Activity activity) {
        try {
            if (GlobalApp.DB_SESSION != null) {
                // The identity scope is cleared before closing, so no cached entity from the old
                // file survives.
                GlobalApp.DB_SESSION.clear();
                GlobalApp.DB_SESSION.getDatabase().close();
            }
            // The session is reopened on the replaced file. If closing throws, this line is
            // skipped and the error is only logged.
            GlobalApp.DB_SESSION = DaoMaster.newDevSession(activity.getApplicationContext(), DBHelper.DATABASE_NAME);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }

        // Emptied caches force getPlayer and getPlayers to reload from the new database on the
        // next start.
        GlobalApp.CURRENT_PLAYER = null;
        GlobalApp.CURRENT_PLAYERS_CACHE.clear();
        GlobalApp.PLAYER_METRICS_CACHE.clear();
        GlobalApp.LEADERBOARD_CACHE.clear();

        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK closes every open screen of the task, so none keeps
        // data from the old file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    //=================================================================================================
    //  ~~>  Sharing
    //=================================================================================================

    /**
     * Shares a game score as text through the share sheet.
     */
    public void doGameScoreShare(String gameName, String score) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The share text takes its arguments in this order: score, game name, app name.
            share.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_score_text), score, gameName, getString(R.string.app_name)));

            // The chooser appears even when a default app for text is set.
            startActivity(Intent.createChooser(share, getString(R.string.share_score_title)));
        } catch (ActivityNotFoundException ex) {
            mLogger.Log_Error(ex);
            showSnackMessage(getString(R.string.sharing_general_send_failed));
        }
    }

    /**
     * Invites friends to the app; ActivityHome.onActivityResult receives the result.
     */
    public void doGeneralShare() {
        try {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invite_title))
                    .setMessage(String.format(getString(R.string.invite_message), getString(R.string.app_name)))
                    .setDeepLink(Uri.parse(Games.URL_BASE))
                    .build();

            // The result reaches onActivityResult of the activity this runs on. The request code
            // is ActivityHome's, so only the home screen handles it.
            startActivityForResult(intent, ActivityHome.REQUEST_FIREBASE_INVITE);
        } catch (ActivityNotFoundException ex) {
            mLogger.Log_Error(ex);
            showSnackMessage(getString(R.string.sharing_general_send_failed));
        }
    }
}
