/*
 * Draws the 4x4 board held by its MainGame and turns finger swipes into that game's moves. The
 * constructor creates the game, which places two starting tiles and keeps this view so it can
 * invalidate it after each move that changes the board. onDraw reads game.grid directly on every
 * pass. onMeasure asks for a square, onDraw centres the largest square that fits, and onTouchEvent
 * compares the down and up points to pick one of four directions.
 */
package com.pellalin.braingames.game_core.g2048;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_2048;

/**
 * Draws the 2048 board as a square as wide as the space it is given, and turns swipes into moves.
 * Building it starts a new game; the fragment is only called back once the player moves.
 */
public class MainView extends View {

    /**
     * Tile colours by power of two (index 0 = empty square, 1 = 2, 2 = 4 ... 11 = 2048); larger
     * tiles use the last colour.
     */
    private static final int[] TILE_COLORS = new int[]{
            0xFFCDC1B4, 0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F, 0xFFF65E3B,
            0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32};
    private static final int BOARD_COLOR = 0xFFBBADA0;
    private static final int DARK_TEXT_COLOR = 0xFF776E65;

    public MainGame game;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mSwipeDistance;
    private float mDownX, mDownY;

    public MainView(Context context, Fragment_Game_Logic_2048 fragment) {
        super(context);
        // Swipe threshold of 24 dp in pixels: at density 2 that is 48 px, and any shorter drag is
        // ignored.
        mSwipeDistance = 24 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Assigning a new MainGame here, or later to this public field, gives a fresh board; the
        // view draws whatever game the field holds.
        game = new MainGame(this, fragment);
    }

    /**
     * Takes the full offered width; the height is the same, or what is offered if that is less.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec carries no usable size, so the screen width is the fallback.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width
                : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Five gaps (one at each edge, three between tiles) plus four cells fill the side: a side
        // of 400 gives a gap of 10 and cells of (400 - 50) / 4 = 87.5.
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2;
        float gap = side / 40;
        float cell = (side - gap * (MainGame.SIZE + 1)) / MainGame.SIZE;
        float corner = gap;

        mPaint.setColor(BOARD_COLOR);
        mRect.set(left, 0, left + side, side);
        canvas.drawRoundRect(mRect, corner, corner, mPaint);

        for (int r = 0; r < MainGame.SIZE; r++) {
            for (int c = 0; c < MainGame.SIZE; c++) {
                int value = game.grid[r][c];
                float x = left + gap + c * (cell + gap);
                float y = gap + r * (cell + gap);
                // For a power of two, the trailing zero count is its exponent: 8 gives 3, so
                // TILE_COLORS[3]; tiles past 2048 clamp to the last colour.
                int power = value == 0 ? 0 : Integer.numberOfTrailingZeros(value);
                mPaint.setColor(TILE_COLORS[Math.min(power, TILE_COLORS.length - 1)]);
                mRect.set(x, y, x + cell, y + cell);
                canvas.drawRoundRect(mRect, corner, corner, mPaint);
                if (value != 0) {
                    String text = String.valueOf(value);
                    mPaint.setColor(value <= 4 ? DARK_TEXT_COLOR : Color.WHITE);
                    // One or two digits use half the cell; longer numbers shrink with their
                    // length, so "2048" uses cell / 3.2.
                    mPaint.setTextSize(cell / (text.length() <= 2 ? 2f : text.length() * 0.8f));
                    // The ascent is negative, so subtracting half of descent plus ascent centres
                    // the glyphs vertically on the tile.
                    canvas.drawText(text, x + cell / 2,
                            y + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
                }
            }
        }
    }

    /**
     * A swipe moves toward its main direction: 0 up, 1 right, 2 down, 3 left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // The longer axis decides, and a tie counts as vertical: dx 30, dy -60 moves up
                // (0).
                if (Math.max(Math.abs(dx), Math.abs(dy)) >= mSwipeDistance) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        game.move(dx > 0 ? 1 : 3);
                    } else {
                        game.move(dy > 0 ? 2 : 0);
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN as well keeps the rest of the gesture, including
        // ACTION_UP, coming to this view.
        return true;
    }
}
