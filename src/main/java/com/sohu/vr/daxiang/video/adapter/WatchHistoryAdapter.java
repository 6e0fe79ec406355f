/*
 * Shows watch-history entries held by an IWatchHistoryContract.IModel and routes selection through
 * that model. The model is the only data store: the count, the items and the selected state all
 * come from it. Toggling one item or changing select mode or select-all updates the model, then
 * the list redraws. After a single toggle, an event reports whether every entry is now selected.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.IWatchHistoryContract;
import com.sohu.vr.daxiang.video.adapter.holder.WatchHistoryHolder;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.WatchHistoryInfo;

import java.util.List;

public class WatchHistoryAdapter extends CommonAdapter {

    private IWatchHistoryContract.IModel mModel;
    private IEventSender eventSender = EventSender.getInstance();
    private WatchHistoryHolder.IItemClickListener itemClickListener;

    public WatchHistoryAdapter(IWatchHistoryContract.IModel model) {
        this.mModel = model;
        // Tapping an item flips its selection in the model, and the listener returns true only
        // when the item has just become selected.
        itemClickListener = new WatchHistoryHolder.IItemClickListener() {
            @Override
            public boolean onSelect(WatchHistoryInfo historyInfo) {
                boolean hasSelected = false;
                if (mModel.historySelected(historyInfo)) {
                    mModel.unselectItem(historyInfo);
                } else {
                    mModel.selectItem(historyInfo);
                    hasSelected = true;
                }
                checkIfAllSelected();
                return hasSelected;
            }
        };
    }

    private void checkIfAllSelected() {
        // An empty model is skipped, because 0 selected of 0 entries would otherwise report
        // everything selected.
        if (mModel.getSize() != 0) {
            eventSender.sendHasSelectedAllHistory(mModel.getSelectedItems().size() == mModel.getSize());
        }
    }

    public void checkAll(boolean isAllSelected) {
        if (isAllSelected) {
            mModel.selectAllItems();
        } else {
            mModel.unselectAllItems();
        }
        // Every row is redrawn because any of them may have changed its check state.
        notifyDataSetChanged();
    }

    public void enterSelectMode(boolean enter) {
        mModel.setSelectMode(enter);
        // Rows reread isSelectMode when they rebind, so a full refresh shows or hides the
        // selection controls everywhere.
        notifyDataSetChanged();
    }

    public void addAll(List<WatchHistoryInfo> watchHistoryList) {
        // A null list is ignored and causes no refresh.
        if (watchHistoryList != null) {
            mModel.addModelDatas(watchHistoryList);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        // Only redraws from the model, whose contents this method leaves unchanged.
        notifyDataSetChanged();
    }

    public void delete(String[] videoIds) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated against the parent with attach set to false, so the layout's
        // parameters apply while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_history_item, parent, false);
        return new WatchHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind passes the entry, the current mode, its selected state and the shared
        // listener, so recycled holders show current state.
        WatchHistoryInfo dataHistoryItem = getItem(position);
        ((WatchHistoryHolder) holder).bind(
                dataHistoryItem,
                mModel.isSelectMode(),
                mModel.historySelected(dataHistoryItem),
                itemClickListener
        );
    }

    @Override
    public int getItemCount() {
        return mModel.getSize();
    }

    private WatchHistoryInfo getItem(int position) {
        return mModel.getItem(position);
    }
}
