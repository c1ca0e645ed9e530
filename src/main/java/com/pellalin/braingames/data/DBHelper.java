/*
 * Static wrappers over a greenDAO session for the Player, PlayerLeaderboards and PlayerMetrics
 * tables, plus a copy of the SQLite database file to external storage. Every method takes an
 * optional DaoSession and falls back to the app-wide GlobalApp.DB_SESSION when it is null, so a
 * caller can pass its own session or none. Failures are caught and logged rather than thrown:
 * getters return null or an empty list, creators return null, and update and delete methods return
 * false. delete_Player chains the per-player bulk deletes of leaderboards and metrics before it
 * removes the player row.
 */
package com.pellalin.braingames.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.model.DaoSession;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerDao;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerLeaderboardsDao;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.data.model.PlayerMetricsDao;
import com.pellalin.braingames.shared.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class DBHelper {
    /**
     * The database name that backupDB passes to getDatabasePath to find the file it copies.
     */
    public static final String DATABASE_NAME = "brainia-db";

    /**
     * unique() gives null when no row has this id and throws when more than one matches. That
     * exception is swallowed, so a null result means either "not found" or "failed".
     */
    public static Player get_Player(DaoSession session, Long playerId) {
        Player player = null;
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            player = ds.getPlayerDao().queryBuilder().where(PlayerDao.Properties.Id.eq(playerId)).unique();
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_Player : " + ex.getMessage());
        }
        return player;
    }

    public static List<Player> get_AllPlayers(DaoSession session) {
        // Collections.emptyList() is immutable, so on the failure path a caller that adds to the
        // returned list gets UnsupportedOperationException.
        List<Player> players = Collections.emptyList();
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            players = ds.getPlayerDao().loadAll();
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_Players : " + ex.getMessage());
        }
        return players;
    }

    /**
     * On success this returns the same instance, carrying the key greenDAO assigns on insert. On
     * failure it returns null, which is the only error signal.
     */
    public static Player create_Player(DaoSession session, Player player) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerDao().insert(player);
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "create_Player : " + ex.getMessage());
            player = null;
        }
        return player;
    }

    /**
     * The row is matched by the entity's key. true means only that no exception was thrown,
     * because greenDAO's update reports no row count.
     */
    public static boolean update_Player(DaoSession session, Player player) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerDao().update(player);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_Player : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Removes every player row but leaves their leaderboard and metric rows, unlike delete_Player.
     */
    public static boolean delete_Players(DaoSession session) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerDao().deleteAll();
            android.util.Log.i("777Debug", "All Players deleted");
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_Player : " + ex.getMessage());
            return false;
        }
    }

    /**
     * A null player or null id raises a NullPointerException inside the try, so the call returns
     * false without deleting anything.
     */
    public static boolean delete_Player(DaoSession session, Player player) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            // Child rows go first, then the player row, which stays when a child delete fails, so a
            // failure part-way leaves orphan-free data. The ids are narrowed to int to match the
            // int playerId filters, so ids beyond Integer.MAX_VALUE would match the wrong rows.
            if (!delete_AllPlayerLeaderboards(ds, player.getId().intValue())
                    || !delete_AllPlayerMetrics(ds, player.getId().intValue())) {
                return false;
            }
            // deleteByKey also detaches the player from the session cache, so no stale copy stays
            // loadable.
            ds.getPlayerDao().deleteByKey(player.getId());
            android.util.Log.i("777Debug", "Player : " + player.getId() + " deleted");
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_Player : " + ex.getMessage());
            return false;
        }
    }

    /**
     * load checks the session's identity cache before querying and returns null when no row has
     * this key.
     */
    public static PlayerLeaderboards get_PlayerLeaderboard(DaoSession session, Long id) {
        PlayerLeaderboards leaderboard = null;
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            leaderboard = ds.getPlayerLeaderboardsDao().load(id);
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_get_PlayerLeadboard : " + ex.getMessage());
        }
        return leaderboard;
    }

    /**
     * Returns every leaderboard row for one game across all players. An empty result can mean
     * either no matches or a failed query.
     */
    public static List<PlayerLeaderboards> get_AllGameLeaderboards(DaoSession session, int gameId) {
        List<PlayerLeaderboards> gameLeaderboards = Collections.emptyList();
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            gameLeaderboards = ds.getPlayerLeaderboardsDao().queryBuilder().where(PlayerLeaderboardsDao.Properties.GameId.eq(gameId)).
                    list();
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_Players : " + ex.getMessage());
        }
        return gameLeaderboards;
    }

    /**
     * Uses the same int playerId filter as delete_AllPlayerLeaderboards. Returns an immutable
     * empty list on failure.
     */
    public static List<PlayerLeaderboards> get_AllPlayerLeaderboards(DaoSession session, int playerId) {
        List<PlayerLeaderboards> leaderboards = Collections.emptyList();
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            leaderboards = ds.getPlayerLeaderboardsDao().queryBuilder().where(PlayerLeaderboardsDao.Properties.PlayerId.eq(playerId)).
                    list();
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_Players : " + ex.getMessage());
        }
        return leaderboards;
    }

    /**
     * Same contract as create_Player: the inserted instance on success, null on any failure.
     */
    public static PlayerLeaderboards create_Leaderboard(DaoSession session, PlayerLeaderboards leaderboard) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerLeaderboardsDao().insert(leaderboard);
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "create_Leaderboards : " + ex.getMessage());
            leaderboard = null;
        }
        return leaderboard;
    }

    public static boolean update_Leaderboards(DaoSession session, PlayerLeaderboards leaderboard) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerLeaderboardsDao().update(leaderboard);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_Leaderboards : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Removes one row by primary key. deleteByKey detaches that single entity itself, so no cache
     * clearing is needed here.
     */
    public static boolean delete_Leaderboard(DaoSession session, Long id) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerLeaderboardsDao().deleteByKey(id);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_PlayerLeaderboard : " + ex.getMessage());
            return false;
        }
    }

    public static boolean delete_AllPlayerLeaderboards(DaoSession session, int playerId) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;

            // Runs a bulk SQL delete without detaching entities, then clears the PlayerLeaderboards
            // session cache, so load() no longer returns the deleted rows.
            ds.getPlayerLeaderboardsDao().
                    queryBuilder().where(PlayerLeaderboardsDao.Properties.PlayerId.eq(playerId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // detachAll drops the cached PlayerLeaderboards entities of every player, not only
            // this one. Later loads of other players' rows re-read them from the database.
            ds.getPlayerLeaderboardsDao().detachAll();

            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_Leaderboard all for player : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Deletes every row in the leaderboards table with no player filter, clearing all players at
     * once.
     */
    public static boolean delete_AllPlayerLeaderboards_ForAccount(DaoSession session) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerLeaderboardsDao().deleteAll();
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_Leaderboard all for player : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Same lookup as get_PlayerLeaderboard: served from the session cache when present, otherwise
     * queried; null when the row is absent or on error.
     */
    public static PlayerMetrics get_PlayerMetric(DaoSession session, Long id) {
        PlayerMetrics metrics = null;
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            metrics = ds.getPlayerMetricsDao().load(id);
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_PlayerMetric : " + ex.getMessage());
        }
        return metrics;
    }

    /**
     * Returns every metric row whose PlayerId equals playerId. Returns an immutable empty list on
     * failure.
     */
    public static List<PlayerMetrics> get_AllPlayerMetrics(DaoSession session, int playerId) {
        List<PlayerMetrics> metrics = Collections.emptyList();
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            metrics = ds.getPlayerMetricsDao().queryBuilder().where(PlayerMetricsDao.Properties.PlayerId.eq(playerId)).
                    list();
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "get_AllPlayerMetrics : " + ex.getMessage());
        }
        return metrics;
    }

    /**
     * Returns the inserted instance with its assigned key, or null if the insert threw.
     */
    public static PlayerMetrics create_PlayerMetrics(DaoSession session, PlayerMetrics metrics) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerMetricsDao().insert(metrics);
        } catch (Exception ex){
            android.util.Log.e("777Debug", "create_PlayerMetrics : " + ex.getMessage());
            metrics =null;
        }
        return metrics;
    }

    public static boolean update_PlayerMetrics(DaoSession session, PlayerMetrics metrics) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerMetricsDao().update(metrics);
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "update_PlayerMetrics : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Only the metric's id is used. A null metric or null id throws inside the try and yields
     * false.
     */
    public static boolean delete_PlayerMetric(DaoSession session, PlayerMetrics metric) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;
            ds.getPlayerMetricsDao().deleteByKey(metric.getId());
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_PlayerMetrics : " + ex.getMessage());
            return false;
        }
    }

    public static boolean delete_AllPlayerMetrics(DaoSession session, int playerId) {
        try {
            DaoSession ds = session != null ? session : GlobalApp.DB_SESSION;

            // Same bulk delete as for leaderboards, then the PlayerMetrics session cache is
            // cleared so the deleted entities are no longer served from the session.
            ds.getPlayerMetricsDao().
                    queryBuilder().where(PlayerMetricsDao.Properties.PlayerId.eq(playerId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // As with leaderboards, this clears cached PlayerMetrics of every player, not just the
            // one deleted.
            ds.getPlayerMetricsDao().detachAll();
            return true;
        } catch (Exception ex) {
            android.util.Log.e("777Debug", "delete_PlayerMetrics : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Copies the database file byte for byte to brainia-db.db3 in the root of external storage,
     * overwriting any earlier copy. Any failure, such as a missing storage permission or an absent
     * database file, is printed, sent to Crashlytics and turned into false.
     */
    public static boolean backupDB(Context context) {
        try {
            File exportDir = Environment.getExternalStorageDirectory();
            File file = new File(exportDir, "brainia-db.db3");
            if (!file.exists())
                file.createNewFile();

            // getDatabasePath already returns a File. Converting it to a string and back gives the
            // same path.
            File dbFile = new File(String.valueOf(context.getDatabasePath(DATABASE_NAME)));
            // Both streams are closed when the copy ends, also when it fails part-way.
            try (FileInputStream fis = new FileInputStream(dbFile);
                 OutputStream output = new FileOutputStream(file)) {
                // Transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. For example, a 2500-byte
                // file is written as chunks of 1024, 1024 and 452 bytes.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                // Flush the output; the streams close as the block ends
                output.flush();
            }

            // Runs only after both streams are closed, so the file at this path is complete. The
            // cast needs a ContextWrapper such as an Activity or Application; any other Context
            // throws ClassCastException, which returns false.
            Utility.refreshMediaOnDevice((ContextWrapper) context, file.getPath());
            return true;
        } catch(Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            return false;
        }
    }

    /**
     * Names the three kinds of write: create, update and delete.
     */
    public enum DB_OPERATION {
        UPDATE, CREATE, DELETE
    }
}
