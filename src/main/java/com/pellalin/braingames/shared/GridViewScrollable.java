package com.pellalin.braingames.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures itself at the full height of its content, so it never scrolls by
 * itself. Used where several grids sit inside one ScrollView and expand or collapse.
 */
public class GridViewScrollable extends GridView {

    public GridViewScrollable(Context context) {
        super(context);
    }

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewScrollable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures with the largest height the measure spec can carry (AT_MOST), so the grid takes
     * the height of all its rows and the outer ScrollView does the scrolling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because a measure spec keeps the mode in its top two bits;
        // MAX_VALUE itself would spill into them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Width passes through unchanged, so columns still follow the parent.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
