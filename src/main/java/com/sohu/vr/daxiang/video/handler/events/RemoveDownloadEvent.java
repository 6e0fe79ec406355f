package com.sohu.vr.daxiang.video.handler.events;

/**
 * 删除下载任务
 */

public class RemoveDownloadEvent {
}
