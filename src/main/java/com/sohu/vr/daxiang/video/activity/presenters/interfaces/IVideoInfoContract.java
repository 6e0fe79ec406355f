/*
 * Video detail contract: the presenter loads a video, loads its recommendations and reports it
 * with a reason. Each request has a matching view callback that carries a result code. The video
 * arrives as a plain Object and recommendations as Feed items.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import com.sohu.vr.daxiang.video.info.Feed;

import java.util.List;

public interface IVideoInfoContract {

    interface IVideoInfoPresenter {

        void getVideoInfo(String videoId);

        void getRecommendVideos(String videoId);

        /**
         * Same request as the single-argument form, with an extra try count passed through to the
         * implementation.
         */
        void getRecommendVideos(String videoId, int tryNum);

        void reportVideo(String videoId, String reason);
    }

    interface IVideoInfoView {

        void getVideoInfoResp(int code, Object videoInfo);

        void getRecommendVideosResp(int code, List<Feed> list);

        void reportVideoResp(int code);
    }
}
