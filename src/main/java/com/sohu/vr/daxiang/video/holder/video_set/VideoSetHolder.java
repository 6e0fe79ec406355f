/*
 * Shows a video set as a feed card: a large thumbnail, title, description, an optional date line
 * and a one-row horizontal list of the set's videos. The constructor binds the views, sizes the
 * card from the screen width and creates the inner adapter once. displayVideoSet then pushes each
 * set's data into that same adapter. Tapping the thumbnail records a feed click when a feed id was
 * given and opens VideoSetAllActivity for the set.
 */
package com.sohu.vr.daxiang.video.holder.video_set;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoSetAllActivity;
import com.sohu.vr.daxiang.video.info.base.VideoSet;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class VideoSetHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.layout_container)
    View vw_container;
    @BindView(R.id.img_thumb)
    SimpleDraweeView iv_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_date)
    TextView tv_date;

    VideoSetHorizonAdapter mAdapter;

    /**
     * Position reported with feed-click statistics. The click listener reads it at tap time, so
     * setting it after displayVideoSet still takes effect.
     */
    private int contentIndex;

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
    }

    public VideoSetHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Height is three eighths of the screen width: for a width of 1080, 1080 * 3 = 3240 and
        // 3240 >> 3 = 405.
        vw_container.getLayoutParams().height = (ViewUtils.getScreenWitdh() * 3) >> 3;
        vw_container.requestLayout();
        initRecyclerView(view.getContext());
    }

    private void initRecyclerView(Context context) {
        // A one-span grid laid out horizontally gives a single row that scrolls sideways. The
        // transparent divider only adds a Utils.dip2px(4.0F) gap between items.
        GridLayoutManager glm = new GridLayoutManager(context, 1);
        glm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(android.R.color.transparent)
                .size(Utils.dip2px(4.0F))
                .build());
        mAdapter = new VideoSetHorizonAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    public void displayVideoSet(final VideoSet videoSet, String date, final String feedId) {
        // A null date hides the date line and any other value shows it, so a recycled holder never
        // keeps a previous set's date.
        if (tv_date != null) {
            if (date == null) {
                tv_date.setVisibility(View.GONE);
            } else {
                tv_date.setText(date);
                tv_date.setVisibility(View.VISIBLE);
            }
        }
        ImageLoaderUtils.displayRemoteImg(videoSet.getThumbnailUrl(), iv_img, "s_large");
        tv_title.setText(videoSet.getTitle());
        tv_desc.setText(videoSet.getDescribe());
        // The adapter reads its set and feed ids only when a video is tapped, so setting them
        // after the list refresh is enough.
        mAdapter.setVideoInfoList(videoSet.getVideoList());
        mAdapter.setSetId(videoSet.getId());
        mAdapter.setFeedId(feedId);

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //热门精选统计feed点击
                if (feedId != null) {
                    StatisticsUtils.clickHomePageFeed(feedId, contentIndex);
                }
                goVideoSetActivity(v.getContext(), videoSet);
            }
        });
    }

    protected void goVideoSetActivity(final Context context, VideoSet videoSet) {
        Intent intent = new Intent(context, VideoSetAllActivity.class);
        intent.putExtra("set_id", videoSet.getId());
        intent.putExtra("event_label", "home_feed");
        context.startActivity(intent);
    }
}
