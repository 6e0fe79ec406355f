/*
 * Maps DataCache objects to rows of a four-column table keyed by an auto-increment id. createTable
 * and dropTable manage the table, bindValues copies an entity into an insert or update statement,
 * and readEntity and readKey copy cursor columns back. Property ordinals, SQL column order, bind
 * indexes and cursor offsets all line up: ordinal n is column n, bind index n + 1 and cursor
 * position offset + n. After an insert, updateKeyAfterInsert stores the new row id on the entity,
 * and the key methods then report it.
 */
package gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.vr.daxiang.video.db.model.DataCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DataCache".
*/
public class DataCacheDao extends AbstractDao<DataCache, Long> {

    public static final String TABLENAME = "DataCache";

    /**
     * Properties of entity DataCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, a row id that the database assigns on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "uri");
        public final static Property DataJsonStr = new Property(2, String.class, "dataJsonStr", false, "dataJsonStr");
        public final static Property Etag = new Property(3, String.class, "etag", false, "etag");
    }


    public DataCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DataCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE on a table that already exists does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted highest row, so each new row
        // gets an id larger than any id the table has assigned before.
        db.execSQL("CREATE TABLE " + constraint + "\"DataCache\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uri\" TEXT," + // 1: uri
                "\"dataJsonStr\" TEXT," + // 2: dataJsonStr
                "\"etag\" TEXT);"); // 3: etag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DataCache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataCache entity) {
        // A null id is left unbound, so the insert takes the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String dataJsonStr = entity.getDataJsonStr();
        if (dataJsonStr != null) {
            stmt.bindString(3, dataJsonStr);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            // Etag is ordinal 3, so it binds at index 4 and is read back from offset + 3.
            stmt.bindString(4, etag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataCache entity) {
        // These are the same bindings as the DatabaseStatement overload, written for the platform
        // SQLiteStatement; a change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String dataJsonStr = entity.getDataJsonStr();
        if (dataJsonStr != null) {
            stmt.bindString(3, dataJsonStr);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(4, etag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which lets a row be read from
        // a cursor that holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataCache readEntity(Cursor cursor, int offset) {
        // Every column but the key is text and may be null.
        DataCache entity = new DataCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataJsonStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // etag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataCache entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the two-argument
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataJsonStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEtag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The key is the SQLite row id, so it is copied into the entity after an insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(DataCache entity, long rowId) {
        // Example: the first insert into an empty table gets row id 1, which becomes the entity's
        // id, so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(DataCache entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
