/*
 * Shows and edits the current player's profile: name, age group, difficulty, focus areas and games
 * per session. It also lets the user clear a player's data, delete a player, or switch to or
 * create another player. Each control writes its change straight to the database through DBHelper,
 * using the player held in GlobalApp.CURRENT_PLAYER and returned by getPlayer(). setup_Controls
 * binds every widget to that player and ends by rebuilding the switch list. It runs again whenever
 * the current player changes, with mUserIsInteracting cleared first so the selections it makes in
 * code are not saved back.
 */
package com.pellalin.braingames.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Map;

/**
 * The database handle, the player caches, the logger and the snack messages all come from
 * ParentActivity and GlobalApp.
 */
public class PlayerProfileActivity extends ParentActivity  {
    public static String ClassName = "PlayerProfileActivity";

    EditText txtPlayerName;
    Spinner ddlAge;
    Spinner ddlDifficulty;
    CheckBox ckFocusMath;
    CheckBox ckFocusSpeed;
    CheckBox ckFocusLogic;
    CheckBox ckFocusWords;
    CheckBox ckFocusMemory;
    Spinner ddlGameSessions;
    Spinner ddlSwitchPlayers;
    Button btnClearData;
    Button btnDelete;
    TextView btnSwitchPlayer;
    TextView btnGameSessions;

    /**
     * Kept so that the dialog builders inside anonymous listeners can use the activity as their
     * context.
     */
    final Activity mThisActivity = this;
    /**
     * Backs the switch-player adapter; its entries follow the order of getPlayers(), so index i
     * names player i.
     */
    private ArrayList<String> mPlayerNames = new ArrayList<>();

    /**
     * Becomes true on the first touch or key event. Spinner listeners save only while it is true,
     * so the onItemSelected calls caused by setSelection during setup do not write to the
     * database. It is set back to false before each rebuild and before the session spinner is
     * reverted.
     */
    boolean mUserIsInteracting = false;
    // The name box keeps one watcher: setup_Controls runs again on each switch, create or delete
    private TextWatcher mNameWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The fullscreen flag is set before super.onCreate and setContentView, ahead of the
            // first layout.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_player_profiles);

            if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            setup_Navigation();
            setup_Controls();

            // The result code is set once, up front, so the caller receives REQUEST_RELOAD however
            // the page is left, whether or not anything was edited.
            setResult(ActivityHome.REQUEST_RELOAD);
        } catch (Exception e) {
            // Any failure during setup is reported to Crashlytics and then shown to the user
            // through the logger.
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage(
                    "Oops!\nThere was a fatal error trying to initialize this app page.",
                    ClassName + " : Loading Error", e, true);
        }
    }

    private void setup_Navigation() {
        // Action Bar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toolbar's back arrow behaves the same as the system back button.
                    onBackPressed();
                }
            });

            getSupportActionBar().setTitle(getString(R.string.title_player_profile));
        }
    }

    private void setup_Controls() {
        txtPlayerName = (EditText) findViewById(R.id.txtPlayerName);
        // The previous watcher is detached before setText, so filling in the box from code does
        // not start a save; a new watcher is attached afterwards.
        txtPlayerName.removeTextChangedListener(mNameWatcher);

        // A player with an empty stored name shows the default-name string instead.
        if(getPlayer().getName().isEmpty()) {
            txtPlayerName.setText(getString(R.string.settings_player_default));
        } else {
            txtPlayerName.setText(getPlayer().getName());
        }
        txtPlayerName.addTextChangedListener(mNameWatcher = new TextWatcher() {

            // Read by the watcher thread, written on the UI thread
            private volatile long after;
            // Non-null while a waiting thread exists; afterTextChanged uses it so that a burst of
            // keystrokes shares one thread.
            private volatile Thread watcherThread;
            // Lower-cased copy of the latest text, used only in the log line before saving.
            private String lowerText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lowerText = s.toString().toLowerCase();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit pushes the deadline forward. For example, edits at 0, 400 and 900 ms
                // make the thread wait until about 1500 ms.
                after = System.currentTimeMillis();
                if (watcherThread == null) {
                    watcherThread = new Thread(runnable_EditTextWatcher);
                    watcherThread.start();
                }
            }

            // Waits until typing has paused for 600 ms, then saves the name
            private Runnable runnable_EditTextWatcher = new Runnable() {
                @Override
                public void run() {
                    // The interaction flag is read once, when the thread starts; if it is false
                    // the thread ends without saving.
                    if(mUserIsInteracting) {
                        while ((System.currentTimeMillis() - after) <= 600) ;

                        mLogger.Log_Info("Saving Name: > " + lowerText);
                        // Clearing the reference lets the next edit start a fresh watcher; it is
                        // cleared before the save is posted, so an edit made meanwhile is in the
                        // box text that the save reads. While this one is still waiting,
                        // afterTextChanged only moves the deadline and starts no second thread.
                        watcherThread = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLogger.Log_Debug("Player Name Saved");
                                // The save reads the live box text rather than lowerText, so the
                                // original casing is kept; the text is shortened through Utility
                                // with a limit of 16 before being stored.
                                getPlayer().setName(Utility.String_ShortenName_NoEnding(txtPlayerName.getText().toString(), 16));
                                DBHelper.update_Player(getORM_DB(), getPlayer());
                                // The switch-player list shows the new name too
                                for (int i = 0; i < getPlayers().size(); i++) {
                                    // Only the matching index is updated. The adapter wraps
                                    // mPlayerNames directly, so notifyDataSetChanged is enough to
                                    // refresh the dropdown.
                                    if (getPlayer().getId().equals(getPlayers().get(i).getId())) mPlayerNames.set(i, getPlayer().getName());
                                }
                                ((ArrayAdapter) ddlSwitchPlayers.getAdapter()).notifyDataSetChanged();
                            }
                        });
                    }
                }
            };
        });



        // Must do so that the keyboard only shows the first time the user clicks in the text box
        try {
            // Failures here are logged to Crashlytics and otherwise ignored, so the rest of the
            // setup still runs.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception ex) { Crashlytics.logException(ex); }

        ddlAge = (Spinner) findViewById(R.id.ddlAge);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ages, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlAge.setAdapter(adapter);
        ddlAge.setPrompt(getString(R.string.settings_age_select_title));
        // The stored age group is used directly as the spinner position, so its value must be a
        // valid index into the ages array.
        ddlAge.setSelection(getPlayer().getAgeGroup());
        ddlAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if(mUserIsInteracting) {
                    getPlayer().setAgeGroup(position);
                    DBHelper.update_Player(getORM_DB(), getPlayer());

                    // Because the age range has changed, let's remove the cached percentiles
                    for (Map.Entry<Integer, PlayerMetrics> item : getPlayerMetricMap().entrySet()) {
                        PlayerMetrics metric = item.getValue();
                        if (metric != null && !metric.getPercentiles().isEmpty()) {
                            metric.setPercentiles("");
                            DBHelper.update_PlayerMetrics(getORM_DB(), metric);
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        ddlDifficulty = (Spinner) findViewById(R.id.ddlDifficulty);
        ArrayAdapter<CharSequence> adapterDifficulty = ArrayAdapter.createFromResource(this, R.array.difficulty, android.R.layout.simple_spinner_item);
        ddlDifficulty.setPrompt(getString(R.string.difficulty_ddlheading));
        adapterDifficulty.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlDifficulty.setAdapter(adapterDifficulty);
        // The difficulty value is stored as the spinner position, just as the age group is.
        ddlDifficulty.setSelection(getPlayer().getDifficulty());
        ddlDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if(mUserIsInteracting) {
                    getPlayer().setDifficulty(position);
                    DBHelper.update_Player(getORM_DB(), getPlayer());
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Focus areas
        ckFocusMath = (CheckBox) findViewById(R.id.ckFocusMath);
        ckFocusSpeed = (CheckBox) findViewById(R.id.ckFocusSpeed);
        ckFocusLogic = (CheckBox) findViewById(R.id.ckFocusLogic);
        ckFocusWords = (CheckBox) findViewById(R.id.ckFocusWords);
        ckFocusMemory = (CheckBox) findViewById(R.id.ckFocusMemory);

        // On the first run, the boxes are set before any listener is attached, so loading them
        // writes nothing. On later runs, the listeners from the previous run are still attached,
        // and a box whose state changes fires one of them, which saves the value just read back
        // onto the new current player.
        ckFocusMath.setChecked(getPlayer().getFMath());
        ckFocusSpeed.setChecked(getPlayer().getFSpeed());
        ckFocusLogic.setChecked(getPlayer().getFLogic());
        ckFocusWords.setChecked(getPlayer().getFWords());
        ckFocusMemory.setChecked(getPlayer().getFMemory());

        ckFocusMath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox listeners do not check mUserIsInteracting; every state change is
                // saved at once.
                getPlayer().setFMath(ckFocusMath.isChecked());
                DBHelper.update_Player(getORM_DB(), getPlayer());
            }
        });
        ckFocusSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPlayer().setFSpeed(ckFocusSpeed.isChecked());
                DBHelper.update_Player(getORM_DB(), getPlayer());
            }
        });
        ckFocusMemory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPlayer().setFMemory(ckFocusMemory.isChecked());
                DBHelper.update_Player(getORM_DB(), getPlayer());
            }
        });
        ckFocusWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPlayer().setFWords(ckFocusWords.isChecked());
                DBHelper.update_Player(getORM_DB(), getPlayer());
            }
        });
        ckFocusLogic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPlayer().setFLogic(ckFocusLogic.isChecked());
                DBHelper.update_Player(getORM_DB(), getPlayer());
            }
        });

        ddlGameSessions = (Spinner) findViewById(R.id.ddlSession);
        ddlGameSessions.setPrompt(getString(R.string.settings_training_session_prompt));
        ArrayAdapter<CharSequence> adapterSession = ArrayAdapter.createFromResource(this, R.array.gameSessions, android.R.layout.simple_spinner_item);
        adapterSession.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlGameSessions.setAdapter(adapterSession);
        // The count is stored 1-based and the spinner is 0-based: a stored 3 selects position 2,
        // and picking position 2 stores 3.
        ddlGameSessions.setSelection(getPlayer().getGameSessions() - 1);
        ddlGameSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if(mUserIsInteracting) {
                    // Only Pro users can change the number of games per session
                    if(getAppSettings().isPro()) {
                        getPlayer().setGameSessions(position + 1);
                        // Changing the session length also clears the saved training progress.
                        getPlayer().setTrainingProgress("");
                        DBHelper.update_Player(getORM_DB(), getPlayer());
                    } else {
                        // The flag is cleared before the revert, so the onItemSelected caused by
                        // the reverting setSelection is ignored instead of being checked again.
                        mUserIsInteracting = false;
                        ddlGameSessions.setSelection(getPlayer().getGameSessions() - 1);
                        showSnackMessage_Upgrade();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnClearData = (Button)findViewById(R.id.btnPlayer_ClearData);
        btnClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mThisActivity)
                        .setTitle(getString(R.string.common_areYouSure))
                        .setMessage(getString(R.string.settings_player_clear_data))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Clearing data proceeds in this order: drop the shared
                                // leaderboard cache, delete the stored metrics, rebuild this
                                // player's metrics cache from the database, reset training
                                // progress, then delete the leaderboards.
                                GlobalApp.LEADERBOARD_CACHE.clear();

                                DBHelper.delete_AllPlayerMetrics(getORM_DB(), getPlayer().getId().intValue());
                                // Repopulate the metrics cache after purging the stored metrics
                                refreshCache_PlayerMetrics(getPlayer().getId());
                                getPlayer().setTrainingProgress("");
                                DBHelper.update_Player(getORM_DB(), getPlayer());

                                if(DBHelper.delete_AllPlayerLeaderboards(getORM_DB(), getPlayer().getId().intValue())) {
                                    // The confirmation is shown only when the leaderboard delete
                                    // reports success.
                                    showSnackMessage(getString(R.string.settings_player_clear_data_confirmation));
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .setIcon(R.drawable.ic_warning_grey_24dp)
                        .show();
            }
        });


        btnDelete = (Button)findViewById(R.id.btnPlayer_Delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mThisActivity)
                    .setTitle(getString(R.string.common_areYouSure))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The player list ends with the extra entry used for creating a
                            // player. A size above 2 therefore means at least two real players, so
                            // the last one can never be deleted.
                            if(getPlayers().size() > 2) {
                                // The player is captured before the loop reassigns
                                // GlobalApp.CURRENT_PLAYER, so the loop can still compare against
                                // the deleted id.
                                Player currentPlayer = getPlayer();
                                GlobalApp.LEADERBOARD_CACHE.clear();

                                GlobalApp.PLAYER_METRICS_CACHE.remove(getPlayer().getId());
                                DBHelper.delete_AllPlayerMetrics(getORM_DB(), getPlayer().getId().intValue());

                                if (DBHelper.delete_Player(getORM_DB(), currentPlayer)) {
                                    showSnackMessage(getString(R.string.settings_player_delete_confirmation));
                                }
                                // The deleted player is removed from the cache even when the
                                // database delete does not report success.
                                GlobalApp.CURRENT_PLAYERS_CACHE.remove(currentPlayer);
                                for(Player player:  getPlayers()) {
                                    if(!player.getId().equals(currentPlayer.getId()) && !player.getId().equals("-1")) {
                                        // The first remaining player that is neither the deleted
                                        // one nor the id "-1" becomes current. The id is saved to
                                        // the app settings, and all controls are rebound to that
                                        // player.
                                        GlobalApp.CURRENT_PLAYER = player;
                                        getAppSettings().setCurrentlySetPlayerID(getPlayer().getId());

                                        mUserIsInteracting = false;
                                        setup_Controls();
                                        break;
                                    }
                                }
                            } else {
                                showSnackMessage(getString(R.string.settings_player_delete_limit_warning));
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    })
                    .setIcon(R.drawable.ic_warning_grey_24dp)
                    .show();
            }
        });

        setup_SwitchPlayers();
    }

    private void setup_SwitchPlayers() {
        // Names are rebuilt from scratch on every setup, so the list matches getPlayers() after a
        // create, delete or switch.
        mPlayerNames.clear();

        for(Player player: getPlayers()) {
            mPlayerNames.add(player.getName());
        }
        // Setup the player switch dropdown
        ddlSwitchPlayers = (Spinner)findViewById(R.id.spSwitchPlayers);
        // A new adapter is made on each call; the name watcher reaches the current one through
        // ddlSwitchPlayers.getAdapter().
        final ArrayAdapter ddlSwitchPlayerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mPlayerNames);
        ddlSwitchPlayerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlSwitchPlayers.setPrompt(getString(R.string.settings_player_select_title));
        ddlSwitchPlayers.setAdapter(ddlSwitchPlayerAdapter);

        for(int i = 0; i < getPlayers().size(); i++) {
            if(getPlayers().get(i).getId().equals(getPlayer().getId())) {
                // With animate set to false, the current player is selected without the user
                // seeing a change. The listener is attached only afterwards, and the flag still
                // guards it.
                ddlSwitchPlayers.setSelection(i, false);
                break;
            }
        }

        ddlSwitchPlayers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if(mUserIsInteracting) {
                    // The last entry creates a new player
                    if(position == mPlayerNames.size() - 1) {
                        // Real players are the list size minus the create entry. With a limit of 5
                        // and six entries, 6 - 1 = 5 reaches the limit, and the method returns
                        // before switching or loading metrics.
                        if((getPlayers().size() - 1) >= GlobalApp.PLAYER_LIMIT) {
                            showSnackMessage(getString(R.string.settings_player_limit));
                            return;
                        } else {
                            try {
                                // The default name is suffixed with the current entry count; with
                                // three entries the new player gets the default name followed by "
                                // 3".
                                Player player = createNewPlayer(getString(R.string.settings_player_default) + " " + mPlayerNames.size());
                                // The new player is inserted before the last entry, so the create
                                // entry stays last and position checks like the one above still
                                // hold.
                                GlobalApp.CURRENT_PLAYERS_CACHE.add(GlobalApp.CURRENT_PLAYERS_CACHE.size() - 1, player);

                                mUserIsInteracting = false;
                                setup_Controls();
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                showSnackMessage(getString(R.string.generic_player_creation_error));
                            }
                        }
                    } else {
                        // Any other position switches players, and the chosen player's id is saved
                        // to the app settings.
                        GlobalApp.CURRENT_PLAYER = getPlayers().get(position);
                        getAppSettings().setCurrentlySetPlayerID(getPlayer().getId());

                        mUserIsInteracting = false;
                        setup_Controls();
                    }

                    // Load the metrics of the selected player if they are not cached yet
                    if(GlobalApp.PLAYER_METRICS_CACHE.get(getPlayer().getId()) == null) {
                        // This runs after either branch, so it covers both a newly created player
                        // and a switched-to player whose metrics were not yet loaded.
                        refreshCache_PlayerMetrics();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        btnSwitchPlayer = (TextView)findViewById(R.id.btnPlayer_Switch);
        btnSwitchPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Pro users can open the dropdown from this button; others get the upgrade
                // message.
                if(getAppSettings().isPro()) {
                    ddlSwitchPlayers.performClick();
                } else {
                    showSnackMessage_Upgrade();
                }
            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Activity calls this for each key, touch or trackball event before dispatching it, so the
        // flag is already set when a listener reacts to a real tap. Nothing in this class resets
        // it on its own; only a rebuild or a revert clears it.
        mUserIsInteracting = true;
    }
}
