package com.sohu.vr.daxiang.video.info;

/**
 * 空分类视频内容类型
 */
public class EmptyCategoryVideo extends CategoryVideo {

}
