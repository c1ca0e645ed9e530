package com.pellalin.braingames.activities;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.pellalin.braingames.BuildConfig;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.model.DaoMaster;
import com.pellalin.braingames.data.model.DaoSession;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application class (the manifest's android:name). Holds the app-wide settings constants, the
 * database session and the process-wide caches of players, metrics and leaderboards.
 */
public class GlobalApp extends Application {

    /** Development switches (dev pro switch, extra messages) follow the build type. */
    public static final boolean DEVELOPMENT_MODE = BuildConfig.DEBUG;

    /** Coins on a fresh install. */
    public static final int STARTING_COINS = 25;
    /** Coins for watching one rewarded video. */
    public static final int COIN_AWARD_AD = 5;
    /** Coins bought with the small and the big coin pack. */
    public static final int COIN_IAP_SMALL = 50;
    /**
     * Awarded when the consumed SKU equals BillingSettings.SKU_ONE_TIME_BIG.
     */
    public static final int COIN_IAP_BIG = 200;
    /** Coins that unlock the performance screen for one day. */
    public static final int COIN_PERFORMANCE_DAILY_COST = 5;
    /** Maximum number of real players (the "add new player" entry is not counted). */
    public static final int PLAYER_LIMIT = 5;

    /** Session on the local greenDAO database, opened in onCreate. */
    public static DaoSession DB_SESSION;

    /** Number of home sessions started in this process. */
    public static int SESSION_COUNT = 0;

    /** The player currently playing. */
    public static Player CURRENT_PLAYER;
    /** All players; the last entry is the "add new player" pseudo-player. */
    public static List<Player> CURRENT_PLAYERS_CACHE = new ArrayList<>();
    /** Player id to (game id to that player's metrics for the game). */
    public static Map<Long, Map<Integer, PlayerMetrics>> PLAYER_METRICS_CACHE = new HashMap<>();
    /** Game id to the current player's leaderboard entries for that game. */
    public static Map<Integer, List<PlayerLeaderboards>> LEADERBOARD_CACHE = new HashMap<>();

    @Override
    public void onCreate() {
        // Runs before any activity, so DB_SESSION is set before the first getORM_DB call.
        super.onCreate();

        // Local database
        DB_SESSION = DaoMaster.newDevSession(this, DBHelper.DATABASE_NAME);

        // Icon fonts used in markup: {fa-...} and {mdi-...}
        Iconify.with(new FontAwesomeModule())
                .with(new MaterialCommunityModule());
    }
}
