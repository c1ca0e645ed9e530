/*
 * Checks GamesFactory's game catalogue and its daily training list. The list depends on
 * AppSettings stored in the app's shared preferences and on a Player whose focus flags and session
 * count shape it. The settings are shared across the test's calls, so generating a list also
 * advances the stored use count.
 */
package com.pellalin.braingames.game_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pellalin.braingames.data.db_tier_shared_preferences.AppSettings;
import com.pellalin.braingames.data.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GamesFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(
            context.getSharedPreferences(AppSettings.PREFERENCES_STORAGE1, Context.MODE_PRIVATE));
    private final GamesFactory factory = new GamesFactory(context, 0);

    @Test
    public void catalogueHoldsTheCompletedGamesWithUniqueIds() {
        Set<Integer> ids = new HashSet<>();
        for (Games game : factory.getAllGames()) {
            ids.add(game.getId());
        }
        // There are 35 games with 35 distinct ids, and the per-category counts add up to the same
        // 35.
        assertEquals(35, factory.getAllGames().size());
        assertEquals(35, ids.size());
        int inCategories = 0;
        for (GameCategory.CATEGORY_TYPE type : GameCategory.CATEGORY_TYPE.values()) {
            inCategories += factory.getCategoryCount(type);
        }
        assertEquals(35, inCategories);
    }

    @Test
    public void firstUseGetsTheFixedSixThenTheFocusCategories() {
        Player player = new Player();
        // Starting at use count 1, generating the list gives a fixed six games in this order and
        // moves the count on to 2.
        settings.setUseCount(1);
        List<Integer> first = ids(factory.generateTodaysTrainingGames(settings, true, player));
        assertEquals(Arrays.asList(2, 1, 37, 38, 9, 29), first);
        assertEquals(2, settings.getUseCount());

        // With logic, speed and memory focus turned off, four sessions must yield four different
        // games that include both math and words.
        player.setFLogic(false);
        player.setFSpeed(false);
        player.setFMemory(false);
        player.setGameSessions(4);
        List<Games> session = factory.generateTodaysTrainingGames(settings, true, player);
        assertEquals(4, session.size());
        assertEquals(4, new HashSet<>(session).size());
        Set<GameCategory.CATEGORY_TYPE> categories = new HashSet<>();
        for (Games game : session) {
            categories.add(game.getGameCategory().getCategory_type());
        }
        assertTrue(categories.contains(GameCategory.CATEGORY_TYPE.MATH));
        assertTrue(categories.contains(GameCategory.CATEGORY_TYPE.WORDS));
        // With false as the second argument, six games come back even though the player has four
        // sessions.
        assertEquals(6, factory.generateTodaysTrainingGames(settings, false, player).size());
    }

    private static List<Integer> ids(List<Games> games) {
        List<Integer> ids = new ArrayList<>();
        for (Games game : games) {
            ids.add(game.getId());
        }
        return ids;
    }
}
