/*
 * Shows the detail screen for one entry of a video set, with the set's videos in a ListView and
 * the current entry highlighted. fillVideoInfoView reads the set id and entry index from the
 * intent. If the loaded set matches, it switches entries locally; otherwise it asks
 * VideoSetInfoPresenter for the set, and the answer arrives in getSetInfoResp. That callback
 * stores the set, picks the entry at videoIndex, requests its detail through videoInfoPresenter
 * and fills the list. videoIndex is shared by the adapter highlight, the entry lookup and
 * savePlayProgress, so every path sets it before using it.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.VideoInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.VideoSetInfoPresenter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IVideoInfoContract;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoSetLinearAdapter;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class VideoSetPlayDetailView extends BaseVideoPlayDetailView {

    @ViewInject(R.id.videos_linear)
    private ListView listVideos;

    /**
     * The set loaded last, with its video list attached in getSetInfoResp; it stays null until a
     * successful response arrives.
     */
    protected VideoSet videoSet;

    /**
     * Position of the current entry in the set's video list; it is -1 when the intent carries no
     * "set_index".
     */
    protected int videoIndex;

    public int getVideoIndex() {
        return videoIndex;
    }

    private VideoSetLinearAdapter adapterLinear;

    public VideoSetPlayDetailView(Activity activity, IPlayDetailView listener) {
        super(activity, listener);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_video_play_set_detail;
    }

    @Override
    public void fillVideoInfoView(Intent intent) {
        // The index is read first so that checkRetrunFromGlassPlay can replace it with the
        // position of the video that came back from the glass player.
        videoIndex = intent.getIntExtra("set_index", -1);
        checkRetrunFromGlassPlay(intent);
        String setId = intent.getStringExtra("set_id");
        // A matching set that is already loaded needs no request: the entry is taken from the
        // cached list and the highlight moves to it.
        if (checkSetIdSame(setId)) {
            videoInfo = videoSet.getVideoList().get(videoIndex);
            doFillVideoInfoView();
            chooseAnotherFromList();
        } else if (!TextUtils.isEmpty(setId)) {
            this.id = setId;
            new VideoSetInfoPresenter(this).getSetInfo(this.id);
        }
    }

    /**
     * Acts only when "from_glass" is true and a set with a list is loaded. It scans for the entry
     * whose video id equals the "id" extra and stops at the first match; with no match, the
     * "set_index" value stays.
     */
    private void checkRetrunFromGlassPlay(Intent intent) {
        boolean fromPlayWithGlass = intent.getBooleanExtra("from_glass", false);
        if (fromPlayWithGlass) { // 如果从glass播放器又跳转到其他的瞎子界面
            String videoId = intent.getStringExtra("id"); // 为什么这里的intent中是id而不是video_id
            if (!TextUtils.isEmpty(videoId) && videoSet != null && videoSet.getVideoList() != null) {
                for (int i = 0; i < videoSet.getVideoList().size(); i++) {
                    VideoInfo videoInfo = videoSet.getVideoList().get(i);
                    if (videoId.equals(videoInfo.getVideo().getId())) {
                        videoIndex = i;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Since && binds tighter than ||, this is true in two cases. The first is when a set is held
     * and the intent has no set id, so the current set is reused. The second is when both ids are
     * equal and the loaded list is non-empty. For example, id "a" with setId "" and a loaded set
     * gives true, while id "a" with setId "b" gives false and starts a new request.
     */
    private boolean checkSetIdSame(String setId) {
        return !TextUtils.isEmpty(id) && TextUtils.isEmpty(setId) && videoSet != null
                || !TextUtils.isEmpty(id) && !TextUtils.isEmpty(setId) && videoSet != null
                && videoSet.getVideoList() != null && videoSet.getVideoList().size() > 0 && id.equals(setId);
    }

    @Override
    protected void initVideoList() {
        // The adapter shares relatedVideosList, so refreshVideoList changes that same list in
        // place and then notifies.
        adapterLinear = new VideoSetLinearAdapter(relatedVideosList);
        listVideos.setAdapter(adapterLinear);
    }

    protected void refreshVideoList(List<VideoInfo> list) {
        relatedVideosList.clear();
        relatedVideosList.addAll(list);
        // The highlight is set before the notify so the redraw shows the right entry.
        adapterLinear.setCurrentIndex(videoIndex);
        adapterLinear.notifyDataSetChanged();
    }

    protected void chooseAnotherFromList() {
        if (adapterLinear != null) {
            adapterLinear.setCurrentIndex(videoIndex);
            adapterLinear.notifyDataSetChanged();
        }
    }

    @Override
    protected void doFillVideoInfoView() {
        super.doFillVideoInfoView();
        refreshListTitleAndContent();
    }

    protected void refreshListTitleAndContent() {
        // Needs videoSet to be non-null; the icon is placed left of the set title.
        adapterLinear.setSetId(videoSet.getId());
        tagTitle.setText(videoSet.getTitle());
        Drawable drawable = getResources().getDrawable(R.mipmap.subject);
        tagTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void getSetInfoResp(int status, VideoSetInfo videoSetInfo) {
        switch (status) {
            case 0:
                // Called before the index check so a subclass can set videoIndex from local data;
                // here it does nothing.
                readLocalVideoSerialIndex(videoSetInfo);
                // With index -1, only the list is refreshed: no entry detail is requested and
                // videoSet keeps its old value.
                if (videoIndex != -1) {
                    videoInfo = videoSetInfo.getVideoList().get(videoIndex);
                    videoSet = videoSetInfo.getVideoSet();
                    videoSet.setVideoList(videoSetInfo.getVideoList());
                    videoInfoPresenter.getVideoInfo(videoInfo.getVideo().getId());
                }
                refreshVideoList(videoSetInfo.getVideoList());
                ActivityUtils.showHideNoNetworkView(false, layoutVideoList, null);
                break;
            case 1:
                // 网络错误刷新
                ActivityUtils.showHideNoNetworkView(true, layoutVideoList, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new VideoSetInfoPresenter(VideoSetPlayDetailView.this).getSetInfo(id);
                    }
                });
                break;
            default:
                break;
        }
    }

    protected void readLocalVideoSerialIndex(VideoSetInfo videoSetInfo) {
        // for local video
    };

    @Override
    public List<VideoInfo> getVideoInfoList() {
        List<VideoInfo> videoInfos = new ArrayList<>();
        videoInfos.addAll(relatedVideosList);
        return videoInfos;
    }

    @Override
    protected void getRelatedVideos() {
        videoInfoPresenter.getVideoInfo(id);
    }

    @Override
    public IVideoInfoContract.IVideoInfoPresenter getPresenter() {
        return new VideoInfoPresenter(this);
    }

    @Override
    public void savePlayProgress(int progress) {
        // Writes only when a set is loaded, the index lies inside the related list and the
        // progress is non-negative. For example, index 2 in a three-item list writes; index 3 is
        // skipped.
        if (videoSet != null && videoIndex >= 0 && videoIndex < relatedVideosList.size() && progress >= 0) {
            dbHandler.updateHistoryProgress(relatedVideosList.get(videoIndex).getVideo().getId(), null, progress, 0);
        }
    }

}
