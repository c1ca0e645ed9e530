/*
 * Checks Scoring.calculatePercentile for the math rush game against tables made by scores, which
 * fixes the first and fifth GameScores arguments and takes the average, high, low and count.
 */
package com.pellalin.braingames.game_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellalin.braingames.data.model.GameScores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    private final Scoring scoring = new Scoring(Games.GAME_TYPE.MATH_RUSH);

    private static GameScores scores(int average, int high, int low, int count) {
        return new GameScores("9", average, high, low, 0, count);
    }

    @Test
    public void percentileScalesAroundTheAverage() {
        GameScores table = scores(100, 200, 20, 10);
        // With average 100, high 200 and low 20: 150 lies halfway from the average to the high and
        // gives 75, while 60 lies halfway from the low to the average and gives 25.
        assertEquals(75.0, scoring.calculatePercentile(table, 150), 0.001);
        assertEquals(25.0, scoring.calculatePercentile(table, 60), 0.001);
        assertEquals(50.0, scoring.calculatePercentile(table, 100), 0.001);
        // A score above the high is clamped to 100, and one at or below the low gives 0.
        assertEquals(100.0, scoring.calculatePercentile(table, 250), 0.001);
        assertEquals(0.0, scoring.calculatePercentile(table, 20), 0.001);
        assertEquals(0.0, scoring.calculatePercentile(table, 0), 0.001);
    }

    @Test
    public void percentileOfFewScoresIsEstimated() {
        // With a single score, the estimate is not fixed exactly and only has to fall within a
        // band around 90.
        double first = scoring.calculatePercentile(scores(80, 80, 80, 1), 80);
        assertTrue(first >= 85 && first <= 95);

        double lowest = scoring.calculatePercentile(scores(100, 200, 50, 3), 40);
        assertTrue(lowest >= 5 && lowest <= 15);
    }
}
