/*
 * Row holder that shows a named topic with an icon, a looping card pager of its feeds and a detail
 * button. setData stores the topic, fills in the title and icon, hands the feeds to
 * CardPagerAdapter and moves the pager to page 500. The detail button logs the topic name and
 * opens the category screen using the stored topic.
 */
package com.sohu.vr.daxiang.video.activity.main.sort;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.video.info.VideoCategoryDetailActivity;
import com.sohu.vr.daxiang.video.info.VideoItems;

public class ListContentAdapter extends RecyclerView.ViewHolder {
    TextView title;
    ViewPager mViewPager;
    SimpleDraweeView flag;
    ImageView go_detail;

    private CardPagerAdapter mCardAdapter;
    private VideoItems videoItems;


    public ListContentAdapter(View itemView, final Context context) {
        super(itemView);
        mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        title = (TextView) itemView.findViewById(R.id.title);
        flag = (SimpleDraweeView) itemView.findViewById(R.id.flag);
        go_detail = (ImageView) itemView.findViewById(R.id.go_detail);


        mCardAdapter = new CardPagerAdapter(context);



        mViewPager.setAdapter(mCardAdapter);
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Same 16:9 height as the card image in CardPagerAdapter, so the pager fits exactly one
        // card.
        lp.height = (ViewUtils.getScreenWitdh() - Utils.dip2px(30.0F) * 2) * 9 / 16;
        mViewPager.setLayoutParams(lp);
        // Page 500 sits well inside the repeated range, so the user can swipe both ways. With 3
        // feeds, the first card shown is feed 500 % 3 = 2.
        mViewPager.setCurrentItem(500);
        // Keeps up to three pages built on each side of the current one.
        mViewPager.setOffscreenPageLimit(3);

        go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topic stored by setData, so setData must run before any click.
                StatisticsUtils.onEvent("category_click", "hot", videoItems.getName());
                Intent intent = new Intent();
                intent.putExtra("pageCategory", videoItems.getTopic());
                intent.putExtra("categoryTitle", videoItems.getName());
                intent.setClass(context, VideoCategoryDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void setData(VideoItems videoItems) {
        this.videoItems = videoItems;
        title.setText(videoItems.getName());
        ImageLoaderUtils.displayRemoteImg(videoItems.getIconUrl(), flag, null);
        mCardAdapter.setDatas(videoItems.getContentList());
        // Set again after new data, so a reused holder restarts at page 500 instead of where the
        // previous row left off.
        mViewPager.setCurrentItem(500);
    }
}
