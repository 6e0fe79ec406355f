package com.sohu.vr.daxiang.video.handler.events;

/**
 * 删除通知栏
 */
public class ClearNotificationEvent {
}
