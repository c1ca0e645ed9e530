/*
 * Base fragment that, in onCreate, casts the application context to GlobalApp and builds a
 * MyLogger from it. Both are kept in public fields for subclasses to use. It also provides a
 * nested spinner adapter that runs Iconify over each item view, so icon tokens in the item strings
 * show as icons.
 */
package com.pellalin.braingames.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.shared.MyLogger;
import com.joanzapata.iconify.Iconify;

public class Parent_Fragment extends Fragment {
    public MyLogger mLogger;
    public GlobalApp mGlobalApp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the application object to be a GlobalApp, or a ClassCastException is
        // thrown here.
        mGlobalApp = (GlobalApp) getActivity().getApplicationContext();
        mLogger = new MyLogger(getActivity().getApplicationContext(), mGlobalApp);
    }

    public class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(final Context context, final int textViewResourceId,final String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // The base ArrayAdapter view is reused, and only a TextView result gets icon
            // processing.
            View v = super.getView(position, convertView, parent);
            if(v instanceof TextView) {
                Iconify.addIcons((TextView)v);
            }
            return v;
        }
        /**
         * Drop-down rows go through getView, so they get the same icon treatment as the selected
         * item.
         */
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            return getView(position, convertView, parent);
        }

    }
}
