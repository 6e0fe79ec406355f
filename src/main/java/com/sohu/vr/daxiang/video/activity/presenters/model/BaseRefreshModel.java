/*
 * Shared in-memory backing for refreshable lists: one item list, an end-of-list flag, a tag and a
 * FilterHashSet. Subclasses fill the list by replacing it or appending to it, and read it back
 * directly.
 */
package com.sohu.vr.daxiang.video.activity.presenters.model;

import com.sohu.vr.daxiang.video.activity.common.refresh_layout.RefreshLayoutContract;
import com.sohu.vr.daxiang.video.http.FilterHashSet;

import java.util.ArrayList;
import java.util.List;

public class  BaseRefreshModel<DATA_TYPE> implements RefreshLayoutContract.IModel<DATA_TYPE> {
    /**
     * The list object is never reassigned here: setModelDatas empties and refills it, so
     * references handed out earlier stay valid.
     */
    protected List<DATA_TYPE> modelDatas =new ArrayList<DATA_TYPE>();
    protected boolean isEndOfList;
    protected String tag;
    /**
     * Exposed through getFilterSet; subclasses such as NormalDiscoveryModel clear it when they
     * reset.
     */
    protected FilterHashSet filterHashSet = new FilterHashSet();
    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setEndOfList(boolean value) {
        this.isEndOfList = value;
    }

    @Override
    public boolean isEndOfList() {
        return isEndOfList;
    }

    @Override
    public FilterHashSet getFilterSet() {
        return filterHashSet;
    }

    @Override
    public int getSize() {
        return modelDatas.size();
    }

    @Override
    public void setModelDatas(List<DATA_TYPE> datas) {
        // A null argument is ignored, so the old content stays instead of being cleared.
        if(datas!=null){
            modelDatas.clear();
            modelDatas.addAll(datas);
        }
    }

    @Override
    public void addModelDatas(List<DATA_TYPE> datas) {
        if (datas!=null){
            modelDatas.addAll(datas);
        }
    }

    @Override
    public List<DATA_TYPE> getModelDatas() {
        // Returns the live list, so edits made by a caller change the model.
        return modelDatas;
    }
}
