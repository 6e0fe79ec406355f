/*
 * Holds the hot-tag row of the discovery list: a horizontal RecyclerView driven by a
 * GalleryAdapter created once per holder, plus a "more" button. setData hands the feed list to
 * that same adapter on each bind. The button posts a show-all-tags event through EventSender.
 */
package com.sohu.vr.daxiang.video.activity.main.discovery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.activity.main.sort.GalleryAdapter;
import com.sohu.vr.daxiang.video.handler.EventSender;
import com.sohu.vr.daxiang.video.handler.interfaces.IEventSender;
import com.sohu.vr.daxiang.video.info.PromotionFeed;

import java.util.List;

public class HotTagHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.viewPager)
    RecyclerView mViewPager;
    List<PromotionFeed> feedList;
    GalleryAdapter mAdapter;

    private IEventSender eventSender = EventSender.getInstance();

    public HotTagHolder(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        mAdapter = new GalleryAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewPager.setLayoutManager(linearLayoutManager);
        mViewPager.setAdapter(mAdapter);

        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Sizes are raw pixels taken from the screen width: on a 1080 px screen the list is 1058
        // wide and (1080-52)/3=342 tall.
        lp.width = ViewUtils.getScreenWitdh() - 22;
        lp.height = (ViewUtils.getScreenWitdh() - 52) / 3;
        mViewPager.setLayoutParams(lp);
    }

    @OnClick(R.id.iv_more)
    void onClick(View v) {
        // DiscoveryTopLayerFragment subscribes to ShowAllTagsEvent and opens the full tag list
        // when it receives one.
        eventSender.sendShowAllTagsEvent();
    }

    public void setData(List<PromotionFeed> feedList) {
        // The adapter is reused across binds, so each bind only replaces its data.
        this.feedList = feedList;
        mAdapter.setDatas(feedList);
    }

}
