/*
 * Shows saved searches in a RecyclerView, one text row each with a delete icon, followed by one
 * clean-all row. Row count and view types both come from getHistoryCount. Every position below the
 * list size is a history row bound to the entry at the same index, and the position equal to the
 * size is the clean-all row. Taps are only passed to the owner's listeners; the adapter never
 * edits the list, so the owner must update it and rebind.
 */
package com.sohu.vr.daxiang.video.activity.search.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.db.model.SearchHistory;

import java.util.List;

/**
 * Search history list: one row per saved search, newest first as the model gives them, plus a
 * trailing "clear all" row while there is any history. An empty or null list shows no rows at
 * all.
 */
public class SearchReconmmendHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int HISTORY = 0;
    private static final int CLEAN_ALL = 1;

    private List<SearchHistory> historyList;

    /**
     * These listeners are invoked without a null check, so each must be set before its kind of row
     * can be tapped.
     */
    private View.OnClickListener onHistoryClickListener;
    private View.OnClickListener onHistoryCleanAllListener;
    private View.OnClickListener onHistoryCleanOneListener;
    private DeleteOneHistoryListener onDeleteOneHistoryListener;

    /**
     * Told which entry the delete button of a row was pressed for.
     */
    public interface DeleteOneHistoryListener {
        void deleteOneHistory(SearchHistory searchHistory);
    }

    /**
     * The list is held by reference, not copied, so a list cleared in place by the model shows as
     * empty after this call.
     */
    public void setHistoryList(List<SearchHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    /**
     * The view passed to the listener is the row's TextView, so its text is the search string.
     */
    public void setOnHistoryClickListener(View.OnClickListener listener) {
        onHistoryClickListener = listener;
    }

    public void setOnHistoryCleanAllListener(View.OnClickListener listener) {
        onHistoryCleanAllListener = listener;
    }

    /**
     * Called with the delete button before the DeleteOneHistoryListener is told the entry.
     */
    public void setOnHistoryCleanOneListener(View.OnClickListener listener) {
        onHistoryCleanOneListener = listener;
    }

    public void setOnDeleteOneHistoryListener(DeleteOneHistoryListener listener) {
        onDeleteOneHistoryListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than CLEAN_ALL gets a history row.
        if (viewType == CLEAN_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_clean_all, parent, false);
            return new CleanAllHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only history positions index into historyList; the clean-all position equals its size
        // and would be out of range.
        if (getItemViewType(position) == HISTORY) {
            ((HistoryHolder) holder).bind(historyList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Entries plus one for the clear-all row, e.g. 6 searches give 7 rows.
        return getHistoryCount() == 0 ? 0 : getHistoryCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are HISTORY and position 3 is CLEAN_ALL; an empty list
        // gives 0 rows, so no position is asked about.
        return position == getHistoryCount() ? CLEAN_ALL : HISTORY;
    }

    private int getHistoryCount() {
        // A null list counts as empty.
        return historyList == null ? 0 : historyList.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_history;
        ImageView iv_delete;

        HistoryHolder(View itemView) {
            super(itemView);
            tv_history = (TextView) itemView.findViewById(R.id.tv_history);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Listeners are set again on every bind, so a recycled holder acts on the entry it now
         * shows, and delete reports this captured searchHistory.
         */
        void bind(final SearchHistory searchHistory) {
            tv_history.setText(searchHistory.getSearchStr());
            tv_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHistoryClickListener.onClick(v);
                }
            });
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHistoryCleanOneListener.onClick(v);
                    onDeleteOneHistoryListener.deleteOneHistory(searchHistory);
                }
            });
        }
    }

    class CleanAllHolder extends RecyclerView.ViewHolder {

        CleanAllHolder(View itemView) {
            super(itemView);
            // Attached once in the constructor, since this row has no data to bind.
            itemView.findViewById(R.id.tv_clean_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHistoryCleanAllListener.onClick(v);
                }
            });
        }
    }
}
