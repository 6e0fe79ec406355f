/*
 * Base for the video detail panel shown under a player: the constructor inflates the subclass
 * layout, injects views, registers for bus events, and then asks the subclass for its list setup,
 * its presenter and a first fill from the activity intent. When a video-info request returns,
 * getVideoInfoResp stores the VideoInfo, and doFillVideoInfoView copies author, title, counts and
 * format into the views and hands the VideoInfo to the IPlayDetailView listener. Praise and
 * collect clicks go to presenters, whose results return as bus events that reset the selected
 * state and praise count. Download passes a storage-permission step and a network check first, and
 * close undoes the bus registration.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.NetStateUtils;
import com.sohu.vr.daxiang.video.Util.SecurityUtil;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.dialog.VrAlertDialog;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.personalinformation.UserInfoActivity;
import com.sohu.vr.daxiang.video.activity.presenters.CollectionPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.PraisePresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.CollectionContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IPraiseContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoSetInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.custom.view.SharePopWindow;
import com.sohu.vr.daxiang.video.download.DownloadManager;
import com.sohu.vr.daxiang.video.download.DownloadState;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.events.CollectEvent;
import com.sohu.vr.daxiang.video.handler.events.PraiseEvent;
import com.sohu.vr.daxiang.video.handler.events.UnCollectEvent;
import com.sohu.vr.daxiang.video.handler.events.UnPraiseEvent;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implementing AutoCloseable gives the owner one call, close, that undoes the bus registration
 * made in the constructor.
 */
public abstract class BaseVideoPlayDetailView extends RelativeLayout implements View.OnClickListener, IVideoInfoContract.IVideoInfoView, IVideoSetInfoContract.IView, AutoCloseable {

    protected IEventSender eventSender;

    /**
     * Optional listener told when video info arrives; doFillVideoInfoView checks it for null
     * first.
     */
    protected IPlayDetailView iPlayDetailView;

    /**
     * Held weakly, so every path that needs the activity re-reads it and returns early when it is
     * gone or finishing.
     */
    protected WeakReference<Activity> activityWeakReference;

    @ViewInject(R.id.download)
    protected View btnDownload;

    /**
     * Video id sent by getMasterInfo and by the no-network retry; nothing in this class assigns
     * it, so it must be set before those requests run.
     */
    protected String id;
    protected IVideoInfoContract.IVideoInfoPresenter videoInfoPresenter;
    @ViewInject(R.id.tag_title)
    protected TextView tagTitle;
    @ViewInject(R.id.title)
    protected TextView title;
    @ViewInject(R.id.describe)
    protected TextView describe;
    @ViewInject(R.id.user_icon)
    protected SimpleDraweeView userIcon;
    @ViewInject(R.id.nick_name)
    protected TextView nickName;
    @ViewInject(R.id.up_time)
    protected TextView upTime;
    @ViewInject(R.id.sex)
    protected ImageView sex;
    @ViewInject(R.id.layout_praise)
    protected View layout_praise;
    @ViewInject(R.id.praise)
    protected View praise;
    @ViewInject(R.id.tv_praise_count)
    protected TextView tv_praise_count;
    @ViewInject(R.id.collect)
    protected View collect;
    @ViewInject(R.id.tv_video_info)
    protected TextView tvVideoInfo;
    @ViewInject(R.id.layout_author)
    protected View layoutAuthor;
    @ViewInject(R.id.layout_video_list)
    protected RelativeLayout layoutVideoList;
    /**
     * Collect and praise presenters are only told to send requests; their outcomes come back
     * through the bus handlers at the bottom.
     */
    protected CollectionContract.IPresenter collectionPresenter;
    protected IPraiseContract.IPresenter praisePresenter;

    /**
     * Videos other than the current one; getVideoInfoList puts videoInfo in front of these, while
     * getRelatedVideoList hands out this same live list.
     */
    protected List<VideoInfo> relatedVideosList = new ArrayList<>();


    @ViewInject(R.id.layout_root)
    protected ViewGroup layoutRoot;


    protected DbHandler dbHandler;
    /**
     * Flipped on each title click to decide whether the description is shown or hidden.
     */
    private boolean currentExpended;
    private SharePopWindow mSharePopupWindow;

    protected static final int EVERY_LINE_WORD_NUM = 15;

    protected abstract void getRelatedVideos();

    /**
     * 初始化视频列表
     */
    protected abstract void initVideoList();


    /**
     * 最后记录播放时间点进度日志
     */
    public abstract void savePlayProgress(int timeProgress);

    /**
     * 这里视频信息传过来后 填充视频标题，描述等信息
     */
    public abstract void fillVideoInfoView(Intent intent);


    /**
     * 获取内容布局ResourceID
     */
    protected abstract int getContentViewResourceId();

    /**
     * Called once by the constructor, and the result is kept in videoInfoPresenter.
     */
    public abstract IVideoInfoContract.IVideoInfoPresenter getPresenter();

    /**
     * The steps run in a fixed order: inflate, then inject (the ids must exist in the inflated
     * tree), then bus registration, presenters and click listeners, and the intent fill last, once
     * every view and presenter is set.
     */
    public BaseVideoPlayDetailView(Activity activity, IPlayDetailView listener) {
        super(activity);

        activityWeakReference = new WeakReference<>(activity);
        iPlayDetailView = listener;

        inflate(activity, getContentViewResourceId(), this);

        x.view().inject(this);

        eventSender = EventSender.getInstance();
        eventSender.register(this);

        dbHandler = new DbHandler();

        // Runs inside the base constructor, before the subclass's own field initializers have run,
        // so the subclass must only touch fields that are injected or assigned right here.
        initVideoList();

        videoInfoPresenter = getPresenter();

        // Collect and uncollect results arrive through CollectEvent, handled below, rather
        // than through a view callback.
        collectionPresenter = new CollectionPresenter(null, null, getContentType());
        praisePresenter = new PraisePresenter();

        layoutAuthor.setOnClickListener(this);
        title.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        collect.setOnClickListener(this);
        layout_praise.setOnClickListener(this);

        fillVideoInfoView(activity.getIntent());
    }

    /**
     * Needs a non-null videoInfo with its user and video set; it is called only after
     * getVideoInfoResp has stored one.
     */
    protected void doFillVideoInfoView() {

        ImageLoaderUtils.displayUserAvatar(videoInfo.getUser(), userIcon);
        nickName.setText(videoInfo.getUser().getName());
        upTime.setText(Utils.millisecondToDate(videoInfo.getVideo().getVideoUploadTime()));
        sex.setImageResource(Utils.getSexResId(videoInfo.getUser().getSex()));
        // Any non-zero flag counts as collected or liked, and the selected state later tells
        // onClick whether to undo or do the action.
        collect.setSelected(videoInfo.getIsCollected() != 0);
        praise.setSelected(videoInfo.getIsLiked() != 0);
        tv_praise_count.setSelected(videoInfo.getIsLiked() != 0);
        tv_praise_count.setText(StringUtils.getPraiseCount(videoInfo.getVideo().getLikeCount()));
        // A zero like count hides the counter instead of showing 0.
        tv_praise_count.setVisibility(videoInfo.getVideo().getLikeCount() > 0 ? View.VISIBLE : View.GONE);

        title.setText(videoInfo.getVideo().getVideoTitle());

        describe.setText(videoInfo.getVideo().getVideoDescribe());
        tvVideoInfo.setText(buildVideoInfo(videoInfo));
        // Each fill starts with the description collapsed and the expand arrow on the title.
        showOrHideDesc(false);

        if (iPlayDetailView != null) {
            iPlayDetailView.onGetVideoInfo(videoInfo);
        }
    }

    /**
     * 标题文字过多，不能完全显示的情况下
     * 右侧显示箭头形式的按钮，用于具体介绍文字的扩展显示
     */
    private boolean shouldShowExpandArrow(TextView tv, String title) {
        // Compares the drawn width of the text with the screen width minus a 30dp margin; empty
        // text or a null view gives false.
        boolean showButton = false;

        if (tv != null && !TextUtils.isEmpty(title)) {
            float textLength = tv.getPaint().measureText(title);

            // Example: on a 1080px screen with a 90px margin, the limit is 990px, so text
            // measuring 1000px returns true and text of 990px or less returns false.
            float realTextMaxLength = ViewUtils.getScreenWitdh()
                    - MainApplication.getPxFromDp(R.dimen.dimen_30);
            if (textLength <= realTextMaxLength) {
                showButton = false;
            } else {
                showButton = true;
            }
        }
        return showButton;
    }

    /**
     * 返回视频专辑列表
     */
    public List<VideoInfo> getVideoInfoList() {
        // The current video comes first, so index 0 is videoInfo (null before any info arrives)
        // and related videos follow from index 1.
        List<VideoInfo> videoInfos = new ArrayList<>();
        videoInfos.add(videoInfo);
        videoInfos.addAll(relatedVideosList);
        return videoInfos;
    }


    /**
     * Stays null until a successful getVideoInfoResp; the praise, collect, author and download
     * paths check it before use.
     */
    VideoInfo videoInfo = null;

    /**
     * Yields "<format>  |  <duration>" from the video's VR format and duration, or null when no
     * info is given.
     */
    private String buildVideoInfo(VideoInfo videoInfo) {
        String videoInfoStr = null;
        if (videoInfo != null) {
            String videoFormat = VideoUtils.getVideoFormatStr(videoInfo.getVideo().getvRFormat());
            // 时长
            String duration = VideoUtils.getFullDurationStr(videoInfo.getVideo().getVideoDuration());
            videoInfoStr = videoFormat + "  |  " + duration;
        }
        return videoInfoStr;
    }

    /**
     * The content type is sent with praise and collect requests. The base class uses 0 and
     * subclasses may override it.
     */
    protected int getContentType() {
        return 0;
    }


    @Override
    public void onClick(View view) {
        // Title clicks toggle the description, and praise and collect clicks do nothing until
        // videoInfo has arrived.
        switch (view.getId()) {
            case R.id.title:
                currentExpended = !currentExpended;
                showOrHideDesc(currentExpended);
                break;
            case R.id.layout_praise:
                if (videoInfo == null) {
                    break;
                }
                // Praise only acts when the user is logged in, while collect has no login check
                // here.
                if (LoginUtils.checkLogined()) {
                    // The button's selected state decides the direction: selected sends unpraise,
                    // unselected sends praise.
                    if (praise.isSelected()) {
                        // 进行取消点赞操作
                        praisePresenter.unPraise(videoInfo.getVideo().getId(), getContentType(), videoInfo.getUser().getId());
                    } else {
                        praisePresenter.praise(videoInfo.getVideo().getId(), getContentType(), videoInfo.getUser().getId());
                    }
                }
                break;
            case R.id.collect:
                if (videoInfo == null) {
                    break;
                }
                // Same rule as praise: a selected collect button sends uncollect, with the content
                // type passed as a string.
                if (collect.isSelected()) {
                    collectionPresenter.unCollect(videoInfo.getVideo().getId(), String.valueOf(getContentType()), false);
                } else {
                    collectionPresenter.collect(videoInfo.getVideo().getId(), getContentType());
                }
                break;
            case R.id.download:
                clickDownload();
                break;
            case R.id.layout_author: {
                goPersonalIntroduceActivity();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Unlike showOrHideDesc, this keeps the description visible and only switches it between one
     * line and full length while swapping the title arrow.
     */
    private void expandOrEcllipseDesc(boolean expand) {
        Drawable drawable = ContextCompat.getDrawable(MainApplication.getInstance(),
                expand == true ? R.mipmap.ecllipse : R.mipmap.expand);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        describe.setSingleLine(!expand);
        title.setCompoundDrawables(null, null, drawable, null);
        title.setSingleLine();
    }

    /**
     * 显示或者隐藏描述
     */
    private void showOrHideDesc(boolean show) {
        // The ecllipse icon marks the open state and the expand icon the closed one; the bounds
        // are set because setCompoundDrawables does not size the drawable itself.
        Drawable drawable = ContextCompat.getDrawable(MainApplication.getInstance(),
                show == true ? R.mipmap.ecllipse : R.mipmap.expand);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        describe.setVisibility(show ? VISIBLE : GONE);
        title.setCompoundDrawables(null, null, drawable, null);
        title.setSingleLine();
    }


    /**
     * 点击个人介绍按钮
     */
    protected void goPersonalIntroduceActivity() {
        // Opens the author's profile page with the user passed as the "user" extra, but only while
        // the activity is alive and author info exists.
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (videoInfo != null && videoInfo.getUser() != null) {
            Intent intent = new Intent(activity, UserInfoActivity.class);
            intent.putExtra("user", videoInfo.getUser());
            activity.startActivity(intent);
        }
    }


    protected void clickDownload() {

        // Flow: ask for storage write permission; if refused, show a warning whose positive button
        // opens the app's settings page; if granted, check the network before downloading.
        SecurityUtil.requestPermission(MainApplication.getInstance(),
                "android.permission.WRITE_EXTERNAL_STORAGE",
                new SecurityUtil.onPermissionListener() {

                    @Override
                    public void onRefused() {
                        // The callback may run after the activity has gone, so it re-checks before
                        // showing a dialog.
                        Activity activity = activityWeakReference.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        SecurityUtil.showAlertDialog(activity, getResources().getString(R.string.security_warning_write_external_storage),
                                new VrAlertDialog.AlertListener() {
                                    @Override
                                    public void onPositive() {
                                        SecurityUtil.getAppDetailSetting(MainApplication.getInstance());
                                    }

                                    @Override
                                    public void onNegative() {
                                    }
                                });
                    }

                    @Override
                    public void onGranted() {
                        Activity activity = activityWeakReference.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // Three cases: no network shows a toast only, mobile data asks for
                        // confirmation first, and Wi-Fi starts the download at once.
                        if (!NetStateUtils.isNetworkAvailable()) {
                            Toast.makeText(MainApplication.getInstance(), R.string.http_network_unavailable, Toast.LENGTH_SHORT).show();
                        } else if (!NetStateUtils.hasWifiConnection()) {
                            new VrAlertDialog.Builder(activity)
                                    .setTitle(R.string.alert_title)
                                    .setDesc(R.string.warn_mobile_network)
                                    .setYes(R.string.alert_confirm)
                                    .setNo(R.string.alert_cancel)
                                    .setListener(new VrAlertDialog.AlertListener() {
                                        @Override
                                        public void onPositive() {
                                            beginDownload();
                                        }

                                        @Override
                                        public void onNegative() {

                                        }
                                    }).build();
                        } else {
                            beginDownload();
                        }
                    }
                });
    }

    /**
     * Starts the download and reports its state: FINISHED means the file is already there, and
     * every other state is reported as queued.
     */
    private void beginDownload() {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (videoInfo != null) {
            try {
                DownloadState result = DownloadManager.getInstance().startDownload(videoInfo.getVideo(), true, false);
                switch (result) {
                    case FINISHED:
                        MainApplication.toast(R.string.video_already_downloaded);
                        break;
                    default:
                        MainApplication.toast(R.string.video_already_in_queue);
                        break;
                }
            } catch (DaoException e) {
                // A database error while queuing is only printed, and no toast is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list itself, so callers see later refreshes.
     */
    public List<VideoInfo> getRelatedVideoList() {
        return relatedVideosList;
    }


    /**
     * 请求当前视频的详细信息
     */
    public void getMasterInfo() {
        // The answer arrives asynchronously in getVideoInfoResp.
        videoInfoPresenter.getVideoInfo(id);
    }

    @Override
    public void getVideoInfoResp(int errorCode, Object obj) {
        // Code 0 with a VideoInfo fills the views and hides the no-network view; code 1 shows that
        // view with a retry; other codes are ignored.
        switch (errorCode) {
            case 0:
                if (obj == null || !(obj instanceof VideoInfo)) {
                    DebugUtils.log("getVideoInfoResp info null");
                    break;
                }
                videoInfo = (VideoInfo) obj;
                doFillVideoInfoView();

                ActivityUtils.showHideNoNetworkView(false, layoutRoot, null);
                break;

            case 1:
                // Tapping the no-network view sends the same request again and hides the view
                // right away, without waiting for the result.
                ActivityUtils.showHideNoNetworkView(true, layoutRoot, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoInfoPresenter.getVideoInfo(id);
                        ActivityUtils.showHideNoNetworkView(false, layoutRoot, null);
                    }
                });
                DebugUtils.log("getVideoInfoResp Fail.");
                break;
            default:
                break;
        }
    }

    @Override
    public void reportVideoResp(int errorCode) {
        // Only success is reported to the user; a failed report stays silent.
        switch (errorCode) {
            case 0:
                MainApplication.toast(R.string.report_success);
                break;
            default:
                break;
        }

    }

    @Override
    public void getSetInfoResp(int errorCode, VideoSetInfo videoSetInfo) {

    }

    @Override
    public void getRecommendVideosResp(int errorCode, List<Feed> feeds) {

    }

    @Override
    public void close() throws Exception {
        // Only undoes the bus registration; the presenters are not touched here.
        eventSender.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectResp(CollectEvent event) {
        // Both results come as this event: a collect that succeeded or an uncollect that failed
        // leaves the button selected.
        collect.setSelected(event.isSuccess() == event.isCollected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unCollectResp(UnCollectEvent event) {
        // The button stays selected only when the uncollect failed.
        collect.setSelected(!event.isSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseResp(PraiseEvent event) {
        // The praised state is kept when a praise succeeded or an unpraise failed, the same
        // pairing collectResp uses.
        refreshPraiseUI(event.isSuccess() == event.isPraise());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unPraiseResp(UnPraiseEvent event) {
        refreshPraiseUI(!event.isSuccess());
    }

    /**
     * Moves the shown count one step in the new direction, starting from the number on screen.
     * Example: "3" with ifPraise true becomes 4; "0" with false gives -1, which is raised to 0 and
     * hides the counter.
     */
    private void refreshPraiseUI(boolean ifPraise) {
        praise.setSelected(ifPraise);
        tv_praise_count.setSelected(ifPraise);
        // Reads the count back from the counter's text, so that text must be a plain integer.
        int count = Integer.valueOf(tv_praise_count.getText().toString());
        count += (ifPraise ? 1 : -1);
        if (count < 0) count = 0;
        tv_praise_count.setText(StringUtils.getPraiseCount(count));
        tv_praise_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public static final int INVALID_INDEX = -1;

    /**
     * Callback through which the owner of this view receives each VideoInfo once it is filled in.
     */
    public interface IPlayDetailView {
        void onGetVideoInfo(VideoInfo videoInfo);
    }
}
