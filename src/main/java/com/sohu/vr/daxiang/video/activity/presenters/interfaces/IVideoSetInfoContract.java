/*
 * Video-set contract: the presenter loads a set by id, and the view receives a result code and a
 * VideoSetInfo.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import com.sohu.vr.daxiang.video.info.VideoSetInfo;

public interface IVideoSetInfoContract {

    interface IPresenter {

        void getSetInfo(String setId);
    }

    interface IView {

        void getSetInfoResp(int code, VideoSetInfo videoSetInfo);
    }
}
