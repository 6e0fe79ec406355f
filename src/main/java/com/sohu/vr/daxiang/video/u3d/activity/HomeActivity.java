/*
 * Hosts the Unity 3D player inside an Android activity and bridges between Unity and native
 * services. Requests made through the IU3dView-family interfaces are passed to HTTP, image, video
 * and history presenters, often naming the Unity object and method that should get the answer.
 * Results and events go back through UnityPlayer.UnitySendMessage, either to the caller-named
 * target or wrapped as JSON for InterfaceObject.AndroidCallback. Image results arrive over
 * EventBus, and network changes arrive through a connectivity broadcast receiver gated by
 * foreground state. Lifecycle callbacks pause, resume and quit the Unity player and register or
 * release these listeners.
 */
package com.sohu.vr.daxiang.video.u3d.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.sohu.dxvr.DXPlayer;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.Util.DeviceUtils;
import com.sohu.vr.daxiang.video.Util.ImageLoaderUtils;
import com.sohu.vr.daxiang.video.Util.StatisticsUtils;
import com.sohu.vr.daxiang.video.handler.events.ImageUriEvent;
import com.sohu.vr.daxiang.video.info.VideoInfo;
import com.sohu.vr.daxiang.video.u3d.intf.IActivityView;
import com.sohu.vr.daxiang.video.u3d.intf.IDeviceView;
import com.sohu.vr.daxiang.video.u3d.intf.IHistoryView;
import com.sohu.vr.daxiang.video.u3d.intf.IHttpView;
import com.sohu.vr.daxiang.video.u3d.intf.IImageView;
import com.sohu.vr.daxiang.video.u3d.intf.IU3dView;
import com.sohu.vr.daxiang.video.u3d.intf.IVideoView;
import com.sohu.vr.daxiang.video.u3d.presenter.HistoryPresenter;
import com.sohu.vr.daxiang.video.u3d.presenter.HttpPresenter;
import com.sohu.vr.daxiang.video.u3d.presenter.ImagePresenter;
import com.sohu.vr.daxiang.video.u3d.presenter.VideoPresenter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance implements all seven interfaces; HttpPresenter and VideoPresenter are handed this
 * instance when created, the other two presenters get no reference to it.
 */
public class HomeActivity extends UnityPlayerActivity implements IU3dView, IActivityView, IDeviceView, IHistoryView, IHttpView, IImageView, IVideoView {

    private HttpPresenter mHttpPresenter;
    private ImagePresenter mImagePresenter;
    private VideoPresenter mVideoPresenter;
    private HistoryPresenter mHistoryPresenter;

    private ViewGroup u3dLayout;
    private SimpleDraweeView iw_splash;
    private View vw_splash, img_back;

    /**
     * Set in onResume and cleared in onPause; the receiver forwards network changes only while it
     * is true.
     */
    private boolean inForeground = false;
    /**
     * Cleared by the first broadcast the receiver gets after registration, so the state reported
     * right at startup is not sent to Unity as a change.
     */
    private boolean ignoreNetChange = true;//首次初始化，忽略网络变化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initPresenters();
        initViews();
        // Listeners are registered last, after the splash and Unity views exist, because the
        // receiver and onImageLoaded send to Unity as soon as they fire.
        initEvents();
    }

    private void initPresenters() {
        mHistoryPresenter = new HistoryPresenter();
        mHttpPresenter = new HttpPresenter(this);
        mImagePresenter = new ImagePresenter();
        mVideoPresenter = new VideoPresenter(this);
    }

    private void initViews() {
        iw_splash = (SimpleDraweeView) findViewById(R.id.iw_splash);
        ImageLoaderUtils.displayResImg(R.mipmap.unity_splash, iw_splash);
        vw_splash = findViewById(R.id.vw_splash);
        img_back = findViewById(R.id.img_back);
        // The on-screen back button behaves like the back key: it only sends an exit event to
        // Unity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        u3dLayout = (ViewGroup) findViewById(R.id.u3d_layout);
        // mUnityPlayer comes from UnityPlayerActivity; here it is placed inside u3d_layout rather
        // than being the whole content view, and is then asked for focus.
        u3dLayout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    private void initEvents() {
        registerReceivers();
        EventBus.getDefault().register(this);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are released before the Unity player quits, so no broadcast or image
        // event arrives afterwards to call UnitySendMessage.
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        mUnityPlayer.quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Network changes that happen while paused are dropped, not queued; Unity is not told
        // about them on resume.
        inForeground = false;
        mUnityPlayer.pause();
        StatisticsUtils.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        mUnityPlayer.resume();
        StatisticsUtils.onActivityResume(this);
    }

    @Override
    public void sendU3dEvent(String event, String data) {
        // Every event goes to the same fixed target, InterfaceObject.AndroidCallback, as one JSON
        // string; exit() for example sends {"android_event":"exit","data":""}. On a JSONException
        // only a stack trace is printed and nothing is sent.
        try {
            JSONObject o = new JSONObject();
            o.put("android_event", event);
            o.put("data", data);
            UnityPlayer.UnitySendMessage(U3D_OBJECT, U3D_METHOD, o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponse(String u3dObject, String method, String responseJson) {
        // The target object and method are whatever the caller named, and the JSON body is passed
        // on as the given string.
        UnityPlayer.UnitySendMessage(u3dObject, method, responseJson);
    }

    @Override
    public void onImageResponse(String u3dObject, String method, String responseJson) {
        UnityPlayer.UnitySendMessage(u3dObject, method, responseJson);
    }

    /**
     * Builds the startup scene JSON from the launching intent. With no scene extra the result is
     * {"scene":"MovieUI_DX"}. For VideoScene it adds feedType (default 0), videoID, label,
     * defaultPlayVideoIndex (default -1) and playerOnly (default 0); missing string extras drop
     * out, because JSONObject.put with a null value removes the key. Any other scene value yields
     * only the scene key, and after a JSONException the partly filled object is still returned.
     */
    @Override
    public String getDefaultSceneInfo() {
        JSONObject o = new JSONObject();
        try {
            String scene = getIntent().getStringExtra(KEY_SCENE);
            if (scene == null) {
                scene = SCENE_MOVIEUI;
            }
            o.put(KEY_SCENE, scene);//默认场景
            switch (scene) {
                case SCENE_MOVIEUI:
                    break;
                case SCENE_VIDEO:
                    o.put(KEY_FEED_TYPE, getIntent().getIntExtra(KEY_FEED_TYPE, 0));
                    o.put(KEY_VIDEO_ID, getIntent().getStringExtra(KEY_VIDEO_ID));
                    if (getIntent().hasExtra(KEY_VIDEO_ITEM)) {
                        // Each VideoInfo is turned into Gson JSON and reparsed into a JSONObject,
                        // so it nests as an object in the array instead of a quoted string; an
                        // empty list gives an empty array.
                        List<VideoInfo> videoList = (List<VideoInfo>) getIntent().getSerializableExtra(KEY_VIDEO_ITEM);
                        Gson gson = new Gson();
                        JSONArray videoArray = new JSONArray();
                        for (VideoInfo videoInfo : videoList) {
                            JSONObject videoInfoJson = new JSONObject(gson.toJson(videoInfo));
                            videoArray.put(videoInfoJson);
                        }
                        o.put(KEY_VIDEO_ITEM, videoArray);
                    }
                    o.put(KEY_LABEL, getIntent().getStringExtra(KEY_LABEL));
                    o.put(KEY_DEFAULT_PLAY_VIDEO_INDEX, getIntent().getIntExtra(KEY_DEFAULT_PLAY_VIDEO_INDEX, -1));
                    o.put(KEY_PLAYER_ONLY, getIntent().getIntExtra(KEY_PLAYER_ONLY, 0));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    @Override
    public void onLogEvent(String event, String label, String objectId, long duration) {
        StatisticsUtils.onEvent(event, label, objectId, duration);
    }

    @Override
    public void testAndroidEvent(String event, String data) {
        sendU3dEvent(event, data);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void endSplash() {
        // Posting through the view makes the hide run on the UI thread, whatever thread calls
        // endSplash.
        vw_splash.post(new Runnable() {
            @Override
            public void run() {
                vw_splash.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getMediaVolume() {
        return DeviceUtils.getMediaVolume();
    }

    @Override
    public void adjustMediaVolume(int volume) {
        DeviceUtils.adjustMediaVolume(volume);
    }

    @Override
    public void httpRequest(String u3dObject, String method, String requestJson) {
        mHttpPresenter.httpRequest(u3dObject, method, requestJson);
    }

    @Override
    public void cancelHttpRequest(String tag) {
        // This one method serves as cancelHttpRequest for both IHttpView and IVideoView, so the
        // same tag is cancelled in both presenters.
        mHttpPresenter.cancelHttpRequest(tag);
        mVideoPresenter.cancelHttpRequest(tag);
    }

    @Override
    public void imageRequest(String u3dObject, String method, String url, String suffix) {
        mImagePresenter.imageRequest(u3dObject, method, url, suffix);
    }

    @Override
    public void getLocalVideoThumbnail(String u3dObject, String method, String thumbnail, String videoUri) {
        mVideoPresenter.getLocalVideoThumbnail(u3dObject, method, thumbnail, videoUri);
    }

    @Override
    public DXPlayer getPlayer() {
        return mVideoPresenter.getPlayer();
    }

    @Override
    public boolean playOnMobileNet() {
        return mVideoPresenter.playOnMobileNet();
    }

    @Override
    public String parseVideoUrl(String url, String format, boolean isLive) {
        return mVideoPresenter.parseVideoUrl(url, format, isLive);
    }

    @Override
    public void updateHistoryProgress(String videoId, String setId, int progress, int duration) {
        mHistoryPresenter.updateHistoryProgress(videoId, setId, progress, duration);
    }

    @Override
    public int getVideoHistory(String videoId) {
        return mHistoryPresenter.getVideoHistory(videoId);
    }

    @Override
    public String getVideoSeriesHistoryId(String setId, String[] videoIds) {
        return mHistoryPresenter.getVideoSeriesHistoryId(setId, videoIds);
    }

    /**
     * POSTING mode runs this on the thread that posted the ImageUriEvent. The reply goes to the
     * object and method named in the event as {url, suffix, uri, error_msg}; null fields drop out
     * of the JSON.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onImageLoaded(ImageUriEvent message) {
        try {
            JSONObject o = new JSONObject();
            o.put("url", message.getUrl());
            o.put("suffix", message.getSuffix());
            o.put("uri", message.getUri());
            o.put("error_msg", message.getErrorMsg());
            onImageResponse(message.getU3dObject(), message.getMethod(), o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //----------------------------网络广播---------------------------------------------------
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ignoreNetChange) {
                ignoreNetChange = false;
                return;
            }
            // Only broadcasts received while the activity is resumed reach Unity.
            if (!inForeground) return;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                String netType = null;
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one reported as unavailable, is sent as
                // NETWORK_UNAVAILABLE.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    // 当前网络不可用
                    netType = NET_STATE_UNAVAILABLE;
                } else {
                    // An available network that is not yet CONNECTED, or a connected type other
                    // than Wi-Fi or mobile, leaves netType null, and nothing is sent.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        switch (networkInfo.getType()) {
                            case ConnectivityManager.TYPE_WIFI:
                                netType = NET_STATE_WIFI;
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                netType = NET_STATE_MOBILE;
                                break;
                        }
                    }
                }
                if (netType != null) {
                    // Unity receives, for example, {"android_event":"net_Change","data":"WIFI"}.
                    sendU3dEvent(EVENT_NET_CHANGE, netType);
                }
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of BACK is consumed, so the default back handling, which acts on key up,
        // does not run; the key-down and all other keys still go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            exit();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Exiting does not close the activity here; it only sends the "exit" event to Unity.
     */
    public void exit() {
        sendU3dEvent("exit", "");
    }

    @Override
    public void finish() {
        System.exit(0);
    }

}
