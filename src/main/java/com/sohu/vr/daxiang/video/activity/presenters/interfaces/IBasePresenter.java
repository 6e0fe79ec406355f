/*
 * Base presenter contract whose only duty is cancelling pending work.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

public interface IBasePresenter {

    void cancelTask();
}
