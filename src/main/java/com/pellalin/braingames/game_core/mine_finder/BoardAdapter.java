/*
 * Feeds the Mine Finder cell grid to a GridView, one item per cell in row-major order. The adapter
 * keeps the array returned by board.getCells() when it is built, so a new Board needs a new
 * adapter. getView redraws a cell from its state each time it is asked. Every branch sets
 * background, text colour and text, so a recycled view keeps nothing from the cell it showed
 * before.
 */
package com.pellalin.braingames.game_core.mine_finder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.joanzapata.iconify.widget.IconTextView;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.mine_finder.board.Board;
import com.pellalin.braingames.game_core.mine_finder.board.Cell;

/**
 * Shows the board in a GridView, row by row (position = row * columns + column), drawing each
 * cell from its current state: closed, flagged, open with its bomb count, or a bomb.
 */
public class BoardAdapter extends BaseAdapter {

    /**
     * Text colours of the counts 1..8.
     */
    private static final int[] COUNT_COLORS = new int[]{0xFF1E88E5, 0xFF43A047, 0xFFE53935,
            0xFF0D47A1, 0xFF800000, 0xFF00838F, 0xFF000000, 0xFF757575};
    private static final int CLOSED_COLOR = 0xFF90A4AE;
    private static final int OPEN_COLOR = 0xFFECEFF1;

    private final Context mContext;
    private final Cell[][] mCells;

    public BoardAdapter(Context context, Board board) {
        mContext = context;
        mCells = board.getCells();
    }

    @Override
    public int getCount() {
        // Rows times columns: a 9x9 board gives 81 items.
        return mCells.length * mCells[0].length;
    }

    @Override
    public Object getItem(int position) {
        int columns = mCells[0].length;
        // With 9 columns, position 13 is row 1, column 4.
        return mCells[position / columns][position % columns];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a SquareCellView is reused; any other recycled view is replaced.
        SquareCellView view = convertView instanceof SquareCellView
                ? (SquareCellView) convertView : new SquareCellView(mContext);
        Cell cell = (Cell) getItem(position);

        if (!cell.isRevealed()) {
            view.setBackgroundColor(CLOSED_COLOR);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
            // The braces are Iconify icon syntax, which IconTextView shows as a flag icon; a plain
            // closed cell shows nothing.
            view.setText(cell.hasWarningFlag() ? "{fa-flag}" : "");
        } else if (cell.isBomb()) {
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_red));
            view.setTextColor(Color.BLACK);
            view.setText("{fa-bomb}");
        } else {
            view.setBackgroundColor(OPEN_COLOR);
            int count = cell.getNeighbourBombs();
            // Counts 1 to 8 index COUNT_COLORS from 0, so a count of 3 takes the third colour.
            view.setTextColor(count > 0 ? COUNT_COLORS[count - 1] : Color.BLACK);
            view.setText(count > 0 ? String.valueOf(count) : "");
        }
        return view;
    }

    /**
     * A cell as tall as the column is wide.
     */
    static class SquareCellView extends IconTextView {

        SquareCellView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height spec too, so the cell is as tall as its
            // column is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
