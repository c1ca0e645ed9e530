/*
 * Serves instructions as pages of a `PagerAdapter`, inflating a fresh `cell_data_instruction` view
 * for each position instead of recycling one. `instantiateItem` adds the page to the container and
 * returns the view itself as the page key. `isViewFromObject` therefore compares by identity, and
 * `destroyItem` removes that same view.
 */
package com.pellalin.braingames.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Instruction;
import com.pellalin.braingames.shared.MyLogger;

import java.util.List;

public class InstructionListAdapter extends PagerAdapter {

    private MyLogger mLogger;
    //data
    private List<Instruction> mListData;
    private LayoutInflater mLayoutInflater;
    //context
    private ContextWrapper mContext;

    /**
     * `listData` must hold `Instruction` objects, and `mainContext` must be a `ContextWrapper` or
     * the cast throws.
     */
    public InstructionListAdapter(Context mainContext, List listData, MyLogger logger) {
        this.mListData = listData;
        this.mLayoutInflater = LayoutInflater.from(mainContext);
        this.mLogger = logger;
        this.mContext = (ContextWrapper) mainContext;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, so the key matches only the view that
        // `instantiateItem` returned.
        return view == ((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int listViewPosition) {
        ViewHolder holder;

        // Not attached here because the pager expects the adapter to add the page itself, as done
        // just before returning.
        View view = mLayoutInflater.inflate(R.layout.cell_data_instruction, container, false);
        holder = new ViewHolder();
        holder.listViewPosition = listViewPosition;
        holder.dataCell = view.findViewById(R.id.list_cell);
        holder.text = view.findViewById(R.id.instructionText);
        holder.image = view.findViewById(R.id.instructionImg);
        view.setTag(holder);

        Instruction mInstruction = mListData.get(listViewPosition);
        // `getTextReference` is used as a string resource id.
        holder.text.setText(mContext.getString(mInstruction.getTextReference()));

        // Visibility is set on both branches, which keeps the image slot out of the layout when no
        // image is wanted.
        if (mInstruction.isShowImage()) {
            holder.image.setVisibility(View.VISIBLE);
            try {
                holder.image.setImageDrawable(ContextCompat.getDrawable(mContext, mInstruction.getImgReference()));
            } catch (Exception ex) {
                mLogger.Log_Error("Instruction Image Loading Issue with " + holder.text.toString(), ex);
            }
        } else
            holder.image.setVisibility(View.GONE);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // `object` is the view returned by `instantiateItem`, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }

    public static class ViewHolder {
        int listViewPosition = 0;
        ConstraintLayout dataCell;
        TextView text;
        ImageView image;
    }
}
