/*
 * Common operations each push vendor channel implements: start, quiet hours, user alias and tag
 * binding, logging and shutdown.
 */
package com.sohu.vr.daxiang.video.handler.interfaces;

public interface IPushChannel {
    void initPush();

    void openDontDisturbAtNight(boolean open);

    void registerTagAndAlias();

    void unregisterTagAndAlias();

    void openLog();

    void restrictPush();
}
