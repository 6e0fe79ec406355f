/*
 * Shows every video of a set in a two-column grid. onCreate wires the adapter and asks
 * VideoSetInfoPresenter for the set named by the set_id extra. The presenter answers through
 * getSetInfoResp with a code, which either fills the title and list or shows the no-network view
 * with a retry. Tapping a video builds an Intent with the set id, the tapped index and this
 * screen's own extras, and VideoUtils.playWithoutGlass starts it in the video's VR format.
 */
package com.sohu.vr.daxiang.video.activity.video.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.VideoSetInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoSetInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.holder.video_set.VideoInfoHolder;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 合集全部视频
 * The videos of one set (extra set_id) from VideoSetInfoPresenter (/video/set). A video plays
 * within the set, at its index, and takes on the extras event_video_play or event_label that
 * opened this screen.
 */
public class VideoSetAllActivity extends BaseActivity implements IVideoSetInfoContract.IView {

    /**
     * Injected views; onCreate uses recyclerView right after super.onCreate, so injection must be
     * done by then.
     */
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.layout_no_network)
    private RelativeLayout layoutNoNetwork;

    private VideoSetInfoPresenter videoSetInfoPresenter;

    /**
     * Created with the activity and starting with an empty list, so the grid shows nothing until
     * the first answer.
     */
    private SetVideoAdapter adapter = new SetVideoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        videoSetInfoPresenter = new VideoSetInfoPresenter(this);
        // A missing extra passes null as the set id.
        videoSetInfoPresenter.getSetInfo(getIntent().getStringExtra("set_id"));
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_video_set_all;
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown in super.onDestroy.
        videoSetInfoPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 0 shows the set, 1 (a failed call) the no-network view, whose tap asks again.
     */
    @Override
    public void getSetInfoResp(int code, VideoSetInfo videoSetInfo) {
        // Codes other than 0 and 1 change nothing on screen.
        switch (code) {
            case 0:
                // Success hides the no-network view in case an earlier failure showed it.
                ActivityUtils.showHideNoNetworkView(false, layoutNoNetwork, null);
                tvTitle.setText(videoSetInfo.getVideoSet().getTitle());
                adapter.setVideoInfoList(videoSetInfo.getVideoList());
                break;
            case 1:
                ActivityUtils.showHideNoNetworkView(true, layoutNoNetwork, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry repeats the same request, and its answer comes back through
                        // this method again.
                        videoSetInfoPresenter.getSetInfo(getIntent().getStringExtra("set_id"));
                    }
                });
                break;
        }
    }

    private class SetVideoAdapter extends CommonAdapter {

        private List<VideoInfo> videoInfoList = new ArrayList<>();

        void setVideoInfoList(List<VideoInfo> videoInfoList) {
            // Replaces the list by reference; it must not be null, since getItemCount reads its
            // size.
            this.videoInfoList = videoInfoList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_videoset_item_video,
                    parent, false);
            return new VideoInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is captured, so a tap sends the index this row had when it was bound.
            final VideoInfo videoInfo = videoInfoList.get(position);
            ((VideoInfoHolder) holder).displayVideoInfo(videoInfo);
            // replaces the holder's own listener, which plays the video alone
            ((VideoInfoHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("set_id", getIntent().getStringExtra("set_id"));
                    intent.putExtra("set_index", position);
                    intent.putExtra("feed_type", 2);
                    intent.putExtra("event_label", getIntent().getStringExtra("event_label"));
                    intent.putExtra("event_video_play", getIntent().getSerializableExtra("event_video_play"));
                    // playWithoutGlass receives the tapped video's VR format along with the
                    // intent.
                    VideoUtils.playWithoutGlass(v.getContext(), intent, videoInfo.getVideo().getvRFormat());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the first successful answer replaces the initial empty list.
            return videoInfoList.size();
        }
    }
}
