package com.pellalin.braingames.game_core.lightsout;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Solver for the 5x5 board (index = light number - 1, row by row, 1 = on). A press toggles the
 * light and its orthogonal neighbours. Solving uses light chasing: every choice of presses on the
 * top row (32 of them) fixes the presses on the rows below (press under each light still on), and
 * a choice works when the bottom row ends dark. A solvable board has exactly 4 working choices, the
 * solutions; the shortest one is the answer. Each row is a 5-bit mask (bit c = column c).
 */
public class GameAI {

    private static final int SIZE = 5;
    /**
     * 31, with bits 0 to 4 set.
     */
    private static final int ROW_MASK = (1 << SIZE) - 1;

    /**
     * @return the fewest presses that turn every light off (0 for a dark board), or -1 if the
     * board cannot be solved. The board is not changed.
     */
    public static int getOCDOfBestSolution(int[] board) {
        int[] presses = getBestSolution(board);
        return presses == null ? -1 : countPresses(presses);
    }

    /**
     * @return the light number (1..25) of one press in a shortest solution, or -1 if the board is
     * already dark or cannot be solved. The board is not changed.
     */
    public static int getOneHintButton(int[] board) {
        int[] presses = getBestSolution(board);
        if (presses == null) {
            return -1;
        }
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if ((presses[r] & (1 << c)) != 0) {
                    return r * SIZE + c + 1;
                }
            }
        }
        // Reached only when the shortest solution has no presses, which means a dark board.
        return -1;
    }

    /**
     * Makes the light pulse until the fragment calls clearAnimation on it. Unknown numbers (e.g. -1
     * when there is nothing to press) are ignored.
     */
    public static void toggleGameButtonHint_Animation(int buttonNumber, HashMap<Integer, TextView> buttons) {
        TextView button = buttons.get(buttonNumber);
        if (button == null) {
            return;
        }
        // Fades from full to 0.2 alpha in 500 ms and back, so one pulse lasts 1 s.
        Animation pulse = new AlphaAnimation(1.0f, 0.2f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        button.startAnimation(pulse);
    }

    /**
     * @return the presses of a shortest solution as one 5-bit mask per row, or null if none.
     */
    private static int[] getBestSolution(int[] board) {
        int[] lights = new int[SIZE];
        for (int i = 0; i < SIZE * SIZE; i++) {
            // Only exactly 1 counts as on. board must hold at least 25 entries.
            if (board[i] == 1) {
                lights[i / SIZE] |= 1 << (i % SIZE);
            }
        }
        int[] best = null;
        int bestCount = Integer.MAX_VALUE;
        // All 32 top-row choices are tried. The strict < keeps the first shortest one found.
        for (int firstRow = 0; firstRow <= ROW_MASK; firstRow++) {
            int[] presses = chase(lights, firstRow);
            if (presses != null && countPresses(presses) < bestCount) {
                best = presses;
                bestCount = countPresses(presses);
            }
        }
        return best;
    }

    /**
     * Presses firstRow on the top row, then on each next row the lights still on above it.
     *
     * @return the presses per row if the board ends dark, else null
     */
    private static int[] chase(int[] lights, int firstRow) {
        int[] rows = lights.clone();
        int[] presses = new int[SIZE];
        presses[0] = firstRow;
        for (int r = 0; r < SIZE; r++) {
            if (r > 0) {
                // Pressing under each light still on is the only way left to clear that row. Those
                // presses toggle exactly those bits, so the row above ends dark.
                presses[r] = rows[r - 1];
                rows[r - 1] = 0;
            }
            int p = presses[r];
            // A press toggles itself and its left and right neighbours. The mask drops the bit
            // shifted past column 4: p = 00001 toggles 00011.
            rows[r] ^= (p ^ (p << 1) ^ (p >> 1)) & ROW_MASK;
            if (r + 1 < SIZE) {
                // The light below each press. The light above is handled by the next row's step.
                rows[r + 1] ^= p;
            }
        }
        // Every row above the last has been cleared by now, so only the bottom row can still be
        // lit.
        return rows[SIZE - 1] == 0 ? presses : null;
    }

    private static int countPresses(int[] presses) {
        int count = 0;
        for (int p : presses) {
            count += Integer.bitCount(p);
        }
        return count;
    }
}
