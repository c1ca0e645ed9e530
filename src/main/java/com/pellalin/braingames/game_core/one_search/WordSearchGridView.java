package com.pellalin.braingames.game_core.one_search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Cross;
import com.pellalin.braingames.game_core.one_search.framework.WordSearchManager;
import com.pellalin.braingames.game_core.one_search.models.WordSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter grid of the word search. It holds one puzzle from the WordSearchManager from the
 * moment it is inflated. The player drags in a straight line (across, down or diagonally) over
 * the hidden word; when the letters under the line spell it, the word is marked found and the
 * game fragment is told.
 */
public class WordSearchGridView extends GridView {
    /** True once the word is found; touches are ignored until the next puzzle. */
    public boolean mIsWordFound = false;

    private WordSearch mWordSearch;
    private Fragment_Game_Word_Cross mGameFragment;
    private GamesActivity mParentActivity;

    private int mStartPosition = INVALID_POSITION;
    private int mEndPosition = INVALID_POSITION;
    /** Cells under the current drag, and the cells of the found word. */
    private List<Integer> mSelectedPositions = new ArrayList<>();
    private List<Integer> mFoundPositions = new ArrayList<>();
    private final LetterAdapter mAdapter = new LetterAdapter();
    /** Cell height in px: the column width, or less when the rows would not fit the height. */
    private int mCellHeight = 0;

    public WordSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        // The adapter is set before the first puzzle exists; getCount returns 0 until then.
        setAdapter(mAdapter);
        // null: the first puzzle has the manager's own difficulty
        showWordSearch(WordSearchManager.getInstance().getWordSearch(null));
    }

    public void setGameFragment(Fragment_Game_Word_Cross fragment) {
        mGameFragment = fragment;
    }

    public void setParentActivity(GamesActivity activity) {
        mParentActivity = activity;
    }

    public String getWord() {
        return mWordSearch.getWord();
    }

    public WordSearch getWordSearch() {
        return mWordSearch;
    }

    /**
     * Loads the next puzzle.
     *
     * @param difficultyCode "E", "M" or "H"; null takes the manager's difficulty
     */
    public void setNewCrossWord(Context context, String difficultyCode) {
        showWordSearch(WordSearchManager.getInstance().getWordSearch(difficultyCode));
    }

    private void showWordSearch(WordSearch wordSearch) {
        mWordSearch = wordSearch;
        mStartPosition = INVALID_POSITION;
        mEndPosition = INVALID_POSITION;
        // New lists rather than clear(): mFoundPositions may be the very list getLinePositions
        // returned.
        mSelectedPositions = new ArrayList<>();
        mFoundPositions = new ArrayList<>();
        // One column per letter, so position = row * size + column.
        setNumColumns(wordSearch.getSize());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = mWordSearch.getSize();
        // Set before super.onMeasure, which may already ask the adapter for cells. For example,
        // 600 px wide with no padding and size 6 gives 100 px. The height only limits it when the
        // parent gives one, so not inside a scroll view.
        mCellHeight = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / size;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            mCellHeight = Math.min(mCellHeight, (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still consumed, so a found puzzle cannot be dragged over again.
        if (mIsWordFound) return true;

        // INVALID_POSITION when the finger is over padding or outside the cells.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartPosition = position;
                mEndPosition = position;
                if (position != INVALID_POSITION && mParentActivity != null) mParentActivity.sounds_BtnClick();
                showSelection();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving off the cells keeps the last cell reached as the end.
                if (position != INVALID_POSITION) mEndPosition = position;
                showSelection();
                break;
            case MotionEvent.ACTION_UP:
                if (position != INVALID_POSITION) mEndPosition = position;
                // A drag that began outside the cells is never checked.
                if (mStartPosition != INVALID_POSITION) checkSelection(mStartPosition, mEndPosition);
                mStartPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                mStartPosition = INVALID_POSITION;
                mSelectedPositions = new ArrayList<>();
                mAdapter.notifyDataSetChanged();
                break;
        }
        // Always true, so this view keeps getting the move and up events of the gesture.
        return true;
    }

    /**
     * Checks a drag from one cell to another (positions row by row). It finds the word when the
     * cells form a straight line whose letters spell it, read from either end.
     *
     * @return true when the word is found
     */
    public boolean checkSelection(int startPosition, int endPosition) {
        List<Integer> line = getLinePositions(startPosition, endPosition);
        mSelectedPositions = new ArrayList<>();

        boolean isFound = false;
        if (line != null) {
            StringBuilder letters = new StringBuilder();
            for (int position : line) letters.append(getLetter(position));
            // reverse() changes the builder in place, so it must stay the second test.
            isFound = letters.toString().equals(getWord()) || letters.reverse().toString().equals(getWord());
        }
        if (isFound) {
            mIsWordFound = true;
            // Keeps the list from getLinePositions itself.
            mFoundPositions = line;
        }
        mAdapter.notifyDataSetChanged();

        // The fragment is told only after the adapter is refreshed with the found cells.
        if (isFound && mGameFragment != null) mGameFragment.doCheckAnswer(true);
        return isFound;
    }

    /**
     * Highlights the drag so far: the line from the first cell, or only the first cell while the
     * drag is not a straight line.
     */
    private void showSelection() {
        List<Integer> line = getLinePositions(mStartPosition, mEndPosition);
        mSelectedPositions = new ArrayList<>();
        if (line != null) mSelectedPositions = line;
        else if (mStartPosition != INVALID_POSITION) mSelectedPositions.add(mStartPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @return the cells from start to end, or null when they are not on one row, column or
     * diagonal
     */
    private List<Integer> getLinePositions(int startPosition, int endPosition) {
        int size = mWordSearch.getSize();
        if (startPosition < 0 || endPosition < 0 || startPosition >= size * size || endPosition >= size * size) return null;

        // For example, with size 6, start 8 (row 1, column 2) and end 20 (row 3, column 2) give
        // rowStep 2 and columnStep 0.
        int rowStep = endPosition / size - startPosition / size;
        int columnStep = endPosition % size - startPosition % size;
        // A diagonal needs equal row and column distances; 2 rows and 3 columns is not a line.
        if (rowStep != 0 && columnStep != 0 && Math.abs(rowStep) != Math.abs(columnStep)) return null;

        int steps = Math.max(Math.abs(rowStep), Math.abs(columnStep));
        List<Integer> line = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            // Each step adds signum(row) * size + signum(column); down-left in a 6 grid is 6 - 1 =
            // 5. When start equals end, steps is 0 and the line is one cell.
            line.add(startPosition + (Integer.signum(rowStep) * size + Integer.signum(columnStep)) * i);
        }
        return line;
    }

    private char getLetter(int position) {
        return mWordSearch.getLetter(position / mWordSearch.getSize(), position % mWordSearch.getSize());
    }

    /**
     * One square letter cell per grid position: green when part of the found word, yellow under
     * the drag.
     */
    private class LetterAdapter extends BaseAdapter {
        @Override public int getCount() {
            // Guards the first call from setAdapter in the constructor, before any puzzle is set.
            return mWordSearch == null ? 0 : mWordSearch.getSize() * mWordSearch.getSize();
        }

        @Override public Object getItem(int position) {
            return getLetter(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // Set on every call, because mCellHeight can change between measures and views are
            // reused.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mCellHeight > 0 ? mCellHeight : AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setGravity(Gravity.CENTER);
            // Bigger grids get smaller letters: 6 gives 20 sp, 10 gives 16 sp.
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26 - mWordSearch.getSize());
            cell.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
            cell.setText(String.valueOf(getLetter(position)));

            int background = R.color.transparent;
            // Found cells stay green even under a new drag.
            if (mFoundPositions.contains(position)) background = R.color.color_green;
            else if (mSelectedPositions.contains(position)) background = R.color.color_yellow;
            cell.setBackgroundColor(ContextCompat.getColor(getContext(), background));
            return cell;
        }
    }
}
