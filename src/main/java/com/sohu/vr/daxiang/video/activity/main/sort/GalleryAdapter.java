/*
 * Keeps either a feed list or a tag list, never both, since each setDatas clears the other.
 * getItemCount and onBindViewHolder check the feed list first and fall back to the tags. Cells are
 * created at a fixed square size with a right margin, and each bind sets the image, the title and
 * the click action for its kind of data.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.VideoItemUtils;
import com.sohu.vr.daxiang.video.info.PromotionFeed;
import com.sohu.vr.daxiang.video.info.base.SingleTagInfo;

import java.util.List;

/**
 * Horizontal strip of square hot-tag cells. The discovery page fills it with promotion feeds
 * (HotTagHolder), the sort page with tags (ListTagAdapter); the last setDatas call decides which
 * list is shown.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Gap in raw pixels after each cell: three cells and two gaps fill the strip, whose width the
     * holders set to the screen width less 22 px, as 3 * (w - 52) / 3 + 2 * 15 = w - 22.
     */
    private static final int ITEM_SPACE = 15;

    /**
     * Used for the click actions; the cells themselves are inflated from the parent's context.
     */
    private Context context;
    private List<PromotionFeed> feedList;
    private List<SingleTagInfo> tagList;

    /**
     * Edge of a square cell, the same as the strip height the holders set.
     */
    private int itemEdgeLength;

    public GalleryAdapter(Context context) {
        this.context = context;
        // Computed once: on a screen 1080 px wide, (1080 - 52) / 3 = 342 by integer division.
        itemEdgeLength = (ViewUtils.getScreenWitdh() - 52) / 3;
    }

    /**
     * 发现页的热门标签，点击按feed类型跳转
     */
    public void setDatas(List<PromotionFeed> feedList) {
        this.feedList = feedList;
        // Clearing the tags leaves the feeds as the only source; a null feed list then gives zero
        // cells.
        this.tagList = null;
        notifyDataSetChanged();
    }

    /**
     * 分类页的热门标签，只展示前previewNum个，点击进入标签详情页
     */
    public void setDatas(List<SingleTagInfo> tagList, int previewNum) {
        // A preview count of 0 or more than the list size shows the whole list.
        if (tagList != null && previewNum > 0 && previewNum < tagList.size()) {
            // subList is a view of the caller's list, not a copy. With 10 tags, previewNum 6 shows
            // 6 tags, while 10 or 0 shows all 10.
            tagList = tagList.subList(0, previewNum);
        }
        this.tagList = tagList;
        this.feedList = null;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        // Inflating against the RecyclerView gives RecyclerView.LayoutParams, so the cast holds;
        // the size set here overrides the one in the layout file.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = itemEdgeLength;
        lp.height = itemEdgeLength;
        lp.rightMargin = ITEM_SPACE;
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (feedList != null) {
            // A non-null feed list takes precedence, and getItemCount follows the same rule, so
            // the position is always in range for the list read here.
            holder.bind(feedList.get(position));
        } else {
            holder.bind(tagList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (feedList != null) {
            return feedList.size();
        }
        return tagList == null ? 0 : tagList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_thumb;
        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            img_thumb = (SimpleDraweeView) itemView.findViewById(R.id.img_thumb);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        void bind(final PromotionFeed feed) {
            ImageLoaderUtils.displayRemoteImg(feed.getShowThumb(), img_thumb, "s_small");
            tv_title.setText(feed.getShowTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoItemUtils.clickFeed(context, feed);
                }
            });
        }

        void bind(final SingleTagInfo tag) {
            ImageLoaderUtils.displayRemoteImg(tag.getPosterUrl(), img_thumb, "s_small");
            tv_title.setText(tag.getTitle());
            // Replaced on every bind, so a recycled cell opens its current tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is looked up by the tag's name; the title is shown on it.
                    VideoItemUtils.goVideoTagActivity(context, tag.getName(), tag.getTitle());
                }
            });
        }
    }
}
