/*
 * Admin screen that lists user feedback entries from the Firebase database in a grid. onCreateView
 * keeps the AdminActivity, finds the views and calls load_List. load_List shows a spinner, reads
 * the feedback node once and rebuilds the list and adapter. The adapter is handed this fragment,
 * whose public deleteEntry and doGoogleTranslate each act on a single entry.
 */
package com.pellalin.braingames.fragments_admin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.AdminActivity;
import com.pellalin.braingames.adapters.AdminFeedbackListAdapter;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.Feedback;
import com.pellalin.braingames.fragments_main.Parent_Main;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Admin_Feedback extends Parent_Main {
    private String ClassName = "Main_Feedback";
    public static Fragment_Admin_Feedback newInstance() {
        return new Fragment_Admin_Feedback();
    }
    public Fragment_Admin_Feedback() { }

    GridView mListView;
    List<Feedback> mGridList = new ArrayList<>();
    protected View mRootView;
    IconTextView lblState;
    AdminFeedbackListAdapter mListAdapter;
    private AdminActivity mActivityHome;
    /**
     * Needed because inside the anonymous listener `this` is the listener, while the adapter needs
     * the fragment.
     */
    private Fragment_Admin_Feedback mThis = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mRootView = inflater.inflate(R.layout.fragment_admin_feedback, container, false);

        //Log fragment loading
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        try {
            mActivityHome = (AdminActivity) getActivity();
            //Load controls
            setup_Controls();
            load_List();
        } catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", this.ClassName + " : Loading Error", e, true);
        }
        return mRootView;
    }

    private void setup_Controls() {
        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        // Replaces the list created at field initialization with a fresh empty one.
        mGridList = new ArrayList<Feedback>();
        lblState = (IconTextView) mRootView.findViewById(R.id.lblState);
    }

    public void load_List() {
        lblState.setVisibility(View.VISIBLE);
        // Iconify token for a spinning refresh icon, shown while the read is pending.
        lblState.setText("{fa-refresh spin}");
        mListView.setVisibility(View.GONE);

        DatabaseReference mdatabase = mActivityHome.mFBDatabase.child(FirebaseHelper.FB_NAME_FEEDBACK);

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A missing node, or one with no children, shows the empty message instead of
                    // the grid.
                    if (dataSnapshot.exists() && dataSnapshot.hasChildren()) {
                        // Cleared before refilling so that a repeated load does not duplicate
                        // entries.
                        mGridList.clear();
                        for (DataSnapshot entryData : dataSnapshot.getChildren()){
                            Feedback entry = entryData.getValue(Feedback.class);
                            // getValue fills fields only from the stored child values, so the
                            // snapshot key is set separately as the entry's id.
                            entry.setId(entryData.getKey());
                            mGridList.add(entry);
                        }
                        mListAdapter = new AdminFeedbackListAdapter(getActivity(), mGridList, mLogger, mThis);
                        mListView.setAdapter(mListAdapter);
                        lblState.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        lblState.setVisibility(View.VISIBLE);
                        lblState.setText("NO FEEDBACK TO DISPLAY");
                        mListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Deserialization or view errors are shown in the state label, and the
                    // exception does not leave the callback.
                    mLogger.ShowErrorMessage_DebugOnly(e.getMessage(), e, false);

                    lblState.setVisibility(View.VISIBLE);
                    lblState.setText(e.getMessage());
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        //Only load once
        mdatabase.addListenerForSingleValueEvent(eventListener);
    }


    /**
     * Requires load_List to have built mListAdapter. The local removal uses List.remove(Object),
     * which matches by equals, and notifyDataSetChanged redraws the grid without a new database
     * read.
     */
    public void deleteEntry(Feedback entry) {
        FirebaseHelper.delete_Feedback(mActivityHome.mFBDatabase, entry);
        mGridList.remove(entry);
        mListAdapter.notifyDataSetChanged();
    }


    public void doGoogleTranslate(String message) {
        //GO via google
        String URL = "https://www.google.com/search?&q=google+translate+" + Uri.encode(message.replace("\n"," "));
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(URL)));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadFragmentState() { }

}
