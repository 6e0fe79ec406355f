/*
 * Holds a single flag: true when posted by sendRefreshLoginUserInfoEvent, false when posted by
 * sendLogoutEvent.
 */
package com.sohu.vr.daxiang.video.handler.events;

public class RefreshLoginUserInfoEvent {
    private boolean login;

    public RefreshLoginUserInfoEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
