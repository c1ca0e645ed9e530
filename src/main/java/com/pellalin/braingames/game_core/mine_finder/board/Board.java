package com.pellalin.braingames.game_core.mine_finder.board;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

/**
 * The cells by [row][column] with the bombs placed at random and each cell's count of neighbouring
 * bombs worked out.
 */
public class Board {

    private final Cell[][] cells;

    /**
     * The caller makes sure 0 &lt;= bombs &lt;= rows * columns.
     */
    public Board(int rows, int columns, int bombs, Random random) {
        cells = new Cell[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        // Redraws until it hits a cell without a bomb, so exactly `bombs` bombs are placed; this
        // only ends because bombs <= rows * columns.
        int placed = 0;
        while (placed < bombs) {
            Cell cell = cells[random.nextInt(rows)][random.nextInt(columns)];
            if (!cell.bomb) {
                cell.bomb = true;
                placed++;
            }
        }
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                for (int r = cell.row - 1; r <= cell.row + 1; r++) {
                    for (int c = cell.column - 1; c <= cell.column + 1; c++) {
                        // The cell itself is skipped so a bomb does not count itself, which keeps
                        // the count in 0..8.
                        if (isOnBoard(r, c) && cells[r][c].bomb && cells[r][c] != cell) {
                            cell.neighbourBombs++;
                        }
                    }
                }
            }
        }
    }

    public Cell[][] getCells() {
        return cells;
    }

    /**
     * Opens the cell; from a cell with no bomb around it the opening spreads to all its neighbours,
     * as far as such cells reach. Flagged cells are left closed.
     *
     * @return the number of cells opened
     */
    public int reveal(Cell start) {
        int opened = 0;
        Deque<Cell> toOpen = new ArrayDeque<>();
        // An explicit stack instead of recursion, so a large empty area cannot run out of call
        // stack.
        toOpen.push(start);
        while (!toOpen.isEmpty()) {
            Cell cell = toOpen.pop();
            // Several neighbours can push the same cell; only its first pop opens it, so `opened`
            // counts each cell once.
            if (cell.revealed || cell.warningFlag) {
                continue;
            }
            cell.revealed = true;
            opened++;
            // A bomb or numbered cell is opened but does not spread, even when it is the start
            // cell.
            if (cell.bomb || cell.neighbourBombs > 0) {
                continue;
            }
            for (int r = cell.row - 1; r <= cell.row + 1; r++) {
                for (int c = cell.column - 1; c <= cell.column + 1; c++) {
                    if (isOnBoard(r, c)) {
                        toOpen.push(cells[r][c]);
                    }
                }
            }
        }
        return opened;
    }

    /**
     * Opens every bomb, to show them all when the game is lost.
     */
    public void revealBombs() {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (cell.bomb) {
                    cell.revealed = true;
                }
            }
        }
    }

    public void setWarningFlag(Cell cell, boolean flag) {
        cell.warningFlag = flag;
    }

    private boolean isOnBoard(int r, int c) {
        // The row range is checked before cells[r] is indexed.
        return r >= 0 && r < cells.length && c >= 0 && c < cells[r].length;
    }
}
