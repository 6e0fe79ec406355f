/*
 * Shows a background image for the video passed in the "video" extra and offers two ways to play
 * it: the helmet button opens VideoActivity, and the other button goes through
 * VideoUtils.playWithoutGlass. onCreate copies the path, VR format and title into the shared Video
 * that both click handlers read. The background is chosen from a given picture file if it exists,
 * then a cached thumbnail at the path BitmapUtils derives, and otherwise a thumbnail generated on
 * a new thread and shown on the main thread.
 */
package com.sohu.vr.daxiang.video.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.BitmapUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseActivity;
import com.sohu.vr.daxiang.video.activity.util.ActivityUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.Video;
import com.sohu.vr.daxiang.video.vrplayviewhelmet.video.VideoActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayLocalVideoActivity extends BaseActivity {

    @Override
    protected void onStop() {
        super.onStop();
    }

    Video video;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.play_local_video;
    }

    SimpleDraweeView backImg;

    View buttonHelmet;

    View buttonNoHelmet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, laid out beyond the system bars, with a transparent status bar, so the
        // background fills the whole window.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | localLayoutParams.flags);
        getWindow().setAttributes(localLayoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ActivityUtils.changeStatusBarAlpha(this, 0.0f);

        backImg = (SimpleDraweeView) findViewById(R.id.back_img_local_video);

        buttonHelmet = findViewById(R.id.helmet_play);
        buttonNoHelmet = findViewById(R.id.no_helmet_play);

        Intent intent = getIntent();
        // The intent must carry a DeliverInformationInfo under "video".
        DeliverInformationInfo getVideoInfo = (DeliverInformationInfo) intent.getExtras().get("video");
        video = new Video();
        video.setVideoUrl(getVideoInfo.getVideoPath());
        video.setvRFormat(getVideoInfo.getvRFormat());
        video.setVideoTitle(getVideoInfo.getTitle());

        // Only local videos use the fallback chain; other videos load their picture path directly.
        if (getVideoInfo.isLocalVideo()) {
            final String videoPath = getVideoInfo.getVideoPath();
            // The given picture is used only when its path is non-empty and the file exists.
            if (getVideoInfo.getPicPath() != null && !getVideoInfo.getPicPath().equals("") &&
                    new File(getVideoInfo.getPicPath()).exists()) {
                ImageLoaderUtils.displayRemoteImg(getVideoInfo.getPicPath(), backImg, null);
            } else {
                final String thumbPath = BitmapUtils.getLocalVideoThumbPath(videoPath);
                if (new File(thumbPath).exists()) {
                    ImageLoaderUtils.displayLocalImg(thumbPath, backImg, -1, -1);
                } else {
                    // 在后台线程生成缩略图，完成后在主线程显示
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            BitmapUtils.getVideoThumbnail(videoPath, thumbPath);
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    ImageLoaderUtils.displayLocalImg(thumbPath, backImg, -1, -1);
                                }
                            });
                }
            }

        } else {
            ImageLoaderUtils.displayLocalImg(getVideoInfo.getPicPath(), backImg, -1, -1);
        }

        buttonHelmet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the single video in a one-item list and passes the incoming
                // "typeConfirmed" flag through, defaulting to false.
                List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setVideo(video);
                videoInfoList.add(videoInfo);
                Intent intent1 = new Intent(PlayLocalVideoActivity.this, VideoActivity.class);
                intent1.putExtra("typeConfirmed", getIntent().getBooleanExtra("typeConfirmed", false));// 传递视频类型是否已确认
                // The list is an ArrayList, so the Serializable cast holds.
                intent1.putExtra("videoInfoList", (Serializable) videoInfoList);
                startActivity(intent1);

            }
        });

        buttonNoHelmet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The "r3DLR" format sends url, title and the local flag as plain extras; every
                // other format wraps the Video in a VideoInfo under "video_info". Both set
                // "feed_type" to 0, and the format is passed to playWithoutGlass.
                if ("r3DLR".equals(video.getvRFormat())) {
                    intent.putExtra("url", video.getVideoUrl());
                    intent.putExtra("title", video.getVideoTitle());
                    intent.putExtra("local_video", true);
                } else {
                    intent.putExtra("local_video", true);
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideo(video);
                    intent.putExtra("video_info", videoInfo);
                }
                intent.putExtra("feed_type", 0);
                VideoUtils.playWithoutGlass(PlayLocalVideoActivity.this, intent, video.getvRFormat());

            }
        });

    }


}
