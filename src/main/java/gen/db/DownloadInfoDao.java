/*
 * Maps DownloadInfo records to the "download" table, keyed by a caller-supplied text id rather
 * than a row id. bindValues writes the sixteen fields into a statement by ordinal, turning
 * booleans into 1 or 0 and the DownloadState into an integer through StateConverter. The two
 * readEntity methods reverse each conversion from a cursor. Because the key is text, an insert
 * leaves the entity's id as it is, and updateKeyAfterInsert only returns it. One converter
 * instance serves both binding and reading, so both directions use the same mapping.
 */
package gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.vr.daxiang.video.db.model.DownloadInfo;
import com.sohu.vr.daxiang.video.db.model.DownloadInfo.StateConverter;
import com.sohu.vr.daxiang.video.download.DownloadState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "download".
*/
public class DownloadInfoDao extends AbstractDao<DownloadInfo, String> {

    /**
     * The table name is quoted in the SQL below and must stay equal to this constant.
     */
    public static final String TABLENAME = "download";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Ordinals must match the column order in createTable and
         * the cursor offsets in readEntity. State is described by its database type, so queries
         * compare it with DownloadState.value().
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * startTime, current, fileLength, autoResume and autoRename are primitives, so their
         * columns are NOT NULL and are always bound; every other field may be null.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "startTime");
        public final static Property Thumbnail = new Property(2, String.class, "thumbnail", false, "thumbnail");
        public final static Property ThumbnailFilePath = new Property(3, String.class, "thumbnailFilePath", false, "thumbnailFilePath");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        public final static Property Label = new Property(5, String.class, "label", false, "label");
        public final static Property Summary = new Property(6, String.class, "summary", false, "summary");
        public final static Property Description = new Property(7, String.class, "description", false, "description");
        public final static Property FileSavePath = new Property(8, String.class, "fileSavePath", false, "fileSavePath");
        public final static Property Current = new Property(9, long.class, "current", false, "current");
        public final static Property FileLength = new Property(10, long.class, "fileLength", false, "fileLength");
        /**
         * Booleans are stored as INTEGER 0 or 1, matching the long values that bindValues writes.
         */
        public final static Property AutoResume = new Property(11, boolean.class, "autoResume", false, "autoResume");
        public final static Property AutoRename = new Property(12, boolean.class, "autoRename", false, "autoRename");
        public final static Property VRFormat = new Property(13, String.class, "vRFormat", false, "vRFormat");
        public final static Property ThumbInternetPath = new Property(14, String.class, "thumbInternetPath", false, "thumbInternetPath");
        /**
         * The Integer type here and the nullable INTEGER column let a download with no state be
         * stored as null.
         */
        public final static Property State = new Property(15, Integer.class, "state", false, "state");
    }

    /**
     * Both bindValues overloads and both readEntity methods go through this one converter.
     */
    private final StateConverter stateConverter = new StateConverter();

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null
        // fails the constraint, and a plain insert of an id already in the table fails on the
        // primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"download\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"startTime\" INTEGER NOT NULL ," + // 1: startTime
                "\"thumbnail\" TEXT," + // 2: thumbnail
                "\"thumbnailFilePath\" TEXT," + // 3: thumbnailFilePath
                "\"url\" TEXT," + // 4: url
                "\"label\" TEXT," + // 5: label
                "\"summary\" TEXT," + // 6: summary
                "\"description\" TEXT," + // 7: description
                "\"fileSavePath\" TEXT," + // 8: fileSavePath
                "\"current\" INTEGER NOT NULL ," + // 9: current
                "\"fileLength\" INTEGER NOT NULL ," + // 10: fileLength
                "\"autoResume\" INTEGER NOT NULL ," + // 11: autoResume
                "\"autoRename\" INTEGER NOT NULL ," + // 12: autoRename
                "\"vRFormat\" TEXT," + // 13: vRFormat
                "\"thumbInternetPath\" TEXT," + // 14: thumbInternetPath
                "\"state\" INTEGER);"); // 15: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"download\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Null strings and a null state are skipped, not bound, so the bindings are cleared
        // first.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Unlike the numeric keys of the other tables, a null id here is not filled in by
            // SQLite, because a text key is not a row id alias.
            stmt.bindString(1, id);
        }
        // Primitive getters cannot return null, so these values are bound without a check.
        stmt.bindLong(2, entity.getStartTime());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }
 
        String thumbnailFilePath = entity.getThumbnailFilePath();
        if (thumbnailFilePath != null) {
            stmt.bindString(4, thumbnailFilePath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(9, fileSavePath);
        }
        stmt.bindLong(10, entity.getCurrent());
        stmt.bindLong(11, entity.getFileLength());
        // Example: autoResume true binds 1 and autoRename false binds 0; readEntity turns them
        // back into booleans with getShort != 0.
        stmt.bindLong(12, entity.getAutoResume() ? 1L: 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L: 0L);
 
        String vRFormat = entity.getVRFormat();
        if (vRFormat != null) {
            stmt.bindString(14, vRFormat);
        }
 
        String thumbInternetPath = entity.getThumbInternetPath();
        if (thumbInternetPath != null) {
            stmt.bindString(15, thumbInternetPath);
        }
 
        DownloadState state = entity.getState();
        if (state != null) {
            // The converter's database value is bound as a long at index 16, the column for
            // ordinal 15.
            stmt.bindLong(16, stateConverter.convertToDatabaseValue(state));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // These are the same steps as the DatabaseStatement overload, for the platform
        // SQLiteStatement; a new field must be added to both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }
 
        String thumbnailFilePath = entity.getThumbnailFilePath();
        if (thumbnailFilePath != null) {
            stmt.bindString(4, thumbnailFilePath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(9, fileSavePath);
        }
        stmt.bindLong(10, entity.getCurrent());
        stmt.bindLong(11, entity.getFileLength());
        stmt.bindLong(12, entity.getAutoResume() ? 1L: 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L: 0L);
 
        String vRFormat = entity.getVRFormat();
        if (vRFormat != null) {
            stmt.bindString(14, vRFormat);
        }
 
        String thumbInternetPath = entity.getThumbInternetPath();
        if (thumbInternetPath != null) {
            stmt.bindString(15, thumbInternetPath);
        }
 
        DownloadState state = entity.getState();
        if (state != null) {
            stmt.bindLong(16, stateConverter.convertToDatabaseValue(state));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is text, so it is read with getString rather than getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // A null state column goes through the converter too, which reads it back as STOPPED.
        DownloadInfo entity = new DownloadInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailFilePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileSavePath
            cursor.getLong(offset + 9), // current
            cursor.getLong(offset + 10), // fileLength
            cursor.getShort(offset + 11) != 0, // autoResume
            cursor.getShort(offset + 12) != 0, // autoRename
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // vRFormat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbInternetPath
            stateConverter.convertToEntityProperty(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15)) // state
        );
        // startTime, current, fileLength and the two booleans are read without isNull checks
        // because their columns are NOT NULL.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Overwrites every stored field of an existing instance, using the same offsets and
        // conversions as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setThumbnail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSavePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrent(cursor.getLong(offset + 9));
        entity.setFileLength(cursor.getLong(offset + 10));
        entity.setAutoResume(cursor.getShort(offset + 11) != 0);
        entity.setAutoRename(cursor.getShort(offset + 12) != 0);
        entity.setVRFormat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbInternetPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A null state column is passed to the converter as a null Integer rather than skipped, so
        // the converter decides what a missing state becomes.
        entity.setState(stateConverter.convertToEntityProperty(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15)));
     }
    
    /**
     * The key is the video id, so the inserted rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // Example: inserting an entity with id "a" returns "a" as the key, whatever rowId SQLite
        // reports, and the entity is not modified.
        return entity.getId();
    }
    
    @Override
    public String getKey(DownloadInfo entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override    
    public boolean hasKey(DownloadInfo entity) {
        // Ids are supplied by the caller, so a non-null id does not show that the row exists, only
        // that the entity can be looked up or updated by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
