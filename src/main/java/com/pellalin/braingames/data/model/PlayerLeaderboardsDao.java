/*
 * Maps PlayerLeaderboards entities to rows of an SQLite table through greenDAO's AbstractDao,
 * which calls these hooks when it creates the schema, inserts, updates and loads rows. createTable
 * and dropTable manage the schema, bindValues writes an entity into a prepared statement, and
 * readKey and readEntity rebuild keys and entities from a cursor. All of them share one column
 * layout: the Properties ordinals, the CREATE TABLE column order, the cursor offsets and the
 * 1-based statement indices (ordinal + 1). Adding or reordering a column therefore means changing
 * every method together.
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
 * DAO for table "PLAYER_LEADERBOARDS".
 */
public class PlayerLeaderboardsDao extends AbstractDao<PlayerLeaderboards, Long> {

    /**
     * The same quoted table name is also written literally in the SQL of createTable, dropTable
     * and both index statements, so a rename has to change all of them.
     */
    public static final String TABLENAME = "PLAYER_LEADERBOARDS";

    /**
     * Properties of entity PlayerLeaderboards.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, String.class, "memberId", false, "MEMBER_ID");
        public final static Property PlayerId = new Property(2, int.class, "playerId", false, "PLAYER_ID");
        public final static Property GameId = new Property(3, int.class, "gameId", false, "GAME_ID");
        public final static Property Score = new Property(4, int.class, "score", false, "SCORE");
        public final static Property PlayerName = new Property(5, String.class, "playerName", false, "PLAYER_NAME");
    }

    public PlayerLeaderboardsDao(DaoConfig config) {
        super(config);
    }
    
    public PlayerLeaderboardsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag controls the table and both indexes, so createTable(db, true) on an existing
        // schema does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_LEADERBOARDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEMBER_ID\" TEXT," + // 1: memberId
                "\"PLAYER_ID\" INTEGER NOT NULL ," + // 2: playerId
                "\"GAME_ID\" INTEGER NOT NULL ," + // 3: gameId
                "\"SCORE\" INTEGER NOT NULL ," + // 4: score
                "\"PLAYER_NAME\" TEXT);"); // 5: playerName
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAYER_LEADERBOARDS_PLAYER_ID" +
                " ON \"PLAYER_LEADERBOARDS\" (\"PLAYER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAYER_LEADERBOARDS_GAME_ID" +
                " ON \"PLAYER_LEADERBOARDS\" (\"GAME_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Indexes need no separate statement because SQLite removes a table's indexes with the
        // table; with ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_LEADERBOARDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerLeaderboards entity) {
        // greenDAO reuses compiled statements, so bindings are cleared first; otherwise a null
        // field left unbound would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), so on insert AUTOINCREMENT assigns the next key, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(2, memberId);
        }
        // The three int fields map to NOT NULL columns and are always bound, widened to long.
        stmt.bindLong(3, entity.getPlayerId());
        stmt.bindLong(4, entity.getGameId());
        stmt.bindLong(5, entity.getScore());
 
        String playerName = entity.getPlayerName();
        if (playerName != null) {
            stmt.bindString(6, playerName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerLeaderboards entity) {
        // Same binding as the DatabaseStatement overload but for the plain Android statement type;
        // the two must stay identical so rows match whichever path writes them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(2, memberId);
        }
        stmt.bindLong(3, entity.getPlayerId());
        stmt.bindLong(4, entity.getGameId());
        stmt.bindLong(5, entity.getScore());
 
        String playerName = entity.getPlayerName();
        if (playerName != null) {
            stmt.bindString(6, playerName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row, so the key is at
        // offset + 0 even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayerLeaderboards readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading; the int columns are read
        // directly because NOT NULL guarantees a value.
        PlayerLeaderboards entity = new PlayerLeaderboards( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memberId
            cursor.getInt(offset + 2), // playerId
            cursor.getInt(offset + 3), // gameId
            cursor.getInt(offset + 4), // score
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // playerName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayerLeaderboards entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayerId(cursor.getInt(offset + 2));
        entity.setGameId(cursor.getInt(offset + 3));
        entity.setScore(cursor.getInt(offset + 4));
        entity.setPlayerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayerLeaderboards entity, long rowId) {
        // Stores the SQLite row id as the key, so hasKey becomes true and later updates address
        // this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayerLeaderboards entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlayerLeaderboards entity) {
        // An entity counts as keyed once its id is set, either by updateKeyAfterInsert or by
        // readEntity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
