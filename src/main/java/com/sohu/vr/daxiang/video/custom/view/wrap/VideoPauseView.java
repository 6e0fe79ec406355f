/*
 * Builds the overlay shown when a video pauses or ends: a thumbnail, a title, a horizontal list of
 * recommended or serial feeds, and a five-column grid of share targets. The constructor registers
 * the view with the shared event sender, and onDestroy unregisters it. refresh reads "feed_type"
 * and "set_index" from the playing intent to choose which list to show and which item plays next.
 * When a PauseViewPlayNextEvent arrives while the view is visible, it builds a fresh intent and
 * hands it to VideoUtils.playWithoutGlass. Every button first posts a "change_flag"
 * VideoPauseViewEvent and then its own action.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.adapter.VideoPauseRecommendAdatper;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.PauseViewPlayNextEvent;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPauseView extends BaseRelativeLayout {

    @BindView(R.id.user_icon)
    SimpleDraweeView user_icon;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;

    @BindView(R.id.recyclerView_share)
    RecyclerView recyclerViewShare;

    private VideoPauseRecommendAdatper recommendAdapter;
    private ShareAdapter mShareAdapter;

    private IEventSender eventSender = EventSender.getInstance();

    Context context;

    String videoFormat;

    List<Feed> videoFeeds;
    private List<Feed> guessList;
    private List<Feed> serialList;

    /**
     * Set by refresh and read by playNextVideo to decide whether the next video stays inside the
     * current set.
     */
    private boolean isContinuousPlay;

    List<VideoInfo> mVideoInfoList;

    /**
     * vr is the format string; it goes to the recommend adapter and is attached to every
     * VideoPauseViewEvent this view posts.
     */
    public VideoPauseView(Context context, String vr) {
        super(context);
        inflate(context, R.layout.layout_video_pause, this);
        ButterKnife.bind(this);
        // ShareSDK is initialised before the share adapter is created below.
        ShareSDK.initSDK(context);
        eventSender.register(this);
        this.context = context;
        videoFormat = vr;

        // 使用线性布局管理器，创建一个横向列表
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置布局管理器
        recyclerViewRecommend.setLayoutManager(manager);
        recommendAdapter = new VideoPauseRecommendAdatper(context, vr);
        // 设置Adapter
        recyclerViewRecommend.setAdapter(recommendAdapter);

        recyclerViewShare.setLayoutManager(new GridLayoutManager(context, 5));
        mShareAdapter = new ShareAdapter();
        recyclerViewShare.setAdapter(mShareAdapter);
        // 消费点击，避免穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Stores the reference as given; it is only read in refresh, so call this and setSerialList
     * before refresh.
     */
    public void setGuessList(List<Feed> feeds) {
        guessList = feeds;
    }

    public void setSerialList(List<Feed> feeds) {
        serialList = feeds;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's countdown while paused; the next refresh sets it back to false.
        recommendAdapter.setCancelCountDown(true);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventSender.unRegister(this);
    }

    /**
     * Does nothing when videoInfo is null; intent must be non-null because its extras are read
     * first.
     */
    public void refresh(VideoInfo videoInfo, Intent intent) {
        if (videoInfo != null) {
            int feedType = intent.getIntExtra("feed_type", 0);
            // 显示联播时，播完显示剩下的
            int pos = 0;
            switch (feedType) {
                // Serial feed: the next position is set_index + 1, wrapping to 0 past the end,
                // e.g. a size of 10 with set_index 9 gives pos 10, which becomes 0. With an empty
                // serialList the adapter keeps its previous data and pos stays 0.
                case 2:
                    if (serialList != null && serialList.size() != 0) {
                        int ind = intent.getIntExtra("set_index", 0);
                        pos = ind + 1;
                        if (pos >= serialList.size()) {
                            pos = 0;
                        }
                        isContinuousPlay = true;
                        recommendAdapter.setContinuousPlay(true);
                        recommendAdapter.setData(serialList);
                    }
                    break;
                // At the end of the set, the list switches to guessList if it has items and
                // continuous play turns off. For example, a size of 5 with set_index 4 gives pos 0
                // and shows guessList; otherwise it loops back through serialList.
                case 4:
                    if (serialList != null && serialList.size() != 0) {
                        int ind = intent.getIntExtra("set_index", 0);
                        pos = ind + 1;
                        if (pos >= serialList.size()) {
                            pos = 0;
                            isContinuousPlay = guessList == null || guessList.size() == 0;
                            recommendAdapter.setContinuousPlay(
                                    !(guessList != null && guessList.size() != 0));
                            recommendAdapter.setData(guessList != null && guessList.size() != 0
                                    ? guessList : serialList);
                        } else {
                            isContinuousPlay = true;
                            recommendAdapter.setContinuousPlay(true);
                            recommendAdapter.setData(serialList);
                        }
                    }
                    break;
                // Any other feed type shows guessList with continuous play off.
                default:
                    isContinuousPlay = false;
                    recommendAdapter.setContinuousPlay(false);
                    recommendAdapter.setData(guessList);
                    break;
            }
            // 更新ui
            ImageLoaderUtils.displayRemoteImg(videoInfo.getVideo().getVideoThumbnailUrl(), user_icon, "s_large");
            tvContent.setText(videoInfo.getVideo().getVideoTitle());

            // pos both scrolls the list and tells the adapter which item plays next.
            recyclerViewRecommend.scrollToPosition(pos);
            recommendAdapter.setNextPosition(pos);
            recommendAdapter.setIntent(intent);
            recommendAdapter.setCancelCountDown(false);
            recommendAdapter.notifyDataSetChanged();

            mShareAdapter.updateShareInfo(videoInfo);
        }
    }

    /**
     * Delivered on the main thread; only the visible view reacts, and its context must be an
     * Activity for the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNextVideo(PauseViewPlayNextEvent event) {
        if (getVisibility() == VISIBLE) {
            playNextVideo(event.getFeed(), ((Activity) getContext()).getIntent(), event.getPos());
        }
    }

    private void playNextVideo(Feed feed, Intent intent, int pos) {
        // change_flag is posted before the new video is launched.
        EventBus.getDefault().post(new VideoPauseViewEvent("change_flag", videoFormat));
        Intent intentToReload = new Intent();
        intentToReload.putExtra("feed_type", feed.getType());
        intentToReload.putExtra("full_screen", true);
        // Continuous play keeps the current set_id and uses the event's position as the new
        // set_index.
        if (isContinuousPlay) {
            intentToReload.putExtra("set_id", intent.getStringExtra("set_id"));
            intentToReload.putExtra("set_index", pos);
            VideoUtils.playWithoutGlass(context, intentToReload, feed.getFormat());
        } else {
            // Type 0 passes the content id as "id"; types 2 and 4 pass it as "set_id". Other types
            // get only feed_type and full_screen.
            switch (feed.getType()) {
                case 0:
                    intentToReload.putExtra("id", feed.getContentId());
                    intentToReload.putExtra("event_label", "recommend");
                    break;
                case 2:
                case 4:
                    intentToReload.putExtra("set_id", feed.getContentId());
                    break;
            }
            VideoUtils.playWithoutGlass(context, intentToReload, feed.getFormat());
        }

    }

    @OnClick({R.id.iv_close, R.id.v_replay})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                close();
                break;
            case R.id.v_replay:
                replay();
                break;
            default:
                break;
        }
    }

    /**
     * change_flag is posted first, then "loop" asks the player to restart the same video.
     */
    private void replay() {
        EventBus.getDefault().post(new VideoPauseViewEvent("change_flag", videoFormat));
        EventBus.getDefault().post(new VideoPauseViewEvent("loop", videoFormat));
    }

    private void close() {
        EventBus.getDefault().post(new VideoPauseViewEvent("change_flag", videoFormat));
        EventBus.getDefault().post(new VideoPauseViewEvent("close_pause_share_view", videoFormat));
    }
}
