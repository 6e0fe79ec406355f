package com.sohu.vr.daxiang.video.handler.events;

/**
 * 禁用手机网络状态下的下载
 */

public class DisableMobileDownloadEvent {
}
