/*
 * Runs the settings screen: two rows toggle the stored options for sounds and free play, and two
 * buttons back up or restore the app's database. Each option row flips its Switch and then writes
 * the Switch's new state to getAppSettings(), so the stored value follows the switch. Restore
 * reads a fixed file from the root of external storage, checks it with validateDB, asks for
 * confirmation, overwrites the app's database file byte for byte and then calls appRestart. Backup
 * and restore each check storage permission first; if it is missing, that tap only calls
 * checkPermissions().
 */
package com.pellalin.braingames.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.DaoMaster;
import com.pellalin.braingames.data.model.DaoSession;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.joanzapata.iconify.widget.IconButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class SettingsActivity extends ParentActivity {
    /**
     * Public and static; it goes in front of the title of the error shown when onCreate fails.
     */
    public static String ClassName = "SettingsActivity";
    //=================================================================================================
    //  ~~>  Setup Activity Related
    //=================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);

            // lock screen to portrait (or dont)
            boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
            if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // wire-up and populate everything necessary
            setup_Navigation();
            setup_Controls();

            if (checkExistingPermissions()) {
                checkPermissions();
            }

            // The sound row ignores clicks while this is true. It is cleared only after setup
            // succeeds, so if setup throws, the flag stays true and sound clicks stay ignored.
            mInitialLoad = false;
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.",
                    ClassName + " : Loading Error", e, true);
        }
    }

    private void setup_Navigation() {
        // setup navigation actions
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            getSupportActionBar().setTitle(getString(R.string.title_settings));
        }
    }
    //=================================================================================================
    //  ~~>  Events
    //=================================================================================================
    boolean mInitialLoad = true;
    TextView btnNotification, btnSounds, btnFreePlay;
    Switch swSound, swNotifications, swFreePlay;
    IconButton btnBackup, btnRestore;

    private void setup_Controls() {
        btnSounds = (TextView) findViewById(R.id.btnSettings_Sound);
        swSound = (Switch) findViewById(R.id.swSound);
        swSound.setChecked(getAppSettings().isEnableSounds());
        btnSounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mInitialLoad) {
                    // The switch is flipped first and the setting copied from it, so a sound that
                    // was on becomes off in both places with one tap.
                    swSound.setChecked(!swSound.isChecked());
                    getAppSettings().setEnableSounds(swSound.isChecked());
                }
            }
        });

        btnFreePlay = (TextView) findViewById(R.id.btnMenu_FreePlay);
        swFreePlay = (Switch) findViewById(R.id.swFreePlay);
        swFreePlay.setChecked(getAppSettings().isFreePlay());
        btnFreePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pro users can change free play; others get the upgrade message, and the
                // switch and the setting stay as they are.
                if (getAppSettings().isPro()) {
                    swFreePlay.setChecked(!swFreePlay.isChecked());
                    getAppSettings().setFreePlay(swFreePlay.isChecked());
                }
                else {
                    showSnackMessage_Upgrade();
                }
            }
        });
        // Runs on every load: a non-pro user with free play stored as on has it switched off and
        // saved as off, so a stored true never survives a load without pro.
        if (!getAppSettings().isPro()) {
            if (getAppSettings().isFreePlay()) {
                swFreePlay.setChecked(false);
                getAppSettings().setFreePlay(swFreePlay.isChecked());
            }
        }

        btnBackup = (IconButton) findViewById(R.id.btnDataBackup);
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackup();
            }
        });


        btnRestore = (IconButton) findViewById(R.id.btnDataRestore);
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRestore();
            }
        });
    }
    //=====================================================
    //      Data Manage
    //=====================================================
    private void doBackup() {
        // Without permission nothing is backed up on this tap; the user must tap again after
        // granting it.
        if (checkExistingPermissions()) {
            // attempt to backup database
            if (DBHelper.backupDB(this)) {
                showSimpleAlert(R.string.settings_data_backup_completed, R.string.settings_data_backup_completed_message);
            }
            else {
                showSnackMessage(getString(R.string.generic_error));
            }
        }
        else {
            // reinitialize permissions
            checkPermissions();
        }
    }

    private void doRestore() {
        if (!checkExistingPermissions()) {
            // reinitialize permissions
            checkPermissions();
            return;
        }

        // check for existence of requirements
        final File importFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "brainia-db.db3");
        // A missing file ends the restore with an alert before any confirmation dialog is shown.
        if (!importFile.exists()) {
            showSimpleAlert(R.string.settings_data_restore_notfound, R.string.settings_data_restore_notfound_message);
            return;
        }

        //prompt first for approval
        new AlertDialog.Builder( this )
                .setTitle(getString(R.string.common_areYouSure))
                .setMessage(getString(R.string.settings_data_restore_warning))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with restore
                        try {
                            // Validation runs only after the user confirms, and it closes its
                            // read-only handle before the copy opens the same file.
                            boolean proceed = validateDB(importFile);
                            if (proceed) {
                                // get the output from the device
                                File currentDB = new File(getDatabasePath(DBHelper.DATABASE_NAME).toString());

                                // proceed with file restore; both streams close as the block
                                // ends, also when the copy fails
                                try (InputStream input       = new FileInputStream(importFile);
                                     OutputStream output     = new FileOutputStream(currentDB)) {
                                    byte[] buffer = new byte[1024];
                                    int length;
                                    // read returns -1 at end of file, which ends the loop; a
                                    // 10,000-byte file copies as nine full 1024-byte chunks and
                                    // one of 784.
                                    while ((length = input.read(buffer)) > 0) {
                                        output.write(buffer, 0, length);
                                    }
                                    output.flush();
                                }

                                // Called only after the try block has closed both streams, so the
                                // restart sees the whole copied file.
                                appRestart( SettingsActivity.this );
                            }
                            else {
                                // A file that fails validation is never copied, and the user sees
                                // both an alert and a snack message.
                                showSimpleAlert(R.string.common_error, R.string.settings_data_restore_error);
                                showSnackMessage(getString(R.string.generic_error));
                            }
                        }
                        catch (Exception e) {
                            // Any exception in validation or copying ends here: it is logged and
                            // reported, a generic snack is shown, and no restart happens.
                            mLogger.Log_Error(e);
                            Crashlytics.logException(e);
                            showSnackMessage(getString(R.string.generic_error));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(R.drawable.ic_warning_grey_24dp)
                .show();
    }

    /**
     * Returns true when the file opens read-only as a database and one row can be queried
     * from the player, metrics and leaderboard tables; an empty table still passes. Any exception
     * returns false.
     */
    private boolean validateDB(File file) {
        Database importDatabase = null;
        try {
            // test open the import file
            // read-only, and a corrupt file is reported, not deleted and recreated empty as an open
            // helper's default handler does (an empty file would pass and wipe the players)
            importDatabase = new StandardDatabase(SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                        @Override
                        public void onCorruption(SQLiteDatabase db) { }
                    }));
            // The session runs the app's generated DAOs against the import file, so a missing
            // table or a missing column they read makes the queries below throw and the method
            // return false.
            DaoSession importSession = new DaoMaster(importDatabase).newSession();

            // test for expected data
            List<Player> testPlayer = importSession.getPlayerDao().queryBuilder().limit(1).list();
            // Only the first row, if there is one, is written to logcat at info level; the lists
            // are not used otherwise.
            if ((testPlayer.size() > 0)) Log.i("777Debug", testPlayer.get(0).toString());

            List<PlayerMetrics> testMetrics = importSession.getPlayerMetricsDao().queryBuilder().limit(1).list();
            if ((testMetrics.size() > 0)) Log.i("777Debug", testMetrics.get(0).toString());

            List<PlayerLeaderboards> testBoards = importSession.getPlayerLeaderboardsDao().queryBuilder().limit(1).list();
            if ((testBoards.size() > 0)) Log.i("777Debug", testBoards.get(0).toString());

            return true;
        }
        catch (Exception e) {
            mLogger.Log_Error(e);
            Crashlytics.logException(e);
            return false;
        }
        finally {
            // closed before the restore copies the file
            if (importDatabase != null) importDatabase.close();
        }
    }

    //=================================================================================================
    //  ~~>  Implementation Helpers
    //=================================================================================================
    @Override
    public void showSnackMessage(String message) {
        // Overrides the parent's version to anchor the snack to this layout's content_holder view
        // and show it for the long duration.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.content_holder), message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.show();
    }
}
