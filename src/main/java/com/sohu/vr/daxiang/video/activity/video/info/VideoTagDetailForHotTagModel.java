package com.sohu.vr.daxiang.video.activity.video.info;

/**
 * Model for the hot tag's video list: kept like the tag detail list (cleanDatas, addAll, the
 * filter set with the paging offset).
 */
public class VideoTagDetailForHotTagModel extends VideoTagDetailModel {

}
