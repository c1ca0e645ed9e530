package com.pellalin.braingames.game_core.mine_finder.exceptions;

/**
 * Thrown when a board cannot be built, e.g. more bombs than cells.
 */
public class IllegalGameConstructionException extends Exception {

    /**
     * A checked exception, so whoever builds a board must catch or declare it.
     */
    public IllegalGameConstructionException(String message) {
        super(message);
    }
}
