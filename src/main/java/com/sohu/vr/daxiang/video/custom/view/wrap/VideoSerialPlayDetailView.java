/*
 * Episode-grid variant of the set detail view: it lays the set's videos out in a five-column grid
 * and marks the one at videoIndex as current. refreshVideoList replaces relatedVideosList and
 * rebuilds the adapter items, and refreshListTitleAndContent writes the episode count. Play
 * progress is saved per video within the set, and readLocalVideoSerialIndex finds the episode last
 * watched from history and writes it to videoIndex and to the activity intent as "set_index".
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.main.sort.DividerGridItemDecoration;
import com.sohu.vr.daxiang.video.adapter.VideoSerialGridAdapter;
import com.sohu.vr.daxiang.video.adapter.data.VideoItem;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.sohu.vr.daxiang.video.sp.SerialWatchSp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class VideoSerialPlayDetailView extends VideoSetPlayDetailView {

    /**
     * Number of grid columns, so episode i sits in row i / 5.
     */
    private static final int NUM_PER_ROW = 5;

    @ViewInject(R.id.videos_grid)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tv_current_Episode)
    private TextView tvCurrentEpisode;

    private VideoSerialGridAdapter serialGridAdapter;

    SerialWatchSp serialWatchSp = new SerialWatchSp();
    /**
     * Hides the base-class dbHandler; as a field initializer it is set only after the base
     * constructor, which calls initVideoList and fillVideoInfoView, has returned.
     */
    private DbHandler dbHandler = new DbHandler();

    public VideoSerialPlayDetailView(Activity activity, BaseVideoPlayDetailView.IPlayDetailView listener) {
        super(activity, listener);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play_serial_detail;
    }


    @Override
    protected void initVideoList() {
        // Runs during the base constructor; serialGridAdapter has no field initializer, so the
        // adapter made here is not replaced once the subclass fields are set up.
        serialGridAdapter = new VideoSerialGridAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), NUM_PER_ROW);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        recyclerView.setAdapter(serialGridAdapter);
    }

    @Override
    protected void refreshVideoList(List<VideoInfo> videoInfoList) {
        // Replaces the whole list, then rebuilds the grid so the current marker follows
        // videoIndex.
        relatedVideosList.clear();
        relatedVideosList.addAll(videoInfoList);
        chooseAnotherFromList();
    }

    /**
     * The adapter shows items made from relatedVideosList, the one at videoIndex marked current.
     */
    @Override
    protected void chooseAnotherFromList() {
        // A videoIndex outside the list, such as -1, leaves no item marked current.
        List<VideoItem> videoItems = new ArrayList<>();
        for (int i = 0; i < relatedVideosList.size(); i++) {
            VideoItem videoItem = new VideoItem();
            videoItem.setVideoInfo(relatedVideosList.get(i));
            videoItem.setCurrent(i == videoIndex);
            videoItems.add(videoItem);
        }
        serialGridAdapter.setDatas(videoItems);
        serialGridAdapter.setCurrentIndex(videoIndex);
    }

    @Override
    protected void refreshListTitleAndContent() {
        serialGridAdapter.setSetId(videoSet.getId());
        String listTitle;
        // Fewer released episodes than planned shows both numbers, so 12 of 40 gives "12/40" in
        // the latest-episode text; otherwise only the total, such as "40", goes in.
        if (videoSet.getCount() < videoSet.getTotalEpisode()) {
            listTitle = String.format(getContext().getString(R.string.latest_episode_total),
                    String.valueOf(videoSet.getCount()) + "/" + String.valueOf(videoSet.getTotalEpisode()));
        } else {
            listTitle = String.format(getContext().getString(R.string.episode_total), String.valueOf(videoSet.getTotalEpisode()));
        }
        tvCurrentEpisode.setText(listTitle);
    }

    /**
     * 最后记录播放时间点进度日志
     */
    @Override
    public void savePlayProgress(int timeProgress) {
        // Nothing is saved without a set, with a videoIndex outside the list, or with a negative
        // progress.
        if (videoSet == null ||  videoIndex < 0 || videoIndex >= relatedVideosList.size() || timeProgress < 0) {
            return;
        }
        dbHandler.updateHistoryProgress(relatedVideosList.get(videoIndex).getVideo()
                .getId(), videoSet.getId(), timeProgress, 0);
    }

    @Override
    protected void readLocalVideoSerialIndex(VideoSetInfo videoSetInfo) {
        VideoSet videoSetTemp = videoSetInfo == null ? null : videoSetInfo.getVideoSet();
        if (videoSetInfo == null || videoSetTemp == null
                || videoSetInfo.getVideoList() == null
                || videoSetTemp.getVideoIds() == null) {
            return;
        }

        // The set lists its video ids as one comma-separated string, and history gives back the id
        // last watched among them.
        String[] ids = videoSetTemp.getVideoIds().split(",");
        if (ids == null || ids.length == 0) {
            return;
        }
        String historyId = dbHandler.getVideoSeriesHistoryId(videoSetTemp.getId(), ids);
        if (historyId != null) {
            // The loop does not stop at a match, so if an id repeats, its last position is used.
            for (int i = 0; i < ids.length; i++) {
                if (historyId.equals(ids[i])) {
                    videoIndex = i;
                    // The context is the activity given to the constructor, so the cast holds;
                    // storing "set_index" keeps the index in the activity's intent.
                    Intent intent = ((Activity) getContext()).getIntent();
                    if (intent != null) {
                        intent.putExtra("set_index", videoIndex);
                    }
                }
            }
        }
    }
}
