/*
 * Feeds a RecyclerView of search results: a list of Feed items plus one trailing footer row that
 * shows the load-more status. Each row's view type comes from its feed's type. Type 4 is drawn by
 * the inner SerialHolder, every other type by VideoInfoHolder, and the footer has its own type.
 * The search view pushes data in through setVideoInfoList and load state through the
 * RefreshContract callbacks. Both holder kinds take the current search string from iView to
 * highlight titles, so setiView must be called before any row is bound.
 */
package com.sohu.vr.daxiang.video.activity.search.videos;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StringUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.activity.base.CommonAdapter;
import com.sohu.vr.daxiang.video.activity.common.refresh_layout.ListFooterHolder;
import com.sohu.vr.daxiang.video.activity.presenters.interfaces.RefreshContract;
import com.sohu.vr.daxiang.video.activity.video.VideoUtils;
import com.sohu.vr.daxiang.video.holder.video_info.VideoInfoHolder;
import com.sohu.vr.daxiang.video.info.Feed;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.base.VideoSet;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter implements RefreshContract.IView {
    List<Feed> resultFeeds;
    SearchContract.IView iView;
    /**
     * Last load state reported by onLoad. beginLoad resets it to 0, and only the footer row
     * displays it.
     */
    private int loadStatus = 0;
    /**
     * Negative view type reserved for the footer row.
     */
    private final int FOOTER = -1;

    public void setiView(SearchContract.IView iView) {
        this.iView = iView;
    }

    /**
     * Keeps the given list reference as is and redraws every row. A null list empties the adapter,
     * footer included.
     */
    public void setVideoInfoList(List<Feed> list) {
        resultFeeds = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
                holder = new ListFooterHolder(view);
                break;
            // Type 4 marks a video set drawn with the serial layout; any other feed type falls
            // through to the uploads layout.
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serial, parent, false);
                holder = new SerialHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_uploads, parent, false);
                holder = new VideoInfoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here, so this switch must keep the same cases as
        // onCreateViewHolder or the casts below will fail.
        int type = getItemViewType(position);
        switch (type) {
            case FOOTER:
                ((ListFooterHolder) holder).bind(loadStatus);
                break;
            case 4:
                // Serial rows read the video set nested in the feed, so a feed of type 4 must
                // carry one.
                VideoSet videoSet = getItem(position).getVideoSet().getVideoSet();
                ((SerialHolder) holder).bind(videoSet);
                break;
            default:
                VideoInfo videoInfo = getItem(position).getVideo();
                ((VideoInfoHolder) holder).bind(videoInfo, iView.getSearchStr());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer whenever a list is set. With 3 feeds this gives 4 rows:
        // positions 0 to 2 are feeds and 3 is the footer. A null list gives 0 rows and no footer.
        return resultFeeds == null ? 0 : resultFeeds.size() + 1;
    }

    private Feed getItem(int position) {
        return resultFeeds.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first, because the footer position is one past the end of
        // resultFeeds.
        return isFooterType(position) ? FOOTER : resultFeeds.get(position).getType();
    }

    private boolean isFooterType(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public void showHideNoNetWork(boolean isShow) {
    }

    @Override
    public void onRefreshComplete() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the state. The footer shows it the next time it is bound, for example after
     * onRefreshComplete redraws all rows.
     */
    @Override
    public void onLoad(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    @Override
    public void beginLoad() {
        // With no list set the count is 0 and footerPos is -1, so nothing is redrawn.
        int footerPos = getItemCount() - 1;
        if (footerPos >= 0) {
            loadStatus = 0;
            notifyItemChanged(footerPos);
        }
    }

    /**
     * Inner, non-static holder, so bind can reach the adapter's iView for the search string.
     */
    class SerialHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumb)
        SimpleDraweeView img_thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.video_type_textview)
        TextView video_type_textview;
        @BindView(R.id.tv_description)
        TextView tv_desc;
        @BindView(R.id.tv_video_info)
        TextView tvVideoInfo;
        @BindView(R.id.tv_time)
        TextView tv_upload_time;
        @BindView(R.id.layout_container)
        View layout_container;
        String uploadTimeFormatStr;
        String label;

        public SerialHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            uploadTimeFormatStr = MainApplication.getInstance().getResources().getString(R.string.upload_time);
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void bind(VideoSet videoSet) {
            bind(videoSet, null);
        }

        public void bind(final VideoSet videoSet, String uploadTime) {
            // A null set skips all updates, so a reused row keeps the values of the item it showed
            // before.
            if (videoSet != null) {
                if (img_thumb != null) {
                    ImageLoaderUtils.displayRemoteImg(videoSet.getThumbnailUrl(), img_thumb, "s_middle_v2");
                }

                if (tv_title != null) {
                    StringUtils.highLightShowTextView(videoSet.getTitle(), iView.getSearchStr(), tv_title);
                }

                if (tv_desc != null) {
                    tv_desc.setText(videoSet.getDescribe());
                }
                String vr_format = videoSet.getvRFormat();
                String vrStr = VideoUtils.getVideoFormatStr(vr_format);
                // Picks the episode label from the counts. With 5 of 10 episodes the
                // latest-episode string is used; with 10 of 10 the episode-total string is used.
                // Either way the count fills the placeholder.
                String content = MainApplication.getInstance().getString(videoSet.getCount() < videoSet.getTotalEpisode() ? R.string.latest_episode : R.string.episode_total);
                String latestEpisode = String.format(content, String.valueOf(videoSet.getCount()));
                if (tvVideoInfo != null) {
                    tvVideoInfo.setText(vrStr + " / " + latestEpisode);
                }

                video_type_textview.setVisibility(View.VISIBLE);
                // A set of type 4 is labelled as a compilation, any other type as episodes.
                if (videoSet.getType() == 4) {
                    video_type_textview.setText(MainApplication.getInstance().getResources().getString(R.string.compilations));
                } else {
                    video_type_textview.setText(MainApplication.getInstance().getResources().getString(R.string.episode));
                }
                // A fresh listener is set on every bind, so a reused row opens the set it
                // currently shows.
                layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVideoSeries(v.getContext(), videoSet);
                    }
                });
            }
        }

        protected void goVideoSeries(Context context, VideoSet videoSet) {
            // The extras name the set, mark the feed type as 4 and tag the source as search. The
            // set's VR format is passed to VideoUtils alongside the intent.
            Intent intent = new Intent();
            intent.putExtra("set_id", videoSet.getId());
            intent.putExtra("feed_type", 4);
            intent.putExtra("event_label", "search");
            VideoUtils.playWithoutGlass(context, intent, videoSet.getvRFormat());
        }
    }
}
