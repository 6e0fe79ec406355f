/*
 * State for one discovery page: banners and content feeds are kept in separate lists, along with
 * the page position, a sort type and a type-changed flag. The two clean methods reset paging,
 * meaning the end-of-list flag and the filter set, and differ only in whether banners are dropped
 * too.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw BaseRefreshModel, so the inherited item list is untyped; this class keeps its
 * own typed lists for banners and feeds.
 */
public class NormalDiscoveryModel extends BaseRefreshModel {

    private int position;

    /**
     * Starts at 0 until setSort_type is called.
     */
    private int sort_type=0;

    private boolean isChangeType=false;

    private List<Banner> bannerList = new ArrayList<>();
    private List<Feed> contentList = new ArrayList<>();

    public NormalDiscoveryModel() {
    }

    public boolean isChangeType() {
        return isChangeType;
    }

    public void setChangeType(boolean changeType) {
        isChangeType = changeType;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    /**
     * A full reset: unlike cleanContentListData, it also drops the banners.
     */
    public void cleanData(){
        bannerList.clear();
        contentList.clear();
        isEndOfList = false;
        filterHashSet.clear();
    }

    /**
     * Keeps the banners and resets only the feed list and paging state.
     */
    public void cleanContentListData(){
        contentList.clear();
        isEndOfList = false;
        filterHashSet.clear();
    }

    public boolean isBannerExist(){
        // Treats a null or empty banner list the same way, as no banners.
        if(bannerList == null || bannerList.size() <= 0){
            return false;
        }
        return true;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Replaces the list reference rather than copying it, so later additions change the caller's
     * list.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void addBannerList(List<Banner> bannerList){
        // A null or empty argument is skipped, so the current banners stay.
        if(bannerList == null || bannerList.size() == 0){
            return;
        }
        this.bannerList.addAll(bannerList);
    }

    public List<Feed> getContentList() {
        return contentList;
    }

    public void setContentList(List<Feed> contentList) {
        this.contentList = contentList;
    }

    public void addContentList(List<Feed> contentList){
        // A null or empty argument is skipped, so the current feed list stays.
        if(contentList == null || contentList.size() == 0){
            return;
        }
        this.contentList.addAll(contentList);
    }
}
