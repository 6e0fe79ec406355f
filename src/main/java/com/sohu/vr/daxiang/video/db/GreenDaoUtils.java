/*
 * Lazily opens the greenDAO database named by DB_NAME through a DaoMaster.OpenHelper and hands out
 * one shared DaoSession for it. The first getDaoSession call builds the singleton, and the
 * constructor opens a writable database, so any schema upgrade in onUpgrade runs then, before a
 * session exists. onOpen then calls createAllTables with the if-not-exists flag, so tables that a
 * migration dropped or that never existed are created again.
 */
package com.sohu.vr.daxiang.video.db;

import android.database.Cursor;
import android.database.SQLException;

import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;

import gen.db.DaoMaster;
import gen.db.DaoSession;
import gen.db.HistoryProgressDao;

import org.greenrobot.greendao.database.Database;

public class GreenDaoUtils {
    private static final String DB_NAME = "DAXIANG";
    private DaoSession daoSession;
    private static GreenDaoUtils instance;

    private GreenDaoUtils() {

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(MainApplication.getInstance(),
                DB_NAME) {
            @Override
            public void onOpen(Database db) {
                super.onOpen(db);
                // Runs on every open, after any upgrade. The true flag makes creation skip tables
                // that already exist, so HistoryProgress is rebuilt with the current schema after
                // the version 3 drop below.
                DaoMaster.createAllTables(db, true);
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // duration column added
                if (oldVersion <= 2 && isTableExist(db, "HistoryProgress")) {
                    db.execSQL("alter table HistoryProgress add column duration int");
                }

                if(oldVersion <= 3){
                    HistoryProgressDao.dropTable(db, true);
                }

                if (oldVersion <= 4) {
                    if (isTableExist(db, "download")) {
                        db.execSQL("alter table download add column summary varchar");
                        db.execSQL("alter table download add column description varchar");
                    }
                }
                // update_5_6 catches SQLException, so an ALTER that fails is only logged and the
                // open carries on.
                if (oldVersion < 6) {
                    update_5_6(db);
                }
            }

            private boolean isTableExist(Database db, String tableName) {
                String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
                        + tableName + "'";
                Cursor cursor = db.rawQuery(sql, null);
                // count(*) returns one row, and a non-zero count means the table exists. The
                // cursor is closed before the result is returned.
                boolean isTableExist = cursor.moveToFirst() && cursor.getInt(0) != 0;
                cursor.close();
                return isTableExist;
            }
        };
        // Getting the writable database is the point where the create, upgrade and open callbacks
        // run, inside this constructor.
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    private void update_5_6(Database db) {
        try {
            db.execSQL("alter table EventLog add column 'position' int");
            db.execSQL("alter table EventLog add column 'order' int");
        } catch (SQLException e) {
            DebugUtils.log("update_5_6 error : " + e);
            e.printStackTrace();
        }
    }

    private static void newInstance() {
        synchronized (GreenDaoUtils.class) {
            if (instance == null) {
                instance = new GreenDaoUtils();
            }
        }
    }

    /**
     * Checks without the lock first. newInstance checks again under the class lock, so two racing
     * first callers build only one instance.
     */
    private static GreenDaoUtils getInstance() {
        if (instance == null) {
            newInstance();
        }

        return instance;
    }

    public static DaoSession getDaoSession() {
        return getInstance().daoSession;
    }
}
