package com.pellalin.braingames.game_core.one_search.framework;

import android.content.Context;

import com.pellalin.braingames.game_core.one_search.models.GameMode;
import com.pellalin.braingames.game_core.one_search.models.WordSearch;
import com.pellalin.braingames.shared.dictionary.WordDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shared builder of word-search puzzles. GamesActivity initialises it with a GameMode and has the
 * puzzles built before the Word Cross screen is created; the grid view then takes one puzzle at a
 * time. Harder difficulty codes mean longer words, bigger grids and more directions:
 * "E" 6x6, 3-5 letters, right or down; "M" 8x8, 5-7 letters, also both forward diagonals;
 * "H" 10x10, 7-9 letters, all eight directions (backwards too).
 */
public class WordSearchManager {
    /**
     * Created lazily; only getInstance is synchronized.
     */
    private static WordSearchManager sInstance;

    /** Row and column steps; "E" uses the first 2, "M" the first 4, "H" all 8. */
    public static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}, {0, -1}, {-1, 0}, {-1, -1}, {1, -1}};

    private GameMode mGameMode;
    private List<String> mWords;
    /** The next puzzle for each difficulty code, built ahead. */
    private final HashMap<String, WordSearch> mNextWordSearches = new HashMap<>();
    private final Random mRandom = new Random();
    private String mLastWord = "";

    public static synchronized WordSearchManager getInstance() {
        if (sInstance == null) sInstance = new WordSearchManager();
        return sInstance;
    }

    /**
     * Sets the mode (its difficulty is the one of the first puzzle) and drops puzzles built for an
     * earlier session.
     */
    public void Initialize(GameMode mode, Context context) {
        mGameMode = mode;
        mNextWordSearches.clear();
    }

    /**
     * Builds the next puzzle of every difficulty, so the grid gets one at once.
     */
    public void buildWordSearches() {
        for (String code : new String[]{"E", "M", "H"}) {
            mNextWordSearches.put(code, buildWordSearch(code));
        }
    }

    /**
     * @param difficulty "E", "M" or "H"; anything else (null) means the mode's difficulty
     * @return the next puzzle of that difficulty; a new one, with another word, is built to follow it
     */
    public WordSearch getWordSearch(String difficulty) {
        String code = getDifficultyCode(difficulty);
        // Removed so the same puzzle is never handed out twice.
        WordSearch wordSearch = mNextWordSearches.remove(code);
        if (wordSearch == null) wordSearch = buildWordSearch(code);
        // The puzzle built ahead must not repeat the word now handed out
        mLastWord = wordSearch.getWord();
        mNextWordSearches.put(code, buildWordSearch(code));
        return wordSearch;
    }

    private String getDifficultyCode(String difficulty) {
        List<String> codes = Arrays.asList("E", "M", "H");
        // An unknown or null code falls back to the mode's difficulty, and then to "E" if that is
        // unknown too.
        if (!codes.contains(difficulty) && mGameMode != null) difficulty = mGameMode.getDifficulty();
        return codes.contains(difficulty) ? difficulty : "E";
    }

    private WordSearch buildWordSearch(String code) {
        int size, minLength, maxLength, directionCount;
        if ("H".equals(code)) {
            size = 10; minLength = 7; maxLength = 9; directionCount = 8;
        } else if ("M".equals(code)) {
            size = 8; minLength = 5; maxLength = 7; directionCount = 4;
        } else {
            size = 6; minLength = 3; maxLength = 5; directionCount = 2;
        }

        // A random word of the right length, not the same as the last puzzle's
        List<String> candidates = new ArrayList<>();
        for (String word : getWords()) {
            if (word.length() >= minLength && word.length() <= maxLength && !word.equals(mLastWord)) candidates.add(word);
        }
        // Random.nextInt(0) throws, so this needs at least one word of the right length other than
        // the last one.
        String word = candidates.get(mRandom.nextInt(candidates.size()));
        // Remembered so the next build, of any difficulty, picks another word.
        mLastWord = word;

        // A start cell from which the word fits in the chosen direction
        int[] direction = DIRECTIONS[mRandom.nextInt(directionCount)];
        int startRow = randomStart(size, word.length(), direction[0]);
        int startColumn = randomStart(size, word.length(), direction[1]);

        char[][] grid = new char[size][size];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                grid[row][column] = (char) ('A' + mRandom.nextInt(26));
            }
        }
        for (int i = 0; i < word.length(); i++) {
            // randomStart keeps every letter inside the grid; the word overwrites the filler.
            grid[startRow + direction[0] * i][startColumn + direction[1] * i] = word.charAt(i);
        }

        int last = word.length() - 1;
        // End cell = start + step * (length - 1); for example, start (4, 1) with step (-1, 1) and
        // 5 letters ends at (0, 5).
        return new WordSearch(grid, word, startRow, startColumn, startRow + direction[0] * last, startColumn + direction[1] * last);
    }

    private int randomStart(int size, int length, int step) {
        // Forward: start in 0..size-length, so size 6 with 5 letters gives 0 or 1.
        if (step > 0) return mRandom.nextInt(size - length + 1);
        // Backward: start in length-1..size-1, so size 6 with 5 letters gives 4 or 5.
        if (step < 0) return length - 1 + mRandom.nextInt(size - length + 1);
        // No movement on this axis: any row or column.
        return mRandom.nextInt(size);
    }

    /**
     * The WORDS dictionary's words that are letters only, in capitals.
     */
    private List<String> getWords() {
        // Built once from the dictionary and then cached.
        if (mWords == null) {
            mWords = new ArrayList<>();
            for (WordDictionary.Word word : new WordDictionary(WordDictionary.DICTIONARY_TYPE.WORDS).getWordList()) {
                // Letters only, in capitals, so words match the A-Z filler; Locale.US keeps the
                // device locale from changing the letters.
                if (word.getText() != null && word.getText().matches("[A-Za-z]+"))
                    mWords.add(word.getText().toUpperCase(Locale.US));
            }
        }
        return mWords;
    }
}
