package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.g2048.MainView;
import com.pellalin.braingames.game_core.lightsout.GameUtilities;
import com.pellalin.braingames.game_core.mine_finder.board.Cell;
import com.pellalin.braingames.game_core.picture_puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four logic games that run on their own engines, each played through GamesActivity from the
 * intro's play button to the score screen, as a player does.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicEngineGamesTest {

    @Test
    public void lightsOutTogglesNeighboursSolvesByHintsAndScores() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.LIGHTSOUT);
        View screen = AppTestHelper.playGame(games).getView();
        // The board is captured before any press, so each later state can be compared against it.
        boolean[] start = lights(screen);

        // Light 7 (row 2, column 2) switches itself and 2, 6, 8, 12; light 5 (top right) itself,
        // 4 and 10, not 6 at the start of the next row.
        pressLight(screen, 7);
        assertArrayEquals(switched(start, 2, 6, 7, 8, 12), lights(screen));
        pressLight(screen, 5);
        assertArrayEquals(switched(start, 2, 6, 7, 8, 12, 4, 5, 10), lights(screen));
        // Every press is its own inverse, so pressing 5 and 7 again restores the start board.
        pressLight(screen, 5);
        pressLight(screen, 7);
        assertArrayEquals(start, lights(screen));
        // Undoing presses still counts: four presses make four moves.
        assertEquals("Moves: 4", text(screen, R.id.lblLightsMoves));

        // Each hint shows a press of a shortest solution: following them solves the board in the
        // best count shown, which scores and brings the next level.
        int best = Integer.parseInt(text(screen, R.id.lblLightsOCD).replace("Best: ", ""));
        int presses = 0;
        // The cap of 25 ends the loop if the hints never clear the board; the count check then
        // fails.
        while (anyOn(screen) && presses <= 25) {
            screen.findViewById(R.id.btnLightsHint).performClick();
            pressLight(screen, hintedLight(screen));
            presses++;
        }
        // The board is back at its start, so the shortest solution still takes exactly the best
        // count.
        assertEquals(best, presses);
        String score = text(screen, R.id.lblScore);
        assertNotEquals("0", score);

        // The frames let the next level arrive: lights on again and the move count reset.
        AppTestHelper.passFrames(1000);
        assertTrue(anyOn(screen));
        assertEquals("Moves: 0", text(screen, R.id.lblLightsMoves));

        assertEquals(score, text(AppTestHelper.endGame(games).getView(), R.id.lblScore));
    }

    @Test
    public void lightsOutAHintLeavesWithItsBoard() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.LIGHTSOUT);
        View screen = AppTestHelper.playGame(games).getView();

        // A hint, then a reset: the start board shows none. A new hint, then a skip: the next
        // board shows none either.
        screen.findViewById(R.id.btnLightsHint).performClick();
        assertEquals(1, hintsShown(screen));
        screen.findViewById(R.id.btnLightsReset).performClick();
        assertEquals(0, hintsShown(screen));
        screen.findViewById(R.id.btnLightsHint).performClick();
        assertEquals(1, hintsShown(screen));
        screen.findViewById(R.id.btnLightsSkip).performClick();
        // The frames let the skipped board's successor arrive before the hints are counted.
        AppTestHelper.passFrames(1000);
        assertEquals(0, hintsShown(screen));
    }

    @Test
    public void game2048MergesIntoTheScoreAndEndsOnceWhenStuck() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.G2048);
        Fragment_Game_Logic_2048 game = (Fragment_Game_Logic_2048) AppTestHelper.playGame(games);
        MainView board = (MainView) ((ViewGroup) game.getView().findViewById(R.id.box2048)).getChildAt(0);
        int[][] grid = board.game.grid;
        // A new game starts with exactly two tiles.
        assertEquals(2, tiles(grid));

        // Only a swipe left moves this board (the two 2s merge); whatever tile then lands on the
        // free square, no move is left.
        setRows(grid, new int[]{2, 2, 8, 16}, new int[]{32, 64, 128, 256},
                new int[]{2, 4, 8, 16}, new int[]{8, 16, 32, 64});
        swipe(board, -1, 0);
        // The first row 2, 2, 8, 16 slides left to 4, 8, 16 plus a free square. The merge adds its
        // value, 4, to the score.
        assertArrayEquals(new int[]{4, 8, 16}, new int[]{grid[0][0], grid[0][1], grid[0][2]});
        assertEquals("4", text(game.getView(), R.id.lblScore));

        // The ended game ignores a further swipe and reports its end once: one score recorded.
        swipe(board, 0, 1);
        // The time lets the game's end delay pass before the score screen is looked for.
        AppTestHelper.runFor(2500);
        AppTestHelper.nextFrame();
        Fragment_Games_Score score = (Fragment_Games_Score) AppTestHelper.gameScreen(games);
        assertEquals("4", text(score.getView(), R.id.lblScore));
        // One score only: the game ended once, though a further swipe came after the end.
        assertEquals(1, games.getGame().getLeaderBoardScores().size());
    }

    @Test
    public void game2048ANewProblemReplacesTheOldBoard() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.G2048);
        Fragment_Game_Logic_2048 game = (Fragment_Game_Logic_2048) AppTestHelper.playGame(games);
        ViewGroup box = (ViewGroup) game.getView().findViewById(R.id.box2048);

        // Building the problem again, as a restarted game does, leaves only the new board.
        game.doGenerateProblem();
        assertEquals(1, box.getChildCount());
        assertSame(game.mGameView, box.getChildAt(0));
    }

    @Test
    public void mineFinderOpensFlagsWinsAndLosesOnAMine() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MINEFINDER);
        View screen = AppTestHelper.playGame(games).getView();
        GridView grid = (GridView) screen.findViewById(R.id.lvGridView);
        // The board has 36 cells. The instruction bar below counts mines left, 4 at the start.
        assertEquals(36, grid.getCount());

        // A safe cell next to a mine opens alone and shows its count.
        int numbered = firstSafe(grid, true);
        tapCell(grid, numbered);
        assertEquals(String.valueOf(cell(grid, numbered).getNeighbourBombs()), cellText(grid, numbered));
        assertEquals(1, openCells(grid));

        // In flag mode a tap flags a closed cell, one bomb fewer is left to find; a second tap
        // clears it.
        String instruction = text(screen, R.id.txtInGameInstructionBar);
        screen.findViewById(R.id.btnTogglePlacementType).performClick();
        // Only the numbered cell is open, so whichever of cells 0 and 1 is not that cell is still
        // closed.
        int closed = numbered == 0 ? 1 : 0;
        tapCell(grid, closed);
        assertTrue(cell(grid, closed).hasWarningFlag());
        assertFalse(cellText(grid, closed).isEmpty());
        assertEquals(instruction.replace("4", "3"), text(screen, R.id.txtInGameInstructionBar));
        tapCell(grid, closed);
        assertFalse(cell(grid, closed).hasWarningFlag());
        assertEquals(instruction, text(screen, R.id.txtInGameInstructionBar));
        // Back to open mode, or the taps below would place flags instead of opening cells.
        screen.findViewById(R.id.btnTogglePlacementType).performClick();

        // Opening every safe cell wins: the score rises and a new board comes.
        Object firstBoard = grid.getAdapter();
        // The search runs again after every tap, because an opened cell can open its neighbours
        // too.
        for (int safe = firstSafe(grid, false); safe >= 0; safe = firstSafe(grid, false)) {
            tapCell(grid, safe);
        }
        int won = Integer.parseInt(text(screen, R.id.lblScore));
        assertTrue(won > 0);
        // The frames let the next board replace the won one.
        AppTestHelper.passFrames(2000);
        assertNotSame(firstBoard, grid.getAdapter());
        assertEquals(0, openCells(grid));

        // On the new board a mine opened after a safe cell ends the game as a loss: the mines show
        // and the score screen follows.
        tapCell(grid, firstSafe(grid, true));
        int mine = firstMine(grid);
        tapCell(grid, mine);
        assertTrue(cell(grid, mine).isRevealed());
        assertFalse(cellText(grid, mine).isEmpty());
        String score = text(screen, R.id.lblScore);
        // The loss shows the mines first; the score screen follows after the delay run here.
        AppTestHelper.runFor(1500);
        AppTestHelper.nextFrame();
        Fragment_Games_Score scoreScreen = (Fragment_Games_Score) AppTestHelper.gameScreen(games);
        assertEquals(score, text(scoreScreen.getView(), R.id.lblScore));
    }

    @Test
    public void mineFinderLeftWithinASecondOfAWinGoesBackToTheIntro() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MINEFINDER);
        View screen = AppTestHelper.playGame(games).getView();
        GridView grid = (GridView) screen.findViewById(R.id.lvGridView);
        for (int safe = firstSafe(grid, false); safe >= 0; safe = firstSafe(grid, false)) {
            tapCell(grid, safe);
        }

        // Restart from the pause menu before the next board comes.
        AppTestHelper.restartFromPauseMenu(games);
        // One second is shorter than the wait before the next board comes, so the restart falls
        // inside that window.
        AppTestHelper.runFor(1000);
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Games_Intro);
    }

    @Test
    public void mineFinderRestartedRightAfterALossStaysOnTheIntro() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MINEFINDER);
        View screen = AppTestHelper.playGame(games).getView();
        GridView grid = (GridView) screen.findViewById(R.id.lvGridView);
        tapCell(grid, firstSafe(grid, true));
        tapCell(grid, firstMine(grid));

        // Restart from the pause menu before the loss would show the score screen.
        AppTestHelper.restartFromPauseMenu(games);
        // The restart comes first. The time run afterwards covers the loss's delay, so a score
        // screen left pending would have appeared by now.
        AppTestHelper.runFor(2500);
        AppTestHelper.passFrames(1000);
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Games_Intro);
    }

    @Test
    public void picturePerfectSlidesBesideTheGapAndScoresWhenWhole() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.PICTURE_PERFECT);
        View screen = AppTestHelper.playGame(games).getView();
        PuzzleLayout puzzle = (PuzzleLayout) screen.findViewById(R.id.boxPicturePerfect);
        AppTestHelper.nextFrame();
        // Three tiles and, as child 3, the hidden gap square.
        assertEquals(4, puzzle.getChildCount());
        View gap = puzzle.getChildAt(3);
        assertEquals(View.INVISIBLE, gap.getVisibility());

        // The tile diagonal to the gap stays; a tile beside it slides into the gap.
        View diagonal = null, beside = null;
        for (int i = 0; i < 3; i++) {
            View tile = puzzle.getChildAt(i);
            // A tile that differs from the gap in both left and top is diagonal to it; the other
            // two tiles share a row or a column with it.
            if (tile.getLeft() != gap.getLeft() && tile.getTop() != gap.getTop()) {
                diagonal = tile;
            } else {
                beside = tile;
            }
        }
        int[] diagonalAt = at(diagonal), besideAt = at(beside), gapAt = at(gap);
        diagonal.performClick();
        AppTestHelper.nextFrame();
        assertArrayEquals(diagonalAt, at(diagonal));
        beside.performClick();
        AppTestHelper.nextFrame();
        assertArrayEquals(gapAt, at(beside));
        assertArrayEquals(besideAt, at(gap));

        // Sliding on round the same way puts the picture back together: the last tile shows, the
        // round scores and the next picture comes.
        View last = beside;
        // The cap of 12 moves stops the loop if the picture never comes whole.
        for (int moves = 0; gap.getVisibility() != View.VISIBLE && moves < 12; moves++) {
            View next = null;
            for (int i = 0; i < 3; i++) {
                View tile = puzzle.getChildAt(i);
                // Skipping the tile moved last keeps the tiles turning one way; otherwise the same
                // tile would slide back and forth.
                if (tile != last && (tile.getLeft() == gap.getLeft() || tile.getTop() == gap.getTop())) {
                    next = tile;
                }
            }
            next.performClick();
            last = next;
            AppTestHelper.nextFrame();
        }
        assertEquals(View.VISIBLE, gap.getVisibility());
        String score = text(screen, R.id.lblScore);
        assertNotEquals("0", score);
        AppTestHelper.passFrames(1000);
        // A new gap view means the next picture has been built.
        assertNotSame(gap, puzzle.getChildAt(3));
        assertEquals(View.INVISIBLE, puzzle.getChildAt(3).getVisibility());

        assertEquals(score, text(AppTestHelper.endGame(games).getView(), R.id.lblScore));
    }

    // Lights Out: each light's view tag is "state~number", state "1" when lit.

    private static boolean[] lights(View screen) {
        // The array has 26 slots so that the index is the light number, 1 to 25. Slot 0 is always
        // false.
        boolean[] on = new boolean[26];
        for (int i = 1; i <= 25; i++) {
            on[i] = screen.findViewById(GameUtilities.getGamePlayButtonID(i)).getTag().toString().startsWith("1~");
        }
        return on;
    }

    private static boolean[] switched(boolean[] board, int... numbers) {
        boolean[] result = board.clone();
        for (int n : numbers) {
            result[n] = !result[n];
        }
        return result;
    }

    private static boolean anyOn(View screen) {
        for (boolean on : lights(screen)) {
            if (on) {
                return true;
            }
        }
        return false;
    }

    private static void pressLight(View screen, int number) {
        screen.findViewById(GameUtilities.getGamePlayButtonID(number)).performClick();
    }

    /** The light whose hint animation runs. */
    private static int hintedLight(View screen) {
        int hinted = -1;
        for (int i = 1; i <= 25; i++) {
            if (screen.findViewById(GameUtilities.getGamePlayButtonID(i)).getAnimation() != null) {
                // At most one light may run a hint animation at a time.
                assertEquals(-1, hinted);
                hinted = i;
            }
        }
        assertNotEquals(-1, hinted);
        return hinted;
    }

    private static int hintsShown(View screen) {
        int shown = 0;
        for (int i = 1; i <= 25; i++) {
            shown += screen.findViewById(GameUtilities.getGamePlayButtonID(i)).getAnimation() != null ? 1 : 0;
        }
        return shown;
    }

    // 2048

    private static int tiles(int[][] grid) {
        int count = 0;
        for (int[] row : grid) {
            for (int value : row) {
                count += value == 0 ? 0 : 1;
            }
        }
        return count;
    }

    private static void setRows(int[][] grid, int[]... rows) {
        for (int r = 0; r < rows.length; r++) {
            // The values are copied into the game's own row arrays, so the game sees them;
            // replacing the arrays would not reach it.
            System.arraycopy(rows[r], 0, grid[r], 0, rows[r].length);
        }
    }

    /** A finger drawn 200 px across the board in the direction (dx, dy). */
    private static void swipe(View board, int dx, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = 300, y = 300;
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 100 ms apart, far enough apart to read as a swipe.
        board.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP,
                x + 200 * dx, y + 200 * dy, 0));
    }

    // Mine Finder: the grid's adapter holds the cells row by row.

    private static Cell cell(GridView grid, int position) {
        return (Cell) grid.getAdapter().getItem(position);
    }

    private static void tapCell(GridView grid, int position) {
        // The tap goes through the grid's item-click listener, as a touch on the cell would.
        grid.performItemClick(null, position, position);
        AppTestHelper.nextFrame();
    }

    /** What the cell's view on the board shows. */
    private static String cellText(GridView grid, int position) {
        // GridView holds child views only for the visible cells, so the child index is the
        // position minus the first visible one.
        View view = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** The first closed cell without a mine (with mines around it if numbered), or -1. */
    private static int firstSafe(GridView grid, boolean numbered) {
        for (int i = 0; i < grid.getCount(); i++) {
            Cell cell = cell(grid, i);
            if (!cell.isBomb() && !cell.isRevealed() && (!numbered || cell.getNeighbourBombs() > 0)) {
                return i;
            }
        }
        return -1;
    }

    private static int firstMine(GridView grid) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (cell(grid, i).isBomb()) {
                return i;
            }
        }
        return -1;
    }

    private static int openCells(GridView grid) {
        int open = 0;
        for (int i = 0; i < grid.getCount(); i++) {
            open += cell(grid, i).isRevealed() ? 1 : 0;
        }
        return open;
    }

    // Shared

    private static int[] at(View view) {
        return new int[]{view.getLeft(), view.getTop()};
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
