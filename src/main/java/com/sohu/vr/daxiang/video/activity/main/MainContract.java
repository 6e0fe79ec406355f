/*
 * Contract between MainActivity and MainPresenter: the view only receives its presenter, and the
 * presenter also takes new intents, permission results and back presses.
 */
package com.sohu.vr.daxiang.video.activity.main;

import android.content.Intent;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;

public class MainContract {

    interface IView extends IBaseView<IPresenter> {

    }

    interface IPresenter extends IBasePresenter {

        void onNewIntent(Intent intent);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void exitBy2Click();
    }
}
