/*
 * Tests three game engines directly. Lights Out uses GameAI's static solver on 25-light boards
 * built by board. 2048 has its MainGame grid written into a running GamesActivity and a D-pad key
 * sent to it. Mine Finder builds MinesweeperGame boards and plays their cells. The helpers check
 * one slide's result (assertSlide), count a cell's neighbours (around) and transpose a grid, so
 * that up and down reuse the left and right expectations.
 */
package com.pellalin.braingames.game_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.g2048.MainGame;
import com.pellalin.braingames.game_core.g2048.MainView;
import com.pellalin.braingames.game_core.lightsout.GameAI;
import com.pellalin.braingames.game_core.mine_finder.MinesweeperGame;
import com.pellalin.braingames.game_core.mine_finder.board.Cell;
import com.pellalin.braingames.game_core.mine_finder.exceptions.IllegalGameConstructionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the logic games' own engines: the Lights Out solver, 2048's slides and Mine
 * Finder's board.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    @Test
    public void lightsOutSolverFindsTheFewestPresses() {
        // Pressing the centre, index 12, toggles it and its four neighbours, which gives this
        // pattern.
        int[] centrePressed = board("00000 00100 01110 00100 00000");
        assertEquals(0, GameAI.getOCDOfBestSolution(board("00000 00000 00000 00000 00000")));
        assertEquals(1, GameAI.getOCDOfBestSolution(centrePressed));
        // The hint names the centre as 13, one more than its array index 12.
        assertEquals(13, GameAI.getOneHintButton(centrePressed));
        // Two opposite corners pressed.
        assertEquals(2, GameAI.getOCDOfBestSolution(board("11000 10000 00000 00001 00011")));
        // Lights 5, 12, 16 and 20 pressed; the board's other solutions take 10, 12 and 14.
        assertEquals(4, GameAI.getOCDOfBestSolution(board("00011 01001 01101 10011 10001")));
        // A fully lit board needs 15 presses.
        assertEquals(15, GameAI.getOCDOfBestSolution(board("11111 11111 11111 11111 11111")));
        // A lone corner light cannot be switched off.
        int[] unsolvable = board("10000 00000 00000 00000 00000");
        // -1 means no solution, both as the press count and as the hint.
        assertEquals(-1, GameAI.getOCDOfBestSolution(unsolvable));
        assertEquals(-1, GameAI.getOneHintButton(unsolvable));
        // The solver must leave the caller's array unchanged.
        assertEquals(1, unsolvable[0]);
    }

    @Test
    public void game2048MergesEqualTilesOnceTowardEachSide() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.G2048);
        ViewGroup box = (ViewGroup) AppTestHelper.playGame(games).getView().findViewById(R.id.box2048);
        // Reaches into the view's game field so the test can set the grid and score directly.
        MainGame game = ((MainView) box.getChildAt(0)).game;
        // A row of 2,2,2,2 must become 4,4 and not 8, because a merged tile does not merge again
        // in the same move. Likewise 4,4,8 gives 8,8 and not 16.
        int[][] start = {{2, 2, 2, 2}, {4, 4, 8, 0}, {2, 0, 2, 4}, {0, 0, 0, 8}};
        int[][] left = {{4, 4, 0, 0}, {8, 8, 0, 0}, {4, 4, 0, 0}, {8, 0, 0, 0}};
        int[][] right = {{0, 0, 4, 4}, {0, 0, 8, 8}, {0, 0, 4, 4}, {0, 0, 0, 8}};

        assertSlide(games, game, start, KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertSlide(games, game, start, KeyEvent.KEYCODE_DPAD_RIGHT, right);
        // Transposing turns rows into columns, so the up and down slides reuse the left and right
        // results.
        assertSlide(games, game, transpose(start), KeyEvent.KEYCODE_DPAD_UP, transpose(left));
        assertSlide(games, game, transpose(start), KeyEvent.KEYCODE_DPAD_DOWN, transpose(right));
    }

    @Test
    public void mineFinderCountsNeighbouringMinesAndRefusesImpossibleBoards() throws Exception {
        MinesweeperGame game = new MinesweeperGame();
        // Arguments are rows, columns and mines: 5 rows of 9 cells with 12 mines, as the length
        // checks confirm.
        game.newGame(5, 9, 12);
        Cell[][] cells = game.getBoard().getCells();
        assertEquals(5, cells.length);
        assertEquals(9, cells[0].length);
        int mines = 0;
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 9; c++) {
                mines += cells[r][c].isBomb() ? 1 : 0;
                // Each cell's count, mined or not, must equal the number of mines among its up to
                // eight neighbours.
                assertEquals(around(cells, r, c, true), cells[r][c].getNeighbourBombs());
            }
        }
        assertEquals(12, mines);
        // With no flags placed, this counter equals the mine count.
        assertEquals(12, game.getBombsMinusWarningFlags());

        // Opening a cell with no mine around spreads over its neighbours, never onto the mine;
        // the game is won with the last safe cell.
        game.newGame(6, 6, 1);
        cells = game.getBoard().getCells();
        Cell clear = null;
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (!cell.isBomb() && cell.getNeighbourBombs() == 0) {
                    clear = cell;
                }
            }
        }
        game.play(clear, MinesweeperGame.Action.PLAY);
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 6; c++) {
                Cell cell = cells[r][c];
                assertFalse(cell.isBomb() && cell.isRevealed());
                // around with false counts closed neighbours, so every revealed zero cell must
                // have had all its neighbours opened as well.
                if (cell.isRevealed() && cell.getNeighbourBombs() == 0) {
                    assertEquals(0, around(cells, r, c, false));
                }
            }
        }
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (!cell.isBomb() && !cell.isRevealed()) {
                    // The game must not end while any safe cell is still closed.
                    assertFalse(game.gameHasEnded());
                    game.play(cell, MinesweeperGame.Action.PLAY);
                }
            }
        }
        assertTrue(game.playerWon());

        // More mines than cells cannot be placed; the game keeps its board.
        try {
            // A 3x3 board has 9 cells, so 10 mines cannot fit.
            game.newGame(3, 3, 10);
            fail();
        } catch (IllegalGameConstructionException expected) {
            // The earlier 6-row board must still be in place.
            assertEquals(6, game.getBoard().getCells().length);
        }
    }

    /** Sets the board, presses the direction key and checks the slide, its score and one new tile. */
    private static void assertSlide(GamesActivity games, MainGame game, int[][] start, int key, int[][] expected) {
        for (int r = 0; r < 4; r++) {
            // Overwrites the live grid row by row, so each slide starts from the same layout.
            System.arraycopy(start[r], 0, game.grid[r], 0, 4);
        }
        game.score = 0;
        games.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        int newTiles = 0;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                int value = game.grid[r][c];
                // A cell expected to be empty may hold the single new tile, a 2 or a 4; every
                // other cell must match exactly.
                if (expected[r][c] == 0 && value != 0) {
                    assertTrue(value == 2 || value == 4);
                    newTiles++;
                } else {
                    assertEquals("key " + key + " at " + r + "," + c, expected[r][c], value);
                }
            }
        }
        assertEquals(1, newTiles);
        // The merges in start add up to 8 + 8 + 4 = 20 in every direction.
        assertEquals(20, game.score);
    }

    /** The neighbours of the cell that hide a mine (mines) or are still closed (!mines). */
    private static int around(Cell[][] cells, int r, int c, boolean mines) {
        int count = 0;
        // The bounds are clamped to the grid, so a corner cell has 3 neighbours and an edge cell
        // has 5.
        for (int rr = Math.max(0, r - 1); rr <= Math.min(cells.length - 1, r + 1); rr++) {
            for (int cc = Math.max(0, c - 1); cc <= Math.min(cells[0].length - 1, c + 1); cc++) {
                if ((rr != r || cc != c) && (mines ? cells[rr][cc].isBomb() : !cells[rr][cc].isRevealed())) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int[][] transpose(int[][] rows) {
        int[][] result = new int[4][4];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                result[c][r] = rows[r][c];
            }
        }
        return result;
    }

    /** 25 lights row by row, '1' lit; spaces between rows are ignored. */
    private static int[] board(String lights) {
        String digits = lights.replace(" ", "");
        int[] board = new int[25];
        for (int i = 0; i < 25; i++) {
            // Subtracting '0' turns the characters '0' and '1' into 0 and 1.
            board[i] = digits.charAt(i) - '0';
        }
        return board;
    }
}
