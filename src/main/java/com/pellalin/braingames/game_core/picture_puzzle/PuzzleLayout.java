package com.pellalin.braingames.game_core.picture_puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Random;

/**
 * A sliding-tile picture puzzle: the picture is cut into n x n tiles, the bottom-right tile is left
 * out as the gap, and the tiles are shuffled by random legal slides. Tapping a tile next to the gap
 * slides it in. When every tile is back in place the last tile appears and the complete callback
 * fires. The board is a square as wide as the space it is given.
 */
public class PuzzleLayout extends ViewGroup {

    public interface OnCompleteCallback {
        void onComplete();
    }

    public interface OnMoveCallback {
        void onMove();
    }

    /**
     * Taken off each tile's side, so neighbouring tiles show a thin line between them.
     */
    private static final int TILE_GAP_PX = 2;
    private static final int SLIDE_MILLIS = 120;

    private final Random mRandom = new Random();
    private OnCompleteCallback mOnCompleteCallback;
    private OnMoveCallback mOnMoveCallback;
    /**
     * 0 until setImage; onMeasure and onLayout then skip the tiles.
     */
    private int mSquareRootNum = 0;
    /**
     * mSlots[slot] = the tile at that slot (slots and tiles numbered row by row); the tile numbered
     * n*n-1 is the gap.
     */
    private int[] mSlots = new int[0];
    private ImageView[] mTiles = new ImageView[0];
    private boolean mSolved = false;

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        mOnCompleteCallback = callback;
    }

    public void setOnMoveCallback(OnMoveCallback callback) {
        mOnMoveCallback = callback;
    }

    /**
     * Starts a new shuffled puzzle of the picture with squareRootNum x squareRootNum tiles,
     * replacing the previous one.
     */
    public void setImage(@DrawableRes int drawableId, int squareRootNum) {
        removeAllViews();
        mSquareRootNum = squareRootNum;
        int count = squareRootNum * squareRootNum;
        mSlots = new int[count];
        mTiles = new ImageView[count];
        mSolved = false;

        Bitmap picture = decodeSquare(drawableId);
        // Floors, so leftover pixels at the right and bottom of the picture are dropped; 1080 / 4
        // gives 270.
        int tileSide = picture.getWidth() / squareRootNum;
        for (int tile = 0; tile < count; tile++) {
            // Tiles start in solved order; shuffle then moves them.
            mSlots[tile] = tile;
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageBitmap(Bitmap.createBitmap(picture, (tile % squareRootNum) * tileSide,
                    (tile / squareRootNum) * tileSide, tileSide, tileSide));
            // The listener keeps the tile number, not a slot, because the tile changes slots as it
            // moves.
            final int tileNumber = tile;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveTile(tileNumber);
                }
            });
            mTiles[tile] = view;
            addView(view);
        }
        // The last tile is the gap and stays hidden until the puzzle is solved.
        mTiles[count - 1].setVisibility(View.INVISIBLE);
        shuffle();
        requestLayout();
    }

    /**
     * Slides the tile into the gap if it is next to it.
     */
    private void moveTile(int tile) {
        int gap = mSlots.length - 1;
        int from = slotOf(tile);
        int to = slotOf(gap);
        // Taps after solving, and taps on tiles not next to the gap, do nothing.
        if (mSolved || !isNeighbour(from, to)) {
            return;
        }
        mSlots[to] = tile;
        mSlots[from] = gap;
        int step = getWidth() / mSquareRootNum;
        // Starts at the tile's old place relative to its new one and slides to 0. For example,
        // with 3 tiles across and a 300 px width, slot 4 to slot 5 starts 100 px to the left.
        TranslateAnimation slide = new TranslateAnimation(
                (from % mSquareRootNum - to % mSquareRootNum) * step, 0,
                (from / mSquareRootNum - to / mSquareRootNum) * step, 0);
        slide.setDuration(SLIDE_MILLIS);
        mTiles[tile].startAnimation(slide);
        // The tile is moved to its new slot by onLayout; the animation is drawn relative to that
        // place.
        requestLayout();

        if (mOnMoveCallback != null) {
            mOnMoveCallback.onMove();
        }
        if (isSolved()) {
            mSolved = true;
            mTiles[gap].setVisibility(View.VISIBLE);
            if (mOnCompleteCallback != null) {
                mOnCompleteCallback.onComplete();
            }
        }
    }

    /**
     * Moves the gap at random from the solved order (so the puzzle stays solvable) until it has
     * made enough moves and the order is not the solved one.
     */
    private void shuffle() {
        int gapSlot = mSlots.length - 1;
        int moves = 0;
        // For example, 3 x 3 tiles make at least 180 to 188 moves.
        int minimumMoves = 20 * mSlots.length + mRandom.nextInt(mSlots.length);
        // Needs squareRootNum >= 2: with one slot the gap has no neighbour and this loop does not
        // end.
        while (moves < minimumMoves || isSolved()) {
            int next = mRandom.nextInt(mSlots.length);
            // Only slots next to the gap count, so every move is a legal slide and the puzzle
            // stays solvable.
            if (isNeighbour(gapSlot, next)) {
                mSlots[gapSlot] = mSlots[next];
                mSlots[next] = mSlots.length - 1;
                gapSlot = next;
                moves++;
            }
        }
    }

    private boolean isSolved() {
        for (int slot = 0; slot < mSlots.length; slot++) {
            if (mSlots[slot] != slot) {
                return false;
            }
        }
        return true;
    }

    private boolean isNeighbour(int slotA, int slotB) {
        int rowA = slotA / mSquareRootNum, colA = slotA % mSquareRootNum;
        int rowB = slotB / mSquareRootNum, colB = slotB % mSquareRootNum;
        // Manhattan distance 1: no diagonals, and no wrapping from the end of one row to the next.
        return Math.abs(rowA - rowB) + Math.abs(colA - colB) == 1;
    }

    private int slotOf(int tile) {
        for (int slot = 0; slot < mSlots.length; slot++) {
            if (mSlots[slot] == tile) {
                return slot;
            }
        }
        // Does not happen for a tile number below n*n, since every tile is in some slot.
        return -1;
    }

    /**
     * Decodes the picture no larger than needed for the screen width and cuts out its centre
     * square.
     */
    private Bitmap decodeSquare(int drawableId) {
        int target = getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);
        options.inSampleSize = 1;
        // Doubles while half the shorter side still reaches the screen width. A 4000 px shorter
        // side with a 1080 px target gives 2, decoding to 2000 px.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId, options);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre crop; 2000 x 3000 gives a 2000 square taken from y = 500.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * A square: the offered width, or the offered height if that is less.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width is unspecified, the screen width is used.
        int side = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(side, side);
        if (mSquareRootNum > 0) {
            int tileSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, side / mSquareRootNum - TILE_GAP_PX), MeasureSpec.EXACTLY);
            for (ImageView tile : mTiles) {
                tile.measure(tileSpec, tileSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mSquareRootNum == 0) {
            return;
        }
        int step = (r - l) / mSquareRootNum;
        for (int slot = 0; slot < mSlots.length; slot++) {
            // mSlots tells which tile sits at this slot; the hidden gap tile is laid out too.
            ImageView tile = mTiles[mSlots[slot]];
            int left = (slot % mSquareRootNum) * step;
            int top = (slot / mSquareRootNum) * step;
            tile.layout(left, top, left + tile.getMeasuredWidth(), top + tile.getMeasuredHeight());
        }
    }
}
