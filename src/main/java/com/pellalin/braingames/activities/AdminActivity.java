/*
 * Shows one admin page at a time in main_container. onCreate sets the layout and wires the
 * buttons, then shows the first page. Each button handler puts a new fragment in mFragment and
 * calls doFragmentSwap, which puts that fragment in the container. mFragment is the only state the
 * handlers and the swap share, so it must be set before each swap.
 */
package com.pellalin.braingames.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Dumps;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Feedback;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Metrics;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Promo;

/**
 * Admin area, started by its own intent action. A row of buttons switches the container between
 * the four admin pages: feedback, promo codes, metrics and dumps. The pages reach the database,
 * snack messages and storage permissions through this activity.
 */
public class AdminActivity extends ParentActivity {
    /**
     * Prefix of the error title that onCreate's catch block reports.
     */
    public static String ClassName = "AdminActivity";
    //=================================================================================================
    //  ~~>  Setup Activity Related
    //=================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // ParentActivity.onCreate creates mLogger before anything else, so the catch block
            // below can use it even when a later step fails.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_admin);

            // lock screen to portrait (or dont)
            boolean isPortrait = getResources().getBoolean(R.bool.portrait_only);
            // The portrait_only resource decides the orientation, so the lock can differ between
            // device configurations without code changes.
            if (isPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Must run after setContentView; before it, findViewById returns null and the first
            // setOnClickListener would throw.
            setup_Controls();

            // The feedback page is shown first; after a restore the fragment manager brings back
            // the page that was shown.
            if (savedInstanceState == null) {
                mFragment = Fragment_Admin_Feedback.newInstance();
                doFragmentSwap();
            }
        }
        catch (Exception e) {
            // Crashlytics records the exception first, so it is kept even if showing the message
            // fails.
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.",
                    ClassName + " : Loading Error", e, true);
        }
    }
    //=================================================================================================
    //  ~~>  Events
    //=================================================================================================
    Button btnFeedback, btnPromoCodes, btnMetrics, btnDumps;
    /**
     * The page last chosen. It is set just before each doFragmentSwap call, and doFragmentSwap
     * reads it.
     */
    Fragment mFragment;

    private void setup_Controls() {
        btnFeedback = (Button) findViewById(R.id.btnAdmin_Feedback);
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new instance, so pressing the button of the page already
                // shown reloads that page with fresh state.
                mFragment = Fragment_Admin_Feedback.newInstance();
                doFragmentSwap();
            }
        });

        btnPromoCodes = (Button) findViewById(R.id.btnAdmin_PromoCodes);
        btnPromoCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = Fragment_Admin_Promo.newInstance();
                doFragmentSwap();
            }
        });

        btnMetrics = (Button) findViewById(R.id.btnAdmin_Metrics);
        btnMetrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = Fragment_Admin_Metrics.newInstance();
                doFragmentSwap();
            }
        });

        btnDumps = (Button) findViewById(R.id.btnAdmin_Dumps);
        btnDumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = Fragment_Admin_Dumps.newInstance();
                doFragmentSwap();
            }
        });
    }

    //=================================================================================================
    //  ~~>  Implementation Helpers
    //=================================================================================================
    private void doFragmentSwap() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes the fragment currently in main_container and adds mFragment. A
            // commit after the activity state has been saved throws IllegalStateException; the
            // catch below logs it, and the shown page stays.
            ft.replace(R.id.main_container, mFragment).commit();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }
}
