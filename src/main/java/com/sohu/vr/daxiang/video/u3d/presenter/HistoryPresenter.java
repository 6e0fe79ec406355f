/*
 * Passes each history call straight to a DbHandler built once in the constructor and adds no logic
 * of its own: progress writes, the int history value for one id, and the history id chosen for a
 * series from a group id and an array of ids.
 */
package com.sohu.vr.daxiang.video.u3d.presenter;

import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.u3d.intf.IHistoryView;

public class HistoryPresenter implements IHistoryView {

    private DbHandler dbHandler;

    public HistoryPresenter() {
        dbHandler = new DbHandler();
    }

    @Override
    public void updateHistoryProgress(String id, String groupId, int position, int duration) {
        dbHandler.updateHistoryProgress(id, groupId, position, duration);
    }

    @Override
    public int getVideoHistory(String id) {
        return dbHandler.getVideoHistory(id);
    }

    @Override
    public String getVideoSeriesHistoryId(String groupId, String[] ids) {
        return dbHandler.getVideoSeriesHistoryId(groupId, ids);
    }
}
