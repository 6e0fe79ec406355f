/*
 * Renders the download, collect and praise controls for one video and keeps them in step with
 * server replies. A caller hands in video and optional set data through setVideoInfo and
 * setVideoSetInfo, then calls load, which paints the current state and asks the video-info
 * presenter for fresh data that comes back in getVideoInfoResp. Clicks go to the collection and
 * praise presenters, whose results arrive as events on the main thread in praiseResp and
 * collectResp and update both the model and the views. The intent's feed_type decides whether
 * collecting acts on the video or on its set, and whether download is shown.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SecurityUtil;
import com.sohu.vr.daxiang.video.Util.SettingUtils;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.presenters.CollectionPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.PraisePresenter;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.CollectionContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.CollectEvent;
import com.sohu.vr.daxiang.video.handler.events.PraiseEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;
import com.sohu.vr.daxiang.video.info.base.Video;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFuncView extends BaseRelativeLayout implements View.OnClickListener, IVideoInfoContract.IVideoInfoView ,VideoAllDetailView.IManager{
    @BindView(R.id.layout_download)
    View layoutDownload;
    @BindView(R.id.download)
    View btnDownload;
    @BindView(R.id.collect)
    View collect;
    @BindView(R.id.layout_praise)
    View layout_praise;
    @BindView(R.id.praise)
    View praise;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;

    /**
     * Current video; replaced only by setVideoInfo with a non-null value or by a successful info
     * reply, and read by load, refreshSetSocialInfo, the click handlers and the reply handlers.
     */
    private VideoInfo videoInfo;
    /**
     * Set data, used in place of the video for collecting when feed_type is 4.
     */
    private VideoSetInfo videoSetInfo;

    private VideoInfoPresenter videoInfoPresenter;
    protected CollectionContract.IPresenter collectionPresenter;
    protected PraisePresenter praisePresenter;

    /**
     * Delivers PraiseEvent and CollectEvent to the Subscribe methods once this view is registered
     * in init.
     */
    private IEventSender eventSender = EventSender.getInstance();

    public VideoFuncView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Binding must follow inflate so the annotated fields find their views in the inflated
        // layout; the registration after it is undone in onDestroy.
        inflate(context, R.layout.layout_video_func,this);
        ButterKnife.bind(this);

        eventSender.register(this);

        // The presenter takes the feed_type read from the hosting activity's intent, so the
        // context must be an Activity by the time init runs.
        collectionPresenter = new CollectionPresenter(null, null,getContentType());
        praisePresenter = new PraisePresenter();
        videoInfoPresenter = new VideoInfoPresenter(this);

        btnDownload.setOnClickListener(this);
        collect.setOnClickListener(this);
        layout_praise.setOnClickListener(this);
    }

    @Override
    public void onDestroy(){
        // Releases the presenters, stops event delivery and cancels any pending video-info
        // request, so later replies no longer reach this view.
        super.onDestroy();

        collectionPresenter.onDestory();
        praisePresenter.onDestroy();
        eventSender.unRegister(this);
        videoInfoPresenter.cancelTask();
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // Null is ignored, so an earlier value is kept.
        if (videoInfo != null) {
            this.videoInfo = videoInfo;
        }
    }

    @Override
    public void setVideoSetInfo(VideoSetInfo videoSetInfo) {
        if (videoSetInfo != null) {
            this.videoSetInfo = videoSetInfo;
        }
    }

    @Override
    public void setVideoIndex(int videoIndex) {

    }

    @Override
    public void load() {
        // Needs videoInfo set first, and videoSetInfo too when feed_type is 4; the UI is drawn
        // from the passed-in data at once and redrawn when getVideoInfoResp delivers the fetched
        // copy.
        refreshSetSocialInfo();
        videoInfoPresenter.getVideoInfo(videoInfo.getVideo().getId());
    }

    private int getCollectType() {
        // Maps feed_type to the collect type sent to the server: 4 stays 4 and any other value
        // becomes 0, so 5 gives 0.
        return getContentType() != 4 ? 0 : 4;
    }

    private int getContentType() {
        // Reads feed_type from the hosting activity's intent on every call, defaulting to 0 when
        // the intent or the extra is absent.
        Intent intent = ((Activity) getContext()).getIntent();
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra("feed_type", 0);
    }

    private String getContentId() {
        String contentId;
        // Picks the id to collect: the set id for feed_type 4, otherwise the video id, with "-1"
        // when the matching object is null.
        switch (getContentType()) {
            case 4:
                contentId = videoSetInfo == null ? "-1" : videoSetInfo.getVideoSet().getId();
                break;
            default:
                contentId = videoInfo == null ? "-1" : videoInfo.getVideo().getId();
                break;
        }
        return contentId;
    }

    @Override
    public void onClick(View v) {
        // Each button's selected state is the current toggle, so a click sends the opposite
        // request; the views change only when the reply event arrives.
        switch (v.getId()) {
            case R.id.layout_praise:
                if (videoInfo != null) {
                    // Praise requests go out only when LoginUtils reports a logged-in user.
                    if (LoginUtils.checkLogined()){
                        if (praise.isSelected()) {
                            // The type 0 passed here is the value praiseResp filters on, so
                            // replies to these requests are the ones it handles.
                            praisePresenter.unPraise(videoInfo.getVideo().getId(), 0,videoInfo.getUser().getId());
                        } else {
                            praisePresenter.praise(videoInfo.getVideo().getId(), 0,videoInfo.getUser().getId());
                        }
                    }
                }
                break;
            case R.id.collect:
                if (videoInfo != null) {
                    if (collect.isSelected()) {
                        // Collect uses getContentId and getCollectType, so with feed_type 4 it
                        // acts on the set rather than the video.
                        collectionPresenter.unCollect(getContentId(), String.valueOf(getCollectType()), false);
                    } else {
                        collectionPresenter.collect(getContentId(), getCollectType());
                    }
                }
                break;
            case R.id.download:
                clickDownload();
                break;
            default:
                break;
        }
    }

    /**
     * 处理下载按钮的点击事件
     */
    protected void clickDownload() {
        // Storage permission comes first; once granted, the network is checked, and on mobile data
        // without the continue setting a dialog must be confirmed before beginDownload runs.
        SecurityUtil.requestPermission(MainApplication.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE", new SecurityUtil.onPermissionListener() {
            @Override
            public void onRefused() {
                // On refusal, the dialog's positive button opens the app's settings page.
                SecurityUtil.showAlertDialog((Activity) getContext(), getResources().getString(R.string.security_warning_write_external_storage), new VrAlertDialog.AlertListener() {
                    @Override
                    public void onPositive() {
                        SecurityUtil.getAppDetailSetting(MainApplication.getInstance());
                    }

                    @Override
                    public void onNegative() {
                    }
                });
                return;
            }

            @Override
            public void onGranted() {
                if (!NetStateUtils.isNetworkAvailable()) { //断网提示
                    Toast.makeText(MainApplication.getInstance(), R.string.http_network_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetStateUtils.hasMobileConnection() && !SettingUtils.getContinueOnMobileNet()) { //移动网络，弹框提示
                    new VrAlertDialog.Builder((Activity) getContext()).setTitle(R.string.alert_title).setDesc(R.string.warn_mobile_network).setYes(R.string.alert_confirm).setNo(R.string.alert_cancel).setListener(new VrAlertDialog.AlertListener() {
                        @Override
                        public void onPositive() {
                            beginDownload();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).build();
                    return;
                }
                beginDownload();
            }
        });
    }

    /**
     * 开始下载
     */
    private void beginDownload() {
        if (videoInfo != null) {
            DownloadState state =  DownloadManager.getInstance().startDownload(videoInfo.getVideo(), true, false);
            // Any state other than FINISHED is reported as already queued.
            switch (state){
                case FINISHED:
                    MainApplication.toast(R.string.video_already_downloaded);
                    break;
                default:
                    MainApplication.toast(R.string.video_already_in_queue);
            }
        }
    }

    /**
     * 刷新点赞的UI
     */
    protected void refreshPraiseUI(boolean isPraised) {
        praise.setSelected(isPraised);
        tv_praise_count.setSelected(isPraised);
        // Derives the new count from the shown text and steps it by one, clamped at zero: shown 5
        // with a praise becomes 6, shown 0 with an unpraise stays 0 and is then hidden.
        int praiseCount = Integer.valueOf(tv_praise_count.getText().toString()).intValue();
        int praiseCountFinal = praiseCount + (isPraised ? 1 : -1) < 0 ? 0 : praiseCount + (isPraised ? 1 : -1);
        tv_praise_count.setText(StringUtils.getPraiseCount(praiseCountFinal));
        tv_praise_count.setVisibility(praiseCountFinal > 0 ? View.VISIBLE : View.GONE);
    }

    protected void refreshSetSocialInfo() {
        // Paints collect, praise and count from the stored model; feed_type 4 reads the collected
        // flag from the set, 5 hides download, any other value uses the video. videoInfo must be
        // non-null in every case, and videoSetInfo as well for 4.
        layoutDownload.setVisibility(View.VISIBLE);
        switch (getContentType()) {
            case 4:
                collect.setSelected(videoSetInfo.getIsCollected() != 0 ? true : false);
                break;
            case 5:
                layoutDownload.setVisibility(View.GONE);
                collect.setSelected(videoInfo.getIsCollected() != 0 ? true : false);
                break;
            default:
                collect.setSelected(videoInfo.getIsCollected() != 0 ? true : false);
                break;
        }

        praise.setSelected(videoInfo.getIsLiked() != 0 ? true : false);
        tv_praise_count.setSelected(videoInfo.getIsLiked() != 0 ? true : false);
        tv_praise_count.setText(StringUtils.getPraiseCount(videoInfo.getVideo().getLikeCount()));
        // The count is hidden when it is zero or less.
        tv_praise_count.setVisibility(videoInfo.getVideo().getLikeCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    /*********************************************接口回调***********************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseResp(PraiseEvent event) {
        //只处理视频相关的服务器请求
        if (event.getType() == 0) {
            // Replies are ignored unless they carry type 0 and the current video id; on success
            // the liked flag and the stored like count change by one before the views are redrawn.
            if (videoInfo != null) {
                if (event.getId().equals(videoInfo.getVideo().getId())) {
                    if (event.isSuccess()) {
                        videoInfo.setIsLiked(event.isPraise() ? 1 : 0);
                        videoInfo.getVideo().setLikeCount(videoInfo.getVideo().getLikeCount() + (event.isPraise() ? 1 : -1));
                        refreshPraiseUI(event.isPraise());
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread and accepts only replies whose type and id match what the click
     * handler would send now, then stores the collected flag on the set for feed_type 4 or on the
     * video otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectResp(CollectEvent event) {
        //只处理视频相关的服务器请求
        if (event.getType() == getCollectType()) {
            if (event.getId().equals(getContentId())) {
                if (event.isSuccess()) {
                    collect.setSelected(event.isCollected());
                    switch (getContentType()) {
                        case 4:
                            videoSetInfo.setIsCollected(event.isCollected() ? 1 : 0);
                            break;
                        default:
                            videoInfo.setIsCollected(event.isCollected() ? 1 : 0);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Same filtering and update as praiseResp, but without the Subscribe annotation it is not an
     * EventBus subscriber and runs only when called directly.
     */
    protected void onPraiseResp(PraiseEvent event) {
        //只处理视频相关的服务器请求
        if (event.getType() == 0) {
            if (videoInfo != null) {
                if (event.getId().equals(videoInfo.getVideo().getId())) {
                    if (event.isSuccess()) {
                        videoInfo.setIsLiked(event.isPraise() ? 1 : 0);
                        videoInfo.getVideo().setLikeCount(videoInfo.getVideo().getLikeCount() + (event.isPraise() ? 1 : -1));
                        refreshPraiseUI(event.isPraise());
                    }
                }
            }
        }
    }

    @Override
    public void getVideoInfoResp(int errorCode, Object videoInfo) {
        // Code 0 with a VideoInfo payload replaces the stored video and redraws; code 1 and a
        // missing payload are only logged, and other codes do nothing.
        switch (errorCode) {
            case 0:
                if (videoInfo != null && videoInfo instanceof VideoInfo) {
                    this.videoInfo = (VideoInfo) videoInfo;
                    refreshSetSocialInfo();
                } else {
                    DebugUtils.log("getVideoInfoResp info null");
                }
                break;
            case 1:
                DebugUtils.log("getVideoInfoResp Fail.");
                break;
        }
    }

    @Override
    public void getRecommendVideosResp(int errorCode, List<Feed> recommendVideos) {
        //do nothing
    }

    @Override
    public void reportVideoResp(int errorCode) {
        //do nothing
    }
}
