/*
 * Stores PlayerMetrics objects as rows of an SQLite table through greenDAO's AbstractDao, which
 * invokes these overrides to build the schema, bind inserts and updates, and turn cursor rows back
 * into objects. The accuracies and percentiles strings go into TEXT columns exactly as the entity
 * holds them; parsing them into lists is done by PlayerMetrics, not here. Every method relies on
 * one layout: Properties ordinal, CREATE TABLE position, cursor offset, and statement index equal
 * to ordinal + 1.
 */
package com.pellalin.braingames.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYER_METRICS".
 */
public class PlayerMetricsDao extends AbstractDao<PlayerMetrics, Long> {

    /**
     * The SQL strings below repeat this name literally rather than using the constant, so a rename
     * must change them too.
     */
    public static final String TABLENAME = "PLAYER_METRICS";

    /**
     * Properties of entity PlayerMetrics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks Id as primary key, mapped to "_id"; the remaining properties
         * follow the table's column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Accuracies = new Property(1, String.class, "accuracies", false, "ACCURACIES");
        public final static Property Percentiles = new Property(2, String.class, "percentiles", false, "PERCENTILES");
        public final static Property GameId = new Property(3, int.class, "gameId", false, "GAME_ID");
        public final static Property PlayerId = new Property(4, int.class, "playerId", false, "PLAYER_ID");
        public final static Property MemberId = new Property(5, String.class, "memberId", false, "MEMBER_ID");
    }

    public PlayerMetricsDao(DaoConfig config) {
        super(config);
    }
    
    public PlayerMetricsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS applies to the table and both indexes alike, so calling createTable(db,
        // true) again on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_METRICS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCURACIES\" TEXT," + // 1: accuracies
                "\"PERCENTILES\" TEXT," + // 2: percentiles
                "\"GAME_ID\" INTEGER NOT NULL ," + // 3: gameId
                "\"PLAYER_ID\" INTEGER NOT NULL ," + // 4: playerId
                "\"MEMBER_ID\" TEXT);"); // 5: memberId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAYER_METRICS_GAME_ID" +
                " ON \"PLAYER_METRICS\" (\"GAME_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAYER_METRICS_PLAYER_ID" +
                " ON \"PLAYER_METRICS\" (\"PLAYER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops both indexes along with the table; without ifExists a missing table makes
        // this throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_METRICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerMetrics entity) {
        // Because the statement may be reused, old bindings are wiped so that a null field is
        // stored as NULL and not the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity's "-1" defaults are bound as ordinary text, so NULL is stored only when a
        // field was explicitly set to null.
        String accuracies = entity.getAccuracies();
        if (accuracies != null) {
            stmt.bindString(2, accuracies);
        }
 
        String percentiles = entity.getPercentiles();
        if (percentiles != null) {
            stmt.bindString(3, percentiles);
        }
        // gameId and playerId are primitives, always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getGameId());
        stmt.bindLong(5, entity.getPlayerId());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(6, memberId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerMetrics entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step
        // when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String accuracies = entity.getAccuracies();
        if (accuracies != null) {
            stmt.bindString(2, accuracies);
        }
 
        String percentiles = entity.getPercentiles();
        if (percentiles != null) {
            stmt.bindString(3, percentiles);
        }
        stmt.bindLong(4, entity.getGameId());
        stmt.bindLong(5, entity.getPlayerId());
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(6, memberId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 0, offset being where this entity's columns start in a
        // possibly wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayerMetrics readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields here, not the "-1" default that the no-argument
        // constructor sets.
        PlayerMetrics entity = new PlayerMetrics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accuracies
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // percentiles
            cursor.getInt(offset + 3), // gameId
            cursor.getInt(offset + 4), // playerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // memberId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayerMetrics entity, int offset) {
        // Every field is overwritten, nulls included, so nothing of the instance's earlier state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccuracies(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPercentiles(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameId(cursor.getInt(offset + 3));
        entity.setPlayerId(cursor.getInt(offset + 4));
        entity.setMemberId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayerMetrics entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, making hasKey true for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayerMetrics entity) {
        // Gives null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlayerMetrics entity) {
        // Keyed means the id was set by an insert or by reading the row.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
