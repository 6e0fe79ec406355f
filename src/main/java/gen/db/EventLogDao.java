/*
 * Maps EventLog records to a nine-column table with an auto-increment id. bindValues writes the
 * entity into a statement by ordinal, readEntity and readKey read a row back from a cursor
 * starting at a given offset, and updateKeyAfterInsert copies the row id SQLite assigns into the
 * entity. The deviceId, event, label and objectId strings may be null. timestamp, duration,
 * position and order are primitives that are bound on every write.
 */
package gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.vr.daxiang.video.db.model.EventLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EventLog".
*/
public class EventLogDao extends AbstractDao<EventLog, Long> {

    public static final String TABLENAME = "EventLog";

    /**
     * Properties of entity EventLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, a row id that the database assigns on insert. The
         * column names are quoted in all SQL, which lets "order" be used as a column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Ordinal n is read from cursor offset + n and bound at index n + 1; for example, Order,
         * ordinal 8, binds at index 9 and is read from offset + 8.
         */
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Event = new Property(3, String.class, "event", false, "event");
        public final static Property Label = new Property(4, String.class, "label", false, "label");
        public final static Property ObjectId = new Property(5, String.class, "objectId", false, "objectId");
        public final static Property Duration = new Property(6, long.class, "duration", false, "duration");
        public final static Property Position = new Property(7, int.class, "position", false, "position");
        public final static Property Order = new Property(8, int.class, "order", false, "order");
    }


    public EventLogDao(DaoConfig config) {
        super(config);
    }
    
    public EventLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In a table created by this statement, position and order are NOT NULL, so every insert
        // needs values for them, which bindValues always supplies.
        db.execSQL("CREATE TABLE " + constraint + "\"EventLog\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT," + // 1: deviceId
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"event\" TEXT," + // 3: event
                "\"label\" TEXT," + // 4: label
                "\"objectId\" TEXT," + // 5: objectId
                "\"duration\" INTEGER NOT NULL ," + // 6: duration
                "\"position\" INTEGER NOT NULL ," + // 7: position
                "\"order\" INTEGER NOT NULL );"); // 8: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EventLog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventLog entity) {
        // A null id is left unbound, so the insert takes the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With AUTOINCREMENT, the row id SQLite picks for an unbound id is larger than any id
            // the table has used before, even after deletes.
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // Primitive fields are bound without a null check, so a zero value is stored as 0, not as
        // null.
        stmt.bindLong(3, entity.getTimestamp());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(6, objectId);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getPosition());
        // Position and order come from int getters and widen to long for binding.
        stmt.bindLong(9, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventLog entity) {
        // These are the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getTimestamp());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(6, objectId);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getPosition());
        stmt.bindLong(9, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id column aliases the SQLite row id, so this returns the value that
        // updateKeyAfterInsert stored.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventLog readEntity(Cursor cursor, int offset) {
        // position and order were added by the version 6 upgrade without NOT NULL; older rows hold
        // null there, which getInt reads as 0.
        EventLog entity = new EventLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // event
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // objectId
            cursor.getLong(offset + 6), // duration
            cursor.getInt(offset + 7), // position
            cursor.getInt(offset + 8) // order
        );
        // Only the id and the four text columns are checked with isNull; the other columns go
        // straight into primitive parameters.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventLog entity, int offset) {
        // Refills an existing EventLog with the same offsets as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setObjectId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setOrder(cursor.getInt(offset + 8));
     }
    
    /**
     * The key is the SQLite row id, so it is copied into the entity after an insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(EventLog entity, long rowId) {
        // Example: if the largest id used so far is 41, the next insert gets rowId 42, which is
        // set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(EventLog entity) {
        // A null id marks an entity that has not been inserted yet; after the insert it holds the
        // row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
