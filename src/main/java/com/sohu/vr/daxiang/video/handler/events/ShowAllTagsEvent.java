package com.sohu.vr.daxiang.video.handler.events;

/**
 * 展示所有标签
 */
public class ShowAllTagsEvent {
}
