/*
 * Admin screen with two metric buttons and a result text view. onCreateView keeps the
 * AdminActivity and wires the buttons in setup_Controls. Each click calls its own method, which
 * switches that button to a spinning refresh icon and disables it. showSnackMessage shows a long
 * snackbar anchored to the fragment's root view.
 */
package com.pellalin.braingames.fragments_admin;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.AdminActivity;
import com.pellalin.braingames.fragments_main.Parent_Main;

public class Fragment_Admin_Metrics extends Parent_Main {
    private String ClassName = "Main_Metrics";
    public static Fragment_Admin_Metrics newInstance() {
        return new Fragment_Admin_Metrics();
    }
    public Fragment_Admin_Metrics() { }
    protected View mRootView;
    private AdminActivity mActivityHome;
    Button btnGetNumberUsingLocalDb;
    Button btnGetProUsers;
    TextView txtResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_admin_metrics, container, false);

        //Log fragment loading
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        // Setup errors are reported to Crashlytics and shown through the logger, and the root view
        // is still returned.
        try {
            mActivityHome = (AdminActivity) getActivity();
            //Load controls
            setup_Controls();
        } catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", this.ClassName + " : Loading Error", e, true);
        }
        return mRootView;
    }



    private void setup_Controls() {
        //Metric buttons and result text
        btnGetNumberUsingLocalDb = (Button) mRootView.findViewById(R.id.btnGetNumberLocalDb);
        btnGetProUsers = (Button) mRootView.findViewById(R.id.btnGetProUsers);
        // Looked up together with the buttons, so every view reference is ready once
        // setup_Controls returns.
        txtResults = (TextView) mRootView.findViewById(R.id.txtResult);


        btnGetNumberUsingLocalDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNumberOfLocalMembersConvertedToLocalDB();
            }
        });

        btnGetProUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNumberOfProUsers();
            }
        });
    }



    /**
     * Saves the current label in a local variable, then shows the Iconify spin token in its place
     * and disables the button so repeated taps are ignored.
     */
    public void getNumberOfProUsers(){
        String currentText = btnGetProUsers.getText().toString();
        btnGetProUsers.setText("{fa-refresh spin}");
        btnGetProUsers.setEnabled(false);

    }

    /**
     * Follows the same pattern as getNumberOfProUsers, applied to the local-database button.
     */
    public void getNumberOfLocalMembersConvertedToLocalDB(){
        String currentText = btnGetNumberUsingLocalDb.getText().toString();
        btnGetNumberUsingLocalDb.setText("{fa-refresh spin}");
        btnGetNumberUsingLocalDb.setEnabled(false);

    }

    /**
     * Anchors the snackbar to mRootView, so this works only after onCreateView has run.
     */
    public void showSnackMessage(String message){
        Snackbar snk = Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snk.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadFragmentState() {
    }

}
