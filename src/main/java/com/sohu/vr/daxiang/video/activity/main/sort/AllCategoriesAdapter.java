/*
 * Grid adapter for categories that pads its list with EmptyCategoryVideo placeholders. The padding
 * makes the grid fill at least one screen and otherwise end on a full row. The cell edge and the
 * placeholder target are worked out once from the screen size in the constructor. addAll appends
 * the real items and then the placeholders, and getItemViewType tells the two apart, so bind
 * either shows a clickable cell or hides a placeholder. A click on a real cell opens the category
 * detail screen with that item's page category and title.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoCategoryDetailActivity;
import com.sohu.vr.daxiang.video.info.CategoryVideo;
import com.sohu.vr.daxiang.video.info.EmptyCategoryVideo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllCategoriesAdapter extends RecyclerView.Adapter<AllCategoriesAdapter.ItemViewHolder> {

    /**
     * Column count, also used for the grid layout manager in AllCategoriesActivity.
     */
    public static final int NUM_PER_LINE = 3;
    public static final int EMPTY = -1;
    public static final int NORMAL = 0;


    private List<CategoryVideo> categoryVideos = new ArrayList<>();

    /**
     * Square cell edge in pixels. The constructor replaces the 240 with the screen width divided
     * by NUM_PER_LINE.
     */
    private int itemEdgeLength = 240;

    /**
     * Number of cells needed to cover one screen height; a shorter list is padded up to this.
     */
    private int minItemCounts;

    public AllCategoriesAdapter() {
        // The edge must be set first, because calNumToFillScreen divides by it. On a 1080 by 1920
        // screen the edge is 360 and the rows are ceil(1920 / 360) = 6, so minItemCounts = 18.
        itemEdgeLength = ViewUtils.getScreenWitdh() / NUM_PER_LINE;
        minItemCounts = calNumToFillScreen();
    }

    /**
     * Appends to whatever the list already holds, including placeholders from an earlier call; a
     * null list changes nothing.
     */
    public void addAll(List<CategoryVideo> categories) {
        if (categories != null) {
            categoryVideos.addAll(categories);
            // count once, the list grows while the placeholders are added
            int emptyNums = emptyNumsToAdd();
            for (int i = 0; i < emptyNums; i++) {
                categoryVideos.add(new EmptyCategoryVideo());
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here: placeholders inflate the same layout and are only hidden in
        // bind.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_categories, null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(categoryVideos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return categoryVideos.size();
    }

    private int calNumToFillScreen() {
        // Rounds up so that a partly visible bottom row still counts as a full row.
        int ItemNumsPerColum = (int) Math.ceil((double) ViewUtils.getScreenHeight() / itemEdgeLength);
        return ItemNumsPerColum * NUM_PER_LINE;
    }

    private int calNumToFillLastLine() {
        // The outer modulo turns an already full last row into 0. With 20 items this gives (3 - 2)
        // % 3 = 1, and with 21 items (3 - 0) % 3 = 0.
        return (NUM_PER_LINE - categoryVideos.size() % NUM_PER_LINE) % NUM_PER_LINE;
    }

    private int emptyNumsToAdd() {
        // With minItemCounts 18, a list of 7 items gets 11 placeholders to reach 18. A list of 20
        // items is already past 18, so it gets 1 placeholder to complete its last row.
        return minItemCounts >= categoryVideos.size() ? minItemCounts - categoryVideos.size() : calNumToFillLastLine();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders report EMPTY (-1) and real categories report NORMAL (0).
        return categoryVideos.get(position) instanceof EmptyCategoryVideo ? EMPTY : NORMAL;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.layout_root)
        private View layoutRoot;
        @ViewInject(R.id.icon)
        private SimpleDraweeView icon;
        @ViewInject(R.id.title)
        private TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Forces the root to a square of itemEdgeLength, so NUM_PER_LINE cells span the screen
            // width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.height = itemEdgeLength;
            layoutParams.width = itemEdgeLength;
            layoutRoot.setLayoutParams(layoutParams);
        }

        public void bind(CategoryVideo categoryVideo, int position) {
            switch (AllCategoriesAdapter.this.getItemViewType(position)) {
                case NORMAL:
                    layoutRoot.setVisibility(View.VISIBLE);
                    // At click time the listener reads categoryVideos at the bound position, not
                    // the categoryVideo argument.
                    layoutRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebugUtils.log("gotoCategoryDetailAcitivity");
                            StatisticsUtils.onEvent("category_click", "normal", categoryVideos.get(position)
                                    .getId());
                            Intent intent = new Intent();
                            intent.putExtra("pageCategory", categoryVideos.get(position).getPageCategory());
                            intent.putExtra("categoryTitle", categoryVideos.get(position).getHomePageLeftTopic());
                            intent.setClass(v.getContext(), VideoCategoryDetailActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    });
                    ImageLoaderUtils.displayRemoteImg(categoryVideo.getThumbnailUrl(), icon, "s_small");
                    title.setText(categoryVideo.getHomePageLeftTopic());
                    break;
                case EMPTY:
                    // Placeholders get no image or title and show nothing.
                    layoutRoot.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
