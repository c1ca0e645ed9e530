package com.pellalin.braingames.game_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.one_search.WordSearchGridView;
import com.pellalin.braingames.game_core.one_search.models.WordSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Word Cross grid (the game's own WordSearchGridView): its puzzles hide the word in the
 * directions each difficulty allows, and a drag finds it only along the word's straight line.
 */
@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

    /** Row and column steps: right, down, the two forward diagonals, then the four backwards. */
    private static final List<String> DIRECTIONS = Arrays.asList("0,1", "1,0", "1,1", "-1,1", "0,-1", "-1,0", "-1,-1", "1,-1");

    @Test
    public void findsTheWordPlacedInEachDirectionThatEachDifficultyAllows() {
        WordSearchGridView grid = startWordCross().findViewById(R.id.gridView);
        String[] codes = {"E", "M", "H"};
        // Per difficulty E, M, H: grid side, the shortest word, and the allowed directions; words
        // run at most 2 letters past the shortest.
        int[] sizes = {6, 8, 10};
        int[] minLengths = {3, 5, 7};
        int[] directionCounts = {2, 4, 8};
        for (int c = 0; c < codes.length; c++) {
            Set<String> allowed = new HashSet<>(DIRECTIONS.subList(0, directionCounts[c]));
            Set<String> seen = new HashSet<>();
            // Placement is random, so each difficulty gets up to 300 puzzles to show every allowed
            // direction.
            for (int i = 0; i < 300 && seen.size() < allowed.size(); i++) {
                grid.setNewCrossWord(grid.getContext(), codes[c]);
                // Cleared so a find from the previous puzzle cannot carry over.
                grid.mIsWordFound = false;
                WordSearch puzzle = grid.getWordSearch();
                assertEquals(sizes[c], puzzle.getSize());
                int length = puzzle.getWord().length();
                assertTrue(length >= minLengths[c] && length <= minLengths[c] + 2);

                // signum turns the span into a unit step. Start (2,5) and end (2,1) give 0,-1,
                // which is leftward.
                int rowStep = Integer.signum(puzzle.getEndRow() - puzzle.getStartRow());
                int columnStep = Integer.signum(puzzle.getEndColumn() - puzzle.getStartColumn());
                String direction = rowStep + "," + columnStep;
                assertTrue(codes[c] + " " + direction, allowed.contains(direction));
                for (int l = 0; l < length; l++) {
                    assertEquals(puzzle.getWord().charAt(l), puzzle.getLetter(
                            puzzle.getStartRow() + rowStep * l, puzzle.getStartColumn() + columnStep * l));
                }

                // Dragged from either end of the word, it is found.
                assertTrue(grid.checkSelection(end(puzzle), start(puzzle)));
                grid.mIsWordFound = false;
                assertTrue(grid.checkSelection(start(puzzle), end(puzzle)));
                assertTrue(grid.mIsWordFound);
                seen.add(direction);
            }
            assertEquals(codes[c], allowed, seen);
        }
    }

    @Test
    public void refusesADragThatIsNotAStraightLineOrNotTheWholeWord() {
        GamesActivity activity = startWordCross();
        WordSearchGridView grid = activity.findViewById(R.id.gridView);
        WordSearch puzzle = grid.getWordSearch();
        int size = puzzle.getSize();
        int row = puzzle.getStartRow();
        int column = puzzle.getStartColumn();

        // One row and two columns away: not a row, column or diagonal.
        int bent = (row + (row + 1 < size ? 1 : -1)) * size + column + (column + 2 < size ? 2 : -2);
        assertFalse(grid.checkSelection(start(puzzle), bent));
        // The word's line, one letter short.
        int rowStep = Integer.signum(puzzle.getEndRow() - row);
        int columnStep = Integer.signum(puzzle.getEndColumn() - column);
        // One step back from the end along the word's line.
        int short1 = (puzzle.getEndRow() - rowStep) * size + puzzle.getEndColumn() - columnStep;
        assertFalse(grid.checkSelection(start(puzzle), short1));
        assertFalse(grid.mIsWordFound);
        // A refused drag must not score.
        assertEquals(0, activity.getGame().getCurrentScore(), 0);

        // The whole line is found, and the game scores it.
        assertTrue(grid.checkSelection(start(puzzle), end(puzzle)));
        assertTrue(grid.mIsWordFound);
        assertTrue(activity.getGame().getCurrentScore() > 0);
    }

    /** The Word Cross game started from the home screen and played from its intro. */
    private static GamesActivity startWordCross() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.WORD_CROSS);
        AppTestHelper.playGame(activity);
        AppTestHelper.passFrames(1000);
        return activity;
    }

    private static int start(WordSearch puzzle) {
        return puzzle.getStartRow() * puzzle.getSize() + puzzle.getStartColumn();
    }

    private static int end(WordSearch puzzle) {
        return puzzle.getEndRow() * puzzle.getSize() + puzzle.getEndColumn();
    }
}
