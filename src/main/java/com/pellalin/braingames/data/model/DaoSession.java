/*
 * Builds a greenDAO session over one Database that owns the DAOs for Player, PlayerLeaderboards
 * and PlayerMetrics. For each DAO the constructor takes the config from the map and clones it. It
 * gives the copy an identity scope of the requested type, creates the DAO on that copy and
 * registers it by entity class, so the base session's generic entity calls reach it. clear()
 * empties those three identity scopes.
 */
package com.pellalin.braingames.data.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (data access objects - entities) and Session
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig playerDaoConfig;
    private final DaoConfig playerLeaderboardsDaoConfig;
    private final DaoConfig playerMetricsDaoConfig;

    private final PlayerDao playerDao;
    private final PlayerLeaderboardsDao playerLeaderboardsDao;
    private final PlayerMetricsDao playerMetricsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // The map must hold a config for each of the three DAO classes; a missing one makes
        // map.get return null and the constructor throws. Cloning ties the identity scope to this
        // session's copy rather than to the config in the map.
        playerDaoConfig = map.get(PlayerDao.class).clone();
        playerDaoConfig.initIdentityScope(type);

        playerLeaderboardsDaoConfig = map.get(PlayerLeaderboardsDao.class).clone();
        playerLeaderboardsDaoConfig.initIdentityScope(type);

        playerMetricsDaoConfig = map.get(PlayerMetricsDao.class).clone();
        playerMetricsDaoConfig.initIdentityScope(type);

        playerDao = new PlayerDao(playerDaoConfig, this);
        playerLeaderboardsDao = new PlayerLeaderboardsDao(playerLeaderboardsDaoConfig, this);
        playerMetricsDao = new PlayerMetricsDao(playerMetricsDaoConfig, this);

        registerDao(Player.class, playerDao);
        registerDao(PlayerLeaderboards.class, playerLeaderboardsDao);
        registerDao(PlayerMetrics.class, playerMetricsDao);
    }

    public void clear() {
        // Drops cached entities from all three scopes so later loads read from the database again;
        // rows stored in the database are untouched.
        playerDaoConfig.clearIdentityScope();
        playerLeaderboardsDaoConfig.clearIdentityScope();
        playerMetricsDaoConfig.clearIdentityScope();
    }

    public PlayerDao getPlayerDao() {
        return playerDao;
    }

    public PlayerLeaderboardsDao getPlayerLeaderboardsDao() {
        return playerLeaderboardsDao;
    }

    public PlayerMetricsDao getPlayerMetricsDao() {
        return playerMetricsDao;
    }
}
