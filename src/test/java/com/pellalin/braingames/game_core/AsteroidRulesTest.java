/*
 * Runs AsteroidGameAI through generateAsteroid, calculatePlayerAttack, calculateAsteroidHit and
 * scaleBackDifficulty, checking the difficulty, speed, health and size of each asteroid and the
 * player's health after every step. A separate test builds equations with EquationBuilder and
 * reads back their parts, text and result. Each test makes fresh games through newGame, so no
 * ramp, run or health carries over between tests.
 */
package com.pellalin.braingames.game_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.game_core.Scoring.DIFFICULTY;
import com.pellalin.braingames.game_core.asteroid_defense.AsteroidGameAI;
import com.pellalin.braingames.game_core.asteroid_defense.EquationBuilder;
import com.pellalin.braingames.game_core.asteroid_defense.EquationBuilder.OPERATOR_TYPE;
import com.pellalin.braingames.shared.MyLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules that Math Asteroids rests on: AsteroidGameAI's difficulty ramp, asteroids and health
 * bookkeeping, and EquationBuilder's equation.
 */
@RunWith(RobolectricTestRunner.class)
public class AsteroidRulesTest {

    /**
     * The Robolectric application. newGame casts it to GlobalApp, so it must be the app's own
     * class, and its resources supply the asteroid size limits.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void autoDifficultyRampsWithTheAsteroidCountAndStepsBackAfterAHit() {
        AsteroidGameAI game = newGame();
        List<DIFFICULTY> ramp = new ArrayList<>();
        List<Integer> speeds = new ArrayList<>();
        // Level 0 asks for automatic difficulty. Each of the eight asteroids records the
        // difficulty and speed it was given.
        for (int i = 0; i < 8; i++) {
            game.generateAsteroid(0, context);
            ramp.add(game.getDifficulty());
            speeds.add(game.getAsteroid().getSpeed());
        }
        // The ramp climbs every three asteroids: 1-3 are EASY, 4-6 are MEDIUM and 7 onward are
        // HARD.
        assertEquals(Arrays.asList(DIFFICULTY.EASY, DIFFICULTY.EASY, DIFFICULTY.EASY, DIFFICULTY.MEDIUM,
                DIFFICULTY.MEDIUM, DIFFICULTY.MEDIUM, DIFFICULTY.HARD, DIFFICULTY.HARD), ramp);
        // Only HARD changes the speed: EASY and MEDIUM both give 15000, while HARD gives 10000.
        assertEquals(Arrays.asList(15000, 15000, 15000, 15000, 15000, 15000, 10000, 10000), speeds);

        // A hit while HARD steps back to MEDIUM; one while MEDIUM steps back two asteroids, to EASY.
        game.scaleBackDifficulty();
        // The step back is only seen on the next asteroid, the ninth, which comes as MEDIUM.
        game.generateAsteroid(0, context);
        assertEquals(DIFFICULTY.MEDIUM, game.getDifficulty());
        // Four asteroids put this game one asteroid into MEDIUM, so stepping back two asteroids
        // leaves the next one within the first three, which are EASY.
        AsteroidGameAI early = newGame();
        for (int i = 0; i < 4; i++) {
            early.generateAsteroid(0, context);
        }
        assertEquals(DIFFICULTY.MEDIUM, early.getDifficulty());
        early.scaleBackDifficulty();
        early.generateAsteroid(0, context);
        assertEquals(DIFFICULTY.EASY, early.getDifficulty());

        // A chosen difficulty holds; from the fifth HARD asteroid in a row they fall faster, until
        // another difficulty comes between.
        AsteroidGameAI hard = newGame();
        hard.generateAsteroid(2, context);
        assertEquals(DIFFICULTY.MEDIUM, hard.getDifficulty());
        speeds.clear();
        // Six HARD asteroids in a row: the fifth and sixth must come at 8000.
        for (int i = 0; i < 6; i++) {
            hard.generateAsteroid(3, context);
            assertEquals(DIFFICULTY.HARD, hard.getDifficulty());
            speeds.add(hard.getAsteroid().getSpeed());
        }
        // One EASY asteroid breaks the run, so the next HARD asteroid drops back to 10000.
        hard.generateAsteroid(1, context);
        assertEquals(DIFFICULTY.EASY, hard.getDifficulty());
        hard.generateAsteroid(3, context);
        speeds.add(hard.getAsteroid().getSpeed());
        assertEquals(Arrays.asList(10000, 10000, 10000, 10000, 8000, 8000, 10000), speeds);
    }

    @Test
    public void eachAsteroidHasAPositiveHealthAndASizeThatGrowsWithIt() {
        // Size limits in pixels. span is a third of the range between the limits, giving one band
        // per health tier.
        int low = (int) context.getResources().getDimension(R.dimen.g_math_ast_small_size_limit);
        int span = ((int) context.getResources().getDimension(R.dimen.g_math_ast_large_size_limit) - low) / 3;
        AsteroidGameAI game = newGame();
        for (int i = 0; i < 200; i++) {
            // 1 + i % 3 cycles through levels 1, 2 and 3, so all three are tested many times.
            game.generateAsteroid(1 + i % 3, context);
            int health = game.getAsteroid().getCurrentHealth();
            assertTrue(health > 1);
            assertEquals(health, game.getAsteroid().getMaxHealth());
            // Health 1-33 is tier 0, 34-66 is tier 1 and anything higher is tier 2. For example,
            // with low 40 and span 30, health 50 must give a size from 70 to 100.
            int tier = health <= 33 ? 0 : health <= 66 ? 1 : 2;
            int size = game.getAsteroid().getSize();
            // Math.max(1, ...) moves tier 0's lower bound to low + 1, so no size may equal the
            // small limit itself.
            assertTrue(health + " -> " + size, size >= low + Math.max(1, tier * span) && size <= low + (tier + 1) * span);
        }
    }

    @Test
    public void attacksTakeTheirValueOffTheAsteroidAndWhatGetsThroughOffThePlayer() {
        AsteroidGameAI game = newGame();
        game.generateAsteroid(1, context);
        int health = game.getAsteroid().getCurrentHealth();

        // A weaker attack leaves the rest; one matching the rest destroys it, without overkill.
        game.calculatePlayerAttack(health - 1);
        // An attack of health - 1 leaves exactly 1, so the asteroid survives.
        assertEquals(1, game.getAsteroid().getCurrentHealth());
        assertFalse(game.isAsteroidDestroyed());
        game.calculatePlayerAttack(1);
        assertTrue(game.isAsteroidDestroyed());
        assertFalse(game.isAsteroidOverdamaged());
        // An exact kill costs the player nothing, and health stays at its starting 100.
        assertEquals(100, game.getPlayerDefense().getHealth());

        // An overkill costs the player the excess.
        game.generateAsteroid(1, context);
        // An attack three past the remaining health costs the player 3, taking health from 100 to
        // 97.
        game.calculatePlayerAttack(game.getAsteroid().getCurrentHealth() + 3);
        assertTrue(game.isAsteroidDestroyed());
        assertTrue(game.isAsteroidOverdamaged());
        assertEquals(97, game.getPlayerDefense().getHealth());

        // An asteroid that gets through costs the player its remaining health, down to zero: game over.
        int player = 97;
        // Each round takes 1 off a new asteroid and then lets it hit. The expected health is
        // clamped at 0, and the loop ends when isGameOver turns true.
        while (!game.isGameOver()) {
            game.generateAsteroid(1, context);
            game.calculatePlayerAttack(1);
            player = Math.max(0, player - game.getAsteroid().getCurrentHealth());
            game.calculateAsteroidHit();
            assertEquals(player, game.getPlayerDefense().getHealth());
        }
        // Game over must come exactly when health reaches zero, not before.
        assertEquals(0, player);
    }

    @Test
    public void theEquationHasAResultOnlyWhenCompleteAndShowsOnlyAPositiveOne() {
        EquationBuilder equation = new EquationBuilder();
        equation.reset();
        assertEquals("", equation.getNumber1String() + equation.getOperatorString() + equation.getNumber2String());
        // With nothing set, the result shows as "--".
        assertEquals("--", equation.getResultString());

        // Two numbers without an operator, or an operator with one number, give no result.
        equation.setNumber1(7);
        equation.setNumber2(2);
        equation.tryToCalculateResult();
        // A result of -1 marks that no result was calculated.
        assertEquals(-1, equation.getResult());
        equation.reset();
        equation.setNumber1(7);
        equation.setOperatorType(OPERATOR_TYPE.ADDITION);
        equation.tryToCalculateResult();
        assertEquals(-1, equation.getResult());

        equation.setNumber2(2);
        // Division is integer division, so 7÷2 shows 3.
        String[] shown = {"7+2=9", "7-2=5", "7×2=14", "7÷2=3"};
        OPERATOR_TYPE[] operators = {OPERATOR_TYPE.ADDITION, OPERATOR_TYPE.SUBTRACTION,
                OPERATOR_TYPE.MULTIPLICATION, OPERATOR_TYPE.DIVISION};
        for (int i = 0; i < operators.length; i++) {
            equation.setOperatorType(operators[i]);
            equation.tryToCalculateResult();
            assertEquals(shown[i], equation.getNumber1String() + equation.getOperatorString()
                    + equation.getNumber2String() + "=" + equation.getResultString());
        }

        // A result of zero or below is no attack: it shows as none.
        equation.setNumber1(2);
        equation.setNumber2(7);
        equation.setOperatorType(OPERATOR_TYPE.SUBTRACTION);
        equation.tryToCalculateResult();
        // The raw result keeps its negative value; only its text is hidden.
        assertEquals(-5, equation.getResult());
        assertEquals("--", equation.getResultString());
    }

    private AsteroidGameAI newGame() {
        // Each game gets its own MyLogger on the application context.
        return new AsteroidGameAI(new MyLogger(context, (GlobalApp) context));
    }
}
