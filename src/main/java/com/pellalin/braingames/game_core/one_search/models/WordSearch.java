package com.pellalin.braingames.game_core.one_search.models;

/**
 * One puzzle: a square letter grid with one hidden word, placed from the start cell to the end
 * cell in a straight line.
 */
public class WordSearch {
    /**
     * Square: getSize is the row count and is also used as the column count. The array is kept as
     * passed.
     */
    private final char[][] grid;
    private final String word;
    private final int startRow, startColumn, endRow, endColumn;

    /**
     * The word's letters run from (startRow, startColumn) to (endRow, endColumn), one row/column
     * step at a time.
     */
    public WordSearch(char[][] grid, String word, int startRow, int startColumn, int endRow, int endColumn) {
        this.grid = grid;
        this.word = word;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.endRow = endRow;
        this.endColumn = endColumn;
    }

    public int getSize() { return grid.length; }
    public char getLetter(int row, int column) { return grid[row][column]; }
    public String getWord() { return word; }
    public int getStartRow() { return startRow; }
    public int getStartColumn() { return startColumn; }
    public int getEndRow() { return endRow; }
    public int getEndColumn() { return endColumn; }
}
