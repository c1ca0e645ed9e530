/*
 * Admin screen that lists the promo codes stored under the Firebase promo-codes node and lets the
 * admin create, edit and delete them. onCreateView inflates the layout, wires the form, then
 * starts a one-shot read that fills mGridList and builds a grid adapter, passing this fragment to
 * it. editEntry and deleteEntry are public entry points: editEntry copies a code into the form and
 * switches to EDIT mode. createUpdatePromoCode validates the form, writes to Firebase, patches
 * mGridList locally and drops back to CREATE mode. After a write the grid shows the local list;
 * the database is not read again.
 */
package com.pellalin.braingames.fragments_admin;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.AdminActivity;
import com.pellalin.braingames.adapters.AdminPromoListAdapter;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.PromoCodes;
import com.pellalin.braingames.fragments_main.Parent_Main;
import com.pellalin.braingames.shared.Utility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Fragment_Admin_Promo extends Parent_Main {
    /**
     * Tag used as the prefix of the loading log line and of the loading error title.
     */
    private String ClassName = "Main_PromoCode";
    /**
     * Outer reference usable inside anonymous listeners, where this would mean the listener;
     * handed to every adapter built here.
     */
    private Fragment_Admin_Promo mThis = this;

    protected View mRootView;
    private AdminActivity mActivityHome;

    TextView txtCode, txtAward, lblState, txtExpireCount;
    Button btnLastValidDay, btnUpdateCreate;
    GridView mListView;
    AdminPromoListAdapter mListAdapter;
    /**
     * Local mirror of the listed codes, used both as the adapter data and for the duplicate-code
     * check on create.
     */
    List<PromoCodes> mGridList = new ArrayList<>();

    /**
     * In EDIT mode this is the same object that sits in mGridList, so filling it in changes the
     * listed entry directly; in CREATE mode it is replaced by a fresh object.
     */
    PromoCodes mCurrentPromoCode;

    enum OPERATION_TYPE {EDIT, CREATE}

    /**
     * Starts in CREATE; editEntry switches to EDIT, and saving the edit switches back to CREATE.
     */
    OPERATION_TYPE mOperationalType = OPERATION_TYPE.CREATE;

    public Fragment_Admin_Promo() {
    }

    public static Fragment_Admin_Promo newInstance() {
        return new Fragment_Admin_Promo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_admin_promo_codes, container, false);
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        // A failed cast or missing view is caught so the page shows an error instead of crashing;
        // the inflated view is still returned.
        try {
            mActivityHome = (AdminActivity) getActivity();
            setup_Controls();
            // load_List must follow setup_Controls, because it uses lblState and mListView found
            // there.
            load_List();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setup_Controls() {
        txtCode = (TextView) mRootView.findViewById(R.id.txtCode);
        txtAward = (TextView) mRootView.findViewById(R.id.txtAward);
        txtExpireCount = (TextView) mRootView.findViewById(R.id.txtExpireCount);
        btnUpdateCreate = (Button) mRootView.findViewById(R.id.btnUpdateCreate);
        btnLastValidDay = (Button) mRootView.findViewById(R.id.btnLastValidDay);
        lblState = (TextView) mRootView.findViewById(R.id.lblState);

        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();

        btnUpdateCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createUpdatePromoCode();
            }
        });
        // Default last valid day is today plus 8 days; Calendar.add rolls over months, e.g. the
        // 27th of a 30-day month becomes the 5th of the next. Picking a date does not change cal,
        // so the picker opens on this default every time.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, 8);

        btnLastValidDay.setText(Utility.Date_ToStringFormat(cal.getTime(), ""));
        btnLastValidDay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {
                                        Calendar c = Calendar.getInstance();
                                        // DatePicker months are zero-based, like Calendar's, so
                                        // they pass straight through; c keeps the current time of
                                        // day.
                                        c.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
                                        btnLastValidDay.setText(Utility.Date_ToStringFormat(c.getTime(), ""));
                                    }
                                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                        // The window feature has to be requested before show().
                        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        datePickerDialog.show();
                    }
                });

        // The button label tracks mOperationalType, which starts in CREATE.
        btnUpdateCreate.setText("CREATE");
    }

    /**
     * Checks run in order: code and award filled, then expire count or date, then a case-sensitive
     * duplicate code check in CREATE mode, then a usable mCurrentPromoCode in EDIT mode. The first
     * failure shows a snack message and returns without writing anything.
     */
    private void createUpdatePromoCode() {

        try {

            if ((txtAward.getText().toString().isEmpty()) || (txtCode.getText().toString().isEmpty())) {
                mActivityHome.showSnackMessage("Code and or Award cannot be empty");
                return;
            }

            // Both must be empty to fail; either one alone is enough.
            if (txtExpireCount.getText().toString().isEmpty() && btnLastValidDay.getText().toString().isEmpty()) {
                mActivityHome.showSnackMessage("Expire date or Expire count need to be set.");
                return;
            }

            // Check to see if PROMO CODE already exist
            if (OPERATION_TYPE.CREATE == mOperationalType) {
                for (PromoCodes e : mGridList) {
                    if (e.getCode().equals(txtCode.getText().toString())) {
                        mActivityHome.showSnackMessage("Promo code exist already");
                        return;
                    }
                }
            }

            // Check to see if promo code is set when trying to EDIT
            if (OPERATION_TYPE.EDIT == mOperationalType && ((mCurrentPromoCode == null) || mCurrentPromoCode.getId().equals("-1"))) {
                mActivityHome.showSnackMessage("Promo code not set properly to edit");
                return;
            }


            // In EDIT mode the object chosen by editEntry is reused and mutated.
            if (mOperationalType == OPERATION_TYPE.CREATE)
                mCurrentPromoCode = new PromoCodes();

            // fill in the data
            mCurrentPromoCode.setAward(Integer.parseInt(txtAward.getText().toString()));
            mCurrentPromoCode.setCode(txtCode.getText().toString());

            // An empty field leaves the previous expire count in place; a new code then has no
            // count limit (-1).
            if (!txtExpireCount.getText().toString().isEmpty()) {
                mCurrentPromoCode.setExpireCount(Integer.parseInt(txtExpireCount.getText().toString()));
            }

            if (!btnLastValidDay.getText().toString().isEmpty()) {
                // The date is stored as the button text, in the format Utility produced for it.
                mCurrentPromoCode.setExpireDate(btnLastValidDay.getText().toString());
            }

            // Where to apply update
            switch (mOperationalType) {
                case CREATE:
                    FirebaseHelper.create_PromoCodes(mActivityHome.mFBDatabase, mCurrentPromoCode);
                    break;
                case EDIT:
                    FirebaseHelper.update_PromoCode(mActivityHome.mFBDatabase, mCurrentPromoCode);
                    // The loop breaks right after remove, so the for-each iterator is not advanced
                    // again on the changed list.
                    for (PromoCodes e : mGridList) {
                        if (e.getId() == mCurrentPromoCode.getId()) {
                            mGridList.remove(e);
                            break;
                        }
                    }
                    break;
            }

            // In EDIT mode the entry was removed above, so adding it here moves the edited code to
            // the end of the grid.
            mGridList.add(mCurrentPromoCode);
            // A new adapter is built rather than notifying the old one; the form fields keep their
            // text after saving.
            mListAdapter = new AdminPromoListAdapter(getActivity(), mGridList, mLogger, mThis);
            mListView.setAdapter(mListAdapter);
            lblState.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mOperationalType = OPERATION_TYPE.CREATE;
            btnUpdateCreate.setText("CREATE");

            Utility.hideKeyboard(mActivityHome);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            mActivityHome.showSnackMessage("Error creating: " + ex.getMessage());
        }
    }

    /**
     * Reads the promo-codes node once, not as a live listener; the label shows a loading indicator
     * and the grid stays hidden until the read ends.
     */
    public void load_List() {
        lblState.setVisibility(View.VISIBLE);
        lblState.setText("{fa-refresh spin}");
        mListView.setVisibility(View.GONE);

        mActivityHome.mFBDatabase.child(FirebaseHelper.FB_NAME_PROMO_CODES).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // An empty or missing node shows the empty message and leaves mGridList as it
                    // was.
                    if (dataSnapshot.exists() && dataSnapshot.hasChildren()) {
                        mGridList.clear();
                        for (DataSnapshot dss : dataSnapshot.getChildren()) {
                            // Children that map to null are skipped.
                            PromoCodes e = dss.getValue(PromoCodes.class);
                            if (e != null) {
                                // The child key becomes the id, which the EDIT check and the id
                                // match in createUpdatePromoCode rely on.
                                e.setId(dss.getKey());
                                mGridList.add(e);
                            }
                        }
                        mListAdapter = new AdminPromoListAdapter(getActivity(), mGridList, mLogger, mThis);
                        mListView.setAdapter(mListAdapter);

                        lblState.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                    } else {
                        lblState.setVisibility(View.VISIBLE);
                        lblState.setText("NO PROMO CODES TO DISPLAY");
                        mListView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    mLogger.ShowErrorMessage_DebugOnly(ex.getMessage(), ex, false);
                    lblState.setVisibility(View.VISIBLE);
                    lblState.setText(ex.getMessage());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the label text changes; the grid stays hidden.
                lblState.setText(databaseError.getMessage());
            }
        });
    }

    /**
     * Removes the record from Firebase and from the local list; needs mListAdapter, which exists
     * once the grid has been shown.
     */
    public void deleteEntry(PromoCodes e) {
        FirebaseHelper.delete_PromoCodes(mActivityHome.mFBDatabase, e);
        mGridList.remove(e);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the form from the chosen code and switches to EDIT mode; the next save updates this
     * object instead of creating one.
     */
    public void editEntry(PromoCodes e) {
        mCurrentPromoCode = e;

        txtCode.setText(e.getCode());
        txtAward.setText(String.valueOf(e.getAward()));
        btnLastValidDay.setText(e.getExpireDate());
        // The stored expire count is shown as a number, including -1.
        txtExpireCount.setText(String.valueOf(e.getExpireCount()));
        btnUpdateCreate.setText("UPDATE");

        mOperationalType = OPERATION_TYPE.EDIT;

    }

    @Override
    public void loadFragmentState() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
