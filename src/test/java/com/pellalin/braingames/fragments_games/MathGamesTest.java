/*
 * Plays the Math Rush, Operands, Number Mirage and Math Asteroids games in Robolectric by reading
 * the numbers, operators and asteroid values on screen and then answering from them. apply and
 * gives do the integer arithmetic that is expected, with a division counting only when it is
 * exact. The tests click answer buttons or tap the asteroid keypad's pager pages, and check the
 * green or red mark and the score. They advance time with the AppTestHelper run and frame steps.
 * Most tests end in assertScoredAndFinish, which runs out the game's time and checks that the
 * score screen shows the same score as the game did.
 */
package com.pellalin.braingames.fragments_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.Scoring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The math games, each played from the intro to the score screen as a player would: read the
 * sum, the number or the asteroid on the screen and answer from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MathGamesTest {

    /**
     * The order of these buttons is the index order used by choices(), by the operand choices and
     * by OPERATOR_TEXTS.
     */
    private static final int[] ANSWER_BUTTONS = {R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour};

    @Test
    public void mathRushChoicesHoldTheResultAndOnlyTheRightOneScores() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.MATH_RUSH);
        assertTrue(AppTestHelper.playGame(activity) instanceof Fragment_Game_Math_Various);
        TextView answer = activity.findViewById(R.id.lblMathAnswer);

        for (int problem = 0; problem < 6; problem++) {
            // The result stays hidden until an answer is given, and each new problem hides it
            // again.
            assertEquals(View.INVISIBLE, answer.getVisibility());
            int top = number(activity, R.id.lblMathTopNumber);
            int bottom = number(activity, R.id.lblMathBottomNumber);
            String operator = text(activity, R.id.lblMathOperator);
            // A division is only offered when it has no remainder; the message shows the failing
            // pair.
            assertTrue(top + " ÷ " + bottom, !operator.equals("÷") || top % bottom == 0);
            String result = String.valueOf(apply(top, operator, bottom));
            List<String> choices = choices(activity);
            // The four choices must be distinct, and the result must be one of them. So the search
            // below finds both a right choice and a wrong one.
            assertEquals(4, new HashSet<>(choices).size());
            assertTrue(result + " not in " + choices, choices.contains(result));

            // The first answer is a wrong choice, the others the right one.
            boolean answerRight = problem > 0;
            int chosen = 0;
            // Picks the first button whose correctness matches answerRight. For a wrong answer,
            // that is the first choice not equal to the result.
            while (choices.get(chosen).equals(result) != answerRight) {
                chosen++;
            }
            activity.findViewById(ANSWER_BUTTONS[chosen]).performClick();
            assertAnswerShown(activity, answerRight);
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertEquals(result, answer.getText().toString());
            if (!answerRight) {
                // The wrong answer comes first, so the score is still zero after it.
                assertEquals("0", score(activity));
            }
            // Running 500 ms lets the game move on to the next problem before it is read.
            AppTestHelper.runFor(500);
        }
        // Of the six problems, only the first was answered wrongly.
        assertEquals(5, (int) activity.getGame().getCurrentCorrectAnswers());
        assertScoredAndFinish(activity);
    }

    @Test
    public void operandsChoosingAnOperatorThatGivesTheResultScores() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.OPERANDS);
        assertTrue(AppTestHelper.playGame(activity) instanceof Fragment_Game_Math_Various);

        for (int problem = 0; problem < 2; problem++) {
            // The four choices are the operator signs in OPERATOR_TEXTS order, so a choice's index
            // is also an operator index.
            assertEquals(Arrays.asList(OPERATOR_TEXTS), choices(activity));
            int top = number(activity, R.id.lblMathTopNumber);
            int bottom = number(activity, R.id.lblMathBottomNumber);
            TextView answer = activity.findViewById(R.id.lblMathAnswer);
            assertEquals(View.VISIBLE, answer.getVisibility());
            int result = Integer.parseInt(answer.getText().toString());

            // The first answer is an operator that does not give the result, the second one that does.
            boolean answerRight = problem > 0;
            int chosen = 0;
            while (gives(top, OPERATOR_TEXTS[chosen], bottom, result) != answerRight) {
                chosen++;
            }
            activity.findViewById(ANSWER_BUTTONS[chosen]).performClick();
            assertAnswerShown(activity, answerRight);
            if (!answerRight) {
                assertEquals("0", score(activity));
            }
            AppTestHelper.runFor(500);
        }
        // Of the two problems, only the second was answered right.
        assertEquals(1, (int) activity.getGame().getCurrentCorrectAnswers());
        assertScoredAndFinish(activity);
    }

    @Test
    public void numberMirageAnsweringWhetherTheNumberIsMirroredScoresWhenRight() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.NUMBER_MIRAGE);
        assertTrue(AppTestHelper.playGame(activity) instanceof Fragment_Game_Math_Mirage);
        TextView number = activity.findViewById(R.id.lblMirageNumber);
        assertEquals("Yes", text(activity, R.id.btnGameOne));
        assertEquals("No", text(activity, R.id.btnGameTwo));

        // The first mirrored and the first unmirrored number are answered wrongly, the others rightly.
        boolean[] wrongDone = new boolean[2];
        int right = 0;
        for (int problem = 0; problem < 12; problem++) {
            assertTrue(number.getText().length() > 0);
            // A number shown with scaleX -1 is drawn mirrored.
            boolean mirrored = number.getScaleX() == -1f;
            // The first mirrored and the first unmirrored number find their flag still false, so
            // they are answered wrongly. Every later one of the same kind is answered right. For
            // example, the first mirrored number gives answerRight false and then sets
            // wrongDone[1].
            boolean answerRight = wrongDone[mirrored ? 1 : 0];
            wrongDone[mirrored ? 1 : 0] = true;
            int before = Integer.parseInt(score(activity));
            // Yes is clicked when the number is mirrored and the answer is right, or when it is
            // not mirrored and the answer is wrong; otherwise No is clicked.
            activity.findViewById(mirrored == answerRight ? R.id.btnGameOne : R.id.btnGameTwo).performClick();
            assertAnswerShown(activity, answerRight);
            if (answerRight) {
                right++;
            } else {
                // A wrong answer must not raise the score, though it may leave it unchanged.
                assertTrue(Integer.parseInt(score(activity)) <= before);
            }
            AppTestHelper.runFor(800);
        }
        assertEquals(right, (int) activity.getGame().getCurrentCorrectAnswers());
        assertScoredAndFinish(activity);
    }

    @Test
    public void operandsCountsAsRightExactlyTheOperatorsThatGiveTheResultAtEveryDifficulty() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.OPERANDS);
        Fragment_Game_Math_Various game = (Fragment_Game_Math_Various) AppTestHelper.playGame(activity);

        for (Scoring.DIFFICULTY difficulty : Scoring.DIFFICULTY.values()) {
            activity.getGame().setCurrentDifficulty(difficulty);
            // Each difficulty gets 300 problems generated directly, with no answering, to cover
            // many random cases.
            for (int problem = 0; problem < 300; problem++) {
                game.doGenerateProblem();
                int top = number(activity, R.id.lblMathTopNumber);
                int bottom = number(activity, R.id.lblMathBottomNumber);
                int result = number(activity, R.id.lblMathAnswer);
                boolean anyRight = false;
                for (int i = 0; i < OPERATOR_TEXTS.length; i++) {
                    boolean gives = gives(top, OPERATOR_TEXTS[i], bottom, result);
                    // The game's flag for each operator must agree with gives for the shown
                    // numbers and result.
                    assertEquals(difficulty + ": " + top + " " + OPERATOR_TEXTS[i] + " " + bottom + " = " + result,
                            gives, game.mCurrentAnswers.get(i).isCorrectAnswer);
                    anyRight |= gives;
                }
                // At least one operator must give the result.
                assertTrue(anyRight);
            }
        }
    }

    @Test
    public void mathAsteroidsAMatchingEquationDestroysTheAsteroidAndAsteroidsThatGetThroughEndTheGame() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.MATH_ASTEROIDS);
        assertTrue(AppTestHelper.playGame(activity) instanceof Fragment_Game_Math_Asteroids);
        // The game's screen is laid out on the next frame: the keypad's pages appear, the asteroid starts falling.
        AppTestHelper.nextFrame();
        TextView playerHealth = activity.findViewById(R.id.lblPlayerHealth);
        View attack = activity.findViewById(R.id.btnAstAttack);
        ImageView bullet = activity.findViewById(R.id.imgAsteroidEffectsBullet);
        assertEquals("100", playerHealth.getText().toString());

        // Each equation fires at the asteroid and takes its value off the asteroid's health; the
        // last one matches what is left and destroys it. (9 + 9 is the most a sum gives, for
        // health that no single equation reaches.)
        int health = number(activity, R.id.lblAsteroidHealth);
        // If no digit-operator-digit equation reaches the health, 18 is fired instead. For
        // example, 37 is out of reach, so 18 is fired twice, leaving 1, which 2 - 1 destroys.
        while (health > 0) {
            int[] equation = equationFor(health);
            if (equation == null) {
                equation = equationFor(18);
            }
            int value = apply(equation[0], OPERATOR_TEXTS[equation[1]], equation[2]);
            tapDigit(activity, equation[0]);
            tapOperator(activity, equation[1]);
            tapDigit(activity, equation[2]);
            // The answer label must show the equation's value once its three keys are tapped.
            assertEquals(String.valueOf(value), text(activity, R.id.lblAstAnswer));
            assertEquals(View.VISIBLE, attack.getVisibility());
            attack.performClick();
            assertNotNull(bullet.getAnimation());
            assertNotNull(bullet.getDrawable());
            // One second of frames lets the bullet reach the asteroid and take its value off the
            // asteroid's health.
            AppTestHelper.passFrames(1000);
            health -= value;
            assertEquals(String.valueOf(health), text(activity, R.id.lblAsteroidHealth));
        }
        // The player's health is still untouched, because the asteroid was destroyed before it
        // reached the defense.
        assertEquals("100", playerHealth.getText().toString());
        String shown = score(activity);
        assertNotEquals("0", shown);

        // The next asteroids reach the defense: each costs the player its health, down to zero,
        // which ends the game at the score it had.
        int expectedHealth = 100;
        while (expectedHealth > 0) {
            // The next asteroid comes 1.5 s after the last one is gone, and falls for 15 s.
            AppTestHelper.runFor(1600);
            // Each new asteroid's strength is read as soon as it appears, before it lands.
            int strength = number(activity, R.id.lblAsteroidHealth);
            assertTrue(strength > 0);
            // Waits one second at a time, up to 16 s, until the player's health changes, which is
            // when the asteroid lands.
            for (int second = 0; second < 16 && number(activity, R.id.lblPlayerHealth) == expectedHealth; second++) {
                AppTestHelper.runFor(1000);
            }
            // The loss is the asteroid's strength, clamped at zero. For example, 100 - 60 leaves
            // 40, and a second hit of 60 leaves 0, ending the loop.
            expectedHealth = Math.max(0, expectedHealth - strength);
            assertEquals(String.valueOf(expectedHealth), playerHealth.getText().toString());
        }
        AppTestHelper.runFor(1600);
        assertTrue(AppTestHelper.gameScreen(activity) instanceof Fragment_Games_Score);
        // The score screen shows the score that was reached before any asteroid got through.
        assertEquals(shown, score(activity));
    }

    @Test
    public void mathAsteroidsAPauseAfterAHitCostsNoSecondHit() {
        GamesActivity activity = AppTestHelper.startGame(Games.GAME_TYPE.MATH_ASTEROIDS);
        AppTestHelper.playGame(activity);
        AppTestHelper.nextFrame();
        // The health the player should have after the first asteroid lands.
        int health = 100 - number(activity, R.id.lblAsteroidHealth);
        for (int second = 0; second < 16 && number(activity, R.id.lblPlayerHealth) == 100; second++) {
            AppTestHelper.runFor(1000);
        }
        assertEquals(health, number(activity, R.id.lblPlayerHealth));

        // Paused and resumed before the next asteroid comes: the one that hit does not hit again.
        activity.findViewById(R.id.btnMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
        // 1400 ms is shorter than the 1.5 s before the next asteroid, so any change here could
        // only come from the asteroid that already hit.
        AppTestHelper.runFor(1400);
        assertEquals(health, number(activity, R.id.lblPlayerHealth));
    }

    // region steps

    private static final String[] OPERATOR_TEXTS = {"+", "-", "×", "÷"};
    private static final int[] OPERATOR_BUTTONS = {R.id.btnOperandAddition, R.id.btnOperandSubtraction,
            R.id.btnOperandMultiplication, R.id.btnOperandDivision};
    private static final int[] DIGIT_BUTTONS = {R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};

    /** Digit, operator index, digit whose value is the target, or null when no such equation exists. */
    private static int[] equationFor(int target) {
        // The search tries operators in +, -, ×, ÷ order, then a, then b, so the first match wins;
        // equationFor(18) gives {9, 0, 9}. No digit pair reaches 82 or more, so those targets
        // return null.
        for (int op = 0; op < OPERATOR_TEXTS.length; op++) {
            for (int a = 1; a <= 9; a++) {
                for (int b = 1; b <= 9; b++) {
                    if (gives(a, OPERATOR_TEXTS[op], b, target)) {
                        return new int[]{a, op, b};
                    }
                }
            }
        }
        return null;
    }

    /** Taps the digit on the keypad page that shows the digits. */
    private static void tapDigit(GamesActivity activity, int digit) {
        // Digits 1 to 9 map to DIGIT_BUTTONS[digit - 1].
        tapOnPage(activity, R.id.cellBoxNumericKeypad, DIGIT_BUTTONS[digit - 1]);
    }

    private static void tapOperator(GamesActivity activity, int operator) {
        tapOnPage(activity, R.id.cellBoxOperands, OPERATOR_BUTTONS[operator]);
    }

    private static void tapOnPage(GamesActivity activity, int box, int button) {
        ViewPager pager = activity.findViewById(R.id.equationViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page is chosen by whether it shows the wanted box (the digits or the operators).
            // A frame then passes so the tap takes effect before the next key.
            if (page.findViewById(box).getVisibility() == View.VISIBLE) {
                View view = page.findViewById(button);
                assertEquals(View.VISIBLE, view.getVisibility());
                view.performClick();
                AppTestHelper.nextFrame();
                return;
            }
        }
        throw new AssertionError("no keypad page shows the button");
    }

    private static int apply(int top, String operator, int bottom) {
        switch (operator) {
            case "+": return top + bottom;
            case "-": return top - bottom;
            case "×": return top * bottom;
            // Java's integer division truncates, so 7 ÷ 2 gives 3 here. A zero bottom throws
            // ArithmeticException.
            case "÷": return top / bottom;
            default: throw new AssertionError("operator " + operator);
        }
    }

    /** Whether the operator gives exactly the result (a division with a remainder gives none). */
    private static boolean gives(int top, String operator, int bottom, int result) {
        // The remainder check rejects inexact divisions, so 7 ÷ 2 does not give 3. apply runs
        // first, so ÷ with a zero bottom still throws.
        return apply(top, operator, bottom) == result && !(operator.equals("÷") && top % bottom != 0);
    }

    private static List<String> choices(GamesActivity activity) {
        List<String> choices = new ArrayList<>();
        for (int id : ANSWER_BUTTONS) {
            choices.add(text(activity, id));
        }
        return choices;
    }

    private static int number(GamesActivity activity, int id) {
        // The view's text must be an integer, or parseInt throws NumberFormatException.
        return Integer.parseInt(text(activity, id));
    }

    private static String text(GamesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String score(GamesActivity activity) {
        return text(activity, R.id.lblScore);
    }

    /** The check or cross that the game shows after an answer. */
    private static void assertAnswerShown(GamesActivity activity, boolean right) {
        TextView mark = activity.findViewById(R.id.imgRightWrong);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The mark is a TextView, and its text colour tells the check from the cross.
        assertEquals(ContextCompat.getColor(activity, right ? R.color.color_green_check : R.color.color_red_check),
                mark.getCurrentTextColor());
    }

    /** The game shows a score above zero; when its time is up, the score screen shows the same. */
    private static void assertScoredAndFinish(GamesActivity activity) {
        String shown = score(activity);
        assertNotEquals("0", shown);
        // Running for the whole game length ends the game, after which the score screen must be on
        // show with the same score text.
        AppTestHelper.runFor(activity.getGame().getGameTimeLength());
        assertTrue(AppTestHelper.gameScreen(activity) instanceof Fragment_Games_Score);
        assertEquals(shown, score(activity));
    }
    // endregion
}
