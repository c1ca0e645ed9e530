/*
 * Binds a list of Feedback entries to rows of an admin list view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills the date, the feedback text, the hidden id and
 * a cleaned-up "about" text for the requested position. It then wires the row back to the owning
 * Fragment_Admin_Feedback: a tap on delete slides the row out and asks the fragment to delete that
 * entry, and a long press on the feedback text hands that text to doGoogleTranslate. The adapter
 * stores the list reference it was given, so getCount and getView follow whatever that list holds.
 */
package com.pellalin.braingames.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.data.model.Feedback;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Feedback;
import com.pellalin.braingames.shared.MyLogger;

import java.util.List;

public class AdminFeedbackListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<Feedback> mListData;
    private Fragment_Admin_Feedback mFragment;
    private ContextWrapper mContext;
    private MyLogger mLogger;

    /**
     * The context must be a ContextWrapper (an Activity is one), or the cast throws
     * ClassCastException; it is later used to load the delete animation. The raw List is stored
     * unchecked as List<Feedback>, so it must hold only Feedback objects or getView fails when
     * reading an item.
     */
    public AdminFeedbackListAdapter(Context aContext, List aListData, MyLogger aLogger, Fragment_Admin_Feedback aFragment) {
        mListData = aListData;
        mLayoutInflater = LayoutInflater.from(aContext);
        mLogger = aLogger;
        mContext = (ContextWrapper)aContext;
        mFragment = aFragment;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just list positions, so an id names a row slot, not a particular Feedback.
        return position;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public View getView(final int listViewPosition, View convertView, ViewGroup parent){
        ViewHolder holder;
        // Child views are looked up once, when a row is first inflated; recycled rows reuse the
        // ViewHolder kept in their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.cell_admin_feedback, parent, false);
            holder = new ViewHolder();
            holder.listViewPosition = listViewPosition;
            holder.dataCell = (ConstraintLayout)convertView.findViewById(R.id.list_cell);
            holder.id = (TextView)convertView.findViewById(R.id.list_cell_hidden_id);
            holder.lblDate = (TextView)convertView.findViewById(R.id.lblDate);
            holder.lblAbout = (TextView)convertView.findViewById(R.id.lblAbout);
            holder.lblFeedback = (TextView)convertView.findViewById(R.id.lblFeedback);
            holder.btnDelete = (Button)convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        final Feedback feedback = mListData.get(listViewPosition);
        // Removes the member id wherever it occurs in the text, then the ", Member:" label, then
        // puts each remaining ", "-separated part on its own line. For example, "Game: Memory,
        // Level: 3, Member:42" with member id "42" becomes "Game: Memory\nLevel: 3".
        String about = feedback.getAbout().replace(feedback.getMemberId(), "");
        about = about.replace(", Member:", "");
        about = about.replace(", ", "\n");

        holder.lblAbout.setText(about);
        holder.lblDate.setText(feedback.getDate());
        holder.lblFeedback.setText(feedback.getFeedback());
        holder.id.setText(feedback.getId());

        // holder is assigned in two branches and so cannot be captured by the anonymous listener;
        // this final copy can.
        final ViewHolder finalHolder = holder;
        // Listeners are set on every call, replacing any left on a recycled row, so each button
        // acts on the Feedback captured for this position.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300 ms slide-out is only started here; deleteEntry is called at once and
                // does not wait for it to end.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.game_out_to_left);
                animation.setDuration(300);
                finalHolder.dataCell.startAnimation(animation);
                mFragment.deleteEntry(feedback);
                Log.d("777Debug", "REMOVED FEEDBACK ");
            }
        });

        holder.lblFeedback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mFragment.doGoogleTranslate(feedback.getFeedback());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Holds a feedback row's child views, found once when the row is inflated.
     */
    public static class ViewHolder {
        int listViewPosition = 0;
        ConstraintLayout dataCell;
        TextView id;
        TextView lblDate;
        TextView lblAbout;
        TextView lblFeedback;
        Button btnDelete;
    }
}
