package com.pellalin.braingames.data.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Public score statistics of one game for one age group, stored in Firebase at
 * /game_scores/{gameId}/{ageGroup}. Serializable because Games holds one and is passed in
 * intents. Unknown keys in stored records are ignored on deserialization.
 */
@IgnoreExtraProperties
public class GameScores implements Serializable {

    /**
     * Stored field names used by toMap; they equal the bean property names, so records written by
     * toMap and by bean mapping (transactions) agree.
     */
    private static final String DB_NAME_GAME_ID = "gameId";
    private static final String DB_NAME_AVERAGE_SCORE = "averageScore";
    private static final String DB_NAME_HIGH_SCORE = "highScore";
    private static final String DB_NAME_LOW_SCORE = "lowScore";
    private static final String DB_NAME_AGE_GROUP = "ageGroup";
    private static final String DB_NAME_COUNT = "count";

    private String gameId = "";
    /**
     * Whole numbers only, so the average is stored without a fraction.
     */
    private int averageScore = 0;
    private int highScore = 0;
    private int lowScore = 0;
    private int ageGroup = 0;
    private int count = 0;

    /**
     * Firebase bean mapping needs this no-argument constructor to deserialize records.
     */
    public GameScores() {
    }

    /**
     * All five numbers are ints in the order average, high, low, age group, count. For example,
     * (id, 50, 90, 10, 2, 4) means average 50, high 90, low 10, age group 2, from 4 scores.
     * Swapping high and low compiles silently.
     */
    public GameScores(String gameId, int averageScore, int highScore, int lowScore, int ageGroup, int count) {
        this.gameId = gameId;
        this.averageScore = averageScore;
        this.highScore = highScore;
        this.lowScore = lowScore;
        this.ageGroup = ageGroup;
        this.count = count;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public int getHighScore() {
        return highScore;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public int getLowScore() {
        return lowScore;
    }

    public void setLowScore(int lowScore) {
        this.lowScore = lowScore;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * Number of scores that went into the average.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Builds the stored field map, keyed by the bean property names.
     */
    public Map<String, Object> toMap() {
        // A new field must be added here too, or writes through toMap drop it while transactions
        // keep it.
        HashMap<String, Object> map = new HashMap<>();

        map.put(DB_NAME_GAME_ID, gameId);
        // Stored as numbers. Bean mapping converts them back to int on read.
        map.put(DB_NAME_AVERAGE_SCORE, averageScore);
        map.put(DB_NAME_HIGH_SCORE, highScore);
        map.put(DB_NAME_LOW_SCORE, lowScore);
        map.put(DB_NAME_AGE_GROUP, ageGroup);
        map.put(DB_NAME_COUNT, count);

        return map;
    }
}
