/*
 * Hosts helmet-mode playback of an episode list. onCreate reads the list, the chosen index and
 * playback flags from the launching Intent, looks up the saved position for that episode, and
 * passes all of it to a VideoScript registered with setScript. Lifecycle callbacks are forwarded
 * to the script, and onResume and onPause bracket each foreground span to build a running playback
 * time. Releasing Back saves progress through the script, returns that time and the current
 * episode as the activity result, then finishes and ends the process.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.vr.daxiang.video.Util.DebugUtils;
import com.sohu.vr.daxiang.video.activity.base.BaseGVRActivity;
import com.sohu.vr.daxiang.video.handler.DbHandler;
import com.sohu.vr.daxiang.video.info.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import tInKEr.pReVEnT.PrEVErIfIEd.STuBCLaSS;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 控制播放的相关逻辑的Activity，作为Mediaplayer和GvrScript的控制器
 */
public class VideoActivity extends BaseGVRActivity {

    /**
     * Created in onCreate; every lifecycle and key handler here calls it without a null check, so
     * they rely on onCreate having run.
     */
    private VideoScript mScript = null;//起到控制的作用
    public List<VideoInfo> videoInfoList;//视频的信息
    private DbHandler dbHandler = new DbHandler();
    /**
     * Milliseconds summed over each onResume-to-onPause span, e.g. resumed at 1000 and paused at
     * 4000 adds 3000.
     */
    private long eventDuration;//累计的播放时长
    private long eventStart;//本次开始播放的时间

    public VideoActivity() {
        if (System.lineSeparator() == null) {
            Class clz = STuBCLaSS.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //透明的状态条
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // Stops the first content child from padding itself for system bars, so it draws behind
        // the translucent status bar.
        contentView.getChildAt(0).setFitsSystemWindows(false);

        videoInfoList = new ArrayList<VideoInfo>();
        videoInfoList = (List<VideoInfo>) getIntent().getSerializableExtra("videoInfoList");
        // Defaults to 0, the first episode, when the extra is absent.
        int index = getIntent().getIntExtra("set_index", 0);

        int current = 0;
        // The history lookup runs only when set_index points inside the list and the video has an
        // id (a local one from PlayLocalVideoActivity has none, and no history); otherwise playback
        // starts at 0.
        if(videoInfoList != null && videoInfoList.size() > index && videoInfoList.get(index).getVideo().getId() != null){
            current = dbHandler.getVideoHistory(videoInfoList.get(index).getVideo().getId());//该视频被播放的时间
        }
        //创建mScript来控制Mediaplayer
        mScript = new VideoScript();
        mScript.setContext(this);
        mScript.setVideoInfoList(videoInfoList);
        mScript.setIndex(index);//设置第几集
        mScript.setCurrentPosition(current);
        // When these extras are absent, seeking is allowed, playback is not live and the type
        // counts as confirmed.
        mScript.setCanSeek(getIntent().getBooleanExtra("canSeek", true));//是否可以快进拖动
        mScript.setIsLive(getIntent().getBooleanExtra("isLive", false));
        mScript.setTypeConfirmed(getIntent().getBooleanExtra("typeConfirmed", true));
        setScript(mScript, "gvr_note4.xml");
    }

    @Override
    protected void attachBaseContext(Context newBase) {//设置自定义的文字字体
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScript.onPause();
        eventDuration += System.currentTimeMillis() - eventStart;//数据就是算本次播放的和原来的加一起
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScript.onResume();
        eventStart = System.currentTimeMillis();//数据从Resume的时候开始统计
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScript.onDestory();
    }

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on key release, so one Back press is handled once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			Intent intent = new Intent();
            // Adds the span since the last onResume, which onPause has not yet counted.
            eventDuration += System.currentTimeMillis() - eventStart;
			intent.putExtra("event_duration", eventDuration);
            //有视频List,并且List中有集
            if(videoInfoList != null && videoInfoList.size() > 0){
                // The episode comes from the script's index field, not from the starting
                // set_index.
                VideoInfo info = videoInfoList.get(mScript.index);
                if(info != null){
                    String id = info.getVideo().getId();
                    DebugUtils.logFormat("Video >> id: %s, title: %s, index: %s", id, info.getVideo().getVideoTitle(), mScript.index);
                    intent.putExtra("id", id);
                    intent.putExtra("video_info", info);
                    intent.putExtra("feed_type", 0);
                    intent.putExtra("from_glass", true);
                }
            }
            // Progress and the result must be set here because the process ends a few lines below.
            mScript.savePlayProgress();
            setResult(Activity.RESULT_OK, intent);
			finish();
            System.exit(0);
		}
		// Other keys, and Back on key down, get default handling.
		return super.dispatchKeyEvent(event);
	}
}
