package com.pellalin.braingames.game_core.g2048;

import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_2048;

import java.util.Random;

/**
 * The 4x4 2048 board. Tiles slide toward the chosen side, two equal tiles meet and merge into one
 * of twice the value (once per move), the merged value is added to the score and a 2 (or, one time
 * in ten, a 4) appears on an empty square after every move that changed the board. The game is won
 * when a tile reaches startingMaxValue and lost when no move is left; the fragment hears of the end
 * once.
 */
public class MainGame {

    /**
     * The tile value that wins; set by the fragment before it builds the view.
     */
    public static int startingMaxValue = 2048;

    /**
     * row, column, copy and the view all assume a square board of this side.
     */
    static final int SIZE = 4;

    /**
     * Running score: the sum of every merged tile's value.
     */
    public long score = 0;

    /**
     * Tile values by [row][column], row 0 on top; 0 is an empty square. The board the view draws.
     */
    public final int[][] grid = new int[SIZE][SIZE];

    /**
     * Null means there is nothing to undo. Only a move that changed the board sets it, and an undo
     * clears it, so a second undo in a row does nothing.
     */
    private int[][] undoGrid;
    private long undoScore;
    private boolean gameEnded = false;
    private final Random random = new Random();
    private final MainView mView;
    private final Fragment_Game_Logic_2048 mFragment;

    MainGame(MainView view, Fragment_Game_Logic_2048 fragment) {
        mView = view;
        mFragment = fragment;
        // A new game starts with two tiles.
        addRandomTile();
        addRandomTile();
    }

    /**
     * Slides the board: 0 up, 1 right, 2 down, 3 left. Ignored once the game has ended.
     */
    public void move(int direction) {
        if (gameEnded) {
            return;
        }
        // The snapshot is taken before sliding, because slideLine adds to score during the pass.
        int[][] before = copy(grid);
        long scoreBefore = score;
        boolean moved = false;

        for (int line = 0; line < SIZE; line++) {
            // Read the line starting from the side the tiles move toward.
            int[] values = new int[SIZE];
            for (int i = 0; i < SIZE; i++) {
                values[i] = grid[row(direction, line, i)][column(direction, line, i)];
            }
            int[] merged = slideLine(values);
            for (int i = 0; i < SIZE; i++) {
                // A move that changes no square adds no tile and keeps the previous undo state.
                if (merged[i] != values[i]) {
                    moved = true;
                }
                grid[row(direction, line, i)][column(direction, line, i)] = merged[i];
            }
        }
        if (moved) {
            undoGrid = before;
            undoScore = scoreBefore;
            addRandomTile();
            mView.invalidate();
            mFragment.playMoveSound();
            if (score != scoreBefore) {
                mFragment.doSetScore(score);
            }
        }

        // This runs after every swipe, even one that moved nothing. gameEnded makes sure the
        // fragment hears of the end only once.
        if (hasTile(startingMaxValue)) {
            gameEnded = true;
            mFragment.doEndOfGame(true, score);
        } else if (!canMove()) {
            gameEnded = true;
            mFragment.doEndOfGame(false, score);
        }
    }

    /**
     * Takes back the last move, board and score. Only one step is kept.
     */
    public void revertUndoState() {
        if (gameEnded || undoGrid == null) {
            return;
        }
        for (int r = 0; r < SIZE; r++) {
            System.arraycopy(undoGrid[r], 0, grid[r], 0, SIZE);
        }
        score = undoScore;
        undoGrid = null;
        mView.invalidate();
    }

    /**
     * Packs the values toward index 0 and merges equal neighbours once, adding merges to the score.
     */
    private int[] slideLine(int[] values) {
        int[] result = new int[SIZE];
        int target = 0;
        boolean lastMerged = false;
        for (int value : values) {
            if (value == 0) {
                continue;
            }
            // lastMerged stops a freshly merged tile from merging again in the same move.
            // [2,2,2,2] gives [4,4,0,0], and [2,2,4,0] gives [4,4,0,0], not [8,0,0,0].
            if (target > 0 && !lastMerged && result[target - 1] == value) {
                result[target - 1] = value * 2;
                // Merging 2 and 2 adds 4.
                score += value * 2;
                lastMerged = true;
            } else {
                result[target++] = value;
                lastMerged = false;
            }
        }
        return result;
    }

    /**
     * Row of the i-th square of a line, counted from the side the tiles move toward.
     */
    private static int row(int direction, int line, int i) {
        // Up reads column `line` from row 0 down, and down reads it from row 3 up. Right and left
        // read row `line`. Index 0 is always the edge the tiles move toward.
        switch (direction) {
            case 0:
                return i;
            case 2:
                return SIZE - 1 - i;
            default:
                return line;
        }
    }

    private static int column(int direction, int line, int i) {
        switch (direction) {
            case 1:
                return SIZE - 1 - i;
            case 3:
                return i;
            default:
                return line;
        }
    }

    private void addRandomTile() {
        int empty = 0;
        for (int[] row : grid) {
            for (int value : row) {
                if (value == 0) {
                    empty++;
                }
            }
        }
        if (empty == 0) {
            return;
        }
        // Takes the pick-th empty square in row-major order, so every empty square is equally
        // likely.
        int pick = random.nextInt(empty);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (grid[r][c] == 0 && pick-- == 0) {
                    grid[r][c] = random.nextInt(10) == 0 ? 4 : 2;
                    return;
                }
            }
        }
    }

    private boolean hasTile(int value) {
        for (int[] row : grid) {
            for (int v : row) {
                // >= means a tile above the target also counts.
                if (v >= value) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canMove() {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // An empty square or an equal right or lower neighbour means a move is left.
                // Checking only right and down still covers every adjacent pair.
                if (grid[r][c] == 0
                        || (c + 1 < SIZE && grid[r][c] == grid[r][c + 1])
                        || (r + 1 < SIZE && grid[r][c] == grid[r + 1][c])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int[][] copy(int[][] source) {
        int[][] result = new int[SIZE][];
        for (int r = 0; r < SIZE; r++) {
            // Each row is cloned, because copying only the outer array would share the rows with
            // grid.
            result[r] = source[r].clone();
        }
        return result;
    }
}
