/*
 * Plays the sudoku, count up, matching shapes and pattern finder games in Robolectric through
 * GamesActivity, the way a player would, by reading each board from its views and then answering.
 * Most tests loop over right, wrong and right answers. Each round records the score, answers by
 * dispatching touch, drag or click events, checks the score change with
 * AppTestHelper.assertAnswered, and lets frames pass so the next board is shown before it is read.
 * The helpers at the end read the label or button text of each grid cell, simulate a full drag
 * from a tile selector onto a cell, and check the rows and columns of a board. Every action is
 * followed by an idle or frame step so the game's handlers have run before the views are read
 * again.
 */
package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The four logic games, each played from the intro to the score screen as a player would: read
 * the board, answer right, once wrong, and right again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicGamesTest {

    /** What a wrong answer costs in the first questions: base point worth 3 × (penalty 100 + 1). */
    private static final boolean[] RIGHT_WRONG_RIGHT = {true, false, true};

    @Test
    public void sudokuDraggingTheRightAnswersCompletesTheBoardAndAWrongOneIsRefused() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SUDOKU, 600);
        // Each round reads the board afresh, because answering brings a new board; the
        // passFrames(1500) at the end of the loop gives the game time to show it.
        for (boolean right : RIGHT_WRONG_RIGHT) {
            // Easy: a 3x3 board of three answers.
            double before = activity.getGame().getCurrentScore();
            dragAnswersOntoTheBlanks(activity, 3, right);
            // Compares the score against the value taken before answering, so `before` must be
            // read before any drag of this round.
            AppTestHelper.assertAnswered(activity, before, right);
            AppTestHelper.passFrames(1500);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void sudokuAnotherArrangementWithEachAnswerOncePerRowAndColumnScores() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.SUDOKU);
        // The difficulty is set before playGame, so the board it builds is the 4x4 one.
        activity.getPlayer().setDifficulty(3);
        Fragment_Game_Logic_Sudoku game = (Fragment_Game_Logic_Sudoku) AppTestHelper.playGame(activity);
        AppTestHelper.passFrames(600);

        // Hard: a 4x4 board. Four cells at the corners of a rectangle that read a b over b a are
        // blanked too, and the player fills them b a over a b.
        List<Parent_Game_Core.GridObject> cells = game.mGridList;
        // (Every 4x4 board has such a rectangle: a top left, d bottom right, b and c the others.)
        int[] from = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        search:
        for (int a = 0; a < 16; a++) {
            // Starting at a + 5 and requiring d % 4 > a % 4 makes d lie strictly below and
            // strictly right of a. A d in a's own row is at most a + 3, so it can never reach this
            // check.
            for (int d = a + 5; d < 16; d++) {
                // b is in a's row and d's column, and c is in d's row and a's column. For example,
                // a = 1 and d = 7 give b = 1 - 1 + 3 = 3 and c = 7 - 3 + 1 = 5.
                int b = a - a % 4 + d % 4, c = d - d % 4 + a % 4;
                if (d % 4 > a % 4 && cells.get(a).hiddenInfo1.equals(cells.get(d).hiddenInfo1)
                        && cells.get(b).hiddenInfo1.equals(cells.get(c).hiddenInfo1)) {
                    // Swapping within each row (a with b, c with d) turns x y over y x into y x
                    // over x y. Every row and column still holds the same answers, but in cells
                    // whose stored answer differs.
                    from[a] = b; from[b] = a; from[c] = d; from[d] = c;
                    break search;
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            if (from[i] != i) {
                // The blanked cells are made draggable, like the game's own blanks, so they take
                // part in the drag like those cells.
                cells.get(i).setDraggable(true);
                cells.get(i).text = "";
            }
        }
        // The adapter must rebuild the cell views, and a frame must pass, before the grid shows
        // the new empty texts that the next loop looks for.
        game.mListAdapter.notifyDataSetChanged();
        AppTestHelper.nextFrame();
        GridView grid = activity.findViewById(R.id.lvGridView);
        double before = activity.getGame().getCurrentScore();
        for (int i = 0; i < 16; i++) {
            // Both the game's own blanks (where from[i] == i) and the four rectangle cells are
            // empty here, so all of them get filled.
            if (cellText(grid, i).isEmpty()) {
                // The selector is found by the answer its drag carries rather than by its visible
                // text.
                drag(selectorCarrying(activity, cells.get(from[i]).hiddenInfo1), grid.getChildAt(i));
            }
        }
        // The board now differs from the stored answers in four cells, yet it must still count as
        // a right answer.
        assertEachAnswerOncePerRowAndColumn(grid, 4);
        AppTestHelper.assertAnswered(activity, before, true);
    }

    @Test
    public void countUpTappingTheNumbersFromLowestToHighestScoresAndOneOutOfOrderIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.COUNT_UP, 600);
        GridView grid = activity.findViewById(R.id.lvGridView);

        for (boolean right : RIGHT_WRONG_RIGHT) {
            // The board always has 20 tiles; the tiles whose button text is not empty hold the
            // numbers to tap.
            assertEquals(20, grid.getChildCount());
            List<Integer> numbers = new ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                String text = buttonText(grid, i);
                if (!text.isEmpty()) {
                    numbers.add(Integer.parseInt(text));
                }
            }
            Collections.sort(numbers);
            // At least three numbers are needed because the wrong path taps the second and third
            // lowest numbers.
            assertTrue(numbers.size() >= 3);

            double before = activity.getGame().getCurrentScore();
            double questions = activity.getGame().getCurrentQuestionCount();
            if (right) {
                for (int number : numbers) {
                    tapButton(grid, String.valueOf(number));
                }
            } else {
                // Tapping the second lowest number before the lowest is out of order, so this tap
                // makes the answer wrong.
                tapButton(grid, String.valueOf(numbers.get(1)));
                // a tap while the board changes costs nothing more
                tapButton(grid, String.valueOf(numbers.get(2)));
            }
            AppTestHelper.assertAnswered(activity, before, right);
            // The question count rises by exactly one per round, whether every number was tapped
            // or a wrong tap ended the round.
            assertEquals(questions + 1, activity.getGame().getCurrentQuestionCount(), 0);
            AppTestHelper.passFrames(800);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void matchingShapesTappingEveryCopyOfTheTargetShapeScoresAndAnotherShapeIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.MATCHING_SHAPES, 600);
        GridView grid = activity.findViewById(R.id.lvGridView);

        for (boolean right : RIGHT_WRONG_RIGHT) {
            // The target is the shape the board shows several times (4 on a 4x4 board).
            assertEquals(16, grid.getChildCount());
            List<Integer> target = new ArrayList<>();
            int other = -1;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // A tile belongs to the target when its text appears more than once on the board.
                // Otherwise it is kept as `other`, and the last such tile wins.
                if (Collections.frequency(shapes(grid), cellText(grid, i)) > 1) {
                    target.add(i);
                } else {
                    other = i;
                }
            }
            assertEquals(4, target.size());
            // The instruction bar must name the same count of 4 that the board shows.
            assertEquals(activity.getString(R.string.game_matching_shapes_instruction_sub_1, "4"),
                    ((TextView) activity.findViewById(R.id.txtInGameInstructionBar)).getText().toString());

            double before = activity.getGame().getCurrentScore();
            if (right) {
                for (int tile : target) {
                    tapLabel(grid, tile);
                }
                // a tap while the board slides out is not taken
                double won = activity.getGame().getCurrentScore();
                tapLabel(grid, other);
                assertEquals(won, activity.getGame().getCurrentScore(), 0);
            } else {
                // One right tap followed by a tap on a different shape makes the round wrong.
                tapLabel(grid, target.get(0));
                tapLabel(grid, other);
            }
            AppTestHelper.assertAnswered(activity, before, right);
            AppTestHelper.passFrames(1200);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void patternFinderChoosingTheNumberThatFillsTheBlankScoresAndAWrongOneDoesNot() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.PATTERN_FINDER, 600);
        int[] blocks = {R.id.lblPattern1, R.id.lblPattern2, R.id.lblPattern3, R.id.lblPattern4, R.id.lblPattern5};

        for (boolean right : RIGHT_WRONG_RIGHT) {
            // The shown blocks: numbers that step evenly, one of them a blank (not a number).
            List<Integer> known = new ArrayList<>();
            List<Integer> values = new ArrayList<>();
            int blank = -1;
            int shown = 0;
            // `shown` counts only the visible blocks, so the positions in `known` and `blank` are
            // positions among the visible blocks.
            for (int id : blocks) {
                TextView block = activity.findViewById(id);
                if (block.getVisibility() != View.VISIBLE) {
                    continue;
                }
                String text = block.getText().toString();
                // Any text that is not an optionally negative integer is taken as the blank, and
                // the assertEquals below allows only one blank.
                if (text.matches("-?\\d+")) {
                    known.add(shown);
                    values.add(Integer.parseInt(text));
                } else {
                    assertEquals(-1, blank);
                    blank = shown;
                }
                shown++;
            }
            assertTrue(blank >= 0 && known.size() >= 2);
            // The step comes from the first two known blocks. For example, 4 at position 0 and 10
            // at position 2 give (10 - 4) / 2 = 3, and a blank at position 1 then gives 4 + 3 × 1
            // = 7.
            int step = (values.get(1) - values.get(0)) / (known.get(1) - known.get(0));
            String answer = String.valueOf(values.get(0) + step * (blank - known.get(0)));

            double before = activity.getGame().getCurrentScore();
            TextView choice = null;
            for (int id : new int[] {R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour}) {
                TextView button = activity.findViewById(id);
                // For a right round this picks the last button whose text equals the answer; for a
                // wrong round, the last one whose text differs.
                if (button.getText().toString().equals(answer) == right) {
                    choice = button;
                }
            }
            assertNotNull(choice);
            choice.performClick();
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            AppTestHelper.passFrames(1300);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    // region steps

    /**
     * Drags to each blank cell of the size x size board the answer the game holds for it (the
     * last one wrong unless right); a right board then holds each answer once per row and column.
     */
    private static void dragAnswersOntoTheBlanks(GamesActivity activity, int size, boolean right) {
        // The cast takes the sudoku fragment that is on screen, so its mGridList can be read.
        Fragment_Game_Logic_Sudoku game = (Fragment_Game_Logic_Sudoku) AppTestHelper.gameScreen(activity);
        GridView grid = activity.findViewById(R.id.lvGridView);
        assertEquals(size * size, grid.getChildCount());
        List<Integer> blanks = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (cellText(grid, i).isEmpty()) {
                blanks.add(i);
            }
        }
        assertFalse(blanks.isEmpty());
        for (int n = 0; n < blanks.size(); n++) {
            // hiddenInfo1 is the answer that the game holds for the cell.
            String answer = game.mGridList.get(blanks.get(n)).hiddenInfo1;
            // Only the last blank gets a wrong answer, so every earlier drag in a wrong round is
            // still right.
            if (!right && n == blanks.size() - 1) {
                answer = otherAnswer(activity, answer);
            }
            drag(selectorOf(activity, answer), grid.getChildAt(blanks.get(n)));
        }
        // Only a right board is checked for rows and columns; a wrong board holds a repeated
        // answer by design.
        if (right) {
            assertEachAnswerOncePerRowAndColumn(grid, size);
        }
    }

    /** Touches the tile selector, which starts the drag, and drops what it carries on the cell. */
    private static void drag(View selector, View cell) {
        // Clearing the recorded clip data first makes the assertNotNull below prove that this
        // touch started a drag, not an earlier one.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (1, 1) is enough for the selector's touch handling to start a drag;
        // dispatchTouchEvent must report that it handled the event.
        assertTrue(selector.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        ClipData dragged = ShadowWindowManagerGlobal.getLastDragClipData();
        assertNotNull(dragged);
        // The cell gets the events in the order a real drag delivers them. The selector is the
        // local state, and only ACTION_DROP carries the ClipData, as on Android.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            cell.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(selector)
                    .setClipDescription(dragged.getDescription())
                    .setClipData(action == DragEvent.ACTION_DROP ? dragged : null).build());
        }
        AppTestHelper.idle();
    }

    private static View selectorOf(GamesActivity activity, String answer) {
        for (int id : new int[] {R.id.layoutButton1, R.id.layoutButton2, R.id.layoutButton3, R.id.layoutButton4}) {
            View selector = activity.findViewById(id);
            // The selector matches when it is visible and its first child shows the answer as
            // text; with no match, an AssertionError is thrown.
            if (selector.getVisibility() == View.VISIBLE
                    && answer.equals(((TextView) ((ViewGroup) selector).getChildAt(0)).getText().toString())) {
                return selector;
            }
        }
        throw new AssertionError("no tile selector shows " + answer);
    }

    /** The tile selector whose drag carries the answer (dice answers show as icons). */
    private static View selectorCarrying(GamesActivity activity, String answer) {
        for (int id : new int[] {R.id.layoutButton1, R.id.layoutButton2, R.id.layoutButton3, R.id.layoutButton4}) {
            if (answer.equals(activity.findViewById(id).getTag())) {
                return activity.findViewById(id);
            }
        }
        throw new AssertionError("no tile selector carries " + answer);
    }

    private static String otherAnswer(GamesActivity activity, String answer) {
        String first = ((TextView) activity.findViewById(R.id.btnGameOne)).getText().toString();
        // Returns btnGameOne's text unless that text is the answer, in which case btnGameTwo's
        // text is returned.
        return first.equals(answer) ? ((TextView) activity.findViewById(R.id.btnGameTwo)).getText().toString() : first;
    }

    private static void assertEachAnswerOncePerRowAndColumn(GridView grid, int size) {
        for (int line = 0; line < size; line++) {
            Set<String> row = new HashSet<>();
            Set<String> column = new HashSet<>();
            for (int k = 0; k < size; k++) {
                row.add(cellText(grid, line * size + k));
                column.add(cellText(grid, k * size + line));
            }
            // Because every row is checked for an empty text, every cell is covered. Sets the size
            // of the board then mean no answer repeats in a row or column.
            assertFalse(row.contains(""));
            assertEquals(size, row.size());
            assertEquals(size, column.size());
        }
    }

    /**
     * Clicks the first tile whose button shows the text, then idles so the game handles the tap; a
     * missing text fails the test.
     */
    private static void tapButton(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (buttonText(grid, i).equals(text)) {
                assertTrue(grid.getChildAt(i).findViewById(R.id.btnCellText).performClick());
                AppTestHelper.idle();
                return;
            }
        }
        throw new AssertionError("no tile shows " + text);
    }

    private static void tapLabel(GridView grid, int tile) {
        assertTrue(grid.getChildAt(tile).findViewById(R.id.lblCellText).performClick());
        AppTestHelper.idle();
    }

    private static List<String> shapes(GridView grid) {
        List<String> shapes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shapes.add(cellText(grid, i));
        }
        return shapes;
    }

    /**
     * Each cell has both a label (lblCellText) and a button (btnCellText). The games here read one
     * or the other, and these two helpers pick between them.
     */
    private static String cellText(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.lblCellText)).getText().toString();
    }

    private static String buttonText(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.btnCellText)).getText().toString();
    }

    // endregion
}
