/*
 * Lists SystemMessage entries from a MessageSystemModel and picks the holder class by whether the
 * message has a poster URL. Type 1 builds a MessageSystemPosterHolder; any other type builds a
 * MessageSystemCommonHolder. Both are inflated from item_system_message_poster. Binding always
 * calls bind on the holder, so the holder's runtime class decides how each message is shown.
 */
package com.sohu.vr.daxiang.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.activity.presenters.model.MessageSystemModel;
import com.sohu.vr.daxiang.video.adapter.holder.MessageSystemCommonHolder;
import com.sohu.vr.daxiang.video.adapter.holder.MessageSystemPosterHolder;
import com.sohu.vr.daxiang.video.info.SystemMessage;

public class MessageSystemAdapter extends RecyclerView.Adapter<MessageSystemCommonHolder> {

    private MessageSystemModel model;

    public MessageSystemAdapter(MessageSystemModel model) {
        this.model = model;
    }

    @Override
    public MessageSystemCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageSystemCommonHolder holder = null;
        switch (viewType) {
            // Because default sits directly above case 0, any unexpected view type falls through
            // to the common holder.
            default:
            case 0:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message_poster, parent, false);
                holder = new MessageSystemCommonHolder(itemView);
                break;
            case 1:
                View posterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message_poster, parent, false);
                holder = new MessageSystemPosterHolder(posterView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageSystemCommonHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // Both branches make the same call; dispatch happens through the holder subclass
                // created in onCreateViewHolder.
                holder.bind((SystemMessage) model.getModelDatas().get(position));
                break;
            default:
                holder.bind((SystemMessage) model.getModelDatas().get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return model.getModelDatas().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries must be SystemMessage; a null message or a null/"" poster URL gives 0, and any
        // non-empty URL gives 1.
        SystemMessage systemMessage = (SystemMessage) model.getModelDatas().get(position);

        // 1: message with poster, 0: plain message
        return systemMessage != null && !TextUtils.isEmpty(systemMessage.getPosterUrl()) ? 1 : 0;
    }
}
