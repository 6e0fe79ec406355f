/*
 * Maps HistoryLatestTime entities to rows of a six-column SQLite table keyed by the text videoId,
 * for greenDAO's generic AbstractDao operations. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in both bindValues overloads and the cursor offsets in
 * the readers follow one sequence, so a column added or moved must change in all of them together.
 * The key is the caller-supplied videoId, never the SQLite rowid.
 */
package gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.vr.daxiang.video.db.model.HistoryLatestTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HistoryLatestTime".
*/
public class HistoryLatestTimeDao extends AbstractDao<HistoryLatestTime, String> {

    /**
     * Table name used when building queries; it matches the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "HistoryLatestTime";

    /**
     * Properties of entity HistoryLatestTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * VideoId is flagged as the key.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "videoId");
        public final static Property SetId = new Property(1, String.class, "setId", false, "setId");
        public final static Property Progress = new Property(2, int.class, "progress", false, "progress");
        public final static Property Duration = new Property(3, int.class, "duration", false, "duration");
        /**
         * Completion is stored as an int column, not a boolean, and read back with getInt.
         */
        public final static Property IsCompleted = new Property(4, int.class, "isCompleted", false, "isCompleted");
        public final static Property Timestamp = new Property(5, long.class, "timestamp", false, "timestamp");
    }


    /**
     * Session-less constructor; DaoSession uses the two-argument form below.
     */
    public HistoryLatestTimeDao(DaoConfig config) {
        super(config);
    }
    
    public HistoryLatestTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix guards both the table and the index, so running
        // this against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HistoryLatestTime\" (" +
                "\"videoId\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoId
                "\"setId\" TEXT," + // 1: setId
                "\"progress\" INTEGER NOT NULL ," + // 2: progress
                "\"duration\" INTEGER NOT NULL ," + // 3: duration
                "\"isCompleted\" INTEGER NOT NULL ," + // 4: isCompleted
                "\"timestamp\" INTEGER NOT NULL );"); // 5: timestamp
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_HistoryLatestTime_videoId_setId ON HistoryLatestTime" +
                " (\"videoId\" ASC,\"setId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with the table, so no separate DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HistoryLatestTime\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryLatestTime entity) {
        // Clearing comes first because null strings are skipped rather than bound: a reused
        // statement would otherwise keep the previous entity's value, while after clearing the
        // skipped parameter is NULL. A null videoId therefore reaches the NOT NULL key column as
        // NULL and the insert fails.
        stmt.clearBindings();
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(1, videoId);
        }
 
        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(2, setId);
        }
        // Bind position is ordinal plus one: progress has ordinal 2 and binds at 3.
        stmt.bindLong(3, entity.getProgress());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIsCompleted());
        stmt.bindLong(6, entity.getTimestamp());
    }

    /**
     * Same bindings for the raw Android statement type; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryLatestTime entity) {
        stmt.clearBindings();
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(1, videoId);
        }
 
        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(2, setId);
        }
        stmt.bindLong(3, entity.getProgress());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIsCompleted());
        stmt.bindLong(6, entity.getTimestamp());
    }

    /**
     * offset is where this entity's columns start in the cursor row, and the key is the first of
     * them.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Columns are read at offset plus ordinal; with offset 6, as when another entity's six columns
     * come first, setId comes from index 7 and timestamp from 11. Only the two strings check
     * isNull, since the numeric columns are NOT NULL.
     */
    @Override
    public HistoryLatestTime readEntity(Cursor cursor, int offset) {
        HistoryLatestTime entity = new HistoryLatestTime(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // videoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // setId
            cursor.getInt(offset + 2), // progress
            cursor.getInt(offset + 3), // duration
            cursor.getInt(offset + 4), // isCompleted
            cursor.getLong(offset + 5) // timestamp
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place with the same column mapping, which
     * isEntityUpdateable permits.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryLatestTime entity, int offset) {
        entity.setVideoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProgress(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setIsCompleted(cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
     }
    
    /**
     * The generated rowId is ignored because the key is the text videoId set before insert, not an
     * alias of the rowid.
     */
    @Override
    protected final String updateKeyAfterInsert(HistoryLatestTime entity, long rowId) {
        return entity.getVideoId();
    }
    
    /**
     * A null entity gives a null key.
     */
    @Override
    public String getKey(HistoryLatestTime entity) {
        return entity != null ? entity.getVideoId() : null;
    }

    /**
     * Unlike getKey this dereferences the entity, so the entity must not be null; one without a
     * videoId reports no key.
     */
    @Override    
    public boolean hasKey(HistoryLatestTime entity) {
        return entity.getVideoId() != null;
    }

    /**
     * Allows the in-place readEntity overload to overwrite existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
