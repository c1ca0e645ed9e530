/*
 * Builds the "More" menu screen, a column of text rows that each open another screen or run an
 * activity action. onCreateView inflates the layout and records the analytics screen.
 * setup_Controls then wires each row, reading the player name and BuildConfig version for two of
 * the labels. The reminder and player-profile screens are started for a result with
 * ActivityHome.REQUEST_RELOAD, while help and settings are started plainly. Feedback and share are
 * handed to ActivityHome.
 */
package com.pellalin.braingames.fragments_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.BuildConfig;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.activities.HelpActivity;
import com.pellalin.braingames.activities.PlayerProfileActivity;
import com.pellalin.braingames.activities.ReminderActivity;
import com.pellalin.braingames.activities.SettingsActivity;
import com.pellalin.braingames.shared.ToastMessage;
import com.pellalin.braingames.shared.Utility;

/** ======================================================================== *
 * Class:   Fragment_Main_More
 * Defines a fragment, which define the main more page for the app.
 *
 * ======================================================================== */
public class Fragment_Main_More extends Parent_Main {
    /**
     * Used as the log tag, the Crashlytics breadcrumb and the analytics screen name.
     */
    private String ClassName = "Main_More";
    /**
     * Menu rows, each wired to its own click action in setup_Controls.
     */
    TextView btnReminders, btnChangePlayers, btnHelp, btnSettings, btnFeedback, btnShare, btnLogOut, btnVersion;
    /**
     * Looked up from the pbHome id in setup_Controls.
     */
    ProgressBar mProgressBar;


    /**
     * All views are built in onCreateView, so no arguments are passed.
     */
    public static Fragment_Main_More newInstance() {
        return new Fragment_Main_More();
    }   //======================= newInstance

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment host.
        mRootView = inflater.inflate(R.layout.fragment_main_more, container, false);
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

            // Must run after mActivityHome is set, since the player row reads the player's name
            // and several click handlers call the activity.
            setup_Controls();
        } catch (Exception ex) {
            // Any setup failure is reported to Crashlytics and shown, and the partly wired view is
            // still returned.
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }

        return mRootView;
    }   //======================= onCreateView


    /**
     * Only delegates; view work happens in onCreateView.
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
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pbHome);
        btnReminders = (TextView) mRootView.findViewById(R.id.btnMore_Reminders);
        btnReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), ReminderActivity.class);
                // Started for a result so this fragment receives REQUEST_RELOAD back when the
                // reminder screen closes.
                startActivityForResult(mainIntent, ActivityHome.REQUEST_RELOAD);
            }
        });

        btnChangePlayers = (TextView) mRootView.findViewById(R.id.btnMore_Players);
        // The player name is put into the title_player format string, and then that same name
        // inside the text is made bold.
        btnChangePlayers.setText(Utility.String_MakeSectionOfTextBold(String.format(getString(R.string.title_player), mActivityHome.getPlayer().getName()), mActivityHome.getPlayer().getName()));
        btnChangePlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), PlayerProfileActivity.class);
                // Uses the same REQUEST_RELOAD code as reminders, so both screens return through
                // one request code.
                startActivityForResult(mainIntent, ActivityHome.REQUEST_RELOAD);
            }
        });

        btnHelp = (TextView) mRootView.findViewById(R.id.btnMore_Help);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), HelpActivity.class);
                // Help is opened without a request code because it returns nothing.
                startActivity(mainIntent);
            }
        });

        btnSettings = (TextView) mRootView.findViewById(R.id.btnMore_Settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), SettingsActivity.class);
                startActivity(mainIntent);
            }
        });


        btnFeedback = (TextView) mRootView.findViewById(R.id.btnMore_Feedback);
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating and sharing are handled by ActivityHome, not by this fragment.
                mActivityHome.showRatingPop();
            }
        });

        btnShare = (TextView) mRootView.findViewById(R.id.btnMore_Share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivityHome.doGeneralShare();
            }
        });


        btnVersion = (TextView) mRootView.findViewById(R.id.btnMore_Version);
        // The version text is built from the build's version name and code passed into title_version.
        btnVersion.setText(String.format(getString(R.string.title_version), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        // The version row reacts to taps only when GlobalApp.DEVELOPMENT_MODE is set; otherwise
        // the tap does nothing.
        btnVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalApp.DEVELOPMENT_MODE) {
                    // Shows the stored used-promo-codes string in a toast, passing 300 to the
                    // toast helper.
                    ToastMessage.showMessage_Static(getContext(), mActivityHome.getAppSettings().getUsedPromoCodes(), 300);
                    // Then clears the stored codes, so a second tap shows nothing that was
                    // recorded before the first.
                    mActivityHome.getAppSettings().setUsedPromoCodes("");
                }
            }
        });
    }   //=================================== setup_Controls


    /**
     * Only delegates; the labels are not rebuilt on resume, so a player name changed elsewhere
     * shows only after the view is created again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }   //============================= onResume
}   //=========================== CLASS: MainMore
