/*
 * Runs a directional-attention round game: a 5x5 grid shows one centre arrow among flanking
 * arrows, and the player presses the button for the direction of the centre arrow only.
 * doGameStart builds the first problem. doGenerateProblem picks the answer direction, draws an
 * icon set with generateRandomArrowsMap, fills the shared mGridList through generateGameBoard
 * according to difficulty, and hands the list to a fresh adapter. Each button press goes to
 * doCheckAnswer, which scores against mCenterDirection, plays feedback and, after a 300 ms delay,
 * calls doGenerateProblem again. The mCanAnswer flag keeps presses from overlapping that cycle.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.adapters.StaticGamesGridViewAdapter;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fills in the Parent_Game_Core hooks (controls, layout id, class name, start, pause, resume, end)
 * with the arrow-flanker round logic, and uses the base class's buttons, score label, timer value
 * and game-state flags.
 */
public class Fragment_Game_Speed_Distraction extends Parent_Game_Core {

    /**
     * The four directions a centre arrow can point. The button indexes do not follow this
     * declaration order: doCheckAnswer compares each index with a named constant, so reordering
     * the constants does not change scoring.
     */
    enum CURRENT_DIRECTION {
        LEFT, RIGHT, UP, DOWN
    }

    /**
     * Replaced with a new instance on every problem, so any reference to it held elsewhere goes
     * stale after the next doGenerateProblem.
     */
    public StaticGamesGridViewAdapter mListAdapter;
    public GridView mListView;

    boolean mCanAnswer = true;
    /**
     * The 25 cells of the current board, in cell order 1..25. generateGameBoard clears and refills
     * this same list object in place, and the adapters are built on it.
     */
    public List<Parent_Game_Core.GridObject> mGridList = new ArrayList<>();

    /**
     * The correct answer for the board on screen. doGenerateProblem writes it, and doCheckAnswer
     * and getRandomDirectionEnumUnique read it.
     */
    CURRENT_DIRECTION mCenterDirection = CURRENT_DIRECTION.LEFT;

    /**
     * Direction-to-icon-token lookup for the current problem. It holds one token per direction,
     * all from a single icon style, and is rebuilt from scratch by generateRandomArrowsMap before
     * each board.
     */
    HashMap<CURRENT_DIRECTION, String> mCurrentArrowsMap = new HashMap<>();
    int counter = 0;

    /**
     * Static factory. The fragment keeps no constructor arguments, so a plain new instance is
     * enough.
     */
    public static Fragment_Game_Speed_Distraction newInstance() {
        return new Fragment_Game_Speed_Distraction();
    }

    /**
     * Called by the base class to wire the view. It must run before doGameStart, because
     * doGenerateProblem uses mListView and the four game-bar buttons set up here.
     */
    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();
        setup_GameBarButton_Four();
        // Button labels give the index mapping used in doCheckAnswer: BOne is left (0), BTwo is up
        // (1), BThree is down (2) and BFour is right (3). These labels stay the same whichever
        // icon style the board uses.
        mBtnGameBOne.setText("{fa-arrow-left}");
        mBtnGameBTwo.setText("{fa-arrow-up}");
        mBtnGameBThree.setText("{fa-arrow-down}");
        mBtnGameBFour.setText("{fa-arrow-right}");

        // Each listener passes only its fixed index. All checking, including the guard against
        // repeated taps, happens inside doCheckAnswer.
        mBtnGameBOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(0);
            }
        });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(1);
            }
        });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(2);
            }
        });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCheckAnswer(3);
            }
        });

        // Attaches an adapter over an empty list so the grid has a valid adapter before the first
        // problem exists. doGenerateProblem later swaps in a new adapter over the filled list.
        mListView = (GridView) mRootView.findViewById(R.id.lvGridView);
        mGridList = new ArrayList<>();
        mListAdapter = new StaticGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_distraction);
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Builds one problem. It chooses the answer, then the icon set, then the board for the current
     * difficulty, then rebinds the grid. On every difficulty, a random boolean decides whether the
     * flanking arrows point the same way as the centre arrow or a different way.
     */
    public void doGenerateProblem() {

        // Returns early once the fragment has left its activity, because getActivity and the
        // resources would not be available. doCheckAnswer's delayed runnable still re-enables
        // input afterwards.
        if (!isAdded()) {
            return;
        }

        // The answer must be set before the board is drawn: getRandomDirectionEnumUnique reads it,
        // and the centre cell's token is looked up from it.
        mCenterDirection = Utility.random_Enum(CURRENT_DIRECTION.class);

        // Must run before any mCurrentArrowsMap.get call below, because the map is cleared and
        // refilled here. Without it the lookups would use the previous problem's icon style.
        generateRandomArrowsMap();
        int mArrowColor;
        int mTextColor = Utility.random_ListItem(getApprovedColorsArray());

        // Only the arrow colour, the centre highlight and whether HARD may use the fully random
        // layout differ between levels. The choice between matching and opposing flankers is the
        // same random boolean in all three.
        switch (mActivityHome.getGame().getCurrentDifficulty()){
            case EASY:
                mArrowColor = R.color.color_black_87;

                // Example: with mCenterDirection UP and the plain fa style, the true branch puts
                // "{fa-arrow-up}" in every visible cell. The false branch might instead fill the
                // flankers with "{fa-arrow-left}" around an up centre. Either way, button index 1
                // is the correct answer.
                if (Utility.random_Boolean()) {
                    generateGameBoard(mCurrentArrowsMap.get(mCenterDirection), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, false);
                } else {
                    generateGameBoard(mCurrentArrowsMap.get(getRandomDirectionEnumUnique()), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, false);
                }

                // Index 12 is cell 13, the centre, because every layout adds its 25 cells in order
                // starting from cell 1. On EASY the centre arrow gets the accent colour so the
                // target stands out from the flankers.
                mGridList.get(12).color = R.color.colorAccent;

                break;
            case MEDIUM:
                // On MEDIUM and HARD the arrows are a random approved colour, and the centre cell
                // is not highlighted.
                mArrowColor = Utility.random_ListItem(getApprovedColorsArray());
                if (Utility.random_Boolean()) {
                    generateGameBoard(mCurrentArrowsMap.get(mCenterDirection), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, false);
                } else {
                    generateGameBoard(mCurrentArrowsMap.get(getRandomDirectionEnumUnique()), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, false);
                }
                break;
            // On HARD a second random boolean sets fullRandom. When it is true, generateGameBoard
            // uses its scattered layout instead of one of the fixed shapes.
            case HARD:
                mArrowColor = Utility.random_ListItem(getApprovedColorsArray());
                if (Utility.random_Boolean()) {
                    // The first argument is only a starting point on the scattered layout: there,
                    // cells may also get arrows of any direction, including the centre's own.
                    generateGameBoard(mCurrentArrowsMap.get(mCenterDirection), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, Utility.random_Boolean());
                } else {
                    generateGameBoard(mCurrentArrowsMap.get(getRandomDirectionEnumUnique()), mCurrentArrowsMap.get(mCenterDirection), mArrowColor, Utility.random_Boolean());
                }
                break;
        }

        // A new adapter is built over the refilled mGridList and set on the grid, which makes the
        // grid show the new board. Any exception thrown while doing this is caught and ignored. In
        // that case mCenterDirection has already changed for the next answer, even though the grid
        // may not show the new board.
        try {
            mListAdapter = new StaticGamesGridViewAdapter(getActivity(), mGridList, mLogger, R.layout.cell_data_game_distraction);
            mListView.setAdapter(mListAdapter);
        } catch (Exception ex) {

        }

    }

    /**
     * Returns a direction that differs from mCenterDirection, for the opposing flankers. The
     * variable starts equal to the centre direction so the loop draws at least once, and it keeps
     * drawing until random_Enum returns one of the other three constants.
     */
    private CURRENT_DIRECTION getRandomDirectionEnumUnique() {
        CURRENT_DIRECTION randomDirection = mCenterDirection;
        while (randomDirection.equals(mCenterDirection)) {
            randomDirection = Utility.random_Enum(CURRENT_DIRECTION.class);
        }
        return randomDirection;
    }

    /**
     * Chooses one icon style per problem so the centre and flanking arrows share a look while the
     * style itself varies from round to round. Each branch puts all four directions, so every
     * later get on this map finds a token.
     */
    private void generateRandomArrowsMap() {
        mCurrentArrowsMap.clear();
        // Values without their own case, such as 0 and 8, fall through to default and use the
        // plain mdi arrows. The case labels are not in numeric order, which has no effect on which
        // branch runs.
        switch (Utility.random_Number(0, 9)) {
            case 9:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{fa-long-arrow-up}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{fa-long-arrow-down}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{fa-long-arrow-left}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{fa-long-arrow-right}");
                break;
            case 7:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{fa-arrow-circle-up}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{fa-arrow-circle-down}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{fa-arrow-circle-left}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{fa-arrow-circle-right}");
                break;
            case 6:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{fa-arrow-up}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{fa-arrow-down}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{fa-arrow-left}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{fa-arrow-right}");
                break;
            case 5:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{fa-arrow-circle-o-up}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{fa-arrow-circle-o-down}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{fa-arrow-circle-o-right}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{fa-arrow-circle-o-left}");

                break;
            case 1:

                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{mdi-arrow-up-bold}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{mdi-arrow-down-bold}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{mdi-arrow-left-bold}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{mdi-arrow-right-bold}");
                break;

            case 2:

                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{mdi-arrow-up-bold-circle}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{mdi-arrow-down-bold-circle}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{mdi-arrow-left-bold-circle}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{mdi-arrow-right-bold-circle}");
                break;
            case 3:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{mdi-arrow-up-bold-circle-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{mdi-arrow-down-bold-circle-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{mdi-arrow-left-bold-circle-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{mdi-arrow-right-bold-circle-outline}");
                break;
            case 4:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{mdi-arrow-up-bold-hexagon-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{mdi-arrow-down-bold-hexagon-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{mdi-arrow-left-bold-hexagon-outline}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{mdi-arrow-right-bold-hexagon-outline}");
                break;
            default:
                mCurrentArrowsMap.put(CURRENT_DIRECTION.UP, "{mdi-arrow-up}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.DOWN, "{mdi-arrow-down}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.LEFT, "{mdi-arrow-left}");
                mCurrentArrowsMap.put(CURRENT_DIRECTION.RIGHT, "{mdi-arrow-right}");
        }
    }

    /**
     * Fills mGridList with exactly 25 GridObjects for cells 1..25, in that order, all in
     * arrowColor. mainArrow goes on the flanking cells of the chosen shape, and centerArrow always
     * goes on cell 13. Reading cell n as row (n-1)/5+1 and column (n-1)%5+1 gives the shapes noted
     * on each case.
     */
    private void generateGameBoard(String mainArrow, String centerArrow, int arrowColor, boolean fullRandom) {
        // Clears the list in place rather than replacing it, so the list object that
        // setup_Controls created stays the one the adapters are built on.
        mGridList.clear();

        // Cell 13 is row 3, column 3 of a 5x5 board, and its list index is 12. The EASY highlight
        // in doGenerateProblem depends on that index.
        int mCenter = 13;

        int layoutNumber = 0;

        // Fixed shapes come from random_Number(0, 6). The scattered layout, case 8, is used only
        // when fullRandom is true, and only HARD passes true.
        if (fullRandom) {
            layoutNumber = 8;
        } else {
            layoutNumber = Utility.random_Number(0, 6);
        }

        // 5x5 board, cells numbered 1..25; empty cells are INVISIBLE, arrow cells VISIBLE
        switch (layoutNumber) {
            // Plus shape: the whole of column 3 (cells 3, 8, 18, 23) and row 3 (cells 11, 12, 14,
            // 15) around the centre, which gives nine visible arrows.
            case 0:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(11, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(12, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(15, mainArrow, View.VISIBLE, arrowColor));


                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // Vertical line: column 3 only (cells 3, 8, 13, 18, 23), with the centre in the
            // middle.
            case 1:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // Horizontal line: row 3 only (cells 11 to 15).
            case 2:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(11, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(12, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(15, mainArrow, View.VISIBLE, arrowColor));


                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // V opening downward from the centre: cells 17 and 19 in row 4 and cells 21 and 25 in
            // the corners of row 5.
            case 3:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(18, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(19, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, mainArrow, View.VISIBLE, arrowColor));
                break;

            // V opening upward into the centre: corner cells 1 and 5 in row 1, and cells 7 and 9
            // in row 2.
            case 4:
                mGridList.add(new GridObject(1, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, mainArrow, View.VISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(8, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(9, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // Chevron with its tip at the centre: cells 1, 7, 13, 17 and 21 run through columns 1,
            // 2, 3, 2, 1 from top to bottom.
            case 5:
                mGridList.add(new GridObject(1, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(8, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(18, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // Mirror of case 5: cells 5, 9, 13, 19 and 25 run through columns 5, 4, 3, 4, 5.
            case 6:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, mainArrow, View.VISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(9, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(19, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, mainArrow, View.VISIBLE, arrowColor));
                break;

            // Tight plus: only the four cells next to the centre (8, 12, 14, 18) carry flankers.
            case 7:
                mGridList.add(new GridObject(1, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(2, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(3, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(4, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(5, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(6, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(7, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(8, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(9, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(10, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(11, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(12, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(mCenter, centerArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(14, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(15, "", View.INVISIBLE, arrowColor));

                mGridList.add(new GridObject(16, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(17, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(18, mainArrow, View.VISIBLE, arrowColor));
                mGridList.add(new GridObject(19, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(20, "", View.INVISIBLE, arrowColor));


                mGridList.add(new GridObject(21, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(22, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(23, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(24, "", View.INVISIBLE, arrowColor));
                mGridList.add(new GridObject(25, "", View.INVISIBLE, arrowColor));
                break;

            // Scattered layout: every cell except the centre is decided on its own, so the number
            // and place of the flankers change from board to board.
            case 8:

                int cell = 1;

                // Counts cells 1 to 25. The cell < 26 bound gives exactly 25 entries, like the
                // fixed layouts, so index 12 is still the centre.
                while (cell < 26) {

                    // The centre is never left empty, so there is always a target to answer.
                    if (cell == mCenter) {
                        mGridList.add(new GridObject(cell, centerArrow, View.VISIBLE, arrowColor));
                    } else {

                        // First coin: empty cell. Otherwise the second coin chooses between an
                        // arrow in a freshly drawn direction and mainArrow.
                        if (Utility.random_Boolean()) {
                            mGridList.add(new GridObject(cell, "", View.INVISIBLE, arrowColor));
                        } else {

                            if (Utility.random_Boolean()) {
                                // Drawn from all four directions, so it can match the centre,
                                // match mainArrow or be neither. This mixes matching and opposing
                                // flankers on the same board.
                                String mSecondaryArrow = mCurrentArrowsMap.get(Utility.random_Enum(CURRENT_DIRECTION.class));
                                mGridList.add(new GridObject(cell, mSecondaryArrow, View.VISIBLE, arrowColor));
                            } else {
                                mGridList.add(new GridObject(cell, mainArrow, View.VISIBLE, arrowColor));
                            }
                        }
                    }

                    cell++;
                }
                break;
        }
    }

    /**
     * Layout the base class inflates for this game. It must contain the lvGridView grid that
     * setup_Controls looks up.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_game_speed_distraction;
    }

    /**
     * buttonIndex is the index of the button: 0 for left, 1 for up, 2 for down and 3 for right.
     * Input is blocked right away and opened again only once the next problem has been built, 300 ms
     * later.
     */
    public void doCheckAnswer(int buttonIndex) {

        // Drops any press that arrives before the delayed runnable below has run, so each problem
        // is scored at most once.
        if (!mCanAnswer) {
            return;
        }
        mCanAnswer = false;

        // Stays false unless the pressed index matches the centre direction. An index outside 0..3
        // is therefore scored as wrong.
        boolean mResult = false;

        // Each test pairs a button index with one direction, using the same order as the labels
        // set in setup_Controls. Since both operands are booleans, the non-short-circuit & gives
        // the same result as &&.
        if (buttonIndex == 0 & mCenterDirection == CURRENT_DIRECTION.LEFT) {
            mResult = true;
        }
        if (buttonIndex == 1 & mCenterDirection == CURRENT_DIRECTION.UP) {
            mResult = true;
        }
        if (buttonIndex == 2 & mCenterDirection == CURRENT_DIRECTION.DOWN) {
            mResult = true;
        }
        if (buttonIndex == 3 & mCenterDirection == CURRENT_DIRECTION.RIGHT) {
            mResult = true;
        }

        // Wrong answer: calls the score tracker with -100 and the time left, records the miss,
        // updates the points label, and plays the negative animation.
        if (!mResult) {
            mActivityHome.sounds_AnswerWrong();

            // The label is refreshed right after the tracker call so it shows the score that
            // includes this answer.
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());

            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        } else {
            // Correct answer: calls the same tracker with 1 and a success flag. Unlike the wrong
            // branch, it records no extra tracking event.
            mActivityHome.sounds_AnswerCorrect();

            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        }

        // Stats and the score animation run on both paths, after the label has been updated.
        printGameTestStats();
        doScoreAnimation();

        // The Handler is created on the thread handling the click, so the runnable runs there. The
        // new problem is built before mCanAnswer is set to true, so a press cannot be scored
        // against the old mCenterDirection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
                mCanAnswer = true;
            }
        }, 300L);
    }

    /**
     * Name string this game reports to the base class.
     */
    @Override
    public String getClassName() {
        return "Speed_Distraction";
    }

    /**
     * Has no state to restore, because each problem is rebuilt from scratch by doGenerateProblem.
     */
    @Override
    public void loadFragmentState() {

    }

    /**
     * The base start runs first, then the first problem is built. Before this call,
     * mCenterDirection still holds its LEFT default and the grid is empty.
     */
    @Override
    public void doGameStart() {
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }

    /**
     * Adds nothing to the base end of the game. A delayed runnable already posted by doCheckAnswer
     * can still build one more problem after this call.
     */
    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    /**
     * While play is running, a back press pauses the game and returns false. If the game is
     * already paused, it returns true and does nothing else.
     */
    @Override
    public boolean onBackPressed() {

        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        }
        return true;
    }

    /**
     * Pass-through to the base pause, so the base class keeps the pause state that onBackPressed
     * checks.
     */
    @Override
    public void doGamePaused() {
        super.doGamePaused();
    }

    /**
     * Pass-through to the base resume. Whether the board and timer restart is up to the base
     * class.
     */
    @Override
    public void doGameResumed() {
        super.doGameResumed();
    }

    /**
     * Resumes only if a session is already running. Closing the instructions before the game has
     * started does not resume anything, so starting stays with doGameStart.
     */
    @Override
    public void doInstructionsClosed() {
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }
}
