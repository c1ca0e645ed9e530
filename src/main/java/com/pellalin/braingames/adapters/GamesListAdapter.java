/*
 * Binds a list of `Games` to rows inflated from `cell_game_preview`, reusing each inflated row
 * through a `ViewHolder` kept in the view's tag. Each bind fills in the id, name, category, at
 * most one state badge and the preview image, and sets an accuracy label from `ActivityHome`'s
 * player metric map. Clicking a row passes the bound game to `ActivityHome.startGame`. If the
 * metric map is still empty when a row binds, the accuracy lookup runs once more a second later,
 * and the label's tag stops that late result from landing on a row that now shows another game.
 */
package com.pellalin.braingames.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.MyLogger;
import com.joanzapata.iconify.widget.IconTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GamesListAdapter extends BaseAdapter {

    MyLogger mLogger;
    //data
    public List<Games> mListData;
    public LayoutInflater mLayoutInflater;
    //context
    private ContextWrapper mContext;

    private ActivityHome mHomeActivity;

    /**
     * `listData` is a raw `List` stored as `List<Games>`, so its elements must be `Games` or
     * `getView` throws `ClassCastException`. `mainContext` must be a `ContextWrapper` (an
     * `Activity` is one) or the cast throws. `homeActivity` supplies both the metric map and
     * `startGame`.
     */
    public GamesListAdapter(Context mainContext, List listData, MyLogger logger, ActivityHome homeActivity) {
        this.mListData = listData;
        this.mLayoutInflater = LayoutInflater.from(mainContext);
        this.mLogger = logger;
        this.mContext = (ContextWrapper) mainContext;

        this.mHomeActivity = homeActivity;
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
        ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.  When the view is not null, we can reuse it directly
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.cell_game_preview, viewGroup, false);
            holder = new ViewHolder();
            holder.listViewPosition = listViewPosition;
            holder.dataCell = view.findViewById(R.id.list_cell_game);
            holder.id = view.findViewById(R.id.list_cell_hidden_id);
            holder.accuracy = view.findViewById(R.id.lblAccuracy);
            holder.completed = view.findViewById(R.id.lblGamePreview_Completed);
            holder.name = view.findViewById(R.id.lblGamePreview_Name);
            holder.category = view.findViewById(R.id.lblGamePreview_Category);
            holder.image = view.findViewById(R.id.imgGamePreview);
            holder.btnBoxCoins = view.findViewById(R.id.btnBoxCoins);
            holder.imgTrainingIcon = view.findViewById(R.id.imgTraningIcon);
            holder.lblCoinAmount = view.findViewById(R.id.txtCoinBarAmount);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listener below can capture it. The listener is replaced on every
        // bind, so a recycled row launches the game it now shows.
        final Games mObject = mListData.get(listViewPosition);
        // The id is shown with a "+" prefix. The click handler reads it back only to log it.
        holder.id.setText("+" + mObject.getId());

        holder.name.setText(mObject.getNameString(mContext));

        // Auto-sizing sits in its own try, so a failure here is logged and the rest of the row
        // still binds.
        try {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
        holder.category.setText(mObject.getGameCategory().getName());

        // All three badges are hidden first because a recycled row may still show the previous
        // game's badge. The switch then reveals at most one, and any other state leaves all three
        // hidden.
        holder.completed.setVisibility(View.GONE);
        holder.btnBoxCoins.setVisibility(View.GONE);
        holder.imgTrainingIcon.setVisibility(View.GONE);

        switch (mObject.getGameState()) {
            case SHOW_CHECK:
                holder.completed.setVisibility(View.VISIBLE);
                break;
            case SHOW_COINS:
                holder.btnBoxCoins.setVisibility(View.VISIBLE);
                holder.lblCoinAmount.setText(String.valueOf(mObject.getCoinCost()));
                break;
            case SHOW_TRAINING_ICON:
                holder.imgTrainingIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Keyed by game id rather than list position, so the metric lookup follows the game
        // wherever it sits in the list.
        setAccuracy(mObject.getId(), holder.accuracy);

        try {
            // The placeholder shows while loading and again on error. `fit()` sizes the request to
            // the `ImageView`, which `centerCrop()` needs. Tagging with the context lets Picasso
            // pause or cancel these requests as a group.
            Picasso
                    .with(mContext)
                    .load(mObject.getGameImagePreview())
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .tag(mContext)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        } catch (Exception ex) {
            mLogger.Log_Error("Image Loading Issue with " + mObject.getName(), ex);
        }

        final ViewHolder finalHolder = holder;
        holder.dataCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String clickedItem = finalHolder.id.getText().toString();
                mLogger.Log_Info(finalHolder.name.getText().toString() + " Game Cell Clicked: " + clickedItem);

                mHomeActivity.startGame(mObject, false);
            }
        });

        return view;
    }

    /**
     * Hides the label, then shows it only when metrics for `gameId` exist and their accuracies are
     * not "-1". With an empty map, the check is deferred one second.
     */
    private void setAccuracy(final int gameId, final TextView lblAccuracy) {
        lblAccuracy.setVisibility(View.GONE);
        // The label is tagged with the game it shows, which a recycled row replaces
        lblAccuracy.setTag(gameId);
        // An empty map is taken to mean the metrics have not loaded yet. A non-empty map missing
        // this game just leaves the label hidden.
        if (mHomeActivity.getPlayerMetricMap().size() >= 1) {
            PlayerMetrics mMetrics = mHomeActivity.getPlayerMetricMap().get(gameId);

            if (mMetrics != null && !mMetrics.getAccuracies().equals("-1")) {
                // The average plus "%" is substituted into the `game_list_accuracy` format. For
                // example, an average of 85 inserts "85%".
                lblAccuracy.setText(String.format(mContext.getString(R.string.game_list_accuracy), mMetrics.getAccuracyAverage() + "%"));
                lblAccuracy.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                // The delayed run holds this label; if the row is recycled within the second, the
                // tag names another game and the label is left to that game's bind.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerMetrics mMetrics = mHomeActivity.getPlayerMetricMap().get(gameId);

                        // `setTag(gameId)` boxed the id as an `Integer`, so it is compared with
                        // `equals`. A mismatch means the row was rebound to another game
                        // meanwhile.
                        if (mMetrics != null && !mMetrics.getAccuracies().equals("-1") && Integer.valueOf(gameId).equals(lblAccuracy.getTag())) {
                            lblAccuracy.setText(String.format(mContext.getString(R.string.game_list_accuracy), mMetrics.getAccuracyAverage() + "%"));
                            lblAccuracy.setVisibility(View.VISIBLE);
                            mLogger.Log_Info("Metrics loaded on delay");
                        }
                    }
                }, 1000);
            } catch (Exception ex) {
                mLogger.Log_Error(ex);
            }
        }
    }

    /**
     * `listViewPosition` records the position the row was first created for and is not updated
     * when the row is reused.
     */
    public static class ViewHolder {
        int listViewPosition = 0;
        ConstraintLayout dataCell;
        TextView id;
        IconTextView completed;
        TextView accuracy;
        TextView name;
        TextView category;
        ImageView image;
        ConstraintLayout btnBoxCoins;
        ImageView imgTrainingIcon;
        TextView lblCoinAmount;
    }
}
