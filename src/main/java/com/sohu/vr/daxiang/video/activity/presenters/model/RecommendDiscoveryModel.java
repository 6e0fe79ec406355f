/*
 * Holds one recommendation page: banners, promoted hot tags and a flat list of classified content.
 * setItemList turns each category into a header row followed by its rows, each marked half or full
 * width, ready to show as one sequence.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.info.ClassifyContent;
import com.sohu.vr.daxiang.video.info.OneClassify;
import com.sohu.vr.daxiang.video.info.PromotionFeed;
import com.sohu.vr.daxiang.video.info.base.Banner;

import java.util.ArrayList;
import java.util.List;

public class RecommendDiscoveryModel {

    private int position;

    private List<Banner> bannerList = new ArrayList<>();
    private List<PromotionFeed> hotTagList = new ArrayList<>();
    /**
     * Filled only by setItemList, which clears it and rebuilds it from categories.
     */
    private List<ClassifyContent> itemList = new ArrayList<>();

    public RecommendDiscoveryModel() {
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

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<PromotionFeed> getHotTagList() {
        return hotTagList;
    }

    public void setHotTagList(List<PromotionFeed> hotTagList) {
        this.hotTagList = hotTagList;
    }

    public List<ClassifyContent> getItemList() {
        return itemList;
    }

    /**
     * Skips categories with no content. For each other one it adds a header, then one row per item
     * until the first full-width item, which ends the category. Example: displays 0,0,0,1,0 give
     * header, half(true), half(false), half(true), full, and the fifth item is not added.
     */
    public void setItemList(List<OneClassify> oneClassifies) {
        this.itemList.clear();
        for(OneClassify oneClassify : oneClassifies){
            if(oneClassify.getContentList() == null){
                continue;
            }
            int size = oneClassify.getContentList().size();
            if(size == 0){
                continue;
            }

            // item types: 0 = head, 1 = half-width item, 2 = full-width item
            this.itemList.add(new ClassifyContent(0, oneClassify.getKey(), oneClassify.getTopic(), null, false));
            boolean doubleItem = true;
            for(int i = 0; i < size; i++){
                // Reads the display entry at the same index as the content item, so the display
                // list must be at least as long as the content list.
                if(oneClassify.getDisplay().get(i) == 1){
                    this.itemList.add(new ClassifyContent(2, null, null, oneClassify.getContentList().get(i), false));
                    break;
                } else {
                    this.itemList.add(new ClassifyContent(1, null, null, oneClassify.getContentList().get(i), doubleItem));
                }
                // Alternates the flag after each half-width item, so true marks the first of each
                // pair.
                if(!doubleItem){
                    doubleItem = true;
                } else {
                    doubleItem = false;
                }
            }
        }
    }
}
