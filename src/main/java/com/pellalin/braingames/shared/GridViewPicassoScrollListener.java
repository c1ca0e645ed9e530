package com.pellalin.braingames.shared;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

/**
 * Scroll listener for the game grids: pauses Picasso's image requests tagged with the context
 * while the grid flings, and resumes them when it is idle or touch scrolling.
 */
public class GridViewPicassoScrollListener implements AbsListView.OnScrollListener {
    private final Context mContext;

    public GridViewPicassoScrollListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Picasso.with gives one shared instance, so pausing here holds every request tagged with
        // this context, not only this grid's.
        final Picasso picasso = Picasso.with(mContext);
        // Touch scrolling keeps loading; only a fling pauses requests.
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag(mContext);
        } else {
            picasso.pauseTag(mContext);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing to do while scrolling.
    }
}
