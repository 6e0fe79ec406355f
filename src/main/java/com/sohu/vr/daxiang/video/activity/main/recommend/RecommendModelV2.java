/*
 * Holds the recommend page's banners, its today group and its other groups as plain fields for the
 * page to read and replace.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import com.sohu.vr.daxiang.video.info.RecommendClassify;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选页数据：轮播图、"今日"一组和各个分类组
 */
public class RecommendModelV2 {

    /**
     * Null until set; unlike classifies, it has no empty default.
     */
    private List<Banner> bannerList;

    /**
     * Null until the first answer arrives.
     */
    private RecommendClassify classifyToday;

    private List<RecommendClassify> classifies = new ArrayList<>();

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public RecommendClassify getClassifyToday() {
        return classifyToday;
    }

    public void setClassifyToday(RecommendClassify classifyToday) {
        this.classifyToday = classifyToday;
    }

    public List<RecommendClassify> getClassifies() {
        return classifies;
    }

    /**
     * Stores the given list reference, so passing null undoes the empty default.
     */
    public void setClassifies(List<RecommendClassify> classifies) {
        this.classifies = classifies;
    }
}
