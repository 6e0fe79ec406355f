/*
 * Praise contract: the presenter adds or removes praise for a content id, type and kind, and can
 * cancel pending work.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface IPraiseContract {

    interface IPresenter {

        void praise(String contentId,int contentType, String type);

        void unPraise(String contentId, int contentType, String type);

        void cancelTask();
    }

    interface IView {

    }

    interface IModel {

    }
}
