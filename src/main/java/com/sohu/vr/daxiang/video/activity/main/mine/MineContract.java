/*
 * Declares the paired view and presenter interfaces that MineFragment and MinePresenter implement
 * to exchange user-info refresh calls.
 */
package com.sohu.vr.daxiang.video.activity.main.mine;

import com.sohu.vr.daxiang.video.activity.IBasePresenter;
import com.sohu.vr.daxiang.video.activity.IBaseView;

public class MineContract {
    interface IPresenter extends IBasePresenter{
        void initUserInfo();
    }

    interface IMineView extends IBaseView<IPresenter> {
        void updateUserInfo();
    }
}
