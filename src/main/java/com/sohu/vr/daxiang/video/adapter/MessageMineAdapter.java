/*
 * Shows MineMessage entries from a MessageMineModel in a RecyclerView, using one holder type
 * inflated from item_system_message_poster. The view type is the message's own getType() value, or
 * 0 for a null entry. Every type, listed or not, is bound the same way through
 * MessageMineCommonHolder.bind.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.model.MessageMineModel;
import com.sohu.vr.daxiang.video.adapter.holder.MessageMineCommonHolder;
import com.sohu.vr.daxiang.video.info.MineMessage;

public class MessageMineAdapter extends RecyclerView.Adapter<MessageMineCommonHolder> {

    private MessageMineModel model;

    public MessageMineAdapter(MessageMineModel model) {
        this.model = model;
    }

    @Override
    public MessageMineCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message_poster, parent, false);
        return new MessageMineCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageMineCommonHolder holder, int position) {
        // The type only selects a switch branch here; both branches call bind on the same holder.
        int type = getItemViewType(position);
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                holder.bind((MineMessage) model.getModelDatas().get(position));
                break;
            default:
                ((MessageMineCommonHolder)holder).bind((MineMessage) model.getModelDatas().get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the model on every call, so the model's list must not change
        // without notifying this adapter.
        return model.getModelDatas().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every model entry must be a MineMessage or this cast throws; a null entry gives type 0
        // but is still passed to bind.
        MineMessage mineMessage = (MineMessage) model.getModelDatas().get(position);
        return mineMessage == null ? 0 : mineMessage.getType();
    }
}
