/*
 * Maps Player objects to and from the PLAYER SQLite table for greenDAO. Properties fixes column
 * ordinals 0 to 14, and the same order is used by createTable for the column list, by bindValues
 * for statement parameters 1 to 15, and by both readEntity methods for cursor columns counted from
 * an offset, so all four must change together. Booleans are stored as 1 or 0 and Dates as
 * millisecond timestamps, and a nullable column is left unbound when its Player field is null.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the Player.
 */
package com.pellalin.braingames.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYER".
 */
public class PlayerDao extends AbstractDao<Player, Long> {

    public static final String TABLENAME = "PLAYER";

    /**
     * Properties of entity Player.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps to the "_id" column; each ordinal is a property's position
         * in a cursor row and is one less than its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, String.class, "memberId", false, "MEMBER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Primitive-typed properties match the NOT NULL columns in createTable, while String and
         * Date properties match nullable ones.
         */
        public final static Property AgeGroup = new Property(3, int.class, "ageGroup", false, "AGE_GROUP");
        public final static Property Difficulty = new Property(4, int.class, "difficulty", false, "DIFFICULTY");
        /**
         * Declared as java.util.Date but stored in an INTEGER column as milliseconds since the
         * epoch.
         */
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
        public final static Property FSpeed = new Property(6, boolean.class, "fSpeed", false, "F_SPEED");
        public final static Property FLogic = new Property(7, boolean.class, "fLogic", false, "F_LOGIC");
        public final static Property FMath = new Property(8, boolean.class, "fMath", false, "F_MATH");
        public final static Property FWords = new Property(9, boolean.class, "fWords", false, "F_WORDS");
        public final static Property FMemory = new Property(10, boolean.class, "fMemory", false, "F_MEMORY");
        public final static Property TrainingDate = new Property(11, java.util.Date.class, "trainingDate", false, "TRAINING_DATE");
        public final static Property TrainingProgress = new Property(12, String.class, "trainingProgress", false, "TRAINING_PROGRESS");
        public final static Property CategoryPerformance = new Property(13, String.class, "categoryPerformance", false, "CATEGORY_PERFORMANCE");
        public final static Property GameSessions = new Property(14, int.class, "gameSessions", false, "GAME_SESSIONS");
    }


    public PlayerDao(DaoConfig config) {
        super(config);
    }

    public PlayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are never reused, even after rows
        // are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEMBER_ID\" TEXT," + // 1: memberId
                "\"NAME\" TEXT," + // 2: name
                "\"AGE_GROUP\" INTEGER NOT NULL ," + // 3: ageGroup
                "\"DIFFICULTY\" INTEGER NOT NULL ," + // 4: difficulty
                "\"CREATED\" INTEGER," + // 5: created
                "\"F_SPEED\" INTEGER NOT NULL ," + // 6: fSpeed
                "\"F_LOGIC\" INTEGER NOT NULL ," + // 7: fLogic
                "\"F_MATH\" INTEGER NOT NULL ," + // 8: fMath
                "\"F_WORDS\" INTEGER NOT NULL ," + // 9: fWords
                "\"F_MEMORY\" INTEGER NOT NULL ," + // 10: fMemory
                "\"TRAINING_DATE\" INTEGER," + // 11: trainingDate
                "\"TRAINING_PROGRESS\" TEXT," + // 12: trainingProgress
                "\"CATEGORY_PERFORMANCE\" TEXT," + // 13: categoryPerformance
                "\"GAME_SESSIONS\" INTEGER NOT NULL );"); // 14: gameSessions
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Player entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // this reset a skipped parameter would keep the previous entity's value instead of being
        // NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, which lets SQLite assign the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(2, memberId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(4, entity.getAgeGroup());
        stmt.bindLong(5, entity.getDifficulty());

        // Bound as getTime() milliseconds; a Date one second after the epoch is stored as 1000.
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
        // Written as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getFSpeed() ? 1L : 0L);
        stmt.bindLong(8, entity.getFLogic() ? 1L : 0L);
        stmt.bindLong(9, entity.getFMath() ? 1L : 0L);
        stmt.bindLong(10, entity.getFWords() ? 1L : 0L);
        stmt.bindLong(11, entity.getFMemory() ? 1L : 0L);

        java.util.Date trainingDate = entity.getTrainingDate();
        if (trainingDate != null) {
            stmt.bindLong(12, trainingDate.getTime());
        }

        String trainingProgress = entity.getTrainingProgress();
        if (trainingProgress != null) {
            stmt.bindString(13, trainingProgress);
        }

        String categoryPerformance = entity.getCategoryPerformance();
        if (categoryPerformance != null) {
            stmt.bindString(14, categoryPerformance);
        }
        // Bind index 15 for ordinal 14, following the same plus-one rule as every column here.
        stmt.bindLong(15, entity.getGameSessions());
    }

    /**
     * Same binding as the DatabaseStatement variant, for the platform SQLiteStatement type; a
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Player entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(2, memberId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getAgeGroup());
        stmt.bindLong(5, entity.getDifficulty());

        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
        stmt.bindLong(7, entity.getFSpeed() ? 1L : 0L);
        stmt.bindLong(8, entity.getFLogic() ? 1L : 0L);
        stmt.bindLong(9, entity.getFMath() ? 1L : 0L);
        stmt.bindLong(10, entity.getFWords() ? 1L : 0L);
        stmt.bindLong(11, entity.getFMemory() ? 1L : 0L);

        java.util.Date trainingDate = entity.getTrainingDate();
        if (trainingDate != null) {
            stmt.bindLong(12, trainingDate.getTime());
        }

        String trainingProgress = entity.getTrainingProgress();
        if (trainingProgress != null) {
            stmt.bindString(13, trainingProgress);
        }

        String categoryPerformance = entity.getCategoryPerformance();
        if (categoryPerformance != null) {
            stmt.bindString(14, categoryPerformance);
        }
        stmt.bindLong(15, entity.getGameSessions());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Player readEntity(Cursor cursor, int offset) {
        // Arguments follow the full Player constructor order, which must match the column
        // ordinals; a NULL text or date column becomes null even where Player would otherwise
        // default to "" or "-1".
        Player entity = new Player(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memberId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // ageGroup
                cursor.getInt(offset + 4), // difficulty
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // created
                cursor.getShort(offset + 6) != 0, // fSpeed
                cursor.getShort(offset + 7) != 0, // fLogic
                cursor.getShort(offset + 8) != 0, // fMath
                cursor.getShort(offset + 9) != 0, // fWords
                cursor.getShort(offset + 10) != 0, // fMemory
                cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // trainingDate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // trainingProgress
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // categoryPerformance
                cursor.getInt(offset + 14) // gameSessions
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Player entity, int offset) {
        // Refreshes an existing Player in place through its setters, with the same column order
        // and null handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAgeGroup(cursor.getInt(offset + 3));
        entity.setDifficulty(cursor.getInt(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setFSpeed(cursor.getShort(offset + 6) != 0);
        entity.setFLogic(cursor.getShort(offset + 7) != 0);
        entity.setFMath(cursor.getShort(offset + 8) != 0);
        entity.setFWords(cursor.getShort(offset + 9) != 0);
        entity.setFMemory(cursor.getShort(offset + 10) != 0);
        entity.setTrainingDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setTrainingProgress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCategoryPerformance(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGameSessions(cursor.getInt(offset + 14));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Player entity, long rowId) {
        // Writes the row id from the insert back into the entity, so hasKey then reports it as
        // stored and later updates and deletes can find it by key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Player entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Player entity) {
        // A Player counts as stored only when its id is non-null, as it is after
        // updateKeyAfterInsert or readEntity.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Player has a setter for every column, which is what the in-place readEntity above relies
        // on.
        return true;
    }

}
