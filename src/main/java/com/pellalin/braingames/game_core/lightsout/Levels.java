package com.pellalin.braingames.game_core.lightsout;

/**
 * State of the current Lights Out puzzle: the starting design (25 "0"/"1" strings, row by row),
 * the presses made so far and the fewest presses that solve it.
 */
public class Levels {
    /**
     * The default is 25 entries, all dark.
     */
    private String[] levelDesign = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
            , "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
            , "0", "0", "0", "0", "0"};
    private int lcMoves = 0;
    private int ocd = 0;

    public String[] getLevelDesign() {
        return levelDesign;
    }

    public void setLevelDesign(String[] levelDesign) {
        // The array is kept as passed, not copied.
        this.levelDesign = levelDesign;
    }

    public int getLcMoves() {
        return lcMoves;
    }

    public void setLcMoves(int lcMoves) {
        this.lcMoves = lcMoves;
    }

    /**
     * The fewest presses that turn every light off, for the design as generated.
     */
    public int getOcd() {
        return ocd;
    }

    public void setOcd(int ocd) {
        this.ocd = ocd;
    }
}
