/*
 * Contract for system messages. View and model reuse the refresh-layout contracts, with the model
 * typed to SystemMessage. The additions are a fetch call and a toggle for the empty-state view.
 */
package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.info.SystemMessage;

public interface IMessageSystemContract {

    interface IPresenter {

        void getMessagesSystem();
    }

    interface IView extends RefreshLayoutContract.IView {

        void showEmptyView(boolean isEmpty);
    }

    interface IModel extends RefreshLayoutContract.IModel<SystemMessage> {

    }
}
