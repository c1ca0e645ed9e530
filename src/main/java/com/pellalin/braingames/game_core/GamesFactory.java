/*
 * Builds the pool of playable games and chooses the games for a day's training session. The
 * constructor fills allGames and the id map from the game types whose game reports itself
 * complete; per-category lists are carved from that pool on demand and cached.
 * generateTodaysTrainingGames draws from those lists in stages, trims the result to the session
 * size and shuffles it. setGameState marks each pooled game from the player's training progress,
 * and both methods change the same shared Games objects.
 */
package com.pellalin.braingames.game_core;

import android.content.Context;
import android.util.Log;

import com.pellalin.braingames.data.db_tier_shared_preferences.AppSettings;
import com.pellalin.braingames.data.model.CategoryPerformance;
import com.pellalin.braingames.data.model.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GamesFactory
{
    /**
     * One Random instance shared by every random pick this factory makes.
     */
    protected final Random random = new Random();
    private Context mContext;
    /**
     * Index of the pooled games by getId; if two games share an id, the later one replaces the
     * earlier here while both stay in allGames.
     */
    private HashMap<Integer, Games> gamesIDMap = new HashMap<>();
    List<Games> allGames = new ArrayList<>();
    /**
     * Per-category caches, filled on first request by getGamesInCategory; an empty list means not
     * built yet.
     */
    List<Games> categoryGamesMath = new ArrayList<>();
    List<Games> categoryGamesLogic = new ArrayList<>();
    List<Games> categoryGamesWords = new ArrayList<>();
    List<Games> categoryGamesSpeed = new ArrayList<>();
    List<Games> categoryGamesMemory = new ArrayList<>();
    int ageGroup = 0;

    public GamesFactory(Context context, int ageGroup)
    {
        this.mContext = context;
        this.ageGroup = ageGroup;
        buildAllGames();
    }

    /**
     * Only games whose isGameCompleted is true enter the pool, so other types are never offered,
     * looked up by id, or found by getGame.
     */
    private void buildAllGames()
    {
        allGames.clear();
        gamesIDMap.clear();

        for (Games.GAME_TYPE gameType : Games.GAME_TYPE.values())
        {
            Games game = new Games(gameType);

            if (game.isGameCompleted())
            {
                allGames.add(game);
                gamesIDMap.put(game.getId(), game);
            }
        }
    }

    /**
     * The target size is the player's session count, or 6 when playerGameSessionSetting is false.
     * Example: with limit 3 and all five categories chosen, the first pass adds five games and the
     * second pass is skipped because 5 is not below 3. Three of the five are then kept at random.
     */
    public List<Games> generateTodaysTrainingGames(AppSettings appSettings, boolean playerGameSessionSetting, Player player)
    {
        List<Games> todaysGames = new ArrayList<>();

        // Taken while the use count is 0 or 1; the count goes up by one before returning, and this
        // path neither resets game states nor shuffles.
        if (appSettings.getUseCount() <= 1) // the app is being used for the first time
        {
            // The first set of games is a fixed set that all players get
            todaysGames.add(gamesIDMap.get(2));
            todaysGames.add(gamesIDMap.get(1));
            todaysGames.add(gamesIDMap.get(37));
            todaysGames.add(gamesIDMap.get(38));
            todaysGames.add(gamesIDMap.get(9));
            todaysGames.add(gamesIDMap.get(29));


            appSettings.setUseCount(appSettings.getUseCount() + 1);
            return todaysGames;
        }

        int limit;
        // Without the player's game session setting, the session count is six
        int gameSessionsTotal = player.getGameSessions();

        if (!playerGameSessionSetting)
        {
            gameSessionsTotal = 6;
        }

        limit = gameSessionsTotal;

        // Add one random game of each category the player chose
        if (player.getFLogic())
        {
            // Each game sits in exactly one category list, so picks from different categories
            // cannot repeat and this pass needs no contains check.
            todaysGames.add(getRandomGame(getGamesInCategory(GameCategory.CATEGORY_TYPE.LOGIC)));
        }
        if (player.getFMath())
        {
            todaysGames.add(getRandomGame(getGamesInCategory(GameCategory.CATEGORY_TYPE.MATH)));
        }
        if (player.getFSpeed())
        {
            todaysGames.add(getRandomGame(getGamesInCategory(GameCategory.CATEGORY_TYPE.SPEED)));
        }
        if (player.getFMemory())
        {
            todaysGames.add(getRandomGame(getGamesInCategory(GameCategory.CATEGORY_TYPE.MEMORY)));
        }
        if (player.getFWords())
        {
            todaysGames.add(getRandomGame(getGamesInCategory(GameCategory.CATEGORY_TYPE.WORDS)));
        }

        // if there is room in the day's list of games, add at random (individually) per category
        if (todaysGames.size() < limit && player.getFLogic())
        {
            // A second pick may land on the game this category already gave; addToGamesList then
            // drops it, so each category adds one or two games in these passes.
            addToGamesList(getRandomGame(getGamesInCategory(
                    GameCategory.CATEGORY_TYPE.LOGIC)), todaysGames);
        }
        if (todaysGames.size() < limit && player.getFMath())
        {
            addToGamesList(getRandomGame(getGamesInCategory(
                    GameCategory.CATEGORY_TYPE.MATH)), todaysGames);
        }
        if (todaysGames.size() < limit && player.getFSpeed())
        {
            addToGamesList(getRandomGame(getGamesInCategory(
                    GameCategory.CATEGORY_TYPE.SPEED)), todaysGames);
        }
        if (todaysGames.size() < limit && player.getFMemory())
        {
            addToGamesList(getRandomGame(getGamesInCategory(
                    GameCategory.CATEGORY_TYPE.MEMORY)), todaysGames);
        }
        if (todaysGames.size() < limit && player.getFWords())
        {
            addToGamesList(getRandomGame(getGamesInCategory(
                    GameCategory.CATEGORY_TYPE.WORDS)), todaysGames);
        }

        if (todaysGames.size() < limit)
        {
            // if still not enough items in the daily list, fill it from the categories
            // in the player's past performance data

            CategoryPerformance modCategoryPerformance = new CategoryPerformance(
                    player.getCategoryPerformance());

            // Skipped when the player has no performance entries, which leaves the whole-pool fill
            // below to complete the list.
            if (modCategoryPerformance.getPerformanceList().size() > 0)
            {
                int attemptCounter = 0;

                while (todaysGames.size() < limit)
                {
                    // Caps the stage at ten passes, each adding at most one new game per
                    // performance entry, so repeated duplicate draws cannot keep it running;
                    // anything still missing falls to the next stage.
                    if (attemptCounter == 10)
                    {
                        Log.w("777Debug", "!!! generateTodaysTrainingGames creation warning.  "
                                + "attemptCounter limit hit without list being complete.");
                        break;
                    }

                    // Add one random game per performance entry in each pass
                    for (CategoryPerformance entry : modCategoryPerformance.getPerformanceList())
                    {
                        if (todaysGames.size() >= limit)
                        {
                            break;
                        }

                        Games gameToAdd = getRandomGame(getGamesInCategory(entry.getCategoryType()));

                        // A repeated pick is dropped, not retried, so a pass can add fewer games
                        // than there are entries.
                        if (!todaysGames.contains(gameToAdd))
                        {
                            todaysGames.add(gameToAdd);
                        }
                    }

                    attemptCounter++;
                }
            }
        }

        if (todaysGames.size() < limit)
        {
            // if still not enough items in the daily list, avoid duplicates, and pick at random from all games
            while (todaysGames.size() < limit)
            {
                Games randomGame = getRandomGame(allGames);
                if (!todaysGames.contains(randomGame))
                {
                    todaysGames.add(randomGame);
                }
            }
        }

        if (todaysGames.size() > limit)
        {
            // if there are more items inserted than the limit,
            // pick a random subset of them up to the limit

            List<Games> todaysGamesMaster = new ArrayList<>();
            // The copy lets the random draw choose from the overflow set while todaysGames is
            // rebuilt from empty; duplicates are rejected, so the result holds limit distinct
            // games.
            todaysGamesMaster.addAll(todaysGames);

            // reset
            todaysGames.clear();

            while (todaysGames.size() < limit)
            {
                Games randomGame = getRandomGame(todaysGamesMaster);

                if (!todaysGames.contains(randomGame))
                {
                    todaysGames.add(randomGame);
                }
            }
        }

        // all games that made it to the display window need to be
        // reset to a vanilla state before training mode is applied.
        for (Games game : todaysGames)
        {
            game.setGameState(Games.GAME_STATE.NONE);
        }

        // every game needs to be reset to a vanilla state before
        // training mode is applied.
        for (Games game : allGames)
        {
            // Every pick comes from allGames or from lists built from it, so after this loop no
            // pooled game keeps a state from an earlier setGameState call.
            game.setGameState(Games.GAME_STATE.NONE);
        }

        if (todaysGames.size() != limit)
        {
            Log.w("777Debug", "!!! generateTodaysTrainingGames creation warning.  "
                    + "Final games list size: " + todaysGames.size()
                    + ", Limit: " + limit);
        }

        // Shuffling hides which stage or category each game came from.
        Collections.shuffle(todaysGames);
        return todaysGames;
    }

    /**
     * Appends only games not already in the list, as judged by List.contains.
     */
    private void addToGamesList(Games gameToAdd, List<Games> todaysGames)
    {
        // Helper method for generateTodaysTrainingGames
        if (!todaysGames.contains(gameToAdd))
        {
            todaysGames.add(gameToAdd);
        }
    }

    /**
     * Returns the live cached list for the category and builds it from allGames when it is empty.
     * A category with no pooled games stays empty and is rebuilt on every call.
     */
    public List<Games> getGamesInCategory(GameCategory.CATEGORY_TYPE category_type)
    {
        switch (category_type)
        {
            case MATH:
                if (categoryGamesMath.isEmpty())
                {
                    categoryGamesMath = doBuildCategoryGameList(category_type);
                }

                return categoryGamesMath;

            case LOGIC:
                if (categoryGamesLogic.isEmpty())
                {
                    categoryGamesLogic = doBuildCategoryGameList(category_type);
                }

                return categoryGamesLogic;

            case SPEED:
                if (categoryGamesSpeed.isEmpty())
                {
                    categoryGamesSpeed = doBuildCategoryGameList(category_type);
                }

                return categoryGamesSpeed;

            case MEMORY:
                if (categoryGamesMemory.isEmpty())
                {
                    categoryGamesMemory = doBuildCategoryGameList(category_type);
                }

                return categoryGamesMemory;

            case WORDS:
                if (categoryGamesWords.isEmpty())
                {
                    categoryGamesWords = doBuildCategoryGameList(category_type);
                }

                return categoryGamesWords;
        }

        // Logic
        if (categoryGamesLogic.isEmpty())
        {
            categoryGamesLogic = doBuildCategoryGameList(category_type);
        }
        return categoryGamesLogic;
    }

    public int getCategoryCount(GameCategory.CATEGORY_TYPE category_type)
    {
        return getGamesInCategory(category_type).size();
    }

    /**
     * Collects the pooled games of the given type in allGames order; a game whose category lookup
     * throws is logged and left out instead of aborting the build.
     */
    private List<Games> doBuildCategoryGameList(GameCategory.CATEGORY_TYPE category_type)
    {
        List<Games> gameList = new ArrayList<>();

        for (Games game : allGames)
        {
            try
            {
                if (game.getGameCategory().getCategory_type().equals(category_type))
                {
                    gameList.add(game);
                }
            }
            catch (Exception e)
            {
                Log.e("777Debug", "doBuildCategoryGameList Errror " + e.getMessage());
            }
        }

        return gameList;
    }

    /**
     * Picks uniformly with the shared Random; the list must not be empty, because
     * Random.nextInt(0) throws IllegalArgumentException.
     */
    public Games getRandomGame(List<Games> gameList)
    {
        // return a game from a category
        return gameList.get(random.nextInt(gameList.size()));
    }

    /**
     * Progress is a comma-separated list of id-flag pairs. Each game first gets NONE when
     * ignoreProgressData is true, or SHOW_COINS otherwise, and a matching entry overrides that.
     * Example: "5-true,7-false" gives game 5 SHOW_CHECK, game 7 SHOW_TRAINING_ICON, and the base
     * state to every other game.
     */
    public void setGameState(Player player, boolean ignoreProgressData)
    {
        // break down the progress into objects that indicate if a game is training or not
        String[] trainingGames = player.getTrainingProgress().split(",");

        for (Games game : allGames)
        {
            // start with a vanilla state (reset)
            if (ignoreProgressData)
            {
                game.setGameState(Games.GAME_STATE.NONE);
            }
            else
            {
                // show purchase coin
                game.setGameState(Games.GAME_STATE.SHOW_COINS);
            }

            for (String trainingEntry : trainingGames)
            {
                // Empty pieces, such as the one a trailing comma leaves, are skipped, as are
                // pieces with no dash.
                if (!trainingEntry.isEmpty())
                {
                    String[] trainingData = trainingEntry.split("-");
                    if (trainingData.length > 1) // id, training (t/f)
                    {
                        try
                        {
                            // match by id
                            if (String.valueOf(game.getId()).equals(trainingData[0]))
                            {
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case, so any other flag text counts as false.
                                game.setGameState(Boolean.parseBoolean(trainingData[1])
                                        ? Games.GAME_STATE.SHOW_CHECK :
                                        Games.GAME_STATE.SHOW_TRAINING_ICON);
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e("777Debug", "Training games parsing error");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the factory's own map, so changes made through it affect later lookups.
     */
    public HashMap<Integer, Games> getGamesIDMap()
    {
        return gamesIDMap;
    }

    public List<Games> getAllGames()
    {
        return allGames;
    }

    /**
     * Linear scan of the pool; it returns null for a type whose game is not complete and so was
     * never pooled.
     */
    public Games getGame(Games.GAME_TYPE gameType)
    {
        for (Games game : allGames)
        {
            if (game.getGameType().equals(gameType))
            {
                return game;
            }
        }
        return null;
    }
}
