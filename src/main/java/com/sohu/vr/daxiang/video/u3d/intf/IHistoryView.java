/*
 * Records playback progress per video and set, and reads back history for single videos or series.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IHistoryView {
    void updateHistoryProgress(String videoId, String setId, int progress, int duration);

    int getVideoHistory(String videoId);

    String getVideoSeriesHistoryId(String setId, String[] videoIds);
}
