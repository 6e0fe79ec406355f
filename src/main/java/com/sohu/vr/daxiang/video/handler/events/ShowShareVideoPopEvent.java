package com.sohu.vr.daxiang.video.handler.events;

/**
 * 展示视频分享弹窗
 */
public class ShowShareVideoPopEvent {
}
