/*
 * Fills the share grid with one icon and label per platform and starts a ShareSDK share when an
 * icon is tapped. The item list is built once in the constructor and never changes, so the
 * positions captured by click handlers stay valid. updateShareInfo supplies the share content and
 * format and should run before any tap, since both start null. ShareSDK reports the outcome to
 * onComplete, onError or onCancel, which each wrap the platform in a Message tagged by arg1 and
 * pass it to UIHandler with this adapter as callback.
 */
package com.sohu.vr.daxiang.video.custom.view.wrap;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ShareUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.handler.events.VideoPauseViewEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ShareSDK加载4要素
 * 1.调用ShareSDK.initSDK初始化
 * 2.添加要分享的平台 如qzone QQ weixing sinaweibo
 * 3.注册授权回调
 * 4.调用分享
 */
class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> implements PlatformActionListener, Handler.Callback {


    List<ShareItem> shareItems;
    /**
     * Built from the last VideoInfo given to updateShareInfo; passed to every share call and read
     * for its object id on success.
     */
    private ShareUtils.ShareSheet mShareSheet;
    private String vrFormat;

    public ShareAdapter() {
        initData();
    }

    public void updateShareInfo(VideoInfo videoInfo) {
        mShareSheet = ShareUtils.buildShareSheetWithVideo(videoInfo);
        vrFormat = videoInfo.getVideo().getvRFormat();
    }

    private void initData() {
        shareItems = new ArrayList<>();
        ShareItem sinaWeibo = new ShareItem(R.mipmap.sina, SinaWeibo.NAME);
        ShareItem qZone = new ShareItem(R.mipmap.qqzone, QZone.NAME);
        ShareItem qq = new ShareItem(R.mipmap.qq, QQ.NAME);
        ShareItem wechat = new ShareItem(R.mipmap.wechat, Wechat.NAME);
        ShareItem wechatMoments = new ShareItem(R.mipmap.wechatmoments, WechatMoments.NAME);
        // Add order sets the grid order: WeChat first, Weibo last, whatever order the items were
        // created in.
        shareItems.add(wechat);
        shareItems.add(wechatMoments);
        shareItems.add(qq);
        shareItems.add(qZone);
        shareItems.add(sinaWeibo);
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        ShareViewHolder holder = new ShareViewHolder(LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.share_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        holder.textView.setText(shareItems.get(position).getShareName());
        holder.imageView.setImageResource(shareItems.get(position).picName);
        // Only the icon takes taps. The final position stays correct because shareItems never
        // changes after construction.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the share starts, so it goes out even if the share then fails or
                // is cancelled.
                EventBus.getDefault().post(new VideoPauseViewEvent("change_flag", vrFormat));
                String platForm = shareItems.get(position).getShareName();
                // Each name added in initData matches exactly one branch; position 0 holds
                // Wechat.NAME and goes to share_Wechat.
                if (platForm.equals(SinaWeibo.NAME)) {
                    ShareUtils.share_SinaWeibo(mShareSheet, ShareAdapter.this);
                } else if (platForm.equals(QQ.NAME)) {
                    ShareUtils.share_QQFriend(mShareSheet, ShareAdapter.this);
                } else if (platForm.equals(QZone.NAME)) {
                    ShareUtils.share_Qzone(mShareSheet, ShareAdapter.this);
                } else if (platForm.equals(Wechat.NAME)) {
                    ShareUtils.share_Wechat(mShareSheet, ShareAdapter.this);
                } else if (platForm.equals(WechatMoments.NAME)) {
                    ShareUtils.share_WechatMoments(mShareSheet, ShareAdapter.this);
                }

            }

        });
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("onComplete", "onComplete");
        // Only successful shares are counted, tagged with the platform name and the shared
        // object's id.
        StatisticsUtils.onEvent("share_video", platform.getName(), mShareSheet.getObjectId());

        Message msg = new Message();
        // arg1 tags the outcome: 1 complete, 2 error, 3 cancel.
        msg.arg1 = 1;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("onError", "onError");

        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("onCancel", "onCancel");
        Message msg = new Message();
        msg.arg1 = 3;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returns false without reading msg, so the outcome codes are not acted on here.
        return false;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public ShareViewHolder(View view) {
            super(view);
            // Looks up label and icon once per holder so binding skips the view search.
            textView = (TextView) view.findViewById(R.id.share_name);
            imageView = (ImageView) view.findViewById(R.id.pic_name);
        }
    }


}
