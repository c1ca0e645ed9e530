/*
 * Binds a list of PromoCodes to rows of an admin list view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView writes the code, the award in coins, the use count,
 * the expire count and the expiry date into the row. It colours the code black or red from its
 * expire count and expiry date. The edit button passes the promo to the owning
 * Fragment_Admin_Promo's editEntry. The delete button first asks for confirmation in a dialog, and
 * only on the positive answer slides the row out and calls deleteEntry. The adapter stores the
 * list reference it was given and reads it on every getCount and getView call.
 */
package com.pellalin.braingames.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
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
import com.pellalin.braingames.data.model.PromoCodes;
import com.pellalin.braingames.fragments_admin.Fragment_Admin_Promo;
import com.pellalin.braingames.shared.MyLogger;
import com.pellalin.braingames.shared.Utility;

import java.util.Date;
import java.util.List;

public class AdminPromoListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<PromoCodes> mListData;
    private Fragment_Admin_Promo mFragment;
    private ContextWrapper mContext;
    private MyLogger mLogger;

    /**
     * The context must be a ContextWrapper, or the cast throws ClassCastException; it is used for
     * the animation, the colours, the dialog and its strings. The raw List must hold only
     * PromoCodes objects, or the cast in getView fails.
     */
    public AdminPromoListAdapter(Context aContext, List aListData, MyLogger aLogger, Fragment_Admin_Promo aFragment) {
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
        // Ids are list positions, not anything taken from the promo code.
        return position;
    }

    @Override
    public View getView(final int listViewPosition, View convertView, ViewGroup parent){
        ViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder from its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.cell_admin_promo_code, parent, false);
            holder = new ViewHolder();
            holder.listViewPosition = listViewPosition;
            holder.dataCell = (ConstraintLayout)convertView.findViewById(R.id.list_cell);
            holder.id = (TextView)convertView.findViewById(R.id.list_cell_hidden_id);
            holder.lblCode = (TextView)convertView.findViewById(R.id.lblCode);
            holder.lblExpireDate = (TextView)convertView.findViewById(R.id.lblExpireDate);
            holder.lblAward = (TextView)convertView.findViewById(R.id.lblAward);
            holder.lblExpireCount = (TextView)convertView.findViewById(R.id.lblExpireCount);
            holder.lblUseCount = (TextView)convertView.findViewById(R.id.lblUseCount);
            holder.btnEdit = (Button)convertView.findViewById(R.id.btnEdit);
            holder.btnDelete = (Button)convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Counts are written as plain numbers, so a promo with no count limit shows "Expire Count:
        // -1", and an award of 50 shows "50 Coins".
        final PromoCodes promo = (PromoCodes)mListData.get(listViewPosition);
        holder.lblCode.setText(promo.getCode());
        holder.lblAward.setText(String.valueOf(promo.getAward()) + " Coins");
        holder.lblUseCount.setText("Used: " + String.valueOf(promo.getUseCount()));
        holder.lblExpireCount.setText("Expire Count: " + String.valueOf(promo.getExpireCount()));
        holder.lblExpireDate.setText("Expires: " + promo.getExpireDate());

        // Set promo code color.
        // The last valid day counts until it ends.
        Date dateExpiration = Utility.Date_addDays(Utility.Date_FromString(promo.getExpireDate()), 1);
        // The comparison uses the device's current time, so the colour follows the device clock.
        Date dateCurrent = new Date();

        // A code shows black only while it has remaining uses (count above zero, or -1 for no
        // count limit) and its last valid day has not ended. A count used up, or a past date,
        // shows red. Both colours are assigned every time, because a recycled row may still carry
        // the other colour.
        if ((promo.getExpireCount() > 0 || promo.getExpireCount() == -1) && !dateExpiration.before(dateCurrent)) {
            // before() is strict, so at the exact instant equal to dateExpiration the code still
            // shows black. For example, expire count 3 with an unexpired date is black.
            holder.lblCode.setTextColor(ContextCompat.getColor(mContext, R.color.color_black));
        }
        else {
            // For example, expire count 0 is red even while the date is still ahead, and any count
            // shows red once dateExpiration is past.
            holder.lblCode.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
        }

        // Set listeners.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs with the promo captured when this row was last bound; binding the row again
                // replaces this listener.
                mFragment.editEntry(promo);
                Log.d("777Debug", "EDIT PROMO CODE: " + promo.getCode());
            }
        });

        // holder is assigned in two branches and cannot be captured by the anonymous classes
        // below; this final copy can.
        final ViewHolder finalHolder = holder;
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask for confirmation, then delete.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.common_areYouSure))
                        .setMessage("Remove this promo code?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Only this button deletes. The row starts a 300 ms slide-out, and
                            // deleteEntry is called at once without waiting for the animation to
                            // finish.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.game_out_to_left);
                                animation.setDuration(300);
                                finalHolder.dataCell.startAnimation(animation);
                                mFragment.deleteEntry(promo);
                                Log.d("777Debug", "REMOVED PROMO CODE: " + promo.getCode());
                            }})
                        .setNegativeButton(mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            // The handler does nothing. AlertDialog dismisses itself when any of
                            // its buttons is pressed, so cancelling just closes the dialog and
                            // leaves the promo in place.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(R.drawable.ic_warning_grey_24dp)
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Holds a promo row's child views, found once when the row is inflated and reused whenever the
     * row is recycled.
     */
    public static class ViewHolder {
        int listViewPosition = 0;
        ConstraintLayout dataCell;
        TextView id;
        TextView lblCode;
        TextView lblExpireDate;
        TextView lblAward;
        TextView lblExpireCount;
        TextView lblUseCount;
        Button btnEdit;
        Button btnDelete;
    }
}
