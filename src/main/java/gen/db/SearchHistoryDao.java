/*
 * Maps SearchHistory entities to a three-column SQLite table through greenDAO. createTable and
 * dropTable manage the table, and bindValues writes an entity's fields into a statement by 1-based
 * index. The readEntity forms rebuild or refill an entity from a cursor row, starting at a given
 * column offset. The column order id, searchStr, searchTime is shared by the CREATE TABLE text,
 * the Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets, so a change
 * to one must be made in all.
 */
package gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.vr.daxiang.video.db.model.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SearchHistory".
*/
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    /**
     * Used unquoted here, while createTable and dropTable spell the same name in double quotes, so
     * a rename has to touch all three.
     */
    public static final String TABLENAME = "SearchHistory";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, a row id that the database assigns on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * searchStr may be NULL in the table. searchTime is a primitive long backed by a NOT NULL
         * column, so every row carries a time.
         */
        public final static Property SearchStr = new Property(1, String.class, "searchStr", false, "searchStr");
        public final static Property SearchTime = new Property(2, long.class, "searchTime", false, "searchTime");
    }


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "SearchHistory",
        // so it does nothing on a database that already has the table. AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SearchHistory\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"searchStr\" TEXT," + // 1: searchStr
                "\"searchTime\" INTEGER NOT NULL );"); // 2: searchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SearchHistory\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // A null id is left unbound, so the insert takes the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The clearBindings call above matters here: a statement is reused across entities, and
        // without it a null searchStr would keep the previous entity's string instead of storing
        // NULL.
        String searchStr = entity.getSearchStr();
        if (searchStr != null) {
            stmt.bindString(2, searchStr);
        }
        stmt.bindLong(3, entity.getSearchTime());
    }

    /**
     * Same binding as the DatabaseStatement form, for the platform statement type; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String searchStr = entity.getSearchStr();
        if (searchStr != null) {
            stmt.bindString(2, searchStr);
        }
        stmt.bindLong(3, entity.getSearchTime());
    }

    /**
     * offset is where this entity's columns begin in the row, so the id is at offset + 0. A NULL
     * id comes back as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // searchTime is NOT NULL in createTable, so it is read without a null check.
        SearchHistory entity = new SearchHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchStr
            cursor.getLong(offset + 2) // searchTime
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place instead of making a new one, with the same null handling
     * as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.getLong(offset + 2));
     }
    
    /**
     * The key is the SQLite row id, so it is copied into the entity after an insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SearchHistory entity) {
        return entity.getId() != null;
    }

    /**
     * True because the entity has setters, which the refilling readEntity and updateKeyAfterInsert
     * rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
