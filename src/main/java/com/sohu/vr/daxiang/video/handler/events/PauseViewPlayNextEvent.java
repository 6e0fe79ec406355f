/*
 * Pairs the Feed to play next with its int position pos, as built by
 * EventSender.sendPauseViewPlayNextEvent; both fields can be changed through setters.
 */
package com.sohu.vr.daxiang.video.handler.events;

import com.sohu.vr.daxiang.video.info.Feed;

/**
 * 点击推荐视频播放下一个
 */
public class PauseViewPlayNextEvent {
    public PauseViewPlayNextEvent(Feed feed, int pos) {
        this.feed = feed;
        this.pos = pos;
    }

    private Feed feed;
    private int pos;

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
