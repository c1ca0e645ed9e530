package com.pellalin.braingames.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the database table called "PLAYER_METRICS".
 * Each row represents a game player and the metrics of a specific game
 */
public class PlayerMetrics {
    private Long id;

    /**
     * Metric lists are stored as integers joined by "-", for example "80-90-100"; the default "-1"
     * splits to empty parts and yields an empty list.
     */
    private String accuracies = "-1";
    private String percentiles = "-1";
    private int gameId;
    private int playerId;

    @Deprecated
    private String memberId = "-1";

    //Number of attempts kept for each game level (accuracy and percentile)
    private int numberOfGameMetricsToKeep = 3;

    public PlayerMetrics() {

    }

    /**
     * Full constructor
     */
    public PlayerMetrics(Long id, String accuracies, String percentiles, int gameId, int playerId, String memberId) {
        this.id = id;
        this.accuracies = accuracies;
        this.percentiles = percentiles;
        this.gameId = gameId;
        this.playerId = playerId;
        this.memberId = memberId;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    @Deprecated
    public String getMemberId() {
        return memberId;
    }

    @Deprecated
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAccuracies() {
        return accuracies;
    }

    /**
     * Integer average, truncated; an empty list gives 0.
     */
    public int getAccuracyAverage() {
        return getAverage(convertToList(accuracies));
    }

    public List<Integer> getAccuracyList() {
        return convertToList(accuracies);
    }

    public void setAccuracies(String accuracies) {
        this.accuracies = accuracies;
    }

    public String getPercentiles() {
        return percentiles;
    }

    public int getPercentileAverage() {
        return getAverage(convertToList(percentiles));
    }

    public List<Integer> getPercentileList() {
        return convertToList(percentiles);
    }

    public void setPercentiles(String percentiles) {
        this.percentiles = percentiles;
    }

    public int getNumberOfGameMetricsToKeep() {
        return numberOfGameMetricsToKeep;
    }

    /**
     * Empty parts from split are skipped, so leading or doubled separators are ignored; the "-1"
     * default gives an empty list, any other negative number written with a leading "-" loses its
     * sign, and non-numeric text throws NumberFormatException. A null string throws.
     */
    private List<Integer> convertToList(String string) {
        ArrayList<Integer> list = new ArrayList<>();

        String[] items = string.equals("-1") ? new String[0] : string.split("-");

        for (String item : items) {
            if (!item.isEmpty()) {
                list.add(Integer.parseInt(item));
            }
        }
        return list;
    }

    /**
     * Inverse of convertToList: [80, 90, 100] becomes "80-90-100"; an empty list gives "".
     */
    public String convertListToString(List<Integer> lmetric) {
        StringBuilder sb = new StringBuilder();

        int count = 0;

        for (Integer i : lmetric) {
            count++;
            sb.append(String.valueOf(i));
            if (count != lmetric.size()) {
                sb.append("-");
            }
        }

        return sb.toString();
    }


    /**
     * quick average of an integer list
     *
     * @return average
     */
    private int getAverage(List<Integer> lmetric) {
        if (lmetric.size() < 1)
            return 0;

        int total = 0;
        for (int i : lmetric) {
            total += i;
        }
        // Integer division truncates: [80, 85] gives 82. The sum can overflow for very large
        // values.
        return total / (lmetric.size());
    }


    @Override
    public String toString() {
        return "PlayerMetrics{" +
                "id=" + id +
                ", accuracies='" + accuracies + '\'' +
                ", percentiles='" + percentiles + '\'' +
                ", gameId=" + gameId +
                ", playerId=" + playerId +
                ", memberId='" + memberId + '\'' +
                '}';
    }

}
