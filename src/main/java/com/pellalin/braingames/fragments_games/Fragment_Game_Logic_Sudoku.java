/*
 * Builds and runs a small Sudoku-style puzzle: a 3x3 or 4x4 grid where no symbol repeats in any
 * row or column, with a few cells blanked for the player to fill by dragging symbols from the
 * selector buttons. doGenerateProblem fills mCurrentAnswers with a symbol bank chosen by
 * difficulty. generateGameBoard then builds mGridList from that bank, setBlanks clears some cells,
 * and the selectors and adapter are refreshed. A drop reaches doDrop, which writes the symbol into
 * mGridList and calls doCheckBoardAnswers; once the board is full it scores the board, and the out
 * animation's end callback generates the next problem. Both lists are shared state, so the bank
 * must exist before the board is built, and the board before blanks are set.
 */
package com.pellalin.braingames.fragments_games;

import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.ClickableGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Game_Logic_Sudoku extends Parent_Game_Core {
    // region Parent Properties
    public List<GridObject> mGridList = new ArrayList<>();
    /**
     * Grid that shows mGridList; its column count is reset to 3 or 4 on every problem to match the
     * board side.
     */
    public GridView mListView;
    /**
     * Replaced with a fresh adapter on every generated problem.
     */
    public ClickableGamesGridViewAdapter mListAdapter;
    // endregion

    // region Child Properties
    Animation ANIMATION_IN_FROM_RIGHT;
    /**
     * Its end listener calls doGenerateProblem, so playing this animation is what moves the game
     * to the next puzzle.
     */
    Animation ANIMATION_OUT_TO_LEFT;

    // The answers presented in the sudoku puzzle
    List<TileType> mCurrentAnswers = new ArrayList<>();
    /**
     * Counts HARD puzzles in a row; EASY and MEDIUM reset it to zero, and from the fifth hard
     * puzzle on the blank range rises from 2-4 to 4-6.
     */
    int mHardPuzzleCount = 0;

    // Alphabet Array
    char[] mAlphabetArray = new char []{'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'};

    // Dice Array
    String[] mDiceArray = new String[] {"{mdi-dice-1 175%}", "{mdi-dice-2 175%}", "{mdi-dice-3 175%}", "{mdi-dice-4 175%}", "{mdi-dice-5 175%}", "{mdi-dice-6 175%}"};

    // Roman Numeral Array;
    String[] mRomanNumerals = new String[] {
            "I", "II", "III", "IV", "V", "VI", "VII", "IX",
            "X", "XI", "XII", "XIV", "XV", "XVI", "XIX", "XX"};

    // The tiles below
    public int mOffColor        = R.color.color_white_87;
    /**
     * Background given to blanked cells in setBlanks.
     */
    public int mBlankTileColor  = R.color.color_white_75;
    public int mSelectedColor   = R.color.color_yellow;

    /**
     * Layouts around the four selector buttons; each one's tag holds its answer text, which
     * becomes the drag payload.
     */
    LinearLayout layoutButton1, layoutButton2, layoutButton3, layoutButton4;
    // endregion

    public Fragment_Game_Logic_Sudoku() { }

    // region Initialization
    public static Fragment_Game_Logic_Sudoku newInstance() {
        return new Fragment_Game_Logic_Sudoku();
    }

    @Override
    public String getClassName() { return "Logic_Sudoku"; }

    /**
     * Runs once to wire views: animations, instruction bar and the fourth game-bar button, then
     * drag listeners and the grid adapter.
     */
    @Override
    public void setup_Controls() {
        setupAnimations();

        // Instructions Bar
        setup_GameInstructionBar();

        // Setup Button 4
        setup_GameBarButton_Four();
        // The buttons only display symbols; picking a symbol happens by dragging from the
        // enclosing layouts, which get the touch listeners below.
        mBtnGameBOne.setClickable(false);
        mBtnGameBTwo.setClickable(false);
        mBtnGameBThree.setClickable(false);
        mBtnGameBFour.setClickable(false);

        layoutButton1 = (LinearLayout) mRootView.findViewById(R.id.layoutButton1);
        layoutButton2 = (LinearLayout) mRootView.findViewById(R.id.layoutButton2);
        layoutButton3 = (LinearLayout) mRootView.findViewById(R.id.layoutButton3);
        layoutButton4 = (LinearLayout) mRootView.findViewById(R.id.layoutButton4);

        // A press on any of these layouts starts a drag that carries that layout's tag text.
        layoutButton1.setOnTouchListener(new MyTouchListener());
        layoutButton2.setOnTouchListener(new MyTouchListener());
        layoutButton3.setOnTouchListener(new MyTouchListener());
        layoutButton4.setOnTouchListener(new MyTouchListener());

        // GridView
        mListView    = (GridView)mRootView.findViewById(R.id.lvGridView);
        mGridList   = new ArrayList<GridObject>();
        // The adapter starts over an empty list here; doGenerateProblem fills mGridList and builds
        // a new adapter for each problem.
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_sudoku, this);
        mListView.setAdapter(mListAdapter);
    }
    // endregion

    // region Game Logic
    public void doGenerateProblem() {
        // Also runs from the out animation's end callback, so the fragment may already be
        // detached; the getActivity and ContextCompat calls below need an attached context.
        if (!isAdded() || getContext() == null) {
            return;
        }

        long start = System.currentTimeMillis();
        mLogger.Log_Info("TTT Creating Sudoku Problem START -------------------------------");

        // Tallies
        int gameBoardSize = 9;
        // Defaults; every difficulty sets its own blank count, and only HARD changes the board
        // size.
        int blanksAvailable = 3;

        // Build the Answer Bank
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
            {
                // EASY uses three consecutive numbers on a 3x3 board with one or two blanks,
                // within the bounds passed to random_Number.
                generateNumberAnswerBank(false);
                blanksAvailable = Utility.random_Number(1,2);
                mHardPuzzleCount = 0;
                mListView.setNumColumns(3);

                break;
            }
            case MEDIUM:
            {
                if (Utility.random_Boolean())
                {
                    generateNumberAnswerBank(false);
                }
                else
                {
                    generateCharacterAnswerBank(false);
                }

                // Secondary Factory
                int factory = Utility.random_Number(1,2);

                switch (factory) {
                    case 1:
                        generateNumberAnswerBank(false);
                        break;
                    case 2:
                        generateCharacterAnswerBank(false);
                        break;
                }

                // MEDIUM keeps the 3x3 board and three symbols but blanks two to three cells.
                blanksAvailable = Utility.random_Number(2,3);
                mHardPuzzleCount = 0;
                mListView.setNumColumns(3);

                break;
            }
            // HARD picks one of four symbol kinds with four symbols each, on a 4x4 board.
            case HARD:
            {
                // Factory
                switch (Utility.random_Number(1,4))
                {
                    case 1:
                        generateCharacterAnswerBank(true);
                        break;
                    case 2:
                        generateNumberAnswerBank(true);
                        break;
                    case 3:
                        generateDiceAnswerBank(true);
                        break;
                    case 4:
                        generateRomanNumeralsAnswerBank(true);
                        break;
                    }

                // Incremented on every hard puzzle; it is never reset inside HARD, so after the
                // fifth hard puzzle every later one in a row uses the larger range.
                mHardPuzzleCount++;
                if (mHardPuzzleCount >= 5)
                {
                    blanksAvailable = Utility.random_Number(4,6);
                    mLogger.Log_Info("Sudoku Rush : Extra hard enabled!");
                }
                else
                {
                    blanksAvailable = Utility.random_Number(2,4);
                }

                // Value 15 is not the cell count. generateGameBoard seeds four first-row cells and
                // then loops x from 3 to 14, filling 12 more, so the board has 16 cells.
                gameBoardSize = 15;

                mListView.setNumColumns(4);
                break;
            }
        }

        // Construct the Game Board
        generateGameBoard(gameBoardSize);
        // Each timing log measures from the same start, so the figures are cumulative.
        mLogger.Log_Info("TTT Game Board generated in " + (System.currentTimeMillis() - start) + "ms");

        // Setup the Blanks
        setBlanks(blanksAvailable);
        mLogger.Log_Info("TTT Blanks created in " + (System.currentTimeMillis() - start) + "ms");

        // Set the Tile Selectors
        mBtnGameBOne.setText(mCurrentAnswers.get(0).text);
        mBtnGameBOne.setTextColor(ContextCompat.getColor(getActivity(),mCurrentAnswers.get(0).textColor));
        layoutButton1.setTag(mCurrentAnswers.get(0).text);
        layoutButton1.setBackgroundColor(ContextCompat.getColor(getActivity(), mOffColor));

        mBtnGameBTwo.setText(mCurrentAnswers.get(1).text);
        mBtnGameBTwo.setTextColor(ContextCompat.getColor(getActivity(),mCurrentAnswers.get(1).textColor));
        layoutButton2.setTag(mCurrentAnswers.get(1).text);
        layoutButton2.setBackgroundColor(ContextCompat.getColor(getActivity(), mOffColor));

        mBtnGameBThree.setText(mCurrentAnswers.get(2).text);
        mBtnGameBThree.setTextColor(ContextCompat.getColor(getActivity(),mCurrentAnswers.get(2).textColor));
        layoutButton3.setTag(mCurrentAnswers.get(2).text);
        layoutButton3.setBackgroundColor(ContextCompat.getColor(getActivity(), mOffColor));

        // A 3x3 problem has only three answers in the bank, so the fourth selector is hidden and
        // get(3) is not read.
        if (gameBoardSize <= 9) {
            layoutButton4.setVisibility(View.GONE);
        } else {
            layoutButton4.setVisibility(View.VISIBLE);
            mBtnGameBFour.setText(mCurrentAnswers.get(3).text);
            mBtnGameBFour.setTextColor(ContextCompat.getColor(getActivity(),mCurrentAnswers.get(3).textColor));
            layoutButton4.setTag(mCurrentAnswers.get(3).text);
            layoutButton4.setBackgroundColor(ContextCompat.getColor(getActivity(), mOffColor));
        }

        // Refresh the GridView and Start the Animation
        mListAdapter = new ClickableGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_sudoku, this);
        mListView.setAdapter(mListAdapter);

        // Slides the new board in; the out animation played after scoring has already moved the
        // old one away.
        mListView.startAnimation(ANIMATION_IN_FROM_RIGHT);
        mLogger.Log_Info("TTT UI Updated in " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Fills the bank with consecutive numbers from a random start, each in a distinct colour; for
     * example, start 4 gives 4, 5, 6 and, with includeFour, 7. Clearing first matters because
     * callers read indices 0 to 3 directly.
     */
    private void generateNumberAnswerBank(boolean includeFour)
    {
        mCurrentAnswers.clear();

        int answerColor = Utility.random_ListItem(getApprovedColorsArray());
        // A -1 fills an unused exclusion slot, so A differs from answerColor, B differs from both,
        // and C differs from all three, giving four distinct colours.
        int colorDupSafetyBank_A = getNonDupColor(answerColor, -1, -1);
        int colorDupSafetyBank_B = getNonDupColor(answerColor, colorDupSafetyBank_A, -1);
        int colorDupSafetyBank_C = getNonDupColor(answerColor, colorDupSafetyBank_A, colorDupSafetyBank_B);

        int initialNumber = Utility.random_Number(1,5);

        TileType answerOne   = new TileType(String.valueOf(initialNumber), answerColor);
        TileType answerTwo   = new TileType(String.valueOf(initialNumber + 1), colorDupSafetyBank_A);
        TileType answerThree = new TileType(String.valueOf(initialNumber + 2), colorDupSafetyBank_B);
        // The fourth tile is always built but is added only for 4x4 boards.
        TileType answerFour  = new TileType(String.valueOf(initialNumber + 3), colorDupSafetyBank_C);

        mCurrentAnswers.add(answerOne);
        mCurrentAnswers.add(answerTwo);
        mCurrentAnswers.add(answerThree);

        if (includeFour) {
            mCurrentAnswers.add(answerFour);
        }
    }

    private void generateCharacterAnswerBank(boolean includeFour)
    {
        mCurrentAnswers.clear();

        int answerColor = Utility.random_ListItem(getApprovedColorsArray());
        int colorDupSafetyBank_A = getNonDupColor(answerColor, -1, -1);
        int colorDupSafetyBank_B = getNonDupColor(answerColor, colorDupSafetyBank_A, -1);
        int colorDupSafetyBank_C = getNonDupColor(answerColor, colorDupSafetyBank_A, colorDupSafetyBank_B);

        // Upper bound 26 - 4 = 22 leaves room for start + 3; for example, start 22 yields W, X, Y,
        // Z after upper-casing.
        int initialCharacter = Utility.random_Number(0,mAlphabetArray.length - 4);

        TileType answerOne   = new TileType(String.valueOf(mAlphabetArray[initialCharacter]).toUpperCase(), answerColor);
        TileType answerTwo   = new TileType(String.valueOf(mAlphabetArray[initialCharacter + 1]).toUpperCase(), colorDupSafetyBank_A);
        TileType answerThree = new TileType(String.valueOf(mAlphabetArray[initialCharacter + 2]).toUpperCase(), colorDupSafetyBank_B);
        TileType answerFour  = new TileType(String.valueOf(mAlphabetArray[initialCharacter + 3]).toUpperCase(), colorDupSafetyBank_C);

        mCurrentAnswers.add(answerOne);
        mCurrentAnswers.add(answerTwo);
        mCurrentAnswers.add(answerThree);
        if (includeFour) {
            mCurrentAnswers.add(answerFour);
        }
    }

    private void generateRomanNumeralsAnswerBank(boolean includeFour)
    {
        mCurrentAnswers.clear();

        int answerColor = Utility.random_ListItem(getApprovedColorsArray());
        int colorDupSafetyBank_A = getNonDupColor(answerColor, -1, -1);
        int colorDupSafetyBank_B = getNonDupColor(answerColor, colorDupSafetyBank_A, -1);
        int colorDupSafetyBank_C = getNonDupColor(answerColor, colorDupSafetyBank_A, colorDupSafetyBank_B);

        // Bound 16 - 4 = 12 keeps start + 3 inside the array; the four entries are taken in array
        // order.
        int initialNumber = Utility.random_Number(0,mRomanNumerals.length - 4);
        TileType answerOne   = new TileType(String.valueOf(mRomanNumerals[initialNumber]), answerColor);
        TileType answerTwo   = new TileType(String.valueOf(mRomanNumerals[initialNumber + 1]), colorDupSafetyBank_A);
        TileType answerThree = new TileType(String.valueOf(mRomanNumerals[initialNumber + 2]), colorDupSafetyBank_B);
        TileType answerFour  = new TileType(String.valueOf(mRomanNumerals[initialNumber + 3]), colorDupSafetyBank_C);

        mCurrentAnswers.add(answerOne);
        mCurrentAnswers.add(answerTwo);
        mCurrentAnswers.add(answerThree);
        if (includeFour) {
            mCurrentAnswers.add(answerFour);
        }
    }

    private void generateDiceAnswerBank(boolean includeFour)
    {
        mCurrentAnswers.clear();

        int answerColor = Utility.random_ListItem(getApprovedColorsArray());
        int colorDupSafetyBank_A = getNonDupColor(answerColor, -1, -1);
        int colorDupSafetyBank_B = getNonDupColor(answerColor, colorDupSafetyBank_A, -1);
        int colorDupSafetyBank_C = getNonDupColor(answerColor, colorDupSafetyBank_A, colorDupSafetyBank_B);

        // Bound 6 - 4 = 2, so the start index is 0 to 2 and the four dice strings stay in range.
        // The strings are used as-is for selector text, tags and board matching.
        int initialIndex = Utility.random_Number(0,mDiceArray.length - 4);
        TileType answerOne   = new TileType(String.valueOf(mDiceArray[initialIndex]), answerColor);
        TileType answerTwo   = new TileType(String.valueOf(mDiceArray[initialIndex + 1]), colorDupSafetyBank_A);
        TileType answerThree = new TileType(String.valueOf(mDiceArray[initialIndex + 2]), colorDupSafetyBank_B);
        TileType answerFour  = new TileType(String.valueOf(mDiceArray[initialIndex + 3]), colorDupSafetyBank_C);

        mCurrentAnswers.add(answerOne);
        mCurrentAnswers.add(answerTwo);
        mCurrentAnswers.add(answerThree);

        if (includeFour) {
            mCurrentAnswers.add(answerFour);
        }
    }

    /**
     * Rejection sampling: draws approved colours until one differs from all three excluded values,
     * and loops until such a draw happens.
     */
    private int getNonDupColor(int excludeColorA, int excludeColorB, int excludeColorC) {
        int colorToCheck = Utility.random_ListItem(getApprovedColorsArray());

        while (colorToCheck == excludeColorA || colorToCheck == excludeColorB || colorToCheck == excludeColorC) {
            colorToCheck = Utility.random_ListItem(getApprovedColorsArray());
        }

        return colorToCheck;
    }

    private void generateGameBoard(int tileCount) {
        String[][] board;
        // 1 for the 4x4 board and 0 for 3x3; it widens every row range and loop bound below by
        // one.
        int fifteenOffset = 0;

        // Create the skeleton
        if (tileCount > 9) {
            board = new String[4][4];
            fifteenOffset = 1;
        }
        else {
            board = new String[3][3];
        }

        // Set the Seeds
        board[0][0] = mCurrentAnswers.get(0).text;
        board[0][1] = mCurrentAnswers.get(1).text;
        board[0][2] = mCurrentAnswers.get(2).text;
        if (tileCount > 9) {
            board[0][3] = mCurrentAnswers.get(3).text;
        }

        // x is the flat index of the cell being filled, row by row; the first row's cells are
        // already seeded.
        for (int x = 3; x < tileCount; x++) {
            // Row Two
            if (x >= 3 && x <= 5 + fifteenOffset) {
                int row2x = x - 3;
                String nonDup = getNonDup(board, 1, row2x, fifteenOffset);
                if (nonDup.equals("-1")) {
                    // Dead end example on 3x3: top row A B C, and row 1 picks B then A; column 2
                    // already holds C, so nothing fits. Clearing the row stops the abandoned picks
                    // from blocking the retry, and setting x to 2 lets the loop's x++ restart at
                    // 3.
                    x = 2; // Start Over, Sudoku overthrown
                    board[1][0] = null;
                    board[1][1] = null;
                    board[1][2] = null;
                    if (tileCount > 9) {
                        board[1][3] = null;
                    }
                    continue;
                }
                else {
                    board[1][row2x] = nonDup;
                }
            }

            // Row Three
            if (x >= 6 + fifteenOffset && x <= 9 + fifteenOffset) {
                int row3x = x - (6 + fifteenOffset);
                String nonDup = getNonDup(board, 2, row3x, fifteenOffset);
                if (nonDup.equals("-1")) {
                    // Restarts only row 2: continue's x++ brings x back to 6 + fifteenOffset, and
                    // the rows above stay as they are.
                    x = 5 + fifteenOffset; // Start Over, Sudoku overthrown
                    board[2][0] = null;
                    board[2][1] = null;
                    board[2][2] = null;
                    if (tileCount > 9) {
                        board[2][3] = null;
                    }
                    continue;
                }
                else {
                    board[2][row3x] = nonDup;
                }
            }

            // Row Four
            if (x >= 11) {
                int row4x = x - 11;
                String nonDup = getNonDup(board, 3, row4x, fifteenOffset);
                if (nonDup.equals("-1"))  {
                    x = 10; // Start Over, Sudoku overthrown
                    board[3][0] = null;
                    board[3][1] = null;
                    board[3][2] = null;
                    board[3][3] = null;
                    continue;
                }
                else {
                    board[3][row4x] = nonDup;
                }
            }
        }

        // Flattens the board row by row into grid objects with 1-based ids. The cell value is also
        // stored as hidden info, the solution kept after blanks clear the text.
        mGridList.clear();
        // Ids start at 1 and rise row by row; doCheckBoardAnswers relies on this to get each
        // cell's row and column.
        int gridCount = 0;
        for (int y = 0; y < 3 + fifteenOffset; y++) {
            for (int x = 0; x < 3 + fifteenOffset; x++) {
                gridCount++;
                // Check for a matching tile answer for proper coloring
                int grabColor = R.color.text_color;
                if (board[y][x].equals(mCurrentAnswers.get(0).text)) {
                    grabColor = mCurrentAnswers.get(0).textColor;
                }
                else if (board[y][x].equals(mCurrentAnswers.get(1).text)) {
                    grabColor = mCurrentAnswers.get(1).textColor;
                }
                else if (board[y][x].equals(mCurrentAnswers.get(2).text)) {
                    grabColor = mCurrentAnswers.get(2).textColor;
                }
                else if (board[y][x].equals(mCurrentAnswers.get(3).text)) {
                    grabColor = mCurrentAnswers.get(3).textColor;
                }

                // Cells start non-draggable; setBlanks marks the blanked ones draggable.
                mGridList.add(new GridObject(gridCount, board[y][x], grabColor, false, board[y][x]));
            }
        }
    }

    /**
     * Draws random bank symbols and rejects any already present in the same row or column,
     * ignoring null cells. After 55 draws it returns "-1", and the caller restarts the row.
     */
    private String getNonDup(String[][] board, int row, int column, int fifteenOffset) {
        String newCandidate = "";
        boolean hasGoodCandidate = false;

        int safetyCheck = 0;
        while (!hasGoodCandidate) {
            newCandidate = Utility.random_ListItem(mCurrentAnswers).text;

            // Row Check
            for (int x = 0; x < 3 + fifteenOffset; x++) {
                // The else branch sets true for each non-matching cell, and a match breaks with
                // false, so the candidate passes only if no cell in the row equals it.
                if (board[row][x] != null && board[row][x].equals(newCandidate)) {
                    hasGoodCandidate = false;
                    break;
                }
                else {
                    hasGoodCandidate = true;
                }
            }

            // Column Check
            if (hasGoodCandidate) {
                for (int y = 0; y < 3 + fifteenOffset; y++) {
                    if (board[y][column] != null && board[y][column].equals(newCandidate)) {
                        hasGoodCandidate = false;
                        break;
                    }
                }
            }

            // SafetyCheck
            safetyCheck++;
            // Counts every draw, accepted or not, so at most 55 candidates are tried per cell.
            if (safetyCheck >= 55) { // Incompatible combo
                mLogger.Log_Warn("Sudoku - Incompatible number combo,  starting over.  Row:" + row + " Col:" + column);
                return "-1";
            }
        }

        return newCandidate;
    }

    /**
     * Blanks random cells. A cell that is already blanked is draggable and gets
     * skipped. After 50 draws the loop stops, so fewer blanks than requested are possible.
     */
    private void setBlanks(int numberOfSlots) {
        int safetyCheck = 0;

        while (numberOfSlots > 0) {
            GridObject gridItem = Utility.random_ListItem(mGridList);
            if (!gridItem.isDraggable()) {
                gridItem.setDraggable(true);
                // An empty text is what doCheckBoardAnswers treats as an unfilled cell; the
                // solution stays in the hidden info set at construction.
                gridItem.text = "";
                gridItem.backgroundColor = mBlankTileColor;

                numberOfSlots--;
            }

            safetyCheck++;
            if (safetyCheck > 50) {
                mLogger.Log_Warn("Sudoku blank setter went a little crazy");
                break;
            }
        }
    }

    /**
     * In-animation lasts 500 ms and out-animation 300 ms; both are loaded here once and reused for
     * every problem.
     */
    private void setupAnimations() {
        // Animations
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(500);

        ANIMATION_OUT_TO_LEFT  = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);
        // Finishing the slide-out builds the next problem, which closes the loop started by
        // doCheckBoardAnswers.
        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                doGenerateProblem();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    /**
     * Called with the dropped symbol text; it updates the cell's view at once, then the model,
     * then checks the board.
     */
    public void doDrop(String text, ClickableGamesGridViewAdapter.ViewHolder itemView, GridObject gridItem) {
        itemView.lblGridText.setText(text);

        // Find Color
        int gridColor = -1;

        // Finds the dropped text's colour by matching bank texts; -1 means no match, and the
        // label's colour is then left unchanged.
        try {
            if (text.equals(mCurrentAnswers.get(0).text)) {
                gridColor = mCurrentAnswers.get(0).textColor;
            } else if (mCurrentAnswers.size() >= 1 && text.equals(mCurrentAnswers.get(1).text)) {
                gridColor = mCurrentAnswers.get(1).textColor;
            } else if (mCurrentAnswers.size() >= 2 && text.equals(mCurrentAnswers.get(2).text)) {
                gridColor = mCurrentAnswers.get(2).textColor;
            } else if (mCurrentAnswers.size() >= 3 && text.equals(mCurrentAnswers.get(3).text)) {
                gridColor = mCurrentAnswers.get(3).textColor;
            } else {
                gridColor = -1;
            }
        }
        catch (Exception ex) {
            // Any lookup failure is reported and falls back to -1, so the drop still goes through
            // without a colour change.
            Crashlytics.logException(ex);
            gridColor = -1;
        }

        if (gridColor != -1) {
            itemView.lblGridText.setTextColor(ContextCompat.getColor(getActivity(), gridColor));
        }

        // Update the Item
        for (GridObject currentItem : mGridList) {
            if (currentItem.getId() == gridItem.getId()) {
                currentItem.text = text;
                break;
            }
        }

        // Check answers
        doCheckBoardAnswers();
    }

    /**
     * Scoring happens only once no cell is empty. A full board scores +50 if no answer repeats in
     * a row or column, and -100 and a wrong-incomplete mark otherwise.
     */
    public void doCheckBoardAnswers() {
        // Look for Empty
        boolean isFilled = true;
        boolean isValid = true;

        // Ids run from 1 row by row, so they give each cell's row and column.
        int boardSide = (int) Math.sqrt(mGridList.size());
        for (GridObject currentItem : mGridList) {
            if (currentItem.text.isEmpty()) { isFilled = false; }
            for (GridObject otherItem : mGridList) {
                boolean sameRow = (currentItem.getId() - 1) / boardSide == (otherItem.getId() - 1) / boardSide;
                boolean sameColumn = (currentItem.getId() - 1) % boardSide == (otherItem.getId() - 1) % boardSide;
                // Worked example on 3x3: id 5 gives (4)/3 = 1 and 4%3 = 1, so row 1 column 1, and
                // it clashes with id 2 (row 0, column 1) if the texts match. Each pair is checked
                // twice, which does not change the result.
                if (otherItem != currentItem && (sameRow || sameColumn) && otherItem.text.equals(currentItem.text)) { isValid = false; }
            }
        }

        if (!isFilled) {
            // A partly filled board only plays a sound; no score changes.
            mActivityHome.sounds_RandomPop();
        }
        else {
            if (isValid) {
                mActivityHome.sounds_AnswerCorrect();
                // A correct board adds 50 points, passing the time left to the score calculation.
                mActivityHome.getGame().doTrack_CalculateRunningScore(50, mMilliLeft, true);
                mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

                doAnswerAnimation(true);
            }
            else {
                mActivityHome.sounds_AnswerWrong();
                mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
                mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
                // A wrong full board also costs 100 points and is recorded as wrong or incomplete.
                mActivityHome.getGame().doTrack_WrongIncomplete();

                doAnswerAnimation(false);
            }

            printGameTestStats();

            doScoreAnimation();

            // Waits one second so the answer and score animations can show, then slides the board
            // out, whose end callback generates the next problem.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.startAnimation(ANIMATION_OUT_TO_LEFT);
                }
            }, 1000);
        }
    }
    // endregion

    @Override
    public void loadFragmentState() {

    }

    // region Controlling the Game
    @Override
    public void doGameStart() {
        // The parent start runs first, then the first problem is built; later problems come from
        // the out animation.
        super.doGameStart();
        doGenerateProblem();

        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press pauses the game and returns false; when the game is already paused
        // it returns true and leaves handling to the caller.
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public void doGamePaused() {
        super.doGamePaused();
    }

    @Override
    public void doGameResumed()
    {
        super.doGameResumed();
    }

    @Override
    public void doInstructionsClosed() {
        // Resumes only if a session is running, so closing instructions before a game starts does
        // nothing.
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_logic_sudoku;
    }
    // endregion

    // region TileType
    class TileType {
        /**
         * Symbol text and colour resource id; the text doubles as selector tag and board value, so
         * every match in this class is by string equality.
         */
        public String text;
        public int textColor;

        public TileType(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }
    }
    // endregion

    // region Drag and Drop
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts a drag; other actions return false and are not consumed.
            if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                // The clip carries the layout's tag, which is the answer text, and the layout view
                // itself is passed as local state.
                ClipData data = ClipData.newPlainText("info", view.getTag().toString());
                View.DragShadowBuilder shadowBuilder = new LargeDragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);

                return true;
            } else {
                return false;
            }
        }
    }

    private class LargeDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Keeps the shadow size set in onProvideShadowMetrics, which the framework calls before
         * onDrawShadow, so the draw can scale to it.
         */
        private Point mScaleFactor;

        public LargeDragShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            int width = getView().getWidth();
            int height = getView().getHeight();

            // Check for the doubler
            try {
                // When the portrait_only resource flag is true, the shadow is twice the view's
                // size; if reading it fails, the error is logged and the normal size is kept.
                if (getResources().getBoolean(R.bool.portrait_only)) {
                    width = getView().getWidth()*2;
                    height = getView().getHeight()*2;
                }
            }
            catch (Exception ex) {
                mLogger.Log_Error(ex);
            }

            // Doubles the canvas
            shadowSize.set(width, height);
            // Stores the same Point the framework passed in, after its size has been set.
            mScaleFactor = shadowSize;

            // Touch position is centered in the canvas
            shadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales by shadow size over view size: a 100x60 view with a 200x120 shadow draws at
            // 2x, and without the doubling the scale is 1.
            canvas.scale((float) mScaleFactor.x / getView().getWidth(), (float) mScaleFactor.y
                    / getView().getHeight());
            getView().draw(canvas);
        }
    }
    // endregion
}
