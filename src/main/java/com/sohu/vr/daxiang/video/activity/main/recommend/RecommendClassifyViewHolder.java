/*
 * Shows one group of the recommend page: a title, an album cover that opens the album when the
 * group has one, and a grid of up to PAGE_SIZE videos. bind stores the group, resets paging and
 * draws the title and cover. showPage then copies the current page's slice of the group's content
 * list into shownFeeds and redraws the grid. The change button only advances page and calls
 * showPage again, and paging wraps back to the first page.
 */
package com.sohu.vr.daxiang.video.activity.main.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoGridAdapter;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.RecommendClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选页的一组：标题、专辑封面和视频网格，"换一换"显示下一页视频
 */
public class RecommendClassifyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Videos shown in the grid at a time.
     */
    private static final int PAGE_SIZE = 4;

    @BindView(R.id.layout_label)
    RelativeLayout layoutLayoutLabel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.grid_content)
    GridView gridViewContent;
    @BindView(R.id.layout_set)
    RelativeLayout layoutSet;
    @BindView(R.id.img_thumb)
    SimpleDraweeView imgSetThumb;
    @BindView(R.id.layout_change)
    RelativeLayout layoutChange;

    /**
     * The grid adapter holds this list, so it is changed in place.
     */
    private List<Feed> shownFeeds = new ArrayList<>();
    /**
     * Built once in the constructor over shownFeeds and reused for every group this holder is
     * later bound to.
     */
    private VideoGridAdapter adapter;
    private RecommendClassify classify;
    /**
     * Zero-based page counter; only its value modulo the page count is used, so it can grow past
     * the last page.
     */
    private int page;

    public RecommendClassifyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        adapter = new VideoGridAdapter(shownFeeds);
        gridViewContent.setAdapter(adapter);
        layoutChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                showPage();
            }
        });
        layoutSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After bind, this layout is visible only when the group has an album, so the
                // album read here is the one whose cover is shown.
                VideoItemUtils.clickFeed(v.getContext(), classify.getAlbum());
            }
        });
    }

    /**
     * A null group, before the data has come, shows an empty row.
     */
    public void bind(RecommendClassify classify) {
        this.classify = classify;
        // A recycled holder starts the new group on its first page instead of keeping the previous
        // group's page.
        page = 0;
        tvTitle.setText(classify == null ? "" : classify.getTopic());
        Feed album = classify == null ? null : classify.getAlbum();
        layoutSet.setVisibility(album == null ? View.GONE : View.VISIBLE);
        if (album != null) {
            ImageLoaderUtils.displayRemoteImg(album.getShowThumb(), imgSetThumb, "s_large");
        }
        showPage();
    }

    /**
     * Shows page "page" of the group's videos, going back to the first after the last; the change
     * button shows only when there is more than one page.
     */
    private void showPage() {
        // A missing group or a missing content list is treated as an empty list, which gives zero
        // pages below.
        List<Feed> contentList = classify == null || classify.getContentList() == null ? new ArrayList<Feed>() : classify.getContentList();
        // Ceiling division: 10 videos give (10 + 3) / 4 = 3 pages, 8 give 2 and 0 give 0.
        int pages = (contentList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        layoutChange.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
        shownFeeds.clear();
        if (pages > 0) {
            // With 10 videos and page 3: 3 % 3 = 0, so start is 0 and items 0 to 3 show; page 2
            // gives start 8, and the end is capped at 10, so only two items show.
            int start = page % pages * PAGE_SIZE;
            shownFeeds.addAll(contentList.subList(start, Math.min(start + PAGE_SIZE, contentList.size())));
        }
        // Also runs when nothing was added, so a group with no videos shows an empty grid instead
        // of the previous group's videos.
        adapter.notifyDataSetChanged();
    }
}
