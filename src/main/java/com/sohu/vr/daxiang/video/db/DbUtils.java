/*
 * Keeps one xUtils DbManager for the database "DAXIANG" at version 2, together with one
 * single-thread executor. Both are created on first use through getDb or postRunnable. Tasks
 * passed to postRunnable run one at a time, in the order they were submitted, off the caller's
 * thread.
 */
package com.sohu.vr.daxiang.video.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 数据库工具类
 */

public class DbUtils {

    private static final String DB_NAME = "DAXIANG";

    /**
     * When this is raised, VrDbUpgradeListener receives the stored old version the next time the
     * database opens.
     */
    private static final int DB_VERSION = 2;

    private static DbUtils instance;

    private DbManager manager;
    private ExecutorService executor;

    private DbUtils() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setDbUpgradeListener(new VrDbUpgradeListener());
        manager = x.getDb(daoConfig);
        // A single thread makes posted database work run serially.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The synchronized re-check makes concurrent first calls build only one instance.
     */
    private synchronized static void newInstance() {
        if (instance == null) {
            instance = new DbUtils();
        }
    }

    private static DbUtils getInstance() {
        if (instance == null) {
            newInstance();
        }
        return instance;
    }

    /**
     * 获取操作数据库句柄
     */
    public static DbManager getDb() {
        return getInstance().manager;
    }

    /**
     * 把数据库操作放到后台单线程中执行
     */

    public static void postRunnable(Runnable runnable) {
        getInstance().executor.execute(runnable);
    }
}
