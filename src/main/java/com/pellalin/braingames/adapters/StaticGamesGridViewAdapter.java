/*
 * Binds `Parent_Game_Core.GridObject` cells to a caller-chosen layout for game grids, recycling
 * views through a `ViewHolder` kept in the view's tag. Each object drives the cell's text,
 * visibility, colours and image, and a value of -1 skips that step. An optional game fragment adds
 * game-specific behaviour: text size by difficulty for `Fragment_Game_Memory_Names`, and a flip
 * animation for `Fragment_Game_Speed_Count`. The whole bind runs inside one try, so any failure is
 * logged and the view is returned as it stands.
 */
package com.pellalin.braingames.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Names;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Count;
import com.pellalin.braingames.fragments_games.Parent_Game_Core;
import com.pellalin.braingames.shared.MyLogger;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StaticGamesGridViewAdapter extends BaseAdapter {

    MyLogger mLogger;
    //data
    public List<Parent_Game_Core.GridObject> mListData;
    public LayoutInflater mLayoutInflater;
    //context
    private ContextWrapper mMainContext;
    int mLayoutCell;
    private Parent_Game_Core FRAGMENT;

    /**
     * Leaves `FRAGMENT` null, so neither `instanceof` branch in `getView` applies and cells get no
     * game-specific sizing or animation.
     */
    public StaticGamesGridViewAdapter(Context mainContext, List listData, MyLogger logger, int layoutCell) {
        this.mListData = listData;
        this.mLayoutInflater = LayoutInflater.from(mainContext);
        this.mLogger = logger;
        this.mLayoutCell = layoutCell;
        this.mMainContext = (ContextWrapper) mainContext;
    }

    /**
     * Same as the other constructor, plus `fragment`, whose concrete type selects the
     * game-specific steps in `getView`.
     */
    public StaticGamesGridViewAdapter(Context mainContext, List listData, MyLogger logger, int layoutCell, Parent_Game_Core fragment) {
        this.mListData = listData;
        this.mLayoutInflater = LayoutInflater.from(mainContext);
        this.mLogger = logger;
        this.mLayoutCell = layoutCell;
        this.FRAGMENT = fragment;
        this.mMainContext = (ContextWrapper) mainContext;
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
        return position;
    }

    @Override
    public View getView(int listViewPosition, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        try {
            if (view == null) {

                // The layout in `mLayoutCell` must contain `list_cell`, `list_cell_hidden_id` and
                // `lblCellText`. `list_cell_media` may be absent, because the image step checks
                // for null.
                view = mLayoutInflater.inflate(mLayoutCell, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.listViewPosition = listViewPosition;
                viewHolder.dataCell = view.findViewById(R.id.list_cell);
                viewHolder.id = view.findViewById(R.id.list_cell_hidden_id);
                viewHolder.lblGridText = view.findViewById(R.id.lblCellText);

                viewHolder.image = view.findViewById(R.id.list_cell_media);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            final Parent_Game_Core.GridObject mObject = mListData.get(listViewPosition);
            viewHolder.id.setText(String.valueOf(mObject.getId()));
            viewHolder.lblGridText.setText(mObject.getText());
            //Set the size depending on the game mode
            if (FRAGMENT instanceof Fragment_Game_Memory_Names) {
                Fragment_Game_Memory_Names mFragment = (Fragment_Game_Memory_Names) FRAGMENT;
                switch (mFragment.getGameDifficulty()) {
                    // HARD uses `textsize_general`, while MEDIUM and EASY share `textsize_big`.
                    // Any other difficulty leaves the size unchanged.
                    case HARD:
                        viewHolder.lblGridText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMainContext.getResources().getDimension(R.dimen.textsize_general));
                        break;
                    case MEDIUM:
                    case EASY:
                        viewHolder.lblGridText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMainContext.getResources().getDimension(R.dimen.textsize_big));
                        break;
                }
            }

            // -1 means leave visibility as it is; any other value is passed straight to
            // `setVisibility`.
            if (mObject.getVisibility() != -1) {
                viewHolder.dataCell.setVisibility(mObject.getVisibility());
            }

            if (mObject.getColor() != -1) {
                // `getColor()` holds a colour resource id, which is resolved through the context.
                viewHolder.lblGridText.setTextColor(ContextCompat.getColor(mMainContext, mObject.getColor()));
            }

            // Animated cells skip the background here. They are handed with their object to
            // `doObjectAnimation_FlipX_To_Half` below instead.
            if (mObject.getBackgroundColor() != -1 && !mObject.isDoCellAnimation()) {
                viewHolder.dataCell.setBackgroundColor(ContextCompat.getColor(mMainContext, mObject.getBackgroundColor()));
            }

            // Both conditions are needed: layouts without `list_cell_media` give a null view, and
            // -1 means no image for this object.
            if (viewHolder.image != null && mObject.getImgSrc() != -1) {
                Picasso
                        .with(mMainContext)
                        .load(mObject.getImgSrc())
                        .placeholder(R.mipmap.placeholder_square)
                        .error(R.mipmap.placeholder_square)
                        .fit()
                        .centerInside()
                        .into(viewHolder.image);
            }

            // Animation runs only when the object asks for it and the fragment is a
            // `Fragment_Game_Speed_Count`. Otherwise, the flag only suppresses the background
            // step.
            if (mObject.isDoCellAnimation() && FRAGMENT != null && FRAGMENT instanceof Fragment_Game_Speed_Count) {

                ((Fragment_Game_Speed_Count) FRAGMENT).doObjectAnimation_FlipX_To_Half(mObject, viewHolder.dataCell, 200);
            }

            // Clickable cells get a listener that only logs the hidden id. Cells not clickable get
            // no new listener on this bind.
            if (mObject.isClickable()) {
                final ViewHolder holder = viewHolder;
                viewHolder.dataCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String clickedItem = holder.id.getText().toString();
                        mLogger.Log_Info("Cell Clicked: " + clickedItem);
                    }
                });
            }

        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }

        return view;
    }

    /**
     * `image` is null when the chosen layout has no `list_cell_media`.
     */
    public static class ViewHolder {
        int listViewPosition = 0;
        ConstraintLayout dataCell;
        TextView id;
        IconTextView lblGridText;

        ImageView image;


    }

}
