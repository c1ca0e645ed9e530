package com.pellalin.braingames.game_core.mine_finder.board;

/**
 * One square of the board: where it is, whether it hides a bomb, how many of its up to eight
 * neighbours do, and whether it has been opened or flagged.
 */
public class Cell {

    /**
     * Package-private so Board sets the state directly; other packages read it through the
     * getters.
     */
    final int row;
    final int column;
    boolean bomb = false;
    /**
     * Set once, by the Board constructor, after all bombs are placed.
     */
    int neighbourBombs = 0;
    boolean revealed = false;
    boolean warningFlag = false;

    Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public boolean isBomb() {
        return bomb;
    }

    /**
     * @return the number of bombs on the neighbouring squares, 0..8
     */
    public int getNeighbourBombs() {
        return neighbourBombs;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public boolean hasWarningFlag() {
        return warningFlag;
    }
}
