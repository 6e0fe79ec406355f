package com.sohu.vr.daxiang.video.handler.events;

/**
* 播放下一个
*/

public class PlayNextEvent {
}
