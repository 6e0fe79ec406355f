/*
 * Base for video play views hosted in VideoPlayActivity. It reads the requested orientation and
 * forwards landscape changes to one registered listener. It also gives subclasses a popup menu and
 * watchWithGlass to call. While the popup is open isChooseFunction is true; an item click or
 * dismissal clears it, and dismissal also asks the subclass to show its controller. Subclasses
 * supply resizing, back handling, controller toggling, exit, local-video reset and setVideoInfo,
 * whose VideoInfo the report item and watchWithGlass read.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.setting.contact.ContactUsActivity;
import com.sohu.vr.daxiang.video.activity.login.LoginUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.activity.views.BaseRelativeLayout;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.vrplayviewnohelmet.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVideoPlayView extends BaseRelativeLayout {

    protected VideoPlayActivity activity;

    public interface VideoPlayViewListener {
        void onDirectionChanged(boolean isLandscape);
    }
    VideoPlayViewListener mVideoPlayViewListener;
    protected boolean isChooseFunction = false;

    public VideoInfo videoInfo;

    public AbstractVideoPlayView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the view is built with a VideoPlayActivity
        // context, and watchWithGlass relies on that activity's related video list.
        this.activity = (VideoPlayActivity) context;
    }

    /**
     * 获取当前当前的横纵状态
     *
     * @return true表示当前是横屏，false表示当前是竖屏
     */
    protected boolean currentLandscape() {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts, so an unspecified, sensor or reverse landscape
        // request returns false.
        return ((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否切换为横屏
     */
    public void changeToLandscape(boolean isLandscape) {
        // Only notifies the listener; with none set the call does nothing, and no resizing happens
        // here.
        if (mVideoPlayViewListener != null) {
            mVideoPlayViewListener.onDirectionChanged(isLandscape);
        }
    }

    /**
     * 竖屏模式时候的视频大小调整
     */
    protected abstract void resizeVideoPortrait();

    /**
     * 横屏模式时候的视频大小调整
     */
    protected abstract void resizeVideoLandscape();

    /**
     * 显示隐藏更多选项
     */
    protected void showMoreFuncs(View anchorView) {
        // Set before the menu appears so subclasses can tell a popup is open; both listeners below
        // reset it.
        isChooseFunction = true;

        ViewUtils.showPopUpMenu(anchorView, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                AbstractVideoPlayView.this.isChooseFunction = false;

                Activity activity = (Activity) getContext();
                // A finishing activity swallows the click by returning true without starting
                // anything.
                if (activity.isFinishing()) {
                    return true;
                }

                // Both items open ContactUsActivity and differ by feedback_type: 1 for a report
                // carrying the video id, 0 for general feedback.
                Intent intent = new Intent(getContext(), ContactUsActivity.class);
                switch (menuItem.getItemId()) {
                    case R.id.report:
                        // Without login the click is left unhandled (false) and no screen opens.
                        if (!LoginUtils.checkLogined()) {
                            return false;
                        }
                        if (videoInfo == null) {
                            return false;
                        }
                        intent.putExtra("objectId", videoInfo.getVideo().getId());
                        intent.putExtra("feedback_type", 1);
                        getContext().startActivity(intent);
                        return true;
                    case R.id.feedback:
                        if (!LoginUtils.checkLogined()) {
                            return false;
                        }
                        intent.putExtra("feedback_type", 0);
                        getContext().startActivity(intent);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        }, new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                // Dismissing the menu shows the controller again as a user operation.
                isChooseFunction = false;
                showHideControllor(true);
            }
        });
    }

    /**
     * 使用眼镜进行观看
     */
    protected void watchWithGlass() {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        Intent intent = ((Activity) getContext()).getIntent();

        String objectId;
        int currentIndex;
        // feed_type 2 or 4 plays a set: the list comes from the first related item, which must be
        // a Feed, and currentIndex comes from set_index, so set_index 3 starts at the fourth
        // video. Any other type, including the default 0, plays just videoInfo at index 0.
        switch (intent.getIntExtra("feed_type", 0)) {
            case 2:
            case 4:
                objectId = intent.getStringExtra("set_id");
                videoInfoList.addAll(((Feed) activity.getRelatedVideoList()
                        .get(0)).getVideoSet().getVideoSet().getVideoList());
                currentIndex = intent.getIntExtra("set_index", 0);
                break;
            default:
                objectId = intent.getStringExtra("id");
                videoInfoList.add(videoInfo);
                currentIndex = 0;
                break;
        }

        // feed_type is read again with the same default, so it matches the branch chosen above.
        VideoUtils.playWithGlass(getContext(),
                intent.getIntExtra("feed_type", 0), objectId,
                videoInfoList,
                currentIndex,
                intent.getStringExtra("event_label"),
                0);
    }

    public abstract void onBackPressed();

    /**
     * Called with true when the popup menu is dismissed.
     */
    public abstract void showHideControllor(boolean isUserOperation);

    public abstract void exit();

    /**
     * 重置本地视频播放
     */
    public abstract void resetLocalVideo();

    /**
     * 加载视频信息
     */
    public abstract void setVideoInfo(VideoInfo videoInfo);

    /**
     * Holds a single listener; a later call replaces it and null stops notifications.
     */
    public void setOnVideoPlayViewListener(VideoPlayViewListener l) {
        mVideoPlayViewListener = l;
    }
}
