/*
 * User-page contract: the presenter, which can also cancel pending work, fetches a user's uploads
 * or videos. The view gets a result code with a VideoInfo list.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.List;

public interface IUserInfoContract {

    interface IPresenter extends IBasePresenter {

        void getUserUploads(String userId);

        void getUserVideos(String userId);
    }

    interface IView {

        void getUserUploadsResp(int code, List<VideoInfo> videoInfos);
    }
}
