/*
 * Lists search suggestions in a RecyclerView. Each bind asks the view for its current search text,
 * and StringUtils.highLightShowTextView renders the suggestion with that text marked. Taps on a
 * row's text go to the listener given to setOnTipClickListener.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.StringUtils;

import java.util.List;

/**
 * 搜索联想词列表: one row per suggestion, with the text typed so far highlighted in it.
 */
public class SearchTipAdapter extends RecyclerView.Adapter<SearchTipAdapter.TipHolder> {
    List<String> tipList;
    /**
     * Gives the text typed so far, read on every bind.
     */
    SearchContract.IView iView;
    private View.OnClickListener onTipClickListener;

    public SearchTipAdapter(SearchContract.IView iView) {
        this.iView = iView;
    }

    /**
     * The view passed to the listener is the row's TextView, so its text is the suggestion.
     */
    public void setOnTipClickListener(View.OnClickListener listener) {
        onTipClickListener = listener;
    }

    /**
     * The list is held by reference, not copied; null clears the list.
     */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        notifyDataSetChanged();
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tip, parent, false);
        return new TipHolder(view);
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        // The search text is read at bind time, so rows bound earlier keep their old highlight
        // until setTipList or a notify rebinds them.
        StringUtils.highLightShowTextView(tipList.get(position), iView.getSearchStr(), holder.tv_tip);
    }

    @Override
    public int getItemCount() {
        return tipList == null ? 0 : tipList.size();
    }

    class TipHolder extends RecyclerView.ViewHolder {
        TextView tv_tip;

        TipHolder(View itemView) {
            super(itemView);
            tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
            // Attached once per holder; the listener must be set before any row is tapped, because
            // it is called without a null check.
            tv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTipClickListener.onClick(v);
                }
            });
        }
    }
}
