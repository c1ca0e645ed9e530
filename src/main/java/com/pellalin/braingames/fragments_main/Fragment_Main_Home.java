package com.pellalin.braingames.fragments_main;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.adapters.GamesListAdapter;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.GridViewPicassoScrollListener;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** ======================================================================== *
 * Class:   Fragment_Main_Home
 * Defines a fragment, which define the main home page for the app.
 *
 * ======================================================================== */
public class Fragment_Main_Home extends Parent_Main {
    /**
     * Home tab that shows the daily training games and a progress bar counting the completed ones.
     */
    GridView mListView;
    GamesListAdapter mListGamesAdapter;
    private String ClassName = "Main_Home";
    ProgressBar mSessionProgressBar;

    /**
     * Replaced by reference in setup_TrainingGames. The adapter holds whichever list was current
     * when it was built.
     */
    List<Games> mSessionGames = new ArrayList<>();  //-- The games for this session


    public static Fragment_Main_Home newInstance() {
        return new Fragment_Main_Home();
    }   //======================= newInstance

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");

        //--------------------------------------------------------------
        //--- Set-up app controls
        //--------------------------------------------------------------
        try {
            //--- Initialize the ActivityHome
            //---------------------------------------------------------------
            mActivityHome = (ActivityHome) getActivity();


            //--- Setup logging functions
            //----------------------------------------------
            Crashlytics.log(ClassName);
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), this.ClassName, null);

            setup_Controls();

            //--- Set-up training games. Either generates new games or
            //--- uses the ones stored for the player.
            //------------------------------------------------
            setup_TrainingGames();

            //--- Initialize the coin bar
            //------------------------------------------------
            setup_CoinBar();

        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }

        return mRootView;
    }   //======================= onCreateView


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadFragmentState() {

    }   //====================== loadFragmentState

    /**
     * Sets up the onScreen controls for this screen.
     * -------------------------------------------------------------------- */
    private void setup_Controls() {
        mSessionProgressBar = (ProgressBar) mRootView.findViewById(R.id.pbHome);
        // Scales the bar vertically by 5 so that a thin progress bar becomes a thicker strip.
        mSessionProgressBar.setScaleY(5f);
        mListView = (GridView) mRootView.findViewById(R.id.gvHome);
    }   //=================================== setup_Controls


    /**
     * Sets up the training games.
     * First this function checks whether a new list of games is needed
     * or the stored ones can be used.  A new list is generated on a new day
     * or when the stored list is empty.
     * -------------------------------------------------------------------- */
    private void setup_TrainingGames() {
        // The list is replaced on the next line, so clear only affects the list object the old
        // adapter still holds.
        mSessionGames.clear();

        //--- Pull the games from the database
        mSessionGames = mActivityHome.getPlayer().getTrainingGames(mActivityHome.GAME_FACTORY.getGamesIDMap());

        //--- First test if new day or empty.
        if (!Utility.Date_ToStringFormat(new Date(), "").equals(Utility.Date_ToStringFormat(mActivityHome.getPlayer().getTrainingDate(), "")) | mSessionGames.isEmpty()) {
            //--- Pull an entirely new list of games for the day
            mSessionGames = mActivityHome.GAME_FACTORY.generateTodaysTrainingGames(mActivityHome.getAppSettings(), getAppSettings().isPro(), mActivityHome.getPlayer());

            //--- Update the player info with the new game list
            mActivityHome.getPlayer().setTrainingProgressGames(mSessionGames);
            // The stored date is the basis of the new-day check. Dates are compared as formatted
            // strings, so a new day means the formatted value differs, not that 24 hours have
            // passed.
            mActivityHome.getPlayer().setTrainingDate(new Date());

            //--- Save the game list to the database
            DBHelper.update_Player(mActivityHome.getORM_DB(), mActivityHome.getPlayer());
        }

        //-- Set-up the progress bar for the amount played
        mSessionProgressBar.setMax(mSessionGames.size());
        // Counts games whose state is SHOW_CHECK as completed. For example, with 5 games of which
        // 2 are checked, max is 5 and progress is 2.
        int nSessionCountDown = 0;
        for (Games objGame : mSessionGames) {
            if (objGame.getGameState() == Games.GAME_STATE.SHOW_CHECK) {       //-- Indicates game completed
                nSessionCountDown++;
            }
        }
        mSessionProgressBar.setProgress(nSessionCountDown);   //--- Set the progress to the number of completed games

        //--- Use the factory to set-up our game state values.
        mActivityHome.GAME_FACTORY.setGameState(mActivityHome.getPlayer(), getAppSettings().isPro());

        //--- Populate the list
        mListGamesAdapter = new GamesListAdapter(getContext(), mSessionGames, mLogger, mActivityHome);
        // A new adapter is built on every call so the grid always shows the current list.
        mListView.setAdapter(mListGamesAdapter);
        mListView.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));
    }   //=================================== setup_TrainingGames


    public void showSnackMessage(String strMsg) {
        Snackbar.make(mRootView, strMsg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }   //====================== showSnackMessage


    @Override
    public void onResume() {
        super.onResume();

        //--- Reset requested, a new day or no games, then go ahead and reset
        if (mActivityHome.mResetDailyTrainingSetup | !Utility.Date_ToStringFormat(new Date(), "").equals(Utility.Date_ToStringFormat(mActivityHome.getPlayer().getTrainingDate(), "")) | mSessionGames.isEmpty()) {
            setup_TrainingGames();
            // The reset flag is cleared only after the rebuild, so a request made elsewhere is
            // handled exactly once.
            mActivityHome.mResetDailyTrainingSetup = false;
        }

    }   //============================= onResume
}   //=========================== CLASS: MainHome
