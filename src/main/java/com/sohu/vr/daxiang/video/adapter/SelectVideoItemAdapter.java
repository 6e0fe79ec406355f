/*
 * Adapter over the CollectionModel's list of ItemCollectionData, with a multi-select mode used for
 * deletion. Data loading, selection and deletion are delegated to the model; apart from selectOne,
 * each change is followed by notifyDataSetChanged. Each SelectVideoItemHolder is given this
 * adapter. After a single toggle, EventSender reports whether every item is now in the delete
 * list.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.model.CollectionModel;
import com.sohu.vr.daxiang.video.adapter.data.ItemCollectionData;
import com.sohu.vr.daxiang.video.adapter.holder.SelectVideoItemHolder;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;

import java.util.List;

public class SelectVideoItemAdapter extends CommonAdapter {

    private int itemResId = R.layout.recycler_recommend_item_video;

    private CollectionModel collectionModel;

    /**
     * Shared EventSender singleton that receives the all-selected state.
     */
    private IEventSender eventSender = EventSender.getInstance();
    private boolean isSelectMode;

    /**
     * Leaves collectionModel null, so only the public constructor produces a usable adapter.
     */
    private SelectVideoItemAdapter() {
    }

    public SelectVideoItemAdapter(int resId, CollectionModel collectionModel) {
        itemResId = resId;
        this.collectionModel = collectionModel;
    }

    /**
     * A null list is ignored and the model keeps its current data.
     */
    public void setDatas(List<ItemCollectionData> itemCollectionDatas) {
        if (itemCollectionDatas != null) {
            collectionModel.setDatas(itemCollectionDatas);
            notifyDataSetChanged();
        }
    }

    public void addDatas(List<ItemCollectionData> itemCollectionDatas) {
        if (itemCollectionDatas != null) {
            collectionModel.addDatas(itemCollectionDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike selectAll, this does not call notifyDataSetChanged, so rows are not rebound by this
     * call.
     */
    public void selectOne(String contentId, boolean select) {
        collectionModel.selectOne(contentId, select);

        checkIfAllSelected();
    }

    private void checkIfAllSelected() {
        if (collectionModel.getSize() != 0) {//没有内容，不能全选
            // For example, 5 items with 5 marked sends true, and with 4 marked sends false.
            eventSender.sendHasSelectedAllEvent(collectionModel.getDatasToDelete().size() == collectionModel.getDatas().size());//全选状态
        }
    }

    public void selectAll(boolean select) {
        collectionModel.selectAll(select);
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        //1.deleteSelected
        //2.notifyDataSetChanged
        collectionModel.deleteSelected();
        notifyDataSetChanged();
        DebugUtils.log("deleteSelected.");
    }

    public void enterOrExitSelectMode(boolean enter) {
        // notifyDataSetChanged only schedules rebinding, so isSelectMode is already updated when
        // holders bind on the next layout.
        collectionModel.resetToSelectMode(enter);
        notifyDataSetChanged();
        isSelectMode = enter;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
        return new SelectVideoItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the model's list; each entry must be an
        // ItemCollectionData.
        ItemCollectionData itemData = getItem(position);
        ((SelectVideoItemHolder) holder).bind(itemData);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return collectionModel.getDatas() == null ? 0 : collectionModel.getSize();
    }

    private ItemCollectionData getItem(int position) {
        return (ItemCollectionData) collectionModel.getDatas().get(position);
    }
}
