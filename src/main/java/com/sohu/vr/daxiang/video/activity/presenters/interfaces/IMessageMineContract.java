package com.sohu.vr.daxiang.video.activity.presenters.interfaces;

/**
 * Contract for the user's own messages.
 */
public interface IMessageMineContract {

    interface IPresenter {

        void getMessagesSystem();
    }

    interface IView {

        /**
         * True when there are no messages to show.
         */
        void showEmptyView(boolean isEmpty);
    }

    interface IModel {

    }
}
