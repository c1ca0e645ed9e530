package com.pellalin.braingames.game_core;

import android.util.Log;

import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.model.GameScores;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.shared.Utility;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Tracks running score, accuracy, difficulty and classification for one game session.
 */
public class Scoring implements Serializable {

    public enum DIFFICULTY {
        HARD, MEDIUM, EASY
    }

    private double currentScore = 0;
    private double currentPercentAccuracy = 0;
    private int currentClassificationResourceID = R.string.game_score_classification_needs_improvement;
    protected double currentQuestionCount = 0; // includes incorrect answers
    private double currentCorrectAnswers = 0;

    /********************************
     * Game Settings, Thresholds
     *******************************/
    protected double totalGameQuestionCount = -1; // -1 is not defined/no cap
    protected int gameDifficultyScalingThreshold = 4; // at least 4 questions before scaling applies
    protected double basePointWorth = 3; // base multiplier for the points of the game
    protected long gameTimeLength = 90000; // 1.5 minutes is the expected time for a game
    protected boolean devTimeLengthOverride = false; // allow for controlled testing
    /********************************
     * End Game Settings, Thresholds
     *******************************/

    private DIFFICULTY currentDifficulty = DIFFICULTY.EASY;
    private Games.GAME_TYPE CURRENT_GAME_TYPE;


    public Scoring(Games.GAME_TYPE CURRENT_GAME_TYPE) {
        this.CURRENT_GAME_TYPE = CURRENT_GAME_TYPE;
    }

    public void doTrack_WrongIncomplete() {
        // Does NOT increase running score or question count
        calculatePercentAccuracy();
        calculateDifficulty();
        calculateClassification();
    }

    /**
     * Counts every call as a question, then adds points scaled by time and difficulty; negative
     * base points subtract, and the total never drops below zero.
     */
    public double doTrack_CalculateRunningScore(int baseSinglePoint, long singleItemTime, boolean wasCorrect) {

        currentQuestionCount++;

        if (wasCorrect) {
            currentCorrectAnswers++;
        }

        // DIFFICULTY BONUS
        int diffBonus = getDifficultyBonus();

        // TIME BONUS
        double timeScoreCalc = 1;
        // With the 90 s default, a 9 s answer gives 100 - (9/90)*100 = 90 bonus points; answers
        // beyond 90 s turn it negative.
        if (singleItemTime > 0) {
            // percentage of the game time that is left after the answer time
            long maxQuestionTime = TimeUnit.MILLISECONDS.toSeconds(gameTimeLength);
            long questionTime = TimeUnit.MILLISECONDS.toSeconds(singleItemTime);
            questionTime = questionTime == 0 ? 1 : questionTime; // no zeros

            timeScoreCalc = (100.0 - ((double) questionTime / (double) maxQuestionTime) * 100);
        }

        // Question Divider to avoid inflation
        double questionDivider = currentQuestionCount > 5 ? currentQuestionCount : 1;

        switch (CURRENT_GAME_TYPE) {
            // These types overwrite the score with the passed value instead of accumulating.
            case MATH_ASTEROIDS:
                // 2048 and MineFinder scoring is independent of the difficulty
                currentScore = baseSinglePoint;
                break;
            case G2048:
                // 2048 and MineFinder scoring is independent of the difficulty
                currentScore = baseSinglePoint;
                break;
            case MINEFINDER:
                // 2048 and MineFinder scoring is independent of the difficulty
                currentScore = baseSinglePoint;
                break;
            case RECENT_MEMORY:
                if (baseSinglePoint < 0) {
                    currentScore += basePointWorth * ((double) baseSinglePoint - questionDivider);
                } else {
                    currentScore += basePointWorth * ((double) baseSinglePoint + questionDivider + timeScoreCalc);
                }
                break;
            default:
                if (baseSinglePoint < 0) {
                    currentScore += basePointWorth * ((double) baseSinglePoint - questionDivider);
                } else {
                    currentScore += basePointWorth * ((double) baseSinglePoint + questionDivider + timeScoreCalc) * diffBonus;
                }
                break;
        }

        // Floors the score at zero after a penalty.
        if (currentScore < 0) {
            currentScore = 0;
        }

        calculatePercentAccuracy();
        calculateDifficulty();
        calculateClassification();

        return currentScore;
    }

    /**
     * Example: 30 s elapsed at MEDIUM adds (3 + 30) * 3 = 99 points.
     */
    public void add_BonusTimeCalculation(long totalElapsedTime) {
        // Timed based score calculation as a bonus and in generic valuation without a "question count".
        // totalElapsedTime tracks the injected timer value for a total play session.
        double timeBucket = 0;
        if (totalElapsedTime > 0) {
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(totalElapsedTime);

            timeBucket = (1.0 * (basePointWorth + elapsedSeconds)) * getDifficultyBonus();
        }

        currentScore += timeBucket;
    }

    private int getDifficultyBonus() {
        int diffBonus = 1;
        switch (currentDifficulty) {
            case MEDIUM:
                diffBonus = 3; // x3 multiplier
                break;
            case HARD:
                diffBonus = 3 * 2; // x6 multiplier
                break;
        }
        return diffBonus;
    }

    /**
     * With no fixed question total and zero questions asked, the accuracy stays as it was.
     */
    private void calculatePercentAccuracy() {
        // calculate based on total questions or game question set to current
        if (totalGameQuestionCount > 0) {
            currentPercentAccuracy = (currentCorrectAnswers / totalGameQuestionCount) * 100;
        } else if (currentQuestionCount > 0) {
            currentPercentAccuracy = (currentCorrectAnswers / currentQuestionCount) * 100;
        }

        if (currentPercentAccuracy > 100) {
            currentPercentAccuracy = 100;
        }
    }

    /**
     * Thresholds move with difficulty: above average needs 90% on EASY, 85% on MEDIUM and 80% on
     * HARD.
     */
    private void calculateClassification() {
        // Shift the needed categorization percentage scores based on the level of difficulty
        int percentScaler = 0;
        switch (currentDifficulty) {
            case EASY:
                // (easy = + 5)
                percentScaler = 5;
                break;
            case MEDIUM:
                // (medium = 0)
                percentScaler = 0;
                break;
            case HARD:
                // (hard = - 5)
                percentScaler = -5;
                break;
        }

        if (currentPercentAccuracy >= (85 + percentScaler)) {
            currentClassificationResourceID = R.string.game_score_classification_above_average;
        } else if (currentPercentAccuracy >= (70 + percentScaler) &&
                currentPercentAccuracy < (85 + percentScaler)) {
            // between 70% and 85% (shifted by difficulty)
            currentClassificationResourceID = R.string.game_score_classification_average;
        } else {
            // Anything below 70% (shifted by difficulty)
            currentClassificationResourceID = R.string.game_score_classification_needs_improvement;
        }
    }

    /**
     * Difficulty setting 0 adapts only after the scaling threshold; 1 to 3 pin the level on every
     * call.
     */
    private void calculateDifficulty() {
        int playerDifficulty = GlobalApp.CURRENT_PLAYER != null ? GlobalApp.CURRENT_PLAYER.getDifficulty() : 0;

        switch (playerDifficulty) {
            case 0: // AUTO
                if (currentQuestionCount >= gameDifficultyScalingThreshold) {
                    double percentAccuracy = (currentCorrectAnswers / currentQuestionCount) * 100;

                    // if the player is highly accurate - increase difficulty
                    if ((percentAccuracy >= 90.0) || percentAccuracy == 100.0) {
                        doDifficultyIncrease();
                    } else if (percentAccuracy >= 70.0 && percentAccuracy <= 85.0) {
                        doDifficultyNormalize();
                    } else if (percentAccuracy <= 65.0) {
                        doDifficultyDecrease();
                    }
                }
                break;
            case 1:
                this.currentDifficulty = DIFFICULTY.EASY;
                break;
            case 2:
                this.currentDifficulty = DIFFICULTY.MEDIUM;
                break;
            case 3:
                this.currentDifficulty = DIFFICULTY.HARD;
                break;
        }
    }

    private void doDifficultyIncrease() {
        switch (this.currentDifficulty) {
            case MEDIUM:
                this.currentDifficulty = DIFFICULTY.HARD;
                break;
            case EASY:
                this.currentDifficulty = DIFFICULTY.MEDIUM;
                break;
        }
        Log.i("777Debug", "Increasing Difficulty - " + this.currentDifficulty.toString());
    }

    private void doDifficultyNormalize() {
        this.currentDifficulty = DIFFICULTY.MEDIUM;
        Log.i("777Debug", "Normalizing Difficulty - " + this.currentDifficulty.toString());
    }

    private void doDifficultyDecrease() {
        switch (this.currentDifficulty) {
            case HARD:
                this.currentDifficulty = DIFFICULTY.MEDIUM;
                break;
            case MEDIUM:
                this.currentDifficulty = DIFFICULTY.EASY;
                break;
        }
        Log.i("777Debug", "Decreasing Difficulty - " + this.currentDifficulty.toString());
    }

    /**
     * ***************************
     * Helper methods
     * ***************************
     */

    public double calculatePercentile(GameScores gameScoreObj, int score) {
        // a score of 0 results in a 0% percentile
        if (score == 0) {
            return 0;
        }

        double percentile = 0;
        boolean isFirstScoreInTable = gameScoreObj.getCount() == 1;
        boolean isAllItemsInTableSame = gameScoreObj.getHighScore() == gameScoreObj.getLowScore();
        boolean isHighestScore = score == gameScoreObj.getHighScore();

        // If this is the first score entry and it is the highest score or all scores are the same,
        // default to between 85 and 95
        if (isFirstScoreInTable & (isHighestScore | isAllItemsInTableSame)) {
            percentile = Utility.random_Number(85, 95);
            return percentile;
        }

        // if there are 3 or fewer items in the list and the submitted score is the lowest
        // known score, generate a random value between 5 and 15
        if (gameScoreObj.getCount() <= 3 && score <= gameScoreObj.getLowScore()) {
            percentile = Utility.random_Number(5, 15);
            return percentile;
        }
        // Default to zero if the score is lower than the lowest,
        // or if the lowest score is the submitted score
        else if (score <= gameScoreObj.getLowScore()) {
            percentile = 0;
            return percentile;
        }
        // if the highest or more is submitted, return 100.
        else if (score >= gameScoreObj.getHighScore()) {
            percentile = 100;
            return percentile;
        }
        // if the submitted score is the same as the average score, this is at the 50th percentile
        if (score == gameScoreObj.getAverageScore()) {
            percentile = 50;
            return percentile;
        }
        // above average: scale the distance between average and high score into 50 to 100
        else if (score > gameScoreObj.getAverageScore()) {
            // Example: high 200, average 100, score 150 gives 50/100 * 50 + 50 = 75.
            percentile = ((50.0 / (gameScoreObj.getHighScore() - gameScoreObj.getAverageScore()))) *
                            (score - gameScoreObj.getAverageScore()) + 50;
        }

        // below average: scale the distance between low score and average into 0 to 50
        if (score < gameScoreObj.getAverageScore()) {
            // Example: low 20, average 100, score 60 gives 50/80 * 40 = 25.
            percentile = ((50.0 / (gameScoreObj.getAverageScore() - gameScoreObj.getLowScore()))) *
                            (score - gameScoreObj.getLowScore());
        }

        return Utility.Number_Round(percentile, 1); // rounds to the nearest tenth;
    }

    /**
     * ********************************************************************************************
     * Getter / Setters / Defaults
     * *******************************************************************************************
     */

    public void setCurrentDifficulty(DIFFICULTY difficulty) {
        this.currentDifficulty = difficulty;
    }

    public double getCurrentScore() {
        return currentScore;
    }

    public String getCurrentScoreString() {
        int currentScoreInt = (int) currentScore;
        return Utility.Number_DecimalFormatter(currentScoreInt, "#");
    }

    public double getCurrentPercentAccuracy() {
        return currentPercentAccuracy;
    }

    public String getCurrentPercentAccuracyString() {
        double decimalPlace = Utility.Number_Round(currentPercentAccuracy, 1);
        // Strips a trailing ".0" so 85.0 shows as "85".
        return String.valueOf(decimalPlace).replace(".0", "");
    }

    public int getCurrentClassificationResourceID() {
        return currentClassificationResourceID;
    }

    public double getCurrentQuestionCount() {
        return currentQuestionCount;
    }

    public void setCurrentQuestionCount(double questionCount) {
        currentQuestionCount = questionCount;
    }

    public double getCurrentCorrectAnswers() {
        return currentCorrectAnswers;
    }

    public DIFFICULTY getCurrentDifficulty() {
        return currentDifficulty;
    }

    public double getTotalGameQuestionCount() {
        return totalGameQuestionCount;
    }

    public void resetGame(Player player) {
        currentScore = 0;
        currentPercentAccuracy = 0;
        currentClassificationResourceID = R.string.game_score_classification_needs_improvement;
        currentQuestionCount = 0;
        currentCorrectAnswers = 0;

        // Set to:
        // 0 - auto (0)
        // 1 - easy (1)
        // 2 - medium (2)
        // 3 - hard (3)
        switch (player.getDifficulty()) {
            case 0:
            case 1:
                this.currentDifficulty = DIFFICULTY.EASY;
                break;
            case 2:
                this.currentDifficulty = DIFFICULTY.MEDIUM;
                break;
            case 3:
                this.currentDifficulty = DIFFICULTY.HARD;
                break;
        }
    }

    /**
     * Returns the recommended starting difficulty for a player's age group.
     *
     * @param ageGroup the player's age group
     * @return EASY for age groups up to 3, MEDIUM otherwise
     */
    public static DIFFICULTY getDifficultyBasedOnAgeGroup(int ageGroup) {
        DIFFICULTY assessedDiff = DIFFICULTY.EASY;

        if (ageGroup <= 3) {
            // younger age groups - default to easy
            assessedDiff = DIFFICULTY.EASY;
        } else {
            assessedDiff = DIFFICULTY.MEDIUM;
        }

        return assessedDiff;
    }
}
