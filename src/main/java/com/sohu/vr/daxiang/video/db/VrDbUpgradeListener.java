/*
 * Handles database upgrades: when the stored version is 1 or lower, it drops the WatchHistory
 * table, and a failure to drop is printed and does not stop the upgrade.
 */
package com.sohu.vr.daxiang.video.db;

import com.sohu.vr.daxiang.video.info.WatchHistory;

import org.xutils.DbManager;

/**
 * 数据库升级回调
 */

public class VrDbUpgradeListener implements DbManager.DbUpgradeListener {
    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            // 旧版本的WatchHistory表直接删除
            try {
                db.dropTable(WatchHistory.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
