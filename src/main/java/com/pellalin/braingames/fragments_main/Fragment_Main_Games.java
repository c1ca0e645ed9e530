/*
 * Builds the game-browsing screen, which has five collapsible category sections: Logic, Words,
 * Math, Speed and Memory. onCreateView inflates the layout, then setup_Controls caches the views
 * and hooks each section's button and caret to showHideCategories. After that, setup_GamesList
 * fills each section's grid with one adapter per category, using game lists from the activity's
 * GAME_FACTORY. Every section starts collapsed. Expanding a section scrolls the outer ScrollView
 * toward its grid. onResume refreshes the factory's game state and tells all five adapters to
 * redraw.
 */
package com.pellalin.braingames.fragments_main;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.adapters.GamesListAdapter;
import com.pellalin.braingames.game_core.GameCategory;
import com.pellalin.braingames.shared.GridViewPicassoScrollListener;
import com.pellalin.braingames.shared.GridViewScrollable;

public class Fragment_Main_Games extends Parent_Main {
    /**
     * One grid per category, filled in setup_GamesList and shown or hidden by showHideCategories.
     */
    GridViewScrollable mListView_Logic, mListView_Words, mListView_Math, mListView_Speed, mListView_Memory;
    /**
     * One adapter per category; onResume uses the Logic one as the sign that all of them were
     * created.
     */
    GamesListAdapter mListGamesAdapter_Logic, mListGamesAdapter_Words, mListGamesAdapter_Math, mListGamesAdapter_Speed, mListGamesAdapter_Memory;
    /**
     * Used as the log tag, the Crashlytics breadcrumb and the analytics screen name.
     */
    private String ClassName = "Main_Games";

    /**
     * Outer scroller that showHideCategories moves after a section is expanded.
     */
    ScrollView mMainScrollView;
    /**
     * Category header buttons; each one's bottom edge sets the scroll offset when its section
     * opens.
     */
    TextView btnLogic, btnMemory, btnMath, btnWords, btnSpeed;
    /**
     * Per-category arrow labels, set to mDownCaret when collapsed and mUpCaret when expanded.
     */
    TextView lblLogicCaret, lblMathCaret, lblMemoryCaret, lblSpeedCaret, lblWordsCaret;

    /**
     * All views and adapters are built later in onCreateView, so a bare instance is enough here.
     */
    public static Fragment_Main_Games newInstance() {
        return new Fragment_Main_Games();
    }   //======================= newInstance

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment host, not here.
        mRootView = inflater.inflate(R.layout.fragment_main_games, container, false);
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
            // Reports this screen to Firebase Analytics under ClassName.
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), this.ClassName, null);

            //--- Set-up screen controls
            //------------------------------------------------
            setup_Controls();

            //--- Set-up list view
            //------------------------------------------------
            setup_GamesList();

            //--- Initialize the coin bar
            //------------------------------------------------
            setup_CoinBar();
        } catch (Exception ex) {
            // Any failure in the setup steps lands here, so a grid or adapter may stay unset while
            // the inflated view is still returned.
            Crashlytics.logException(ex);
            // The trailing true is passed through to the logger's error dialog along with the
            // exception.
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }

        // Returned even after a failure, so the screen shows whatever setup finished.
        return mRootView;
    }   //======================= onCreateView


    /**
     * Only delegates; all view work happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing to restore for this screen, so the body is empty.
     */
    @Override
    public void loadFragmentState() {

    }   //====================== loadFragmentState

    /**
     * Sets up the onScreen controls for this screen.
     * -------------------------------------------------------------------- */
    private void setup_Controls() {
        // Must be set before any section can open, since the delayed scroll in showHideCategories
        // reads it.
        mMainScrollView = ((ScrollView) mRootView.findViewById(R.id.boxGamesList_main));
        btnLogic = (TextView) mRootView.findViewById(R.id.btnCategoryLogic);
        btnMemory = (TextView) mRootView.findViewById(R.id.btnCategoryMemory);
        btnMath = (TextView) mRootView.findViewById(R.id.btnCategoryMath);
        btnWords = (TextView) mRootView.findViewById(R.id.btnCategoryWords);
        btnSpeed = (TextView) mRootView.findViewById(R.id.btnCategorySpeed);
        lblLogicCaret = (TextView) mRootView.findViewById(R.id.txtCaret_Logic);
        lblWordsCaret = (TextView) mRootView.findViewById(R.id.txtCaret_Words);
        lblSpeedCaret = (TextView) mRootView.findViewById(R.id.txtCaret_Speed);
        lblMathCaret = (TextView) mRootView.findViewById(R.id.txtCaret_Math);
        lblMemoryCaret = (TextView) mRootView.findViewById(R.id.txtCaret_Memory);

        // Every caret starts pointing down to match the grids hidden at the end of this method.
        lblLogicCaret.setText(mDownCaret);
        lblWordsCaret.setText(mDownCaret);
        lblSpeedCaret.setText(mDownCaret);
        lblMathCaret.setText(mDownCaret);
        lblMemoryCaret.setText(mDownCaret);

        // The caret and the button of each category share one toggle, so tapping either opens or
        // closes the same grid.
        lblLogicCaret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListView_Logic is read when the tap happens, not now, so it can be assigned
                // further down in this method.
                showHideCategories(mListView_Logic, btnLogic, lblLogicCaret);
            }
        });
        btnLogic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Logic, btnLogic, lblLogicCaret);
            }
        });

        lblMemoryCaret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Memory, btnMemory, lblMemoryCaret);
            }
        });
        btnMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Memory, btnMemory, lblMemoryCaret);
            }
        });

        lblMathCaret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Math, btnMath, lblMathCaret);
            }
        });
        btnMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Math, btnMath, lblMathCaret);
            }
        });

        lblWordsCaret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Words, btnWords, lblWordsCaret);
            }
        });
        btnWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Words, btnWords, lblWordsCaret);
            }
        });

        lblSpeedCaret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Speed, btnSpeed, lblSpeedCaret);
            }
        });
        btnSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCategories(mListView_Speed, btnSpeed, lblSpeedCaret);
            }
        });

        // Found after the listeners are set; this is fine because the listeners only read the
        // fields once a user taps.
        mListView_Words = (GridViewScrollable) mRootView.findViewById(R.id.gvGameListings_Words);
        mListView_Math = (GridViewScrollable) mRootView.findViewById(R.id.gvGameListings_Math);
        mListView_Speed = (GridViewScrollable) mRootView.findViewById(R.id.gvGameListings_Speed);
        mListView_Memory = (GridViewScrollable) mRootView.findViewById(R.id.gvGameListings_Memory);
        mListView_Logic = (GridViewScrollable) mRootView.findViewById(R.id.gvGameListings_Logic);

        // All sections start collapsed, matching the down carets set above.
        mListView_Logic.setVisibility(View.GONE);
        mListView_Words.setVisibility(View.GONE);
        mListView_Math.setVisibility(View.GONE);
        mListView_Speed.setVisibility(View.GONE);
        mListView_Memory.setVisibility(View.GONE);

    }   //=================================== setup_Controls


    /**
     * Toggles one category: a visible grid is hidden with a down caret, and any other state makes
     * it visible with an up caret and schedules a scroll.
     */
    private void showHideCategories(final GridViewScrollable gridView, final TextView btn, final TextView caret) {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            caret.setText(mDownCaret);
        } else {
            gridView.setVisibility(View.VISIBLE);
            caret.setText(mUpCaret);
            // The scroll waits 100 ms so the newly visible grid has been laid out and getTop
            // returns its real position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the grid's top minus the header button's bottom; for example, a
                    // grid top of 900 and a button bottom of 860 scroll to y 40.
                    mMainScrollView.smoothScrollTo(0, gridView.getTop() - btn.getBottom());
                }
            }, 100);
        }
    }   //==================================== showHideCategories


    /**
     * Sets up the games list for each category.
     * -------------------------------------------------------------------- */
    private void setup_GamesList() {
        // Updates the factory's per-game state from the current player and the pro flag before the
        // adapters read their lists.
        mActivityHome.GAME_FACTORY.setGameState(mActivityHome.getPlayer(), getAppSettings().isPro());

        // Each adapter receives the factory's list for its category together with the logger and
        // the activity.
        mListGamesAdapter_Words = new GamesListAdapter(getContext(), mActivityHome.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.WORDS), mLogger, mActivityHome);
        mListView_Words.setAdapter(mListGamesAdapter_Words);
        // Each grid gets its own GridViewPicassoScrollListener, built from the fragment's context.
        mListView_Words.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));

        mListGamesAdapter_Math = new GamesListAdapter(getContext(), mActivityHome.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.MATH), mLogger, mActivityHome);
        mListView_Math.setAdapter(mListGamesAdapter_Math);
        mListView_Math.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));

        mListGamesAdapter_Memory = new GamesListAdapter(getContext(), mActivityHome.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.MEMORY), mLogger, mActivityHome);
        mListView_Memory.setAdapter(mListGamesAdapter_Memory);
        mListView_Memory.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));

        mListGamesAdapter_Logic = new GamesListAdapter(getContext(), mActivityHome.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.LOGIC), mLogger, mActivityHome);
        mListView_Logic.setAdapter(mListGamesAdapter_Logic);
        mListView_Logic.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));

        mListGamesAdapter_Speed = new GamesListAdapter(getContext(), mActivityHome.GAME_FACTORY.getGamesInCategory(GameCategory.CATEGORY_TYPE.SPEED), mLogger, mActivityHome);
        mListView_Speed.setAdapter(mListGamesAdapter_Speed);
        mListView_Speed.setOnScrollListener(new GridViewPicassoScrollListener(getContext()));
    }   //=================================== setup_GamesList


    /**
     * Shows a long Snackbar anchored to this fragment's root view; the "Action" button has no
     * handler.
     */
    public void showSnackMessage(String strMsg) {
        Snackbar.make(mRootView, strMsg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }   //====================== showSnackMessage


    @Override
    public void onResume() {
        super.onResume();

        // The Logic adapter stays null if onCreateView failed before setup_GamesList reached it;
        // in that case there is nothing to refresh.
        if (mListGamesAdapter_Logic != null) {
            try {
                // Recomputes game state first, so the redraw below picks up changes made while the
                // user was on another screen.
                mActivityHome.GAME_FACTORY.setGameState(mActivityHome.getPlayer(), getAppSettings().isPro());

                //--- Update our list view incase info has changed
                mListGamesAdapter_Logic.notifyDataSetChanged();
                // The five notify calls only redraw from the existing lists; the category lists
                // are not fetched again.
                mListGamesAdapter_Speed.notifyDataSetChanged();
                mListGamesAdapter_Memory.notifyDataSetChanged();
                mListGamesAdapter_Words.notifyDataSetChanged();
                mListGamesAdapter_Math.notifyDataSetChanged();
            } catch (Exception ex) {
                // A refresh failure is logged and not shown, so the previous list contents stay on
                // screen.
                mLogger.Log_Error(ex);
            }
        }
    }   //============================= onResume
}   //=========================== CLASS: MainGames
