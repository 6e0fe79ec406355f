/*
 * Shows a full-screen share sheet whose menu panel lists five share targets. Callers first set the
 * content with one of the updateShareSheet methods, then call showMenu, which anchors the window
 * to the activity's content view and slides the panel up. Clicking a target hands the current
 * share sheet to ShareUtils, with this window as the result listener, and dismisses the window.
 * The success, error and cancel callbacks, the cancel button and taps outside the panel all end in
 * endShare, which dismisses and posts an EndShareEvent.
 */
package com.sohu.vr.daxiang.video.custom.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.ShareUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.Util.Utils;
import com.sohu.vr.daxiang.video.Util.ViewUtils;
import com.sohu.vr.daxiang.video.handler.events.EndShareEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.info.VideoSetInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享选择弹出框
 * */
public class SharePopWindow extends PopupWindow implements PlatformActionListener, Handler.Callback {

    private LayoutInflater mLayoutInfalter;
    private View menuView,  sina, qq, qqzone,wechat,wechatmoments,menu;
    private TranslateAnimation openAnimation, closeAnimation;

    private ShareUtils.ShareSheet mShareSheet;


    public SharePopWindow(Context context) {
        super(context);
        // Initialises the share SDK with this context before any target can be tapped.
        ShareSDK.initSDK(context);
        mLayoutInfalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = mLayoutInfalter.inflate(R.layout.menu_share_select, null);

        setContentView(menuView);
        // Covering the whole screen, with clipping off and no window background, lets the
        // transparent backdrop receive every tap outside the panel.
        setWidth(ViewUtils.getScreenWitdh());
        setHeight(ViewUtils.getScreenHeight());
        setClippingEnabled(false);
        setFocusable(true);
        update();
        setBackgroundDrawable(null);

        // Each target gets a quarter of the width left after two 30 dp margins; on a 1080 px
        // screen where 30 dp is 90 px, that is (1080 - 180) / 4 = 225 px.
        int availableWidth = ViewUtils.getScreenWitdh() - Utils.dip2px(30) * 2;
        int softWidth = availableWidth / 4;

        sina = menuView.findViewById(R.id.sina);
        setViewWidth(sina, softWidth);
        sina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing this window as the listener routes the platform's result to onComplete,
                // onError or onCancel; dismiss runs right away, before any result arrives.
                ShareUtils.share_SinaWeibo(mShareSheet, SharePopWindow.this);
                dismiss();

            }
        });

        qq = menuView.findViewById(R.id.qq);
        setViewWidth(qq, softWidth);
        qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               ShareUtils.share_QQFriend(mShareSheet, SharePopWindow.this);
                dismiss();
            }
        });

        // QQ空间
        qqzone = menuView.findViewById(R.id.qqzone);
        setViewWidth(qqzone, softWidth);
        qqzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShareUtils.share_Qzone(mShareSheet, SharePopWindow.this);
                dismiss();

            }
        });

        // 微信
        wechat = menuView.findViewById(R.id.wechat);
        setViewWidth(wechat, softWidth);
        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.share_Wechat(mShareSheet, SharePopWindow.this);
                dismiss();

            }
        });
        // 微信朋友圈
        wechatmoments = menuView.findViewById(R.id.wechatmoments);
        setViewWidth(wechatmoments, softWidth);
        wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share_WechatMoments(mShareSheet, SharePopWindow.this);
                dismiss();

            }
        });


        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                endShare();
            }
        });
        menuView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                endShare();
            }
        });

        menu = menuView.findViewById(R.id.menu);
        // An empty click listener makes the panel clickable, so taps on its blank areas stop there
        // instead of reaching the background handlers that end the share.
        menu.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });

        menuView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                endShare();
            }
        });

        initAnimation();
    }

    public void updateShareSheet(VideoInfo aVideoInfo){
        mShareSheet = ShareUtils.buildShareSheetWithVideo(aVideoInfo);
    }

    public void updateShareSheetLive(VideoInfo aVideoInfo){
        mShareSheet = ShareUtils.buildShareSheetWithLive(aVideoInfo);
    }

    public void updateShareSheet(VideoSetInfo videoSetInfo, VideoInfo videoInfo) {
        // A set of type 1 builds the serial sheet and any other type builds the plain set sheet;
        // getVideoSet must not return null.
        if(videoSetInfo.getVideoSet().getType() == 1){
            mShareSheet = ShareUtils.buildShareSheetWithVideoSerial(videoSetInfo, videoInfo);
        }else{
            mShareSheet = ShareUtils.buildShareSheetWithSetVideo(videoSetInfo, videoInfo);
        }
           
    }

    public void updateShareSheet(VideoSetInfo videoSetInfo){
        mShareSheet = ShareUtils.buildShareSheetWithVideoSet(videoSetInfo);

    }

    private void initAnimation(){
        // Slides from one panel height below its place up into position over 200 ms; fill-after
        // keeps the panel where it ends.
        openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        openAnimation.setDuration(200);
        openAnimation.setFillAfter(true);

        closeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1);
        closeAnimation.setDuration(200);
        closeAnimation.setFillAfter(true);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Once the slide-down finishes, the animation is cleared and the window dismissed.
            @Override
            public void onAnimationEnd(Animation animation) {
                menu.clearAnimation();
                dismiss();
            }
        });
    }

    /**
     * 弹出menu的方法
     */
    public synchronized void showMenu(final Activity activity) {
        // The showing check stops a second call from adding the window again, and clearing first
        // drops any leftover animation on the panel before it slides in.
        if (!isShowing()) {
            menu.clearAnimation();
            showAtLocation((View) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            menu.startAnimation(openAnimation);
        }
    }

    /**
     * 设置控件的宽度
     * @param view
     * @param viewWidth
     */
    protected void setViewWidth(View view, int viewWidth) {
        // The cast requires the view's layout params to be LinearLayout params, so the view must
        // sit directly inside a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        linearParams.width = viewWidth;
        view.setLayoutParams( linearParams);
    }

    private void endShare() {
        dismiss();
        // Subscribers to the default bus learn that the share flow is over, whether it ended in
        // cancel, failure or success.
        EventBus.getDefault().post(new EndShareEvent());
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Records a share_video event with the platform name and the sheet's object id; an
        // updateShareSheet call must have set the sheet first.
        StatisticsUtils.onEvent("share_video", platform.getName(), mShareSheet.getObjectId());
        endShare();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        endShare();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        endShare();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.arg1) {

        }
        // Returning false reports every message as not handled.
        return false;
    }
}
