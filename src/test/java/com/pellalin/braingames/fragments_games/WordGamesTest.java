/*
 * Drives each word game with Robolectric. It works out the expected answer from the screen and
 * from the game's own WordDictionary lists of synonyms, antonyms, homonyms, definitions and word
 * types, then answers through the views. Most tests read the score, click, pass the old score to
 * AppTestHelper.assertAnswered and wait with passFrames for the next problem. buttonShowing finds
 * an answer button by its text, either one that shows a given text or one that does not, which
 * gives each test both a right and a wrong choice. The word search is played with touch events
 * that drag across the grid from the word's first cell to its last.
 */
package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.game_core.one_search.WordSearchGridView;
import com.pellalin.braingames.game_core.one_search.models.WordSearch;
import com.pellalin.braingames.shared.dictionary.WordDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seven word games, each played from the intro to the score screen as a player would: read
 * what the screen shows (and what the player knows: the game's word lists), answer wrong (the
 * score does not rise) and right (it rises).
 */
@RunWith(RobolectricTestRunner.class)
public class WordGamesTest {

    /**
     * Searched in this order; buttonShowing returns the first that fits.
     */
    private static final int[] BUTTONS = {R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour};

    @Test
    public void wordCrossDraggingAcrossTheWordFindsItAndBringsTheNextPuzzleWhileSkipCostsPointsAndLevel() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_CROSS, 1000);
        WordSearchGridView grid = activity.findViewById(R.id.gridView);
        TextView header = activity.findViewById(R.id.section_label);

        // Puzzles 1 and 2 are easy (6x6); after two finds the third is medium (8x8).
        int[] nextSizes = {6, 8};
        for (int nextSize : nextSizes) {
            // The puzzle object, kept to check that a new one replaces it.
            WordSearch puzzle = grid.getWordSearch();
            // The header names the word to find.
            assertEquals(puzzle.getWord(), text(header));
            double before = activity.getGame().getCurrentScore();
            // Down on the first letter, one move over the middle cell, up on the last letter.
            drag(grid, puzzle);
            assertTrue(grid.mIsWordFound);
            AppTestHelper.assertAnswered(activity, before, true);

            AppTestHelper.passFrames(1000);
            // assertNotSame checks for a new object, and the word check below needs its text to
            // differ too.
            assertNotSame(puzzle, grid.getWordSearch());
            assertNotEquals(puzzle.getWord(), text(header));
            assertEquals(grid.getWordSearch().getWord(), text(header));
            // nextSize is 6 after the first find and 8 after the second.
            assertEquals(nextSize, grid.getWordSearch().getSize());
            // The found flag is reset for the new puzzle.
            assertFalse(grid.mIsWordFound);
        }

        // Skip: a wrong answer, and three puzzles of progress back (count 3 → 0, next is easy again).
        WordSearch skipped = grid.getWordSearch();
        double before = activity.getGame().getCurrentScore();
        // In this game btnGameOne carries the Skip label.
        assertEquals(activity.getString(R.string.common_skip), text(activity.findViewById(R.id.btnGameOne)));
        assertTrue(activity.findViewById(R.id.btnGameOne).performClick());
        AppTestHelper.idle();
        AppTestHelper.assertAnswered(activity, before, false);
        AppTestHelper.passFrames(1000);
        assertNotSame(skipped, grid.getWordSearch());
        // A 6x6 puzzle again after the skip.
        assertEquals(6, grid.getWordSearch().getSize());
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void spellingBeePickingTheFourPiecesInOrderSpellsTheWordAndAWrongPieceIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_SPELLING_BEE, 1000);
        Fragment_Game_Word_Spelling_Bee game = (Fragment_Game_Word_Spelling_Bee) AppTestHelper.gameScreen(activity);
        TextView word = activity.findViewById(R.id.lblWord);
        // A copy of the answer pieces in their right order, so later changes to the game's list do
        // not affect it.
        List<String> pieces = new ArrayList<>(game.mCurrentSequencedAnswers);
        assertEquals(4, pieces.size());
        // The word the four pieces spell, which the label must show at the end.
        String spelled = pieces.get(0) + pieces.get(1) + pieces.get(2) + pieces.get(3);
        // A blank word starts with an underscore and a space.
        assertTrue(text(word).startsWith("_ "));

        // A piece that does not come first is wrong; the word stays blank.
        double before = activity.getGame().getCurrentScore();
        // A button that does not show the first piece: a wrong pick at the start.
        assertTrue(buttonShowing(activity, pieces.get(0), false).performClick());
        AppTestHelper.assertAnswered(activity, before, false);
        assertTrue(text(word).startsWith("_ "));

        // The pieces in order spell the word, each one scoring.
        for (int i = 0; i < 4; i++) {
            before = activity.getGame().getCurrentScore();
            // Each step picks the button showing the next piece.
            assertTrue(buttonShowing(activity, pieces.get(i), true).performClick());
            AppTestHelper.assertAnswered(activity, before, true);
        }
        assertEquals(spelled, text(word));

        // Then the next word comes, blank again.
        AppTestHelper.passFrames(1500);
        assertTrue(text(word).startsWith("_ "));
        // The new word again has four pieces.
        assertEquals(4, game.mCurrentSequencedAnswers.size());
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void wordColorTappingTheColourTheWordNamesScoresAndItsInkIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_COLOR, 1000);
        Fragment_Game_Word_Color game = (Fragment_Game_Word_Color) AppTestHelper.gameScreen(activity);
        TextView word = activity.findViewById(R.id.lblWord);
        // Each colour name and the colour it shows.
        Map<String, Integer> inks = new HashMap<>();
        // Maps each colour-name string resource to the colour resource of its ink.
        Map<Integer, Integer> colors = game.getColorSecondaryTextMapping();
        for (int name : game.getTextColorArray()) {
            // Keyed by the displayed name and valued by the packed ink colour, so the word's text
            // and its text colour can both be looked up.
            inks.put(activity.getString(name), ContextCompat.getColor(activity, colors.get(name)));
        }

        // Words that name their own ink are answered right until one is written in another ink:
        // the button naming that ink is wrong.
        boolean inkTapped = false;
        // At most 30 rounds; the loop ends as soon as a word is written in an ink other than the
        // colour it names.
        for (int round = 0; round < 30 && !inkTapped; round++) {
            String named = text(word);
            assertTrue(inks.containsKey(named));
            String inkName = null;
            for (Map.Entry<String, Integer> ink : inks.entrySet()) {
                // The Integer value unboxes for the comparison; if two names shared an ink, the
                // last one found wins.
                if (ink.getValue() == word.getCurrentTextColor()) {
                    inkName = ink.getKey();
                }
            }
            assertNotNull(inkName);
            // True when the ink differs from the name, which makes this the wrong-answer round.
            inkTapped = !inkName.equals(named);
            double before = activity.getGame().getCurrentScore();
            // When name and ink match, the named colour is tapped, a right answer; otherwise the
            // ink's colour is tapped, a wrong one.
            assertTrue(buttonShowing(activity, inkTapped ? inkName : named, true).performClick());
            AppTestHelper.assertAnswered(activity, before, !inkTapped);
            AppTestHelper.passFrames(400);
        }
        // Fails if 30 rounds passed with every word in its own ink.
        assertTrue(inkTapped);

        // The colour the word names is right.
        double before = activity.getGame().getCurrentScore();
        // The button showing the word's own text is the colour it names.
        assertTrue(buttonShowing(activity, text(word), true).performClick());
        AppTestHelper.assertAnswered(activity, before, true);
        AppTestHelper.passFrames(400);
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void wordSimilaritiesJudgingSynonymOrAntonymRightlyScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_SIMILARITIES, 1000);
        Fragment_Game_Word_Similarities game = (Fragment_Game_Word_Similarities) AppTestHelper.gameScreen(activity);
        // btnGameOne answers synonym and btnGameTwo answers antonym.
        assertEquals(activity.getString(R.string.game_word_similarities_synonym), text(activity.findViewById(R.id.btnGameOne)));
        assertEquals(activity.getString(R.string.game_word_similarities_antonym), text(activity.findViewById(R.id.btnGameTwo)));
        for (boolean right : new boolean[] {false, true}) {
            // Synonyms are the pairs in the synonym list; otherwise the pair is in the antonym list.
            String first = text(activity.findViewById(R.id.lblWord1));
            String second = text(activity.findViewById(R.id.lblDefinition));
            // Order does not matter: the pair is found with either word first.
            boolean synonyms = isSynonymPair(game.WORD_DICTIONARY_SYNONYMS, first, second);
            assertTrue(synonyms || isAntonymPair(game.WORD_DICTIONARY_ANTONYMS, first, second));

            double before = activity.getGame().getCurrentScore();
            // A synonym pair answered right, or an antonym pair answered wrong, takes btnGameOne;
            // the other two cases take btnGameTwo.
            assertTrue(activity.findViewById(synonyms == right ? R.id.btnGameOne : R.id.btnGameTwo).performClick());
            AppTestHelper.assertAnswered(activity, before, right);
            AppTestHelper.passFrames(600);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void wordScramblePickingTheTrueSpellingOfTheDefinedWordScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_SCRAMBLE, 1000);
        Fragment_Game_Word_Scrambled game = (Fragment_Game_Word_Scrambled) AppTestHelper.gameScreen(activity);
        for (boolean right : new boolean[] {false, true}) {
            // The word of the shown definition is the one button that spells a word with it.
            String definition = text(activity.findViewById(R.id.lblDefinition));
            String spelling = null;
            for (int id : BUTTONS) {
                // getByText returns null when a button's text is not a known word, as with a
                // scrambled spelling.
                WordDictionary.Word known = game.WORD_DICTIONARY.getByText(text(activity.findViewById(id)));
                // A known word whose definition is the one shown is the answer; if several fit,
                // the last wins.
                if (known != null && known.getDefinition().equals(definition)) {
                    spelling = known.getText();
                }
            }
            assertNotNull(spelling);

            double before = activity.getGame().getCurrentScore();
            // The button spelling the word for a right answer, any other visible button for a
            // wrong one.
            assertTrue(buttonShowing(activity, spelling, right).performClick());
            AppTestHelper.assertAnswered(activity, before, right);
            // The wait after a wrong answer is longer: 2200 against 600.
            AppTestHelper.passFrames(right ? 600 : 2200);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void homonymsMatchingAWordToItsHomonymScoresAndAnotherWordIsWrong() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_HOMONYMS, 1000);
        Fragment_Game_Word_Homonyms game = (Fragment_Game_Word_Homonyms) AppTestHelper.gameScreen(activity);
        GridView grid = activity.findViewById(R.id.lvGridView);
        // Easy: four pairs.
        assertEquals(8, grid.getChildCount());
        // The first cell's word; the other cells are sorted into its homonym and a word that is
        // not one.
        String word = cellText(grid, 0);
        int partner = -1;
        int other = -1;
        // Starts at 1 to skip the word itself; partner and other each end as the last index that
        // fits.
        for (int i = 1; i < grid.getChildCount(); i++) {
            if (areHomonyms(game.WORD_DICTIONARY, word, cellText(grid, i))) {
                partner = i;
            } else {
                other = i;
            }
        }
        // Both must be found, so the board must hold a homonym and a non-homonym of the first
        // word.
        assertTrue(partner > 0 && other > 0);
        String partnerWord = cellText(grid, partner);

        // The word, then a word that is not its homonym: wrong.
        double before = activity.getGame().getCurrentScore();
        // Two taps in turn, the word and then a non-homonym, form one answer.
        assertTrue(cell(grid, 0).performClick());
        assertTrue(cell(grid, other).performClick());
        AppTestHelper.assertAnswered(activity, before, false);

        // The word, then its homonym: both tiles are solved.
        before = activity.getGame().getCurrentScore();
        assertTrue(cell(grid, 0).performClick());
        assertTrue(cell(grid, partner).performClick());
        AppTestHelper.assertAnswered(activity, before, true);
        // One frame so the solved tiles leave the board before it is read.
        AppTestHelper.nextFrame();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(cellText(grid, i));
        }
        // Neither word of the solved pair stays on the board.
        assertFalse(shown.contains(word));
        assertFalse(shown.contains(partnerWord));

        // a board never holds a word twice, even where homonyms chain (Gnu, New, Knew): from the
        // chain and three other pairs, an Easy board of four pairs takes one of the chain
        List<String> chainAndThree = Arrays.asList("New", "Knew", "Ad", "Ail", "Air");
        // Cuts the game's word list down to the five words below, working from the end so a
        // removal does not shift the entries still to visit.
        List<WordDictionary.Word> words = game.WORD_DICTIONARY.getWordList();
        for (int i = words.size() - 1; i >= 0; i--) {
            if (!chainAndThree.contains(words.get(i).getText())) {
                words.remove(i);
            }
        }
        activity.getGame().setCurrentDifficulty(Scoring.DIFFICULTY.EASY);
        // Twenty fresh boards, each drawn by calling doGenerateProblem directly.
        for (int board = 0; board < 20; board++) {
            game.doGenerateProblem();
            Set<String> shownOnce = new HashSet<>();
            for (Parent_Game_Core.GridObject tile : game.mGridList) {
                // Set.add returns false for a word already seen, and the failure message names
                // that word.
                assertTrue(tile.getText(), shownOnce.add(tile.getText()));
            }
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }

    @Test
    public void wordTypesPickingTheWordsTypeScores() {
        GamesActivity activity = AppTestHelper.startAndPlay(Games.GAME_TYPE.WORD_TYPES, 1000);
        Fragment_Game_Word_Types game = (Fragment_Game_Word_Types) AppTestHelper.gameScreen(activity);
        // The label the screen gives each word type.
        Map<WordDictionary.WORD_TYPE, String> names = new HashMap<>();
        names.put(WordDictionary.WORD_TYPE.VERB, activity.getString(R.string.game_word_type_verb));
        names.put(WordDictionary.WORD_TYPE.NOUN, activity.getString(R.string.game_word_type_noun));
        names.put(WordDictionary.WORD_TYPE.ADJECTIVE, activity.getString(R.string.game_word_type_adjective));
        names.put(WordDictionary.WORD_TYPE.ADVERB, activity.getString(R.string.game_word_type_adverb));
        for (boolean right : new boolean[] {false, true}) {
            TextView word = activity.findViewById(R.id.lblWord);
            // The shown word's dictionary entry; getByText must find it, or the call on null
            // throws.
            String type = names.get(game.WORD_DICTIONARY.getByText(text(word)).getWordType());
            double before = activity.getGame().getCurrentScore();
            assertTrue(buttonShowing(activity, type, right).performClick());
            AppTestHelper.assertAnswered(activity, before, right);
            if (!right) {
                // The right type is shown beside the word.
                assertTrue(text(word).endsWith("(" + type.toLowerCase() + ")"));
            }
            // passFrames waits longer after a wrong answer: 1600 against 600.
            AppTestHelper.passFrames(right ? 600 : 1600);
        }
        AppTestHelper.assertScoreScreenShowsTheScore(activity);
    }


    // region steps

    /** Drags a finger over the grid from the word's first letter to its last, as a player does. */
    private static void drag(WordSearchGridView grid, WordSearch puzzle) {
        int size = puzzle.getSize();
        // Cell index from row and column: in a 6x6 puzzle, row 2, column 3 is 2 × 6 + 3 = 15.
        int start = puzzle.getStartRow() * size + puzzle.getStartColumn();
        int end = puzzle.getEndRow() * size + puzzle.getEndColumn();
        // The midpoint by integer halves of row and column: from (0, 0) to (0, 5) in a 6x6 grid it
        // gives (0, 2), index 2.
        int middle = ((puzzle.getStartRow() + puzzle.getEndRow()) / 2) * size + (puzzle.getStartColumn() + puzzle.getEndColumn()) / 2;
        touch(grid, MotionEvent.ACTION_DOWN, start);
        touch(grid, MotionEvent.ACTION_MOVE, middle);
        touch(grid, MotionEvent.ACTION_UP, end);
    }

    private static void touch(GridView grid, int action, int position) {
        // Child views are numbered from the first visible position, so the adapter position is
        // shifted to a child index.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The event sits at the cell's centre in the grid's coordinates, with zero times and no
        // meta state.
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once the grid has handled it.
        event.recycle();
    }

    /** A button that shows the text (shows = true) or one that does not. */
    private static View buttonShowing(GamesActivity activity, String text, boolean shows) {
        for (int id : BUTTONS) {
            View button = activity.findViewById(id);
            // Only visible buttons count; the first in BUTTONS order whose text match equals shows
            // is returned.
            if (button != null && button.getVisibility() == View.VISIBLE && text(button).equals(text) == shows) {
                return button;
            }
        }
        // With no fitting button the test fails, and the message names the text.
        throw new AssertionError("no button " + (shows ? "showing " : "not showing ") + text);
    }

    /**
     * True when some synonym entry links a to b or b to a.
     */
    private static boolean isSynonymPair(WordDictionary synonyms, String a, String b) {
        for (WordDictionary.Word word : synonyms.getWordList()) {
            String linked = word.getSynonym().getText();
            if ((word.getText().equals(a) && linked.equals(b)) || (word.getText().equals(b) && linked.equals(a))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works as isSynonymPair does, but through each word's antonym.
     */
    private static boolean isAntonymPair(WordDictionary antonyms, String a, String b) {
        for (WordDictionary.Word word : antonyms.getWordList()) {
            String linked = word.getAntonym().getText();
            if ((word.getText().equals(a) && linked.equals(b)) || (word.getText().equals(b) && linked.equals(a))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works as isSynonymPair does, but through each word's homonym.
     */
    private static boolean areHomonyms(WordDictionary homonyms, String a, String b) {
        for (WordDictionary.Word word : homonyms.getWordList()) {
            String linked = word.getHomonym().getText();
            if ((word.getText().equals(a) && linked.equals(b)) || (word.getText().equals(b) && linked.equals(a))) {
                return true;
            }
        }
        return false;
    }

    private static View cell(GridView grid, int i) {
        // The label inside the cell, which is the view the clicks go to.
        return grid.getChildAt(i).findViewById(R.id.lblCellText);
    }

    private static String cellText(GridView grid, int i) {
        return text(cell(grid, i));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // endregion
}
