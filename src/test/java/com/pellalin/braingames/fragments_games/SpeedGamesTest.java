/*
 * Drives each speed game with Robolectric: it reads the board off its views, picks a button or
 * cell that is right or wrong for it, clicks it and lets AppTestHelper.idle run the posted work.
 * Most tests loop over WRONG_RIGHT, so each plays a wrong answer and then a right one on fresh
 * problems. Each answer records the score before the click, passes it to
 * AppTestHelper.assertAnswered, then waits with passFrames for the next problem. The helpers at
 * the end turn views into comparable strings and numbers, and glyph renders Iconify markup so
 * icons can be compared with what a label shows. Some tests set the difficulty and call
 * doGenerateProblem, or read game fields, to reach a board quickly.
 */
package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.joanzapata.iconify.Iconify;
import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.Scoring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The six speed games, each played from the intro to the score screen as a player would: read
 * what the board shows, answer once wrong (the score stays at 0) and once right (it rises).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedGamesTest {

    /** What a wrong answer costs in the first questions: base point worth 3 × (penalty 100 + 1). */
    private static final boolean[] WRONG_RIGHT = {false, true};
    /**
     * The four answer buttons, tried in this order; each search keeps the last one that fits.
     */
    private static final int[] BUTTONS = {R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour};
    /**
     * The index order left, up, down, right is shared with the arrow lists and words in the
     * directions test, with the "{fa-arrow-…}" markup and, upper-cased, with the direction enum
     * names.
     */
    private static final String[] DIRECTIONS = {"left", "up", "down", "right"};

    @Test
    public void highSpeedTappingTheHighestValueScoresAndALowerOneIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.HIGH_SPEED, 1000);
        // Plays the wrong answer first and then the right one, each on its own problem.
        for (boolean right : WRONG_RIGHT) {
            // Easy: two values from 1 to 20.
            List<TextView> values = shownValues(activity);
            assertEquals(2, values.size());
            // The larger of the two values; if they are equal the second is taken, and lower is
            // then the first.
            TextView highest = number(values.get(0)) > number(values.get(1)) ? values.get(0) : values.get(1);
            TextView lower = highest == values.get(0) ? values.get(1) : values.get(0);
            // Together with the two-value check, this keeps Easy values within 1 to 20.
            assertTrue(number(highest) <= 20 && number(lower) >= 1);

            // The score before the click, so assertAnswered can judge the change.
            double before = activity.getGame().getCurrentScore();
            // performClick must return true, so the value view needs a click listener.
            assertTrue((right ? highest : lower).performClick());
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            // passFrames(400) lets the next problem replace the answered one before the values are
            // read again.
            AppTestHelper.passFrames(400);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void highSpeedShowsFourDistinctValuesOnMediumAndFourWithinTenOnHard() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.HIGH_SPEED, 1000);
        Fragment_Game_Speed_High game = (Fragment_Game_Speed_High) AppTestHelper.gameScreen(activity);
        for (Scoring.DIFFICULTY difficulty : new Scoring.DIFFICULTY[] {Scoring.DIFFICULTY.MEDIUM, Scoring.DIFFICULTY.HARD}) {
            // Setting the difficulty and calling doGenerateProblem directly redraws the board
            // without answering or waiting.
            activity.getGame().setCurrentDifficulty(difficulty);
            game.doGenerateProblem();
            List<Integer> numbers = new ArrayList<>();
            for (TextView value : shownValues(activity)) {
                numbers.add(number(value));
            }
            assertEquals(4, numbers.size());
            // A set of the four numbers has size four only if no two are equal.
            assertEquals(4, new HashSet<>(numbers).size());
            int lowest = Collections.min(numbers);
            int highest = Collections.max(numbers);
            if (difficulty == Scoring.DIFFICULTY.MEDIUM) {
                assertTrue(lowest >= 1 && highest <= 50);
            } else {
                // Hard values start at 10 and span at most 10, for example 14 to 24.
                assertTrue(lowest >= 10 && highest - lowest <= 10);
            }
        }
    }

    @Test
    public void speedFindTappingTheShapeShownAboveTheGridScoresAndAnotherShapeIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SPEED_FIND, 1000);
        GridView grid = activity.findViewById(R.id.lvGridView);
        for (boolean right : WRONG_RIGHT) {
            // Easy: 16 shapes, the one shown above the grid among them once.
            assertEquals(16, grid.getChildCount());
            // The target is the example label's text, compared with each cell's label text.
            String target = text(activity.findViewById(R.id.gameSpeedFindExample));
            List<Integer> copies = new ArrayList<>();
            int other = -1;
            // copies collects each cell matching the target; other ends as the last cell that does
            // not.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (cellText(grid, i).equals(target)) {
                    copies.add(i);
                } else {
                    other = i;
                }
            }
            assertEquals(1, copies.size());

            double before = activity.getGame().getCurrentScore();
            // The click goes to the label inside the cell, which must have a listener for
            // performClick to return true.
            assertTrue(grid.getChildAt(right ? copies.get(0) : other).findViewById(R.id.lblCellText).performClick());
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            if (right) {
                // a tap while the board slides out is not taken
                double won = activity.getGame().getCurrentScore();
                // other is a wrong cell, so a counted tap would change the score; the exact
                // comparison (delta 0) shows it was ignored.
                grid.getChildAt(other).findViewById(R.id.lblCellText).performClick();
                AppTestHelper.idle();
                assertEquals(won, activity.getGame().getCurrentScore(), 0);
            }
            // passFrames(1000) lets the old board leave and the next one arrive.
            AppTestHelper.passFrames(1000);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void followDirectionsPressingTheShownDirectionScoresAndAnotherIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.FOLLOW_DIRECTIONS, 1000);
        Fragment_Game_Speed_Directions game = (Fragment_Game_Speed_Directions) AppTestHelper.gameScreen(activity);
        // The game's arrow icon lists, in DIRECTIONS order.
        List<List<String>> arrows = Arrays.asList(game.mArrowIcons_Left, game.mArrowIcons_Up,
                game.mArrowIcons_Down, game.mArrowIcons_Right);
        // Direction words in the same order, so one index picks both.
        String[] words = {activity.getString(R.string.common_left), activity.getString(R.string.common_up),
                activity.getString(R.string.common_down), activity.getString(R.string.common_right)};
        for (boolean right : WRONG_RIGHT) {
            // The direction the arrow points: the one whose arrow icons include the shown one.
            String shown = text(activity.findViewById(R.id.lblGameArrow));
            int direction = -1;
            // Renders each icon markup and compares it with the arrow label; if an icon sits under
            // more than one direction, the last one wins.
            for (int d = 0; d < 4; d++) {
                for (String icon : arrows.get(d)) {
                    if (glyph(activity, icon).equals(shown)) {
                        direction = d;
                    }
                }
            }
            // -1 would mean the shown arrow is in none of the lists.
            assertTrue(direction >= 0);

            View choice = null;
            for (int id : BUTTONS) {
                String label = text(activity.findViewById(id));
                // A button names the direction if it shows either the word or the plain arrow icon
                // for it.
                boolean says = label.equals(words[direction])
                        || label.equals(glyph(activity, "{fa-arrow-" + DIRECTIONS[direction] + "}"));
                // For a right answer this keeps a button that names the direction, for a wrong one
                // a button that does not; the last fitting button wins.
                if (says == right) {
                    choice = activity.findViewById(id);
                }
            }
            assertNotNull(choice);
            double before = activity.getGame().getCurrentScore();
            assertTrue(choice.performClick());
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            // passFrames(600) before the next arrow is read.
            AppTestHelper.passFrames(600);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void sameDifferentAnsweringWhetherTheTwoShapesMatchScoresWhenRight() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SAME_DIFFERENT, 1000);
        Fragment_Game_Speed_Difference game = (Fragment_Game_Speed_Difference) AppTestHelper.gameScreen(activity);

        // The first pair as shown: the same shape in the same colour, or not.
        TextView left = activity.findViewById(R.id.lblLeftShape);
        TextView rightShape = activity.findViewById(R.id.lblRightShape);
        // The pair counts as the same only when both the glyph text and the text colour match.
        boolean same = text(left).equals(text(rightShape)) && left.getCurrentTextColor() == rightShape.getCurrentTextColor();
        double before = activity.getGame().getCurrentScore();
        // "Different" for a pair that is the same, and the other way round, is wrong.
        assertTrue(activity.findViewById(same ? R.id.btnGameTwo : R.id.btnGameOne).performClick());
        AppTestHelper.idle();
        AppTestHelper.assertAnswered(activity, before, false);

        // The next pair slides in; answered right (as the game holds it), it scores.
        AppTestHelper.passFrames(1000);
        // After the slide the test takes the game's flag rather than the views, since the new pair
        // may still be moving in.
        same = game.mIsCurrentMatchingShape;
        before = activity.getGame().getCurrentScore();
        assertTrue(activity.findViewById(same ? R.id.btnGameOne : R.id.btnGameTwo).performClick());
        AppTestHelper.idle();
        AppTestHelper.assertAnswered(activity, before, true);

        // MEDIUM hides a side after a moment; answered before that, each pair stays as drawn
        activity.getGame().setCurrentDifficulty(Scoring.DIFFICULTY.MEDIUM);
        // The glyph a hidden side would show.
        String hidden = glyph(activity, "{fa-question-circle}");
        for (int question = 0; question < 5; question++) {
            // Each pair is read after passFrames(750), and the checks below need both sides still
            // drawn at that point.
            AppTestHelper.passFrames(750);
            String shownLeft = text(left);
            String shownRight = text(rightShape);
            assertFalse(shownLeft.isEmpty() || shownRight.isEmpty() || shownLeft.equals(hidden) || shownRight.equals(hidden));
            // The game's flag must agree with what the two views show, judged as for the first
            // pair.
            assertEquals(game.mIsCurrentMatchingShape, shownLeft.equals(shownRight) && left.getCurrentTextColor() == rightShape.getCurrentTextColor());
            // Answered right by the flag; the text checks that follow run with no frame passing.
            activity.findViewById(game.mIsCurrentMatchingShape ? R.id.btnGameOne : R.id.btnGameTwo).performClick();
            // The click must not change either side's text at once.
            assertEquals(shownLeft, text(left));
            assertEquals(shownRight, text(rightShape));
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void sameDifferentAnAnswerWhileAShapeTurnsAwayLeavesTheNextPairsFaceOn() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SAME_DIFFERENT, 1000);
        Fragment_Game_Speed_Difference game = (Fragment_Game_Speed_Difference) AppTestHelper.gameScreen(activity);
        TextView left = activity.findViewById(R.id.lblLeftShape);
        TextView rightShape = activity.findViewById(R.id.lblRightShape);

        // HARD turns both shapes away a moment after they slide in; the player answers while they turn.
        activity.getGame().setCurrentDifficulty(Scoring.DIFFICULTY.HARD);
        activity.findViewById(game.mIsCurrentMatchingShape ? R.id.btnGameOne : R.id.btnGameTwo).performClick();
        // Steps one frame at a time, at most 100 frames, until the left shape starts to turn.
        for (int frame = 0; frame < 100 && left.getRotationX() == 0; frame++) {
            AppTestHelper.nextFrame();
        }
        // Strictly between 0 and 90 degrees, so the turn has begun but not finished and the next
        // click lands mid-turn.
        assertTrue(left.getRotationX() > 0 && left.getRotationX() < 90);
        activity.findViewById(game.mIsCurrentMatchingShape ? R.id.btnGameOne : R.id.btnGameTwo).performClick();

        // The next pairs, on EASY, hide nothing: both shapes face the player.
        activity.getGame().setCurrentDifficulty(Scoring.DIFFICULTY.EASY);
        AppTestHelper.passFrames(1000);
        // Rotation modulo 360 is zero, so both shapes face the player whatever full turns were
        // made.
        assertEquals(0, left.getRotationX() % 360, 0);
        assertEquals(0, rightShape.getRotationX() % 360, 0);
    }

    @Test
    public void distractionPressingTheCentreArrowsDirectionScoresAndAnotherButtonIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.DISTRACTION, 1000);
        Fragment_Game_Speed_Distraction game = (Fragment_Game_Speed_Distraction) AppTestHelper.gameScreen(activity);
        GridView grid = activity.findViewById(R.id.lvGridView);
        for (boolean right : WRONG_RIGHT) {
            // The centre of the 5x5 board, read in the arrow style the board uses.
            assertEquals(25, grid.getChildCount());
            // Index 12 is row 2, column 2 of a 5x5 board: 2 × 5 + 2.
            String centre = cellText(grid, 12);
            int direction = -1;
            for (int d = 0; d < 4; d++) {
                // Upper-cased DIRECTIONS names must match the enum's constants or valueOf throws;
                // the map gives the arrow markup this board draws for each direction.
                String icon = game.mCurrentArrowsMap.get(Fragment_Game_Speed_Distraction.CURRENT_DIRECTION
                        .valueOf(DIRECTIONS[d].toUpperCase()));
                if (glyph(activity, icon).equals(centre)) {
                    direction = d;
                }
            }
            assertTrue(direction >= 0);

            // The buttons show the four arrows; press the one pointing that way, or another.
            String wanted = glyph(activity, "{fa-arrow-" + DIRECTIONS[direction] + "}");
            View choice = null;
            for (int id : BUTTONS) {
                // Whether the button shows the wanted arrow must equal whether this answer should
                // be right; the last fitting button is kept.
                if (text(activity.findViewById(id)).equals(wanted) == right) {
                    choice = activity.findViewById(id);
                }
            }
            assertNotNull(choice);
            double before = activity.getGame().getCurrentScore();
            assertTrue(choice.performClick());
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            AppTestHelper.passFrames(400);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void speedCountChoosingTheNumberOfFilledCellsScoresAndAnotherNumberIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.SPEED_COUNT, 1000);
        GridView grid = activity.findViewById(R.id.lvGridView);
        for (boolean right : WRONG_RIGHT) {
            // The cells turn over to show their colour; count the filled ones.
            assertEquals(30, grid.getChildCount());
            int filled = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // A cell counts as filled when its background colour has a non-zero alpha.
                if (alpha(grid.getChildAt(i)) != 0) {
                    filled++;
                }
            }
            // Between three and seven filled cells.
            assertTrue(filled >= 3 && filled <= 7);

            View choice = null;
            for (int id : BUTTONS) {
                // Buttons show counts as plain decimal text, compared with the count as a string.
                if (text(activity.findViewById(id)).equals(String.valueOf(filled)) == right) {
                    choice = activity.findViewById(id);
                }
            }
            assertNotNull(choice);
            double before = activity.getGame().getCurrentScore();
            assertTrue(choice.performClick());
            AppTestHelper.idle();
            AppTestHelper.assertAnswered(activity, before, right);
            // passFrames(1000) so the next board's cells have turned over before they are counted.
            AppTestHelper.passFrames(1000);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }


    // region steps

    /** The High Speed values on screen, in cell order. */
    private static List<TextView> shownValues(GamesActivity activity) {
        List<TextView> values = new ArrayList<>();
        for (int id : new int[] {R.id.lblValueOne, R.id.lblValueTwo, R.id.lblValueThree, R.id.lblValueFour}) {
            TextView value = activity.findViewById(id);
            // Only visible value labels count, so Easy's two values give a list of two.
            if (value.getVisibility() == View.VISIBLE) {
                values.add(value);
            }
        }
        return values;
    }

    /** The icon a markup such as "{fa-arrow-up}" shows, as icon views render it. */
    private static String glyph(GamesActivity activity, String markup) {
        // Iconify.compute turns the markup into the characters an icon view shows, so the result
        // compares with a label's text.
        return Iconify.compute(activity, markup).toString();
    }

    private static int alpha(View cell) {
        // An unsigned shift of the packed ARGB colour leaves the alpha byte: 0x80FF0000 gives 128,
        // and a fully transparent colour gives 0.
        return ((ColorDrawable) cell.getBackground()).getColor() >>> 24;
    }

    private static int number(TextView view) {
        // Integer.parseInt throws NumberFormatException if the label is not a whole number.
        return Integer.parseInt(text(view));
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static String cellText(GridView grid, int i) {
        // The label inside the cell at child index i.
        return text(grid.getChildAt(i).findViewById(R.id.lblCellText));
    }

    // endregion
}
