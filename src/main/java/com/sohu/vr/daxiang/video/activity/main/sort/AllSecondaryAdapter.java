/*
 * Flattens a list of category hierarchies into one list of first-level titles and second-level
 * categories, then chooses each row's view type, layout and binding from the class of its entry. A
 * tap on a category row posts the jump event and then finishes the activity that owns the list.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.info.CategoryHierarchy;
import com.sohu.vr.daxiang.video.info.FirstCategory;
import com.sohu.vr.daxiang.video.info.SecondCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of AllSecondaryActivity: each first-level title, then its second-level categories,
 * NUM_PER_LINE a row. A tapped category sends JumpSecondaryEvent with its code (taken up by
 * DiscoveryTopLayerFragment) and finishes the activity.
 */
public class AllSecondaryAdapter extends RecyclerView.Adapter<AllSecondaryAdapter.ItemViewHolder> {

    /**
     * Also used as the grid's span count in AllSecondaryActivity, where a title row takes every
     * span.
     */
    public static final int NUM_PER_LINE = 3;
    /**
     * View types; TITLE is also the type of any entry that is not a SecondCategory.
     */
    public static final int TITLE = 0;
    public static final int SECONDARY = 1;

    private Activity activity;

    /**
     * FirstCategory titles and SecondCategory items in display order.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * A null list shows nothing.
     */
    public AllSecondaryAdapter(Activity activity, List<CategoryHierarchy> allCategory) {
        this.activity = activity;
        if (allCategory != null) {
            // Example: hierarchies A with a1 and a2, and B with b1, give [A, a1, a2, B, b1], with
            // view types 0, 1, 1, 0, 1.
            for (CategoryHierarchy categoryHierarchy : allCategory) {
                items.add(categoryHierarchy.getFirstCategory());
                items.addAll(categoryHierarchy.getSecondaryList());
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must hold an R.id.tv_title TextView, since ItemViewHolder looks it up for
        // either type.
        int layout = viewType == TITLE ? R.layout.item_all_secondary_title : R.layout.item_all_secondary;
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof SecondCategory) {
            holder.bind((SecondCategory) item);
        } else {
            holder.title.setText(((FirstCategory) item).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SecondCategory ? SECONDARY : TITLE;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        void bind(final SecondCategory secondCategory) {
            title.setText(secondCategory.getTitle());
            // Set again on every bind, so a recycled holder opens its current category and not an
            // earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSender.getInstance().sendJumpSecondaryEvent(secondCategory.getCode());
                    activity.finish();
                }
            });
        }
    }
}
