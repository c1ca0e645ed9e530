package com.pellalin.braingames.game_core.one_search.models;

/**
 * How the word search is played: a type code ("I" infinite), a difficulty code ("E", "M" or "H")
 * and a time limit in ms (-1 for none).
 */
public class GameMode {
    private String type;
    private String difficulty;
    private long time;

    public GameMode(String type, String difficulty, long time) {
        this.type = type;
        this.difficulty = difficulty;
        this.time = time;
    }

    /**
     * May be null or another code; WordSearchManager then uses "E".
     */
    public String getDifficulty() {
        return difficulty;
    }
}
