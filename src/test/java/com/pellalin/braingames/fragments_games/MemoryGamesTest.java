/*
 * Drives the memory games through Robolectric. Each test starts a game with
 * AppTestHelper.startAndPlay, moves the clock on with passFrames and reads the preview straight
 * off the views: tile background colours, cell labels or the resource id a face drawable came
 * from. It then answers with performClick. The grid helpers at the end all address a GridView's
 * attached children by index, so one index names the same cell from the preview read to the tap.
 * Results are judged from the screen: assertAnswerShown checks the colour of the right/wrong mark,
 * score reads the label as text, and assertScoredAndFinish ends the game and compares that label
 * with the score screen's.
 */
package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The six memory games, each played from the intro to the score screen as a player would: watch
 * the preview, then answer from what it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryGamesTest {

    @Test
    public void blockMemoryTappingEachHighlightedTileScoresAndAnotherTileIsWrong() {
        // The lit tiles are read before any frame passes, so the preview must already be on the
        // grid when startAndPlay returns.
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.BLOCK_MEMORY, 100);
        GridView grid = activity.findViewById(R.id.lvGridView);
        // Resolved to a packed ARGB int so it compares with == against each tile's ColorDrawable
        // colour.
        int highlight = color(activity, R.color.colorAccent);

        // A tile that was not highlighted is wrong.
        List<Integer> lit = tilesOfColor(grid, highlight);
        assertTrue(lit.size() >= 3);     // Easy: three or four tiles
        // After passFrames(1900) the preview must be over with no tile still highlighted, so the
        // tap that follows lands on the answer phase.
        AppTestHelper.passFrames(1900);
        assertTrue(tilesOfColor(grid, highlight).isEmpty());
        // firstTileNotIn gives the lowest index that was not lit: with tiles 0, 1 and 3 lit, tile
        // 2 is tapped.
        tap(grid, firstTileNotIn(grid, lit));
        assertAnswerShown(activity, false);
        // A wrong first answer leaves the label at the literal text "0"; the check compares
        // strings, not numbers.
        assertEquals("0", score(activity));

        // The next round: tapping each highlighted tile scores.
        AppTestHelper.passFrames(400);
        // Read again after passFrames(400), because the new round lights a fresh set of tiles and
        // the old list no longer applies.
        lit = tilesOfColor(grid, highlight);
        assertTrue(lit.size() >= 3);
        AppTestHelper.passFrames(1900);
        // tilesOfColor returns ascending indexes, so the taps go in grid order; only the mark
        // after the last tap is checked.
        for (int tile : lit) {
            tap(grid, tile);
        }
        assertAnswerShown(activity, true);
        // The score must now be above zero, and it can only have come from this round, since the
        // first one scored nothing.
        assertScoredAndFinish(activity);
    }

    @Test
    public void nameMemoryChoosingEachFacesNameScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.NAME_MEMORY, 100);
        // The cast fails unless the game screen is the name-memory fragment; mGridList gives each
        // face's name, as a player would read it from the preview.
        Fragment_Game_Memory_Names game = (Fragment_Game_Memory_Names) AppTestHelper.gameScreen(activity);

        // The faces and names shown first; the player remembers which name goes with which face.
        Map<Integer, String> nameOfFace = new HashMap<>();
        // Texts of the grid's visible views; each recorded name must be among them, which proves
        // the preview really shows it.
        List<String> shown = AppTestHelper.visibleTexts(activity.findViewById(R.id.lvGridView));
        for (Parent_Game_Core.GridObject face : game.mGridList) {
            assertTrue(shown.contains(face.getText()));
            // Keyed by image resource id so the question's face can later be looked up from the
            // resource its drawable was loaded from.
            nameOfFace.put(face.getImgSrc(), face.getText());
        }
        // Four entries only if the four faces use four different image ids; a repeated id would
        // overwrite an entry and fail here.
        assertEquals(4, nameOfFace.size());

        // OK ends the preview, and passFrames(400) lets the first question appear.
        activity.findViewById(R.id.btnOK).performClick();
        AppTestHelper.passFrames(400);
        int[] buttons = {R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour};
        for (int question = 0; question < 4; question++) {
            ImageView face = activity.findViewById(R.id.imgNameQuestion);
            assertEquals(View.VISIBLE, face.getVisibility());
            // Robolectric's shadow reports the resource the drawable was created from; an id that
            // is not among the previewed faces gives a null name, no button matches, and the
            // assertion below fails naming null.
            String name = nameOfFace.get(shadowOf(face.getDrawable()).getCreatedFromResId());
            boolean chosen = false;
            // Buttons are tried in order; the first whose text equals the name is pressed and the
            // loop stops, so a second matching button is not pressed too.
            for (int id : buttons) {
                TextView button = activity.findViewById(id);
                if (button.getText().toString().equals(name)) {
                    button.performClick();
                    chosen = true;
                    break;
                }
            }
            assertTrue("no button shows " + name, chosen);
            assertAnswerShown(activity, true);
            // Gives the game time to show the next face before imgNameQuestion is read again.
            AppTestHelper.passFrames(400);
        }
        // Four questions and four right answers: each face was asked and matched.
        assertEquals(4, (int) activity.getGame().getCurrentCorrectAnswers());
        // no first name is a boy's and a girl's, so a different name can always be offered
        List<String> both = new ArrayList<>(game.getFirstNameArray_Guy());
        both.retainAll(game.getFirstNameArray_Girl());
        assertTrue(both.isEmpty());
        assertScoredAndFinish(activity);
    }

    @Test
    public void nameMemoryRestartingRightAfterAnAnswerShowsTheIntro() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.NAME_MEMORY, 100);
        activity.findViewById(R.id.btnOK).performClick();
        AppTestHelper.passFrames(400);

        // The player answers, then at once pauses and restarts, before the next face is asked.
        activity.findViewById(R.id.btnGameOne).performClick();
        AppTestHelper.restartFromPauseMenu(activity);
        // After passFrames(400) the intro must still be on screen, so nothing queued by the answer
        // may switch it back to a question.
        AppTestHelper.passFrames(400);
        assertTrue(AppTestHelper.gameScreen(activity) instanceof Fragment_Games_Intro);
    }

    @Test
    public void nameMemoryTheSpinningQuestionMarkStopsWhenTheGameScreenCloses() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.NAME_MEMORY, 100);
        // Held before the restart; the view can still be read after its screen closes, so its
        // rotation can be sampled.
        View questionMark = activity.findViewById(R.id.lblQuestion);
        AppTestHelper.restartFromPauseMenu(activity);
        AppTestHelper.passFrames(100);
        // Two samples passFrames(500) apart; an exact match (delta 0) means no animation is still
        // turning the view.
        float turned = questionMark.getRotationY();
        AppTestHelper.passFrames(500);
        assertEquals(turned, questionMark.getRotationY(), 0);
    }

    @Test
    public void recentMemoryAnsweringWhetherTheShapeMatchesScoresWhenRight() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.RECENT_MEMORY, 100);
        // Cast to read mIsCurrentMatchingShape and to shrink the game's shape list.
        Fragment_Game_Memory_Recent game = (Fragment_Game_Memory_Recent) AppTestHelper.gameScreen(activity);
        TextView shape = activity.findViewById(R.id.lblMemoryShape);
        View yes = activity.findViewById(R.id.btnGameOne);
        View no = activity.findViewById(R.id.btnGameTwo);
        // two shapes to draw from: a new shape that may repeat the last one would show it often
        game.getShapesArray().subList(2, game.getShapesArray().size()).clear();

        for (int question = 0; question < 10; question++) {
            String before = shape.getText().toString();
            // The first question waits 1800 for the opening shape to pass; each later one waits
            // 500 for the next shape.
            AppTestHelper.passFrames(question == 0 ? 1800 : 500);
            // The game's flag for the shape now shown, read after the wait so it belongs to this
            // question.
            boolean matches = game.mIsCurrentMatchingShape;
            // a new shape is never the one before
            assertEquals(matches, before.equals(shape.getText().toString()));
            // The first answer is the wrong one, the others right.
            boolean answerRight = question > 0;
            (matches == answerRight ? yes : no).performClick();
            assertAnswerShown(activity, answerRight);
            if (!answerRight) {
                // Checked only after the wrong first answer; the right answers after it raise the
                // label.
                assertEquals("0", score(activity));
            }
        }
        // Ten questions with only the first answered wrong give nine.
        assertEquals(9, (int) activity.getGame().getCurrentCorrectAnswers());
        assertScoredAndFinish(activity);
    }

    @Test
    public void sequenceMemoryRepeatingTheSequenceScoresAndAWrongStepIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SEQUENCE_MEMORY, 100);
        GridView grid = activity.findViewById(R.id.lvGridView);

        // watchSequence returns the tiles in the order they lit, which is the order they must be
        // tapped.
        List<Integer> sequence = watchSequence(activity, grid);
        assertTrue(sequence.size() >= 3);
        for (int tile : sequence) {
            tap(grid, tile);
        }
        assertAnswerShown(activity, true);
        // Compared as text with "0": the right round must raise the label.
        assertNotEquals("0", score(activity));

        // The next round: the first step right, then the third tile before the second is wrong.
        AppTestHelper.passFrames(400);
        sequence = watchSequence(activity, grid);
        tap(grid, sequence.get(0));
        // Needs at least three steps in this round's sequence; this tap skips the second step.
        tap(grid, sequence.get(2));
        assertAnswerShown(activity, false);
        // One right round, and two questions: the wrong round counts as one question although it
        // took two taps.
        assertEquals(1, (int) activity.getGame().getCurrentCorrectAnswers());
        assertEquals(2, (int) activity.getGame().getCurrentQuestionCount());

        // Another right round scores again.
        AppTestHelper.passFrames(400);
        // A third sequence, recorded afresh and tapped in full.
        for (int tile : watchSequence(activity, grid)) {
            tap(grid, tile);
        }
        assertAnswerShown(activity, true);
        assertScoredAndFinish(activity);
    }

    @Test
    public void changingColorsTappingEveryTileWhoseColourChangedScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.CHANGING_COLORS, 100);
        GridView grid = activity.findViewById(R.id.lvGridView);

        List<Integer> before = new ArrayList<>();
        // Colours are recorded by child index before the change, so each cell can be compared with
        // itself afterwards.
        for (int i = 0; i < grid.getChildCount(); i++) {
            before.add(backgroundColor(grid.getChildAt(i)));
        }
        assertEquals(4, before.size());
        // After passFrames(2000 + 800) the board shows its changed colours and takes taps.
        AppTestHelper.passFrames(2000 + 800);
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell counts as changed only if its packed colour differs, which relies on each
            // cell keeping its child index.
            if (backgroundColor(grid.getChildAt(i)) != before.get(i)) {
                changed.add(i);
            }
        }
        // At least one cell must have changed, or nothing would be tapped.
        assertFalse(changed.isEmpty());
        for (int tile : changed) {
            // Changed cells are tapped in ascending index order; only the mark after the last tap
            // is checked.
            tap(grid, tile);
        }
        assertAnswerShown(activity, true);
        assertScoredAndFinish(activity);
    }

    @Test
    public void changingIconsChoosingTheIconsThatChangedScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.CHANGING_ICONS, 100);
        GridView grid = activity.findViewById(R.id.lvGridView);

        List<String> before = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // icon() joins label text and text colour, so a cell counts as changed if either one
            // differs.
            before.add(icon(grid.getChildAt(i)));
        }
        assertEquals(4, before.size());
        AppTestHelper.passFrames(2000 + 800);
        List<Integer> changed = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!icon(grid.getChildAt(i)).equals(before.get(i))) {
                changed.add(i);
            }
        }
        // Exactly one cell changes on this board.
        assertEquals(1, changed.size());
        tap(grid, changed.get(0));
        assertAnswerShown(activity, true);
        assertScoredAndFinish(activity);
    }

    // region steps

    /** Records the tiles the preview lights, in the order it lights them, until it ends. */
    private static List<Integer> watchSequence(GamesActivity activity, GridView grid) {
        int lit = color(activity, R.color.color_orange);
        List<Integer> seen = new ArrayList<>();
        // Samples the grid 45 times with passFrames(100) before each, so recording stops after a
        // fixed span rather than when the preview ends.
        for (int step = 0; step < 45; step++) {
            AppTestHelper.passFrames(100);
            // A tile lit across several samples, or twice in the sequence, is kept once at its
            // first sighting; two tiles lit in the same sample go in index order.
            for (int tile : tilesOfColor(grid, lit)) {
                if (!seen.contains(tile)) {
                    seen.add(tile);
                }
            }
        }
        return seen;
    }

    private static void tap(GridView grid, int tile) {
        // performClick returns true only when the view has a click listener, so a tile that takes
        // no taps fails here; idle then runs the work the click posted.
        assertTrue(grid.getChildAt(tile).performClick());
        AppTestHelper.idle();
    }

    private static List<Integer> tilesOfColor(GridView grid, int color) {
        List<Integer> tiles = new ArrayList<>();
        // Scans the attached children in index order, so the result is ascending.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (backgroundColor(grid.getChildAt(i)) == color) {
                tiles.add(i);
            }
        }
        return tiles;
    }

    private static int firstTileNotIn(GridView grid, List<Integer> tiles) {
        int tile = 0;
        // With tiles 0 and 1 listed the loop stops at 2; if every child is listed, the index
        // reaches the child count and the assertion fails.
        while (tiles.contains(tile)) {
            tile++;
        }
        assertTrue(tile < grid.getChildCount());
        return tile;
    }

    private static int backgroundColor(View view) {
        // Each tile's background must be a ColorDrawable, or the cast throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String icon(View tile) {
        TextView label = tile.findViewById(R.id.lblCellText);
        // Text and colour joined by a slash, so two cells showing the same text in different
        // colours give different strings.
        return label.getText().toString() + "/" + label.getCurrentTextColor();
    }

    private static int color(GamesActivity activity, int colorRes) {
        // Resolves a colour resource to the packed int that views report.
        return ContextCompat.getColor(activity, colorRes);
    }

    private static String score(GamesActivity activity) {
        // The label's text as shown; callers compare it as a string.
        return ((TextView) activity.findViewById(R.id.lblScore)).getText().toString();
    }

    /** The check or cross that the game shows after an answer. */
    private static void assertAnswerShown(GamesActivity activity, boolean right) {
        TextView mark = activity.findViewById(R.id.imgRightWrong);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The mark is a TextView whose text colour tells which was shown: the green check colour
        // for right, the red one for wrong.
        assertEquals(color(activity, right ? R.color.color_green_check : R.color.color_red_check),
                mark.getCurrentTextColor());
    }

    /** The game shows a score above zero; when its time is up, the score screen shows the same. */
    private static void assertScoredAndFinish(GamesActivity activity) {
        String shown = score(activity);
        assertNotEquals("0", shown);
        // endGame returns the score screen fragment; its own lblScore must show the text the game
        // screen had.
        Fragment_Games_Score scoreScreen = AppTestHelper.endGame(activity);
        assertEquals(shown, ((TextView) scoreScreen.getView().findViewById(R.id.lblScore)).getText().toString());
    }
    // endregion
}
