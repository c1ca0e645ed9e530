/*
 * Holds one leaderboard entry linking a player id, a game id, a score and a display name, with a
 * formatted-score getter and a comparator that ranks entries by score, highest first.
 */
package com.pellalin.braingames.data.model;

import com.pellalin.braingames.shared.Utility;

import java.util.Comparator;

/**
 * Leaderboard entry; newHighScore is not set by any constructor and is not a column of
 * PlayerLeaderboardsDao, so it is held in memory only.
 */
public class PlayerLeaderboards {

    private Long id;
    /**
     * The "-1" and "-" defaults hold only for the no-argument constructor; the full constructor
     * overwrites both, possibly with null.
     */
    private String memberId = "-1";
    private int playerId;
    private int gameId;
    private int score = 0;
    private String playerName = "-";
    private boolean newHighScore = false;

    public PlayerLeaderboards() {
    }

    public PlayerLeaderboards(Long id, String memberId,
                              int playerId, int gameId,
                              int score, String playerName) {
        this.id = id;
        this.memberId = memberId;
        this.playerId = playerId;
        this.gameId = gameId;
        this.score = score;
        this.playerName = playerName;
    }

    public Long getId() {
        return id;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Deprecated
    public String getMemberId() {
        return memberId;
    }

    @Deprecated
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreString() {
        return Utility.Number_DecimalFormatter(score, "#");
    }

    public boolean isNewHighScore() {
        return newHighScore;
    }

    public void setNewHighScore(boolean newHighScore) {
        this.newHighScore = newHighScore;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    @Override
    public String toString() {
        return "PlayerLeaderboards{" +
                "id=" + id +
                ", memberId='" + memberId + '\'' +
                ", playerId=" + playerId +
                ", gameId=" + gameId +
                ", score=" + score +
                ", playerName='" + playerName + '\'' +
                ", newHighScore=" + newHighScore +
                '}';
    }

    /**
     * The only way to set id after construction; the no-argument constructor leaves it null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Subtracts o1's score from o2's, so entries scoring 10 and 30 compare as 30 - 10 = 20 and the
     * 30 entry goes first; equal scores give 0, and a stable sort keeps them in their original
     * order.
     */
    public static class CustomCompareScore implements Comparator<PlayerLeaderboards> {
        @Override
        public int compare(PlayerLeaderboards o1, PlayerLeaderboards o2) {
            return o2.getScore() - o1.getScore();
        }
    }
}
