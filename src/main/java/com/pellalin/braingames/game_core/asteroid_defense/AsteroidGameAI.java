/*
 * Generates each asteroid's puzzle and settles the fight between the asteroid and the player.
 * generateAsteroid picks a difficulty from the caller's setting and the running asteroidCount. It
 * then fills the three lists with operators, operands and keypad digits, derives the asteroid's
 * health from a random equation over them, and sizes the asteroid by that health. The calculate
 * methods move health between the asteroid and the player's defense, and the is methods read the
 * outcome. The lists are package-visible and stay filled until the next generateAsteroid call.
 */
package com.pellalin.braingames.game_core.asteroid_defense;

import android.content.Context;

import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.MyLogger;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.List;

public class AsteroidGameAI {
    private Asteroid asteroid;
    private PlayerDefense playerDefense;
    private Scoring.DIFFICULTY difficulty;
    private int asteroidCount = 0;
    /**
     * Counts consecutive HARD puzzles; an EASY or MEDIUM puzzle resets it to zero, so the
     * extra-hard setup needs five HARD puzzles in a row and then persists.
     */
    private int hardPuzzleCount = 0;
    List<EquationBuilder.OPERATOR_TYPE> operationTypes = new ArrayList<>();
    List<Integer> numbersToCalculate = new ArrayList<>();
    /**
     * For MEDIUM and HARD this starts as a copy of numbersToCalculate, so every operand of the
     * equation has a visible button.
     */
    List<Integer> numbersAllowedInEquationBuilder = new ArrayList<>();
    MyLogger mLogger;

    public AsteroidGameAI(MyLogger logger) {
        asteroid = new Asteroid();
        playerDefense = new PlayerDefense();
        mLogger = logger;
    }

    /**
     * The order matters: the difficulty must exist before the parameters are built, and the size
     * is derived from the health that createGameParameters sets.
     */
    public void generateAsteroid(int staticDifficulty, Context context) {
        createTrueDifficulty(staticDifficulty);
        createGameParameters();
        calculateAsteroidSize(context);

        switch (Utility.random_Number(0, 2)) {
            case 0:
                asteroid.setImage(R.drawable.asteroid_icon1);
                break;
            case 1:
                asteroid.setImage(R.drawable.asteroid_icon2);
                break;
            case 2:
                asteroid.setImage(R.drawable.asteroid_icon3);
                break;
        }
    }

    /**
     * With staticDifficulty 0, the level ramps on asteroidCount as it was before the increment:
     * counts 0-2 give EASY, 3-5 MEDIUM and 6 or more HARD. So the first three asteroids are easy,
     * the next three medium and the rest hard. Values 1, 2 and 3 fix the level, any other value
     * keeps the EASY default, and the count rises in every case.
     */
    private void createTrueDifficulty(int staticDifficulty) {
        difficulty = Scoring.DIFFICULTY.EASY;
        switch (staticDifficulty) {
            case 0:
                if (asteroidCount <= 2) difficulty = Scoring.DIFFICULTY.EASY;
                else if (asteroidCount > 2 & asteroidCount <= 5) difficulty = Scoring.DIFFICULTY.MEDIUM;
                else if (asteroidCount > 5) difficulty = Scoring.DIFFICULTY.HARD;
                break;
            case 1:
                difficulty = Scoring.DIFFICULTY.EASY;
                break;
            case 2:
                difficulty = Scoring.DIFFICULTY.MEDIUM;
                break;
            case 3:
                difficulty = Scoring.DIFFICULTY.HARD;
                break;
        }
        asteroidCount++;
    }

    /**
     * Pulls the staticDifficulty 0 ramp back. A count of 3 to 5 drops by two, so 4 becomes 2 and
     * the next asteroid is EASY. A count above 5 becomes 5, so the next asteroid is MEDIUM and the
     * one after returns to HARD.
     */
    public void scaleBackDifficulty() {
        if (asteroidCount > 2 & asteroidCount <= 5) {
            asteroidCount--;
            asteroidCount--;
        }
        else if (asteroidCount > 5) asteroidCount = 5;
        if (asteroidCount < 0) asteroidCount = 0;
    }

    /**
     * Every generateAsteroid call appends to the lists, so they are emptied first.
     */
    private void createGameParameters() {
        operationTypes.clear();
        numbersToCalculate.clear();
        numbersAllowedInEquationBuilder.clear();
        int result = 0;
        switch (difficulty) {
            case EASY:
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                if (Utility.random_Boolean()) operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                else operationTypes.add(EquationBuilder.OPERATOR_TYPE.SUBTRACTION);

                // Repeats are discarded, so the loop runs until random_Number has produced six
                // distinct values.
                while (numbersToCalculate.size() < 6) {
                    int number = Utility.random_Number(1, 9);
                    if (!(numbersToCalculate.contains(number))) {
                        numbersToCalculate.add(number);
                    }
                }
                for (int i = 1; i < 10; i++) {
                    numbersAllowedInEquationBuilder.add(i);
                }
                asteroid.setSpeed(15000);
                hardPuzzleCount = 0;
                break;
            case MEDIUM:
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.MULTIPLICATION);
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);

                while (numbersToCalculate.size() < 4) {
                    int number = Utility.random_Number(1, 9);
                    if (!(numbersToCalculate.contains(number))) {
                        numbersToCalculate.add(number);
                    }
                }
                // The visible set is the four operands plus distinct random digits up to six
                // buttons; HARD below stops at five.
                numbersAllowedInEquationBuilder.addAll(numbersToCalculate);

                while (numbersAllowedInEquationBuilder.size() < 6) {
                    int number = Utility.random_Number(1, 9);
                    if (!(numbersAllowedInEquationBuilder.contains(number))) {
                        numbersAllowedInEquationBuilder.add(number);
                    }
                }
                asteroid.setSpeed(15000);
                hardPuzzleCount = 0;
                break;
            case HARD:
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.MULTIPLICATION);
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                operationTypes.add(EquationBuilder.OPERATOR_TYPE.SUBTRACTION);

                while (numbersToCalculate.size() < 4) {
                    int number = Utility.random_Number(1, 9);
                    if (!(numbersToCalculate.contains(number))) {
                        numbersToCalculate.add(number);
                    }
                }
                numbersAllowedInEquationBuilder.addAll(numbersToCalculate);

                while (numbersAllowedInEquationBuilder.size() < 5) {
                    int number = Utility.random_Number(1, 9);
                    if (!(numbersAllowedInEquationBuilder.contains(number))) {
                        numbersAllowedInEquationBuilder.add(number);
                    }
                }
                asteroid.setSpeed(10000);
                hardPuzzleCount += 1;

                // From the fifth consecutive HARD puzzle, speed drops to 8000, five terms are
                // summed and only the four operands stay visible.
                if (hardPuzzleCount >= 5) {
                    asteroid.setSpeed(8000);
                    operationTypes.clear();
                    operationTypes.add(EquationBuilder.OPERATOR_TYPE.MULTIPLICATION);
                    operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                    operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                    operationTypes.add(EquationBuilder.OPERATOR_TYPE.ADDITION);
                    operationTypes.add(EquationBuilder.OPERATOR_TYPE.SUBTRACTION);

                    numbersToCalculate.clear();
                    while (numbersToCalculate.size() < 4) {
                        int number = Utility.random_Number(1, 9);
                        if (!(numbersToCalculate.contains(number))) {
                            numbersToCalculate.add(number);
                        }
                    }
                    numbersAllowedInEquationBuilder.clear();
                    numbersAllowedInEquationBuilder.addAll(numbersToCalculate);
                    mLogger.Log_Debug("Asteroids: Extra hard");
                }
                break;
        }

        // Each operator makes one bracketed term from two operands drawn from numbersToCalculate,
        // possibly the same one twice, and the terms are summed. For example, ADDITION, ADDITION,
        // SUBTRACTION with draws (3,5), (2,2), (4,7) gives 8 + 4 + (-3) = 9.
        StringBuilder sb = new StringBuilder();
        for (EquationBuilder.OPERATOR_TYPE operation : operationTypes) {
            int num1 = Utility.random_ListItem(numbersToCalculate);
            int num2 = Utility.random_ListItem(numbersToCalculate);
            sb.append("(");
            sb.append(num1);

            switch (operation) {
                case SUBTRACTION:
                    sb.append("-");
                    result = result + (num1 - num2);
                    break;
                case MULTIPLICATION:
                    sb.append("x");
                    result = result + (num1 * num2);
                    break;
                default:
                    sb.append("+");
                    result = result + (num1 + num2);
                    break;
            }

            sb.append(num2);
            sb.append(")");
       }
        mLogger.Log_Debug("Asteroid HP: " + sb.toString() + "=" + result);
        mLogger.Log_Debug("Visible Numbers: " + numbersAllowedInEquationBuilder.toString());

        //If the equation total is 1 or less then set the health randomly
        if (result <= 1) result = Utility.random_Number(8, 16);
        asteroid.setCurrentHealth(result);
        asteroid.setMaxHealth();
    }

    /**
     * Splits the dimension range into thirds and draws a size from the third matching the health
     * band: up to 33, 34-66, or above 66. With low 60 and hi 150, span is 30, so health 9 gives 60
     * plus a draw from 1 to 30. Any exception is swallowed and the size is left unchanged.
     */
    private void calculateAsteroidSize(Context context) {
        try {
            int low = (int) context.getResources().getDimension(R.dimen.g_math_ast_small_size_limit);
            int hi = (int) context.getResources().getDimension(R.dimen.g_math_ast_large_size_limit);
            int span = (hi - low) / 3;

            int health = asteroid.getCurrentHealth();
            if (health <= 33) {
                asteroid.setSize(low + Utility.random_Number(1, span));
            } else if (health > 33 & health <= 66) {
                asteroid.setSize(low + Utility.random_Number(span, span * 2));
            } else {
                asteroid.setSize(low + Utility.random_Number(span * 2, span * 3));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The asteroid strikes with its remaining health. A player at 20 hit by an asteroid with 25
     * left goes to -5 and is clamped to 0.
     */
    public void calculateAsteroidHit() {
        playerDefense.setHealth(playerDefense.getHealth() - asteroid.getCurrentHealth());
        if (playerDefense.getHealth() < 0) playerDefense.setHealth(0);
    }

    /**
     * Damage beyond what the asteroid has left comes off the player. An asteroid at 10 hit for 13
     * ends at -3, and a player at 50 falls to 47. An exact hit leaves 0, which counts as destroyed
     * but not overdamaged.
     */
    public void calculatePlayerAttack(int damage) {
        mLogger.Log_Debug("Attacking with: " + damage + ", Droid Health: " + asteroid.getCurrentHealth() + ", PlayerHealth: "
                + playerDefense.getHealth());

        asteroid.setCurrentHealth(asteroid.getCurrentHealth() - damage);

        if (isAsteroidOverdamaged()) {
            //The subtraction is negative, so its actually addition we need to do to fix the math
            playerDefense.setHealth(playerDefense.getHealth() + asteroid.getCurrentHealth());
            if (playerDefense.getHealth() < 0) playerDefense.setHealth(0);
            mLogger.Log_Debug("Overdamage, new player health: " + playerDefense.getHealth());
        }
    }

    public boolean isGameOver() {
        return getPlayerDefense().getHealth() <= 0;
    }

    public boolean isAsteroidDestroyed() {
        return asteroid.getCurrentHealth() <= 0;
    }

    public boolean isAsteroidOverdamaged() {
        return asteroid.getCurrentHealth() < 0;
    }

    public Asteroid getAsteroid() {
        return asteroid;
    }

    public void setAsteroid(Asteroid value) {
        asteroid = value;
    }

    public PlayerDefense getPlayerDefense() {
        return playerDefense;
    }

    public void setPlayerDefense(PlayerDefense value) {
        playerDefense = value;
    }

    public Scoring.DIFFICULTY getDifficulty() {
        return difficulty;
    }

    public int getAsteroidCount() {return asteroidCount;}
}
