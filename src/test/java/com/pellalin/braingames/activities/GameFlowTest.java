/*
 * Covers the game screens with Robolectric. Tests open them through AppTestHelper, either directly
 * or from a started home screen. Setup is seeded in two places: rows of Math Rush's local
 * leaderboard through DBHelper, and public scores in Firebase under game_scores, game id and age
 * group. Math Rush is played by reading the sum it shows and tapping the button with the result.
 * The clock is run down by endGame, and continueToCompare opens the compare screen, so a score
 * screen must come before any compare check. The results are checked in the views, the local
 * database and Firebase. Helpers parse the mm:ss clock and the shown percentile.
 */
package com.pellalin.braingames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pellalin.braingames.AppTestHelper;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.GameScores;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.fragments_games.Fragment_Game_Math_Various;
import com.pellalin.braingames.fragments_games.Fragment_Games_Intro;
import com.pellalin.braingames.fragments_games.Fragment_Games_Score;
import com.pellalin.braingames.fragments_games.Fragment_Games_Score_Compare;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.Scoring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game flow of GamesActivity as a user goes through it: a game tapped on the home screen
 * opens its intro, Play starts the game with its clock and pause menu, the end of the clock shows
 * the score, and Continue the comparison with the public scores. Math Rush (id 9) is the game
 * played; it is one of the first day's training games, so it costs no coins.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * The game id for the seeded leaderboard rows, the metrics lookups, the public score path and
     * the ",9-true" training progress entry.
     */
    private static final int MATH_RUSH_ID = 9;
    /**
     * Group 1 is the first run of digits before a percent sign, so for a text such as "top 87%" it
     * gives 87.
     */
    private static final Pattern PERCENT = Pattern.compile("(\\d+)%");

    @Test
    public void introShowsTheGameAndPlayStartsIt() {
        ActivityHome home = AppTestHelper.startHome();
        // Four rows are seeded so the intro has to drop one. Di's 10 is the lowest, so only Bob,
        // Cy and Ann are listed, sorted by score.
        storeScore(home, "Ann", 40);
        storeScore(home, "Bob", 70);
        storeScore(home, "Cy", 55);
        storeScore(home, "Di", 10);

        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        Fragment intro = AppTestHelper.gameScreen(games);
        assertTrue(intro instanceof Fragment_Games_Intro);
        assertEquals("Math Rush", text(intro, R.id.lblName));
        TextView category = intro.getView().findViewById(R.id.lblCategory);
        assertEquals("Math", category.getText().toString());
        assertEquals(ContextCompat.getColor(games, R.color.color_category_math), category.getCurrentTextColor());
        assertEquals(games.getString(R.string.game_math_rush_intro_description), text(intro, R.id.lblDescription));
        // the local leaderboard: its best three, best first
        assertEquals("Bob 70 Cy 55 Ann 40", text(intro, R.id.lblScoreBoard_1) + " " + text(intro, R.id.lblScoreBoardS_1)
                + " " + text(intro, R.id.lblScoreBoard_2) + " " + text(intro, R.id.lblScoreBoardS_2)
                + " " + text(intro, R.id.lblScoreBoard_3) + " " + text(intro, R.id.lblScoreBoardS_3));
        assertEquals("Playing as " + games.getPlayer().getName(), text(intro, R.id.btnSwitchPlayer));

        // the instructions: a pager of the game's two pages, Next and then Play, which closes it
        intro.getView().findViewById(R.id.btnTutorialLink).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        ViewPager pager = instructions.findViewById(R.id.instructionViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's text is read only after a frame has passed, once the pager has laid it
        // out.
        AppTestHelper.nextFrame();
        assertTrue(AppTestHelper.visibleTexts(instructions.getWindow().getDecorView())
                .contains(games.getString(R.string.game_math_universal_instruction_img1)));
        TextView next = instructions.findViewById(R.id.btnPlay);
        assertEquals("Next", next.getText().toString());
        // The first click moves to page 1 and turns the button into Play. The second click closes
        // the dialog instead of paging.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Play", next.getText().toString());
        next.performClick();
        assertFalse(instructions.isShowing());

        // the difficulty choice (Auto at first) is saved for the player, and the game plays at it
        intro.getView().findViewById(R.id.btnOptionsLink).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        Spinner difficulty = options.findViewById(R.id.ddlDifficulty);
        assertEquals("Auto", difficulty.getSelectedItem().toString());
        // Index 3 of the spinner is stored as difficulty 3 for the player at once. The check at
        // 496 shows that the game then runs at HARD.
        difficulty.setSelection(3);
        AppTestHelper.nextFrame();
        assertEquals(3, DBHelper.get_Player(games.getORM_DB(), games.getPlayer().getId()).getDifficulty());
        options.findViewById(R.id.btnOK).performClick();
        assertFalse(options.isShowing());

        // playGame starts from the intro and must land on the Math Rush game screen.
        assertTrue(AppTestHelper.playGame(games) instanceof Fragment_Game_Math_Various);
        assertEquals(Scoring.DIFFICULTY.HARD, games.getGame().getCurrentDifficulty());
        // today's training game costs no coins
        assertEquals(GlobalApp.STARTING_COINS, games.getAppSettings().getCoins());
    }

    @Test
    public void instructionPagesLeftBehindLeaveThePager() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MINEFINDER);
        games.findViewById(R.id.btnTutorialLink).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        ViewPager pager = instructions.findViewById(R.id.instructionViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        AppTestHelper.nextFrame();
        // Four clicks of Next from page 0 reach page 4, the last of the five.
        for (int page = 1; page < 5; page++) {
            instructions.findViewById(R.id.btnPlay).performClick();     // Next
            AppTestHelper.passFrames(500);
        }
        // The radio button jumps straight back to page 0 without paging through the pages between.
        instructions.findViewById(R.id.instructionRb1).performClick();  // back to the first page
        AppTestHelper.passFrames(500);
        // the pager holds the first page and its neighbour only
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void premiumOnlyChoicesAnswerANonPremiumPlayerWithTheUpgradeMessage() {
        ActivityHome home = AppTestHelper.startHome();
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        String upgrade = games.getString(R.string.iap_pro_only_message);
        String player = games.getPlayer().getName();

        // For a non-premium player the switch button shows only the upgrade snackbar, and the
        // current player stays the same.
        games.findViewById(R.id.btnSwitchPlayer).performClick();
        assertEquals(upgrade, awaitSnackbar(games));
        assertEquals(player, games.getPlayer().getName());

        // A new game screen is started so the options dialog opens on a fresh intro. awaitSnackbar
        // waits past any message left from the first screen.
        games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        games.findViewById(R.id.btnOptionsLink).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btnMenu_FreePlay).performClick();
        assertEquals(upgrade, awaitSnackbar(games));
        // The free play switch stays off both in the dialog and in the app settings.
        assertFalse(((Switch) options.findViewById(R.id.swFreePlay)).isChecked());
        assertFalse(games.getAppSettings().isFreePlay());
    }

    @Test
    public void aPremiumPlayerChoosesOnTheIntroWhoPlays() {
        ActivityHome home = AppTestHelper.startHome();
        // buyPremium returns the home screen to use from then on, so the old reference is
        // replaced.
        home = AppTestHelper.buyPremium(home);
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        Fragment intro = AppTestHelper.gameScreen(games);

        // the player list ends with "add a player": choosing it makes a new player, who plays
        intro.getView().findViewById(R.id.btnSwitchPlayer).performClick();
        Spinner players = intro.getView().findViewById(R.id.spSwitchPlayers);
        // Two entries: the current player and, last, the add choice. Selecting index 1 therefore
        // creates a player.
        assertEquals(2, players.getCount());
        players.setSelection(1);
        AppTestHelper.nextFrame();
        assertEquals(2, DBHelper.get_AllPlayers(games.getORM_DB()).size());
        String added = games.getPlayer().getName();
        assertEquals("Playing as " + added, text(intro, R.id.btnSwitchPlayer));

        playAndScore(games, 1);
        List<PlayerLeaderboards> board = DBHelper.get_AllGameLeaderboards(games.getORM_DB(), MATH_RUSH_ID);
        assertEquals(1, board.size());
        assertEquals(added, board.get(0).getPlayerName());
        // The leaderboard row carries the new player's id and name, so the score went to the
        // player chosen on the intro.
        assertEquals(games.getPlayer().getId().intValue(), board.get(0).getPlayerId());
    }

    @Test
    public void aPaidGameTakesItsCoinCostOnce() {
        ActivityHome home = AppTestHelper.startHome();
        Games operands = home.GAME_FACTORY.getGame(Games.GAME_TYPE.OPERANDS);
        // Operands starts in the SHOW_COINS state, unlike the free training game, so it has a cost
        // to take.
        assertEquals(Games.GAME_STATE.SHOW_COINS, operands.getGameState());
        int cost = operands.getCoinCost();
        int coins = home.getAppSettings().getCoins();

        // opening the intro is free; Play takes the cost, and nothing more until the score compare
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.OPERANDS);
        assertEquals(coins, games.getAppSettings().getCoins());
        AppTestHelper.playGame(games);
        assertEquals(coins - cost, games.getAppSettings().getCoins());
        // Pausing, resuming, ending and continuing must not charge again. The balance stays at
        // coins minus cost through to the compare screen.
        pauseAndResume(games);
        AppTestHelper.endGame(games);
        continueToCompare(games);
        assertEquals(coins - cost, games.getAppSettings().getCoins());
    }

    @Test
    public void theClockCountsDownAndEndsTheGameAtZero() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MATH_RUSH);
        Fragment game = AppTestHelper.playGame(games);
        // Checking for at least 89 allows the clock to have dropped one second before the first
        // read.
        int start = clockSeconds(game);
        assertTrue(start >= 89);

        AppTestHelper.runFor(10000);
        assertEquals(start - 10, clockSeconds(game));

        // a second before the game's time is up it still runs; at the end the score shows
        AppTestHelper.runFor(games.getGame().getGameTimeLength() - 11000);
        assertTrue(clockSeconds(game) <= 1);
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Game_Math_Various);
        // The last second ends the game. One more frame lets the score fragment replace it.
        AppTestHelper.runFor(1000);
        AppTestHelper.nextFrame();
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Games_Score);
    }

    @Test
    public void thePauseMenuPausesResumesAndRestarts() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MATH_RUSH);
        Fragment game = AppTestHelper.playGame(games);
        // One right answer makes the score non-zero, which the restart check at 640 relies on.
        answerCorrectly(games);
        AppTestHelper.runFor(5000);

        TextView menuButton = game.getView().findViewById(R.id.btnMenu);
        // The menu button's text is its icon. Pausing must change it and resuming must bring the
        // same text back.
        String pauseIcon = menuButton.getText().toString();
        menuButton.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("Math Rush", ((TextView) menu.findViewById(R.id.lblPauseGameName)).getText().toString());
        assertFalse(pauseIcon.equals(menuButton.getText().toString()));
        int paused = clockSeconds(game);
        // Twenty seconds pass while paused and the clock must not move.
        AppTestHelper.runFor(20000);
        assertEquals(paused, clockSeconds(game));

        menu.findViewById(R.id.btnResume).performClick();
        assertFalse(menu.isShowing());
        assertEquals(pauseIcon, menuButton.getText().toString());
        AppTestHelper.runFor(3000);
        // After resuming, 3000 ms take exactly three seconds off the clock.
        assertEquals(paused - 3, clockSeconds(game));

        // "How to play" from the pause menu resumes once: pausing again stops the clock
        menuButton.performClick();
        // The pause menu's tutorial opens the same two-page instructions, so Next then Play closes
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTutorial).performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        howTo.findViewById(R.id.btnPlay).performClick();    // Next
        howTo.findViewById(R.id.btnPlay).performClick();    // Play
        assertFalse(howTo.isShowing());
        AppTestHelper.runFor(3000);     // playing on
        // This click pauses the game again. The frozen clock over 10000 ms shows that the tutorial
        // had resumed play, not left it paused.
        menuButton.performClick();
        int pausedAgain = clockSeconds(game);
        AppTestHelper.runFor(10000);
        assertEquals(pausedAgain, clockSeconds(game));

        // restart: back to the intro, and Play starts the score and the clock over
        assertFalse("0".equals(text(game, R.id.lblScore)));
        menuButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRestart).performClick();
        AppTestHelper.nextFrame();
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Games_Intro);
        Fragment again = AppTestHelper.playGame(games);
        // Restart goes through the intro, and the new game's score and clock both start over.
        assertEquals("0", text(again, R.id.lblScore));
        assertTrue(clockSeconds(again) >= 89);
    }

    @Test
    public void backDuringAGameAsksBeforeLeaving() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MATH_RUSH);
        AppTestHelper.playGame(games);

        // Back during play opens the pause menu instead of finishing. The activity only finishes
        // once Quit is pressed.
        games.onBackPressed();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertFalse(games.isFinishing());

        menu.findViewById(R.id.btnQuit).performClick();
        assertTrue(games.isFinishing());
    }

    @Test
    public void theScoreIsShownStoredInTheLeaderboardAndInThePlayersMetrics() {
        GamesActivity games = AppTestHelper.startGame(Games.GAME_TYPE.MATH_RUSH);
        AppTestHelper.playGame(games);
        for (int i = 0; i < 4; i++) {
            answerCorrectly(games);
        }
        // The score is read from the game screen before endGame, then compared with the score
        // screen.
        String played = text(AppTestHelper.gameScreen(games), R.id.lblScore);

        Fragment score = AppTestHelper.endGame(games);
        assertEquals(played, text(score, R.id.lblScore));
        // Every answer given was right, so accuracy shows 100%.
        assertEquals("100%", text(score, R.id.lblPercentAccuracy));
        // The leaderboard was empty, so the first score is a new high and its trophy label is
        // visible.
        assertEquals(games.getString(R.string.game_score_new_high), text(score, R.id.lblScoreTrophyType));
        assertEquals(View.VISIBLE, score.getView().findViewById(R.id.lblScoreTrophyType).getVisibility());
        List<PlayerLeaderboards> board = DBHelper.get_AllGameLeaderboards(games.getORM_DB(), MATH_RUSH_ID);
        assertEquals(1, board.size());
        assertEquals(played, board.get(0).getScoreString());
        assertEquals(games.getPlayer().getName(), board.get(0).getPlayerName());
        // today's training marks the game as played
        assertTrue(DBHelper.get_Player(games.getORM_DB(), games.getPlayer().getId()).getTrainingProgress().contains("," + MATH_RUSH_ID + "-true"));

        // The metrics are read only after the compare screen opens, and they hold one entry for
        // this game.
        Fragment compare = continueToCompare(games);
        List<PlayerMetrics> metrics = DBHelper.get_AllPlayerMetrics(games.getORM_DB(), games.getPlayer().getId().intValue());
        assertEquals(1, metrics.size());
        assertEquals(MATH_RUSH_ID, metrics.get(0).getGameId());
        assertEquals("[100]", metrics.get(0).getAccuracyList().toString());
        // The stored percentile equals the one the compare screen shows.
        assertEquals("[" + shownPercentile(compare) + "]", metrics.get(0).getPercentileList().toString());
        // replay is premium only
        assertEquals(View.GONE, compare.getView().findViewById(R.id.btnReplayGame).getVisibility());
    }

    @Test
    public void theLeaderboardKeepsTheBestFive() {
        ActivityHome home = AppTestHelper.startHome();
        for (int s = 1; s <= 5; s++) {
            // Scores 1 to 5 fill the five places, so any played score above 5 pushes out P1's 1.
            storeScore(home, "P" + s, s);
        }
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        AppTestHelper.playGame(games);
        answerCorrectly(games);
        Fragment score = AppTestHelper.endGame(games);
        int played = Integer.parseInt(text(score, R.id.lblScore));
        assertTrue(played > 5);

        List<PlayerLeaderboards> board = DBHelper.get_AllGameLeaderboards(games.getORM_DB(), MATH_RUSH_ID);
        // The sort is by score from high to low. b - a cannot overflow for scores this small.
        Collections.sort(board, new Comparator<PlayerLeaderboards>() {
            @Override
            public int compare(PlayerLeaderboards a, PlayerLeaderboards b) {
                return b.getScore() - a.getScore();
            }
        });
        StringBuilder scores = new StringBuilder();
        for (PlayerLeaderboards entry : board) {
            scores.append(entry.getScore()).append(' ');
        }
        // The new score heads the board and P1's 1 is gone, leaving five rows.
        assertEquals(played + " 5 4 3 2 ", scores.toString());

        Fragment compare = continueToCompare(games);
        assertEquals(String.valueOf(played), text(compare, R.id.lblScoreBoardS_1));
        // The compare screen lists the same board: the new score in place 1 and P2 in place 5.
        assertEquals("P2", text(compare, R.id.lblScoreBoard_5));
        assertEquals(View.VISIBLE, compare.getView().findViewById(R.id.lblScoreBoard_Trophy_1).getVisibility());

        // a tie in whole points with the lowest of a full board is no new high score
        assertFalse(games.dbTryUpdateLeaderboard(2.5));
        assertEquals(5, DBHelper.get_AllGameLeaderboards(games.getORM_DB(), MATH_RUSH_ID).size());
    }

    @Test
    public void theScoreCompareCreatesThePublicScoreSharesAndReplays() {
        ActivityHome home = AppTestHelper.startHome();
        home = AppTestHelper.buyPremium(home);
        assertTrue(home.getAppSettings().isPro());
        int ageGroup = home.getPlayer().getAgeGroup();
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        // Four right answers are the first play, and the public score node for this age group is
        // created from this score.
        int first = playAndScore(games, 4);

        // first play: the public score of the game and age group is created from this score
        Fragment compare = continueToCompare(games);
        GameScores created = publicScore(ageGroup);
        assertNotNull(created);
        assertEquals(1, created.getCount());
        assertEquals(first, created.getAverageScore());
        assertEquals(first, created.getHighScore());
        assertEquals(first, created.getLowScore());
        assertEquals(String.valueOf(first), text(compare, R.id.lblMyScoreResults));
        assertEquals(String.valueOf(first), text(compare, R.id.lblAverageScoreResults));
        int percentile = shownPercentile(compare);
        // The percentile shown for a single score equal to the average is only checked to lie
        // between 85 and 95.
        assertTrue(percentile >= 85 && percentile <= 95);

        // share: a chooser for a text that names the score and the game
        compare.getView().findViewById(R.id.btnShare).performClick();
        // The share starts a chooser, and the actual send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(String.valueOf(first)) && shared.contains("Math Rush"));

        // replay: the intro again, and the next play updates the public score
        compare.getView().findViewById(R.id.btnReplayGame).performClick();
        AppTestHelper.nextFrame();
        // Replay is visible for this premium player and leads back to the intro.
        assertTrue(AppTestHelper.gameScreen(games) instanceof Fragment_Games_Intro);
        int second = playAndScore(games, 5);
        continueToCompare(games);
        GameScores updated = publicScore(ageGroup);
        assertEquals(2, updated.getCount());
        // The running average uses int division, so 40 and 55 would be stored as 47.
        assertEquals((first + second) / 2, updated.getAverageScore());
        assertEquals(Math.max(first, second), updated.getHighScore());
        assertEquals(Math.min(first, second), updated.getLowScore());
        // the player's metrics for the game hold both plays
        List<PlayerMetrics> metrics = DBHelper.get_AllPlayerMetrics(games.getORM_DB(), games.getPlayer().getId().intValue());
        assertEquals(1, metrics.size());
        assertEquals("[100, 100]", metrics.get(0).getAccuracyList().toString());
    }

    @Test
    public void laterPlaysUpdateTheRunningAverageHighAndLow() {
        ActivityHome home = AppTestHelper.startHome();
        int ageGroup = home.getPlayer().getAgeGroup();

        // better than every earlier play: the new high, the 100th percentile
        setPublicScore(new GameScores(String.valueOf(MATH_RUSH_ID), 20, 30, 10, ageGroup, 3));
        GamesActivity games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        int best = playAndScore(games, 4);
        assertTrue(best > 30);
        Fragment compare = continueToCompare(games);
        GameScores stored = publicScore(ageGroup);
        assertEquals(4, stored.getCount());
        // The stored average is recomputed from the count: for a best of 46 it is (20 * 3 + 46) /
        // 4 = 26.
        assertEquals((20 * 3 + best) / 4, stored.getAverageScore());
        assertEquals(best, stored.getHighScore());
        assertEquals(10, stored.getLowScore());
        // A score above the stored high shows as the 100th percentile.
        assertEquals(100, shownPercentile(compare));
        assertEquals(String.valueOf(stored.getAverageScore()), text(compare, R.id.lblAverageScoreResults));

        // worse than every earlier play: the new low, the 0th percentile
        compare.getView().findViewById(R.id.btnPlayMore).performClick();
        assertTrue(games.isFinishing());
        setPublicScore(new GameScores(String.valueOf(MATH_RUSH_ID), 500, 900, 200, ageGroup, 10));
        games = AppTestHelper.startGame(home, Games.GAME_TYPE.MATH_RUSH);
        int worst = playAndScore(games, 4);
        assertTrue(worst < 200);
        compare = continueToCompare(games);
        stored = publicScore(ageGroup);
        assertEquals(11, stored.getCount());
        // For a worst of 60 the new average is (500 * 10 + 60) / 11 = 460. The high of 900 stays
        // and the low becomes the worst score.
        assertEquals((500 * 10 + worst) / 11, stored.getAverageScore());
        assertEquals(900, stored.getHighScore());
        assertEquals(worst, stored.getLowScore());
        // A score below the stored low shows as the 0th percentile.
        assertEquals(0, shownPercentile(compare));
    }

    // ------------------------------------------------------------------------------------------

    /** Plays Math Rush from the intro with this many right answers until the clock runs out; the score shown. */
    private static int playAndScore(GamesActivity games, int rightAnswers) {
        // The intro must be showing, as playGame starts from it. The answers are given before
        // endGame runs the clock out.
        AppTestHelper.playGame(games);
        for (int i = 0; i < rightAnswers; i++) {
            answerCorrectly(games);
        }
        return Integer.parseInt(text(AppTestHelper.endGame(games), R.id.lblScore));
    }

    /** Works out the sum Math Rush shows and taps the button with its result, as a player does. */
    private static void answerCorrectly(GamesActivity games) {
        View game = AppTestHelper.gameScreen(games).getView();
        int top = Integer.parseInt(((TextView) game.findViewById(R.id.lblMathTopNumber)).getText().toString());
        int bottom = Integer.parseInt(((TextView) game.findViewById(R.id.lblMathBottomNumber)).getText().toString());
        String operator = ((TextView) game.findViewById(R.id.lblMathOperator)).getText().toString();
        int result;
        // Any operator other than +, - or × is taken as division, with int division: 7 and 2 give
        // 3.
        if ("+".equals(operator)) {
            result = top + bottom;
        } else if ("-".equals(operator)) {
            result = top - bottom;
        } else if ("×".equals(operator)) {
            result = top * bottom;
        } else {
            result = top / bottom;
        }
        // The four answer buttons are searched in order. The first one showing the result is
        // tapped.
        for (int id : new int[]{R.id.btnGameOne, R.id.btnGameTwo, R.id.btnGameThree, R.id.btnGameFour}) {
            TextView button = game.findViewById(id);
            if (button.getText().toString().equals(String.valueOf(result))) {
                button.performClick();
                // Time is given after the tap so the next sum is shown before it is read again.
                AppTestHelper.runFor(500);
                return;
            }
        }
        // The test fails with the sum when no button shows the computed result.
        fail("no answer button shows " + top + operator + bottom + "=" + result);
    }

    private static void pauseAndResume(GamesActivity games) {
        AppTestHelper.gameScreen(games).getView().findViewById(R.id.btnMenu).performClick();
        // The pause menu is the newest dialog after the menu button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
    }

    /** Presses Continue on the score screen; returns the score compare screen. */
    private static Fragment continueToCompare(GamesActivity games) {
        AppTestHelper.gameScreen(games).getView().findViewById(R.id.btnContinue).performClick();
        AppTestHelper.nextFrame();
        Fragment compare = AppTestHelper.gameScreen(games);
        // Fails the test when Continue does not lead to the compare screen, so callers can use the
        // screen it returns.
        assertTrue(compare instanceof Fragment_Games_Score_Compare);
        return compare;
    }

    /** An earlier score of the current player in Math Rush's local leaderboard. */
    private static void storeScore(ActivityHome home, String name, int score) {
        PlayerLeaderboards entry = new PlayerLeaderboards();
        entry.setGameId(MATH_RUSH_ID);
        // Every seeded row has the current player's id; only the names differ.
        entry.setPlayerId(home.getPlayer().getId().intValue());
        entry.setPlayerName(name);
        entry.setScore(score);
        DBHelper.create_Leaderboard(home.getORM_DB(), entry);
    }

    private static DatabaseReference publicScoreNode(int ageGroup) {
        // Public scores sit under game_scores, then Math Rush's id, then the age group, so
        // "game_scores/9/2" for age group 2.
        return FirebaseDatabase.getInstance().getReference().child("game_scores/" + MATH_RUSH_ID + "/" + ageGroup);
    }

    private static void setPublicScore(GameScores scores) {
        // setValue replaces the whole node with this object, dropping any earlier public score.
        publicScoreNode(scores.getAgeGroup()).setValue(scores);
    }

    private static GameScores publicScore(int ageGroup) {
        final GameScores[] read = new GameScores[1];
        publicScoreNode(ageGroup).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(GameScores.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value is read after one frame. It is null when the node holds no data or the
        // callback has not run yet.
        AppTestHelper.nextFrame();
        return read[0];
    }

    private static int shownPercentile(Fragment compare) {
        Matcher matcher = PERCENT.matcher(text(compare, R.id.lblScorePercentile));
        // When no percentage is shown, the test fails with the label's text as its message.
        assertTrue(text(compare, R.id.lblScorePercentile), matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    /** The clock on the game bar in seconds ("01:29" is 89). */
    private static int clockSeconds(Fragment game) {
        String[] parts = text(game, R.id.tcClock).split(":");
        // The minutes are multiplied by 60, so "01:29" gives 60 + 29 = 89.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * The text of the snackbar that shows in the game's window within two seconds, frame by frame
     * (null if none does). One still showing on an earlier screen gives way to it first.
     */
    private static String awaitSnackbar(GamesActivity games) {
        // Twenty checks 100 apart make up the two seconds. findViewById returns the first snackbar
        // text in the activity's tree.
        for (int i = 0; i < 20; i++) {
            AppTestHelper.passFrames(100);
            TextView snack = games.findViewById(android.support.design.R.id.snackbar_text);
            if (snack != null) {
                return snack.getText().toString();
            }
        }
        return null;
    }

    private static String text(Fragment fragment, int id) {
        // Buttons work too, since Button extends TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
