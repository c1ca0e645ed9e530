/*
 * Shows the pre-game screen for the game held by the hosting GamesActivity: name, category colour,
 * description, preview image, top scores, and buttons to play, read the instructions, change
 * options or switch player. onCreateView builds the page in a fixed order: it looks up the views,
 * wires the options dialog and the player spinner, asks the activity to load the leaderboard, then
 * fills in the game details. Player, game and settings state live in the activity and in GlobalApp
 * caches, which the spinner and options dialog read and write. Play hands control back to the
 * activity by setting its play state and asking it to load the next fragment piece.
 */
package com.pellalin.braingames.fragments_games;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.game_core.Games;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fragment_Games_Intro extends Parent_Games
{
    /**
     * Tag used in log lines, Crashlytics breadcrumbs and the analytics screen name.
     */
    private String ClassName = "Games_Intro";

    TextView btnPlayGame,btnTutorial,btnGameOptions,btnSwitchPlayer,lblName,lblCategory,lblDescription,
            lblScoreName_1,lblScoreName_2,lblScoreName_3,
            lblScoreS_1,lblScoreS_2,lblScoreS_3;
    Dialog mGameOptionsDialog;
    ImageView imgGame;
    LinearLayout btnPlayGame_Outer;
    Spinner ddlSwitchPlayers;
    /**
     * Display names backing the player spinner, rebuilt on each setup_SwitchPlayers call;
     * positions line up with the activity's player list, and the last position is handled as the
     * add-player entry.
     */
    private ArrayList<String> mPlayerNames = new ArrayList<>();

    public static Fragment_Games_Intro newInstance()
    {
        return new Fragment_Games_Intro();
    }
    public Fragment_Games_Intro()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated outside the try block, so a layout is still returned when a later
        // setup step throws.
        mRootView = inflater.inflate(R.layout.fragment_games_intro, container, false);
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        try
        {
            // Every setup step reads the game, player and settings through this activity
            // reference, so it must be set before any of them run.
            mActivityHome = (GamesActivity) getActivity();
            Crashlytics.log(ClassName);
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), ClassName, null);

            // setup_Controls must run first because the later steps write into the views it looks
            // up; the dialog and spinner are then ready before any click can reach them.
            setup_Controls();
            setup_GameOptions();
            setup_SwitchPlayers();

            // Asks the activity to load this game's leaderboard before the game details are shown.
            mActivityHome.dbLoadGameLeaderboard();

            setup_GameInfo();

            setup_ToolNavigation(mActivityHome.NAV_BAR_TITLE);
            setup_Instructions();

            mLogger.Log_Info("999 Reset");
            // Clears the stored game-loading intent once the page has been built.
            mActivityHome.getAppSettings().setGameLoadingIntent("");
        }
        catch (Exception e)
        {
            // Any setup failure is reported to Crashlytics and shown to the user as a fatal page
            // error, and the partly built view is still returned.
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", e, true);
        }
        return mRootView;
    }


    /**
     * Looks up every view on the page and attaches the click handlers; play goes through the
     * activity, while tutorial, description and options open this fragment's own instruction and
     * options views.
     */
    private void setup_Controls()
    {
        btnGameOptions = (TextView) mRootView.findViewById(R.id.btnOptionsLink);
        btnPlayGame = (TextView) mRootView.findViewById(R.id.btnPlayGame);
        btnTutorial = (TextView) mRootView.findViewById(R.id.btnTutorialLink);


        lblName = (TextView) mRootView.findViewById(R.id.lblName);
        lblCategory = (TextView) mRootView.findViewById(R.id.lblCategory);
        lblDescription = (TextView) mRootView.findViewById(R.id.lblDescription);
        // The scrolling movement method lets a long description scroll inside its label instead of
        // being cut off.
        lblDescription.setMovementMethod(new ScrollingMovementMethod());

        lblScoreName_1 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_1);
        lblScoreS_1 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_1);

        lblScoreName_2 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_2);
        lblScoreS_2 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_2);

        lblScoreName_3 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_3);
        lblScoreS_3 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_3);

        imgGame = (ImageView) mRootView.findViewById(R.id.imgGamePreview);
        btnPlayGame_Outer = (LinearLayout) mRootView.findViewById(R.id.btnOK_Box);

        btnPlayGame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicks that arrive after the fragment is detached, or before the activity
                // reference is set, are ignored.
                if (isAdded() && mActivityHome != null)
                {
                    // Does Player have enough Coins to play? Training and completed games are free.
                    if (mActivityHome.getAppSettings().isPro() || mActivityHome.getAppSettings().getCoins() >= mActivityHome.getGame().getCoinCost()
                            || mActivityHome.getGame().getGameState() == Games.GAME_STATE.SHOW_CHECK
                            || mActivityHome.getGame().getGameState() == Games.GAME_STATE.SHOW_TRAINING_ICON)
                    {
                        // load actual game fragment dependent on Game chosen
                        mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.GAME_PLAY;
                        // Reached when the player is Pro, has enough coins (the test is >=, so 10
                        // coins against a cost of 10 passes), or the game shows the check or
                        // training icon; otherwise the activity's get-coins snackbar is shown
                        // instead.
                        mActivityHome.loadGameFragmentPiece();
                    }
                    else
                        mActivityHome.showSnackMessage_GetCoins();
                }
            }
        });
        btnTutorial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                show_Instruction();
            }
        });
        // Tapping the description opens the instructions, the same as the tutorial link.
        lblDescription.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                show_Instruction();
            }
        });

        btnGameOptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                show_GameOptions();
            }
        });

    }


    /**
     * Fills the header from the activity's current game; the category colour tints the category
     * label, the play button box and both links so the page matches the category.
     */
    private void setup_GameInfo()
    {
        lblName.setText(mActivityHome.getGame().getNameString(getContext()));
        lblCategory.setText(mActivityHome.getGame().getGameCategory().getName());
        lblCategory.setTextColor(ContextCompat.getColor(getContext(), mActivityHome.getGame().getGameCategory().getColor()));

        // getGameIntroDescription yields a string resource id, which getString resolves to the
        // text.
        lblDescription.setText(getString(mActivityHome.getGame().getGameIntroDescription()));

        btnPlayGame_Outer.setBackgroundColor(ContextCompat.getColor(getContext(), mActivityHome.getGame().getGameCategory().getColor()));
        btnTutorial.setTextColor(ContextCompat.getColor(getContext(), mActivityHome.getGame().getGameCategory().getColor()));
        btnGameOptions.setTextColor(ContextCompat.getColor(getContext(), mActivityHome.getGame().getGameCategory().getColor()));

        // Picasso loads the preview into imgGame, scaled to fit and centre-cropped, and shows the
        // placeholder mipmap while loading and when loading fails.
        Picasso.with(getContext())
                .load(mActivityHome.getGame().getGameImagePreview())
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .fit()
                .centerCrop()
                .into(imgGame);

    }
    /**
     * Builds the player spinner from the activity's players and wires the switch button; it is
     * called again after a player is created, so the names, adapter, selection and listeners are
     * all rebuilt from the updated list.
     */
    private void setup_SwitchPlayers()
    {
        // Setup Switch Player Item
        ddlSwitchPlayers =  (Spinner) mRootView.findViewById(R.id.spSwitchPlayers);
        // Cleared first because this method runs again after a player is added; without the clear,
        // every name would be appended a second time.
        mPlayerNames.clear();
        for(Player player : mActivityHome.getPlayers())
            mPlayerNames.add(player.getName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,mPlayerNames);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlSwitchPlayers.setPrompt(getString(R.string.game_player_swap_title));
        ddlSwitchPlayers.setAdapter(adapter);
        // Selects the current player's row by matching ids, with no animation; if no id matches,
        // the spinner keeps its default position.
        for(int i=0;i<mActivityHome.getPlayers().size();i++)
        {
            if(mActivityHome.getPlayers().get(i).getId().equals(mActivityHome.getPlayer().getId()))
            {
                ddlSwitchPlayers.setSelection(i,false);
                break;
            }
        }
        // A selection either creates a player (last position) or switches to an existing one, and
        // then loads the chosen player's metrics if they are not cached yet.
        ddlSwitchPlayers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(!isAdded() && mActivityHome != null)
                {
                    return;
                }
                // See if we are adding a new player???
                if (position == mPlayerNames.size()-1)
                {

                    // The list's last entry is the add-player row, so one is subtracted before
                    // comparing with PLAYER_LIMIT; with a limit of 5 and six entries, 5 >= 5
                    // refuses a new player.
                    if((mActivityHome.getPlayers().size()-1)>= GlobalApp.PLAYER_LIMIT)
                    {
                        showSnackMessage(getString(R.string.settings_player_limit));
                        // Moves the selection back to the current player, off the add-player
                        // entry, so it can be chosen again later.
                        ddlSwitchPlayers.setSelection(mActivityHome.getPlayers().indexOf(mActivityHome.getPlayer()));
                        return;
                    }
                    else
                    {
                        try
                        {
                            // The default name ends with the current number of names; with three
                            // entries (two players plus the add row), the new player's name ends
                            // in 3.
                            Player player = mActivityHome.createNewPlayer(getString(R.string.settings_player_default) + " " + mPlayerNames.size() );

                            showSnackMessage(getString(R.string.game_player_new));

                            // Inserting at size()-1 puts the new player just before the cache's
                            // final entry, so [A, B, add] becomes [A, B, new, add] and the last
                            // position stays the add-player row, as the check above expects.
                            GlobalApp.CURRENT_PLAYERS_CACHE.add(GlobalApp.CURRENT_PLAYERS_CACHE.size()-1,player);
                            // Rebuilds the spinner so the new name appears and the selection is
                            // recomputed from the activity's current player.
                            setup_SwitchPlayers();
                        }
                        catch(Exception e)
                        {
                            // A failed creation is logged and reported by snackbar, and the list
                            // is not rebuilt.
                            Crashlytics.logException(e);
                            showSnackMessage(getString(R.string.generic_player_creation_error));
                        }
                    }
                }
                else
                {
                    // Any other position picks an existing player: it becomes the global current
                    // player, its id is stored in the app settings, and the switch button's label
                    // is updated to its name.
                    GlobalApp.CURRENT_PLAYER = mActivityHome.getPlayers().get(position);
                    mActivityHome.getAppSettings().setCurrentlySetPlayerID(mActivityHome.getPlayer().getId());
                    btnSwitchPlayer.setText(String.format(getString(R.string.game_switch_players),mActivityHome.getPlayer().getName()));
                }
                // Load the player's metrics if they are not cached yet
                if(GlobalApp.PLAYER_METRICS_CACHE.get(mActivityHome.getPlayer().getId()) == null)
                    mActivityHome.refreshCache_PlayerMetrics();
            }
            public void onNothingSelected(AdapterView<?> av)
            {
            }
        });
        // Button that opens the player dropdown
        btnSwitchPlayer = (TextView) mRootView.findViewById(R.id.btnSwitchPlayer);

        // The button label names the current player through the game_switch_players format string.
        btnSwitchPlayer.setText(String.format(getString(R.string.game_switch_players),mActivityHome.getPlayer().getName()));
        btnSwitchPlayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only Pro users can open the player dropdown; everyone else gets the upgrade
                // prompt.
                if(mActivityHome.getAppSettings().isPro())
                    ddlSwitchPlayers.performClick();
                else
                    mActivityHome.showSnackMessage_Upgrade();

            }
        });

    }
    /**
     * Fills at most three score rows, in list order; later entries are still walked but match no
     * case. It returns early when the activity reference is not set yet. With no scores only the
     * first row shows dashes, and the other rows keep their layout text.
     */
    public void setup_Leaderboard()
    {
        if (mActivityHome == null)
            return;

        if (mActivityHome.getGame().getLeaderBoardScores().size() > 0)
        {
            int scoreIndex = 1;
            for (PlayerLeaderboards leaderboardScore : mActivityHome.getGame().getLeaderBoardScores())
            {
                switch (scoreIndex)
                {
                    case 1:
                        lblScoreName_1.setText(leaderboardScore.getPlayerName());
                        lblScoreS_1.setText(leaderboardScore.getScoreString());
                        break;
                    case 2:
                        lblScoreName_2.setText(leaderboardScore.getPlayerName());
                        lblScoreS_2.setText(leaderboardScore.getScoreString());
                        break;
                    case 3:
                        lblScoreName_3.setText(leaderboardScore.getPlayerName());
                        lblScoreS_3.setText(leaderboardScore.getScoreString());
                        break;
                }
                scoreIndex++;
            }
        }
        else
        {
            lblScoreName_1.setText("-");
            lblScoreS_1.setText("-");
        }
    }
    /**
     * Builds the title-less options dialog and binds its sound, free-play and difficulty controls
     * to the app settings and the current player. Each row label toggles its switch and writes the
     * new value to settings at once, so OK only dismisses the dialog.
     */
    public void setup_GameOptions()
    {
        mGameOptionsDialog = new Dialog(getActivity());
        mGameOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mGameOptionsDialog.setContentView(R.layout.pop_pre_game_options);

        TextView btnOK = (TextView) mGameOptionsDialog.findViewById(R.id.btnOK);

        TextView btnMenuSound = (TextView) mGameOptionsDialog.findViewById(R.id.btnMenu_Sound);
        final Switch swSound = (Switch) mGameOptionsDialog.findViewById(R.id.swSound);

        TextView btnMenuFreePlay = (TextView) mGameOptionsDialog.findViewById(R.id.btnMenu_FreePlay);
        final Switch swFreePlay = (Switch) mGameOptionsDialog.findViewById(R.id.swFreePlay);

        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide_GameOptions();
            }
        });

        // Enable UI Sounds Switch
        swSound.setChecked(mActivityHome.getAppSettings().isEnableSounds());
        btnMenuSound.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swSound.setChecked(!swSound.isChecked());
                mActivityHome.getAppSettings().setEnableSounds(swSound.isChecked());
            }
        });

        // Free Play Switch
        swFreePlay.setChecked(mActivityHome.getAppSettings().isFreePlay());
        btnMenuFreePlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Free play is a Pro feature; other users see the upgrade prompt and the switch is
                // left unchanged.
                if(mActivityHome.getAppSettings().isPro())
                {
                    swFreePlay.setChecked(!swFreePlay.isChecked());
                    mActivityHome.getAppSettings().setFreePlay(swFreePlay.isChecked());
                }
                else
                    mActivityHome.showSnackMessage_Upgrade();
            }
        });
        // Make sure if going back from Pro to non Pro the freeplay setting is false
        if(!mActivityHome.getAppSettings().isPro() && mActivityHome.getAppSettings().isFreePlay())
        {
            // Writing the unchecked switch state back keeps the stored setting and the switch in
            // agreement.
            swFreePlay.setChecked(false);
            mActivityHome.getAppSettings().setFreePlay(swFreePlay.isChecked());
        }


        // Difficulty

        final RelativeLayout boxDifficulty = (RelativeLayout) mGameOptionsDialog.findViewById(R.id.boxMenuDifficulty);

        final Spinner ddlDifficulty =  (Spinner) mGameOptionsDialog.findViewById(R.id.ddlDifficulty);
        // The position in R.array.difficulty is stored directly as the player's difficulty, so the
        // order of that array defines the difficulty values.
        ArrayAdapter<CharSequence> adapterDifficulty = ArrayAdapter.createFromResource(getContext(),R.array.difficulty, android.R.layout.simple_spinner_item);
        adapterDifficulty.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        ddlDifficulty.setAdapter(adapterDifficulty);
        ddlDifficulty.setPrompt(getString(R.string.difficulty_ddlheading));
        // Preselects the stored difficulty, which must be a valid index into the difficulty array.
        ddlDifficulty.setSelection(mActivityHome.getPlayer().getDifficulty());

        TextView btnMenuDifficulty = (TextView) mGameOptionsDialog.findViewById(R.id.btnMenu_Difficulty);
        btnMenuDifficulty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ddlDifficulty.performClick();
            }
        });
        ddlDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // If the spinner reports the value already stored, such as the preselected one,
                // nothing is changed or written.
                if (mActivityHome.getPlayer().getDifficulty() == position)
                    return;

                mActivityHome.getPlayer().setDifficulty(position);
                // The cached player with the same id gets the same value, so the cache matches the
                // activity's player before the database update.
                for(Player player : GlobalApp.CURRENT_PLAYERS_CACHE)
                {
                    if(player.getId().equals(mActivityHome.getPlayer().getId()))
                    {
                        player.setDifficulty(position);
                        break;
                    }
                }
                DBHelper.update_Player(mActivityHome.getORM_DB(),mActivityHome.getPlayer());
            }
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }
    public void show_GameOptions()
    {
        // Builds the dialog on demand if it has not been created yet.
        if (mGameOptionsDialog == null)
            setup_GameOptions();

        mGameOptionsDialog.show();
    }
    public void hide_GameOptions()
    {
        if (mGameOptionsDialog != null & isAdded())
            mGameOptionsDialog.dismiss();
    }


    /*
        Other - Utility
     */
    public void showSnackMessage(String message)
    {
        // Shows a long snackbar on this fragment's root view; the action has no listener, so it
        // only displays the label.
        Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void loadFragmentState()
    {

    }
    @Override
    public void doInstructionsClosed()
    {

    }
    @Override
    public boolean onBackPressed()
    {
        return true;
    }

}
