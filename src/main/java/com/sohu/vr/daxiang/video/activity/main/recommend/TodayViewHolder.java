/*
 * Reuses RecommendClassifyViewHolder unchanged: the same binding, paging and album click, under
 * its own class.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.view.View;

/**
 * 精选页的"今日"一组：客户端拼出的专辑和推荐视频，和其他分类组一样展示
 */
public class TodayViewHolder extends RecommendClassifyViewHolder {

    public TodayViewHolder(View itemView) {
        super(itemView);
    }
}
