package com.pellalin.braingames.game_core.mine_finder;

import com.pellalin.braingames.game_core.mine_finder.board.Board;
import com.pellalin.braingames.game_core.mine_finder.board.Cell;
import com.pellalin.braingames.game_core.mine_finder.exceptions.IllegalGameConstructionException;

import java.util.Random;

/**
 * One game of Mine Finder: opening a bomb loses, opening every cell without a bomb wins. Flags mark
 * suspected bombs and keep a cell from being opened.
 */
public class MinesweeperGame {

    public enum Action {
        PLAY, SET_WARNING_FLAG, REMOVE_FLAG
    }

    private final Random random = new Random();
    /**
     * This empty board stands until newGame is called.
     */
    private Board board = new Board(0, 0, 0, random);
    private int bombs = 0;
    private int warningFlags = 0;
    private int safeCellsClosed = 0;
    private boolean ended = false;
    private boolean lost = false;

    /**
     * Replaces the board with a new one and starts playing it.
     *
     * @throws IllegalGameConstructionException if the board cannot exist (no rows or columns, a
     *                                          negative bomb count or more bombs than cells)
     */
    public void newGame(int rows, int columns, int bombs) throws IllegalGameConstructionException {
        // Bombs equal to cells is allowed. Then no safe cell exists and every PLAY hits a bomb.
        if (rows < 1 || columns < 1 || bombs < 0 || bombs > rows * columns) {
            throw new IllegalGameConstructionException("Cannot place " + bombs + " bombs on a "
                    + rows + "x" + columns + " board");
        }
        board = new Board(rows, columns, bombs, random);
        this.bombs = bombs;
        warningFlags = 0;
        // When this reaches 0, the game is won.
        safeCellsClosed = rows * columns - bombs;
        ended = false;
        lost = false;
    }

    public Board getBoard() {
        return board;
    }

    /**
     * PLAY opens a closed, unflagged cell; SET_WARNING_FLAG flags a closed cell; REMOVE_FLAG takes
     * a flag off. Nothing happens once the game has ended.
     */
    public void play(Cell cell, Action action) {
        if (ended) {
            return;
        }
        switch (action) {
            case PLAY:
                // A flagged cell must be unflagged before it can be opened.
                if (cell.isRevealed() || cell.hasWarningFlag()) {
                    return;
                }
                if (cell.isBomb()) {
                    // Losing reveals every bomb.
                    board.revealBombs();
                    lost = true;
                    ended = true;
                } else {
                    safeCellsClosed -= board.reveal(cell);
                    ended = safeCellsClosed == 0;
                }
                break;
            case SET_WARNING_FLAG:
                if (!cell.isRevealed() && !cell.hasWarningFlag()) {
                    board.setWarningFlag(cell, true);
                    // Flags are not limited to the bomb count.
                    warningFlags++;
                }
                break;
            case REMOVE_FLAG:
                if (cell.hasWarningFlag()) {
                    board.setWarningFlag(cell, false);
                    warningFlags--;
                }
                break;
        }
    }

    public boolean gameHasEnded() {
        return ended;
    }

    public boolean playerLost() {
        return lost;
    }

    public boolean playerWon() {
        return ended && !lost;
    }

    /**
     * @return the bombs not yet covered by a flag (bombs minus flags placed)
     */
    public int getBombsMinusWarningFlags() {
        // Negative when more flags are placed than there are bombs.
        return bombs - warningFlags;
    }
}
