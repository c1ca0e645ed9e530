/*
 * Checks the DBHelper helpers against the app's shared DaoSession: rows for players, leaderboards
 * and metrics are written, read back by player or by game, and removed together when a player is
 * deleted. A second test reloads a default metrics row to confirm it holds no attempts.
 */
package com.pellalin.braingames.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.model.DaoSession;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void playerRowsAreStoredReadAndDeletedWithThePlayer() {
        DaoSession db = GlobalApp.DB_SESSION;
        Player player = new Player();
        player.setName("Ada");
        player.setCreated(new Date());
        assertNotNull(DBHelper.create_Player(db, player));
        // The id is read after the insert, which sets it on the same object.
        int id = player.getId().intValue();
        // A second, unnamed player serves as a control whose rows must survive the deletion.
        Player other = DBHelper.create_Player(db, new Player());

        DBHelper.create_Leaderboard(db, new PlayerLeaderboards(null, "-1", id, 1, 120, "Ada"));
        DBHelper.create_Leaderboard(db, new PlayerLeaderboards(null, "-1", id, 2, 80, "Ada"));
        DBHelper.create_Leaderboard(db, new PlayerLeaderboards(null, "-1", other.getId().intValue(), 1, 50, "Bob"));
        DBHelper.create_PlayerMetrics(db, new PlayerMetrics(null, "90", "75", 1, id, "-1"));

        assertEquals("Ada", DBHelper.get_Player(db, player.getId()).getName());
        assertEquals(2, DBHelper.get_AllPlayerLeaderboards(db, id).size());
        // Game 1 has Ada's first row and the other player's row, giving two.
        assertEquals(2, DBHelper.get_AllGameLeaderboards(db, 1).size());
        assertEquals("75", DBHelper.get_AllPlayerMetrics(db, id).get(0).getPercentiles());

        // Deleting a player also drops that player's leaderboard and metrics rows, but game 1
        // keeps the other player's row.
        assertTrue(DBHelper.delete_Player(db, player));
        assertNull(DBHelper.get_Player(db, player.getId()));
        assertEquals(0, DBHelper.get_AllPlayerLeaderboards(db, id).size());
        assertEquals(0, DBHelper.get_AllPlayerMetrics(db, id).size());
        assertEquals(1, DBHelper.get_AllGameLeaderboards(db, 1).size());
        // The count of one assumes no other players were in the database when the test began.
        assertEquals(1, DBHelper.get_AllPlayers(db).size());
    }

    @Test
    public void metricsStoredWithTheirDefaultsHoldNoAttempts() {
        DBHelper.create_PlayerMetrics(GlobalApp.DB_SESSION, new PlayerMetrics());
        // Clearing greenDAO's identity cache forces the next read to load from the database
        // instead of returning the cached object.
        GlobalApp.DB_SESSION.getPlayerMetricsDao().detachAll();
        // The default-constructed row is found under player id 0.
        PlayerMetrics stored = DBHelper.get_AllPlayerMetrics(GlobalApp.DB_SESSION, 0).get(0);
        assertTrue(stored.getAccuracyList().isEmpty());
        assertTrue(stored.getPercentileList().isEmpty());
        assertEquals(0, stored.getAccuracyAverage());
    }
}
