/*
 * Full-screen share panel with a five-column grid of share icons backed by ShareAdapter, the
 * video's title and a close button. The constructor initialises ShareSDK before the adapter can
 * start any share; updateShareVideoInfo supplies the content and must come before a tap; close
 * only posts a cancel_share event carrying the format given at construction.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import org.greenrobot.eventbus.EventBus;

public class VideoPauseClickShareView extends RelativeLayout {
    private ShareAdapter mShareAdapter;
    private String videoFormat;
    @BindView(R.id.recyclerView_share)
    RecyclerView recyclerViewShare;
    @BindView(R.id.iv_close)
    View iv_close;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public VideoPauseClickShareView(Context context, String videoFormat) {
        super(context);
        this.videoFormat = videoFormat;
        inflate(context, R.layout.layout_video_click_share, this);
        ButterKnife.bind(this);
        ShareSDK.initSDK(context);
        // Pushes the close button below the status bar; the cast holds only if iv_close's parent
        // in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        params.topMargin = ViewUtils.getStatusBarHeight();
        iv_close.setLayoutParams(params);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Five columns fit all five share items in one row.
        recyclerViewShare.setLayoutManager(new GridLayoutManager(context, 5));
        mShareAdapter = new ShareAdapter();

        recyclerViewShare.setAdapter(mShareAdapter);
        // An empty listener still makes the panel clickable, so taps on its background are
        // consumed instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void updateShareVideoInfo(VideoInfo videoInfo) {
        mShareAdapter.updateShareInfo(videoInfo);
        tvContent.setText(videoInfo.getVideo().getVideoTitle());
    }

    @OnClick(R.id.iv_close)
    void close(View view) {
        EventBus.getDefault().post(new VideoPauseViewEvent("cancel_share", videoFormat));
    }
}
