/*
 * Holds the data for one channel of the discovery page: video rows for the content list, category
 * entries for the classify list, and hot tags. Callers fill it through the typed add, clear and
 * set methods. It implements the refresh-layout model contract, but the contract's generic list
 * methods are empty or return null, and isEndOfList is fixed to true, so callers read the typed
 * getters instead. Content rows are only ever appended, and getDataForContent prunes rows that
 * have no content each time it is read.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;
import com.sohu.vr.daxiang.video.info.CategoryVideo;
import com.sohu.vr.daxiang.video.info.HotTagsInfo;
import com.sohu.vr.daxiang.video.info.VideoItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面 频道数据
 */
public class SortFragmentModel implements RefreshLayoutContract.IModel {


    /**
     * Returned by getTag to tell this model apart from others.
     */
    String tag;


    /**
     * These names are set by the constructor and are only stored and handed back through the
     * getters and setters.
     */
    String firstName;
    String secondName;


    /**
     * Both lists start empty and are never reassigned, so the getters never return null and every
     * add appends to the same instance.
     */
    List<VideoItems> videoItems = new ArrayList<>();

    List<CategoryVideo> dataForClassify = new ArrayList<>();

    /**
     * Stays null until setHotTagsInfo is called.
     */
    HotTagsInfo hotTagsInfo;

    public SortFragmentModel(String tag, String firstName, String secondName) {
        this.tag = tag;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public HotTagsInfo getHotTagsInfo() {
        return hotTagsInfo;
    }

    public void setHotTagsInfo(HotTagsInfo hotTagsInfo) {
        this.hotTagsInfo = hotTagsInfo;
    }


    /**
     * This contract call does nothing here; content arrives through addToDataForContent and
     * addToDataForClassify instead.
     */
    @Override
    public void setModelDatas(List datas) {

    }

    @Override
    public String getTag() {
        return tag;
    }


    /**
     * Items are appended; call clearDataContent first to replace the list rather than grow it.
     */
    public void addToDataForContent(List<VideoItems> list) {
        videoItems.addAll(list);
    }

    /**
     * Appends in the same way as addToDataForContent; call clearDataClassify first when the list
     * should be replaced.
     */
    public void addToDataForClassify(List<CategoryVideo> list) {
        dataForClassify.addAll(list);
    }

    public void clearDataContent() {
        videoItems.clear();
    }

    public void clearDataClassify() {
        dataForClassify.clear();
    }

    /**
     * Removes, in place, items whose content list is null or empty, so later reads from the stored
     * list see the filtered result too. The loop runs backwards so that removing an item does not
     * shift the indices still to be visited.
     */
    public List<VideoItems> getDataForContent() {
        // With rows A, B (empty content list) and C, the loop visits indices 2, 1 and 0, removes
        // index 1, and returns [A, C].
        for (int i = videoItems.size() - 1; i >= 0; i--) {
            if (null == videoItems.get(i).getContentList()
                    || null == videoItems.get(i).getContentList()
                    || videoItems.get(i).getContentList().equals("[]")
                    || videoItems.get(i).getContentList().size() == 0) {
                videoItems.remove(i);
            }
        }
        return videoItems;
    }

    public List<CategoryVideo> getDataForClassify() {
        return dataForClassify;
    }

    /**
     * This counts the raw list, so items that getDataForContent would drop are still counted until
     * it runs.
     */
    @Override
    public int getSize() {
        return videoItems.size();
    }

    @Override
    public void addModelDatas(List datas) {

    }

    /**
     * Returns null rather than a list, so callers that go through the contract get no data from
     * this model.
     */
    @Override
    public List getModelDatas() {
        return null;
    }

    @Override
    public void setEndOfList(boolean endOfList) {

    }

    /**
     * Always reports the end of the list, so nothing more is paged in through this model.
     */
    @Override
    public boolean isEndOfList() {
        return true;
    }

    /**
     * This model keeps no filter set, so callers always get null.
     */
    @Override
    public FilterHashSet getFilterSet() {
        return null;
    }
}
