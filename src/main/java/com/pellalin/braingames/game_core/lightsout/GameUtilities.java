package com.pellalin.braingames.game_core.lightsout;

import com.pellalin.braingames.R;

/**
 * Maps the light numbers 1..25 (row by row) to their views in fragment_game_logic_lightsout.
 */
public class GameUtilities {

    /**
     * The order must follow the light numbers row by row, since number = row * 5 + column + 1
     * indexes it.
     */
    private static final int[] BUTTON_IDS = new int[]{
            R.id.btnLight1, R.id.btnLight2, R.id.btnLight3, R.id.btnLight4, R.id.btnLight5,
            R.id.btnLight6, R.id.btnLight7, R.id.btnLight8, R.id.btnLight9, R.id.btnLight10,
            R.id.btnLight11, R.id.btnLight12, R.id.btnLight13, R.id.btnLight14, R.id.btnLight15,
            R.id.btnLight16, R.id.btnLight17, R.id.btnLight18, R.id.btnLight19, R.id.btnLight20,
            R.id.btnLight21, R.id.btnLight22, R.id.btnLight23, R.id.btnLight24, R.id.btnLight25};

    /**
     * @param buttonNumber light number 1..25
     * @return the R.id of that light's view
     */
    public static int getGamePlayButtonID(int buttonNumber) {
        // Number 1 maps to index 0. Anything outside 1..25 throws ArrayIndexOutOfBoundsException.
        return BUTTON_IDS[buttonNumber - 1];
    }
}
