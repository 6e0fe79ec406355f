/*
 * Front end of an online recognition session. It keeps the app credentials, engine settings and a
 * result listener. Each startListening builds a fresh MainProcess, runs it on a new thread, and
 * then forwards audio, cancel and quit requests to it as numbered messages on that thread's
 * handler. Requests only reach the worker after it has created its handler and while it reports
 * running, so audio fed too early or after quit is dropped. Fed chunks carry a rising sequence
 * number that turns negative on the final chunk to mark the end of speech.
 */
package com.evrovan.speech.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.listener.OnlineAsrSemListener;
import com.evrovan.speech.main.SogouAsrSemEngine;
import com.evrovan.speech.net.DeviceNetworkInfo;
import com.evrovan.speech.utils.ErrorReporter;
import com.evrovan.speech.utils.LogUtil;

/**
 *
 * MainProcess 的 Msg定义:
 * MSG_START = 0;
 * MSG_CANCEL_LISTENING = 3;
 * MSG_RECEIVE_RAW_VOICE = 4;
 * MSG_RECEIVE_SPEEX_VOICE = 5;
 * MSG_RECEIVE_MAIN_RESULT = 6;
 * MSG_ERROR_WITH_ERR_INFO = 7;
 * MSG_QUIT = 8;
 * MSG_RECEIVE_PART_RESULT = 9;
 * MSG_QUIT_QUIETLY = 10;
 *
 */


public class CoreControl {
    //判断是否允许发音

    private boolean voiceActive; //是否允许发音

    private int engineType;

    private int recordMode;

    private String location;

    private String appId;

    private String appKey;

    private Context context;

    private MainProcess mainProcess;

    private Handler handler;

    /**
     * Receives results and errors. MainProcess reads it through getListener on its own thread and
     * skips callbacks once release has set it to null.
     */
    private OnlineAsrSemListener listener;

    /**
     * Counts the chunks accepted by feedAudioData since the last startListening. For example, a
     * third chunk flagged as last goes out as -3.
     */
    private int sequence;   // 标记音频序号

    private String city;

    private double latitude = 0.0;

    private double longitude = 0.0;

    // SDK : 是否初始化 [COMMON]
    private final boolean initialized = true;

    // SDK : 混合的引擎 [COMMON]
    SogouAsrSemEngine engine;

    // SDK : 用户ID [COMMON]
    String userId;

    // SDK : 附加信息 [COMMON]
    String extraInfo;

    // SDK : 帧大小 [COMMON+IMPL]
    int frameSize;

    // SDK : motherIME是否使用外置的语音数据 [IMPL]
    private boolean useExternalAudio;

    /**
     * Set only when the constructor gets a non-empty app id, a non-empty key and a context.
     * startListening uses it for its network check.
     */
    private ConnectivityManager connectivityManager;

    public CoreControl(Context context, boolean voiceActive, int engineType, int recordMode,
                       boolean useExternalAudio, String city, SogouAsrSemEngine engine, String userId,
                       String extraInfo, int frameSize, String appId, String appKey) {
        // The default place names are assigned before the credential check, so they hold even when
        // construction returns early.
        location = "北京市";
        this.city = "北京市";
        latitude = 0;
        longitude = 0;

        // 初始化应用信息
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || context == null) {
            // On a missing app id, key or context, every other field keeps its default, including
            // a null context and a null connectivity manager.
            return;
        }

        this.appId = appId;
        this.appKey = appKey;
        this.context = context;

        this.city = city;
        this.voiceActive = voiceActive;
        this.engineType = engineType;
        this.recordMode = recordMode;
        this.useExternalAudio = useExternalAudio;
        this.engine = engine;

        this.userId = userId;
        this.extraInfo = extraInfo;
        this.frameSize = frameSize;
        String errReportPath = Environment.getExternalStorageDirectory().getPath();
        connectivityManager = (ConnectivityManager) CoreControl.this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 错误反馈
        if (ErrorReporter.audioErrFileDir == null) {
            // The error reporter is set up once per process; later instances skip init because the
            // directory is already set.
            ErrorReporter.init(errReportPath, CoreControl.this.context.getPackageName());
        }

        if (ErrorReporter.audioErrFileDir == null) {
            // The toast appears only when init still left the directory unset.
            Toast.makeText(this.context, "Please set network_audio_err_file_dir",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /* 获取回调接口 */
    public OnlineAsrSemListener getListener() {
        return listener;
    }

    /* 设置回调接口 */
    public void setListener(OnlineAsrSemListener listener) {
        this.listener = listener;
    }

    /**
     * @Description: 停止录音
     */
    public synchronized void stopListening2() {
        LogUtil.log("CoreControl#stopListening(), useExternalAudio:" + useExternalAudio);

        if (useExternalAudio) {
            // With external audio there is no recorder to stop. A 320-sample silent chunk is fed
            // as the last chunk, which negates its sequence and tells the worker that speech has
            // ended.
            feedAudioData(new short[320], true);
        } else {
            if (mainProcess != null) {
                mainProcess.reset();
            }
        }
    }

    /**
     * @Description: 取消识别
     */
    public synchronized void cancelListening() {
        if (mainProcess != null && mainProcess.getHandler() != null && mainProcess.isRunning()) {
            // Message 3 runs handleCancel on the worker thread, which drops pending results and
            // then queues quit.
            mainProcess.getHandler().obtainMessage(3).sendToTarget();
        }
    }

    /**
     * @Description: 设置上级的Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @Description: 开始录音
     */
    public synchronized void startListening() {

        if (!DeviceNetworkInfo.isNetworkAvailable(connectivityManager)) {
            // The listener must already be set here, because the error is reported through it
            // directly.
            listener.onOnlineAsrSemError(new SpeechError(
                    -111,
                    "network is not available"));
            return;
        }

        LogUtil.log("POST URL:http://open.speech.example");

        // The sequence restarts at zero for every session. The new MainProcess gets oldAPIMode
        // true, so its voiceFlag is 1.
        sequence = 0;
        mainProcess = new MainProcess(appId, appKey, this, context,
                true, location, city,engineType, recordMode, engine, userId,
                    extraInfo, frameSize);
        try {
                    // The worker's handler exists only after its run() has started a looper, so
                    // feeds made right after this call can be dropped until then.
                    new Thread(mainProcess).start();
        } catch (IllegalThreadStateException e) {
                    e.printStackTrace();
        }
    }

    /**
     * @Description: 释放资源
     */
    public synchronized void release() {
        if (mainProcess != null && mainProcess.getHandler() != null && mainProcess.isRunning()) {
            // Queued audio and results are discarded first, so quit (8) is the next message the
            // worker handles. Quit stops the sender, shuts the upload pool and ends the looper.
            mainProcess.getHandler().removeCallbacksAndMessages(null);
            mainProcess.getHandler().obtainMessage(8).sendToTarget();
        }

        // The references are cleared even if the worker was not running, so a later start builds
        // everything anew.
        mainProcess = null;
        handler = null;
        listener = null;
    }

    /**
     * @param innerSn 外部声音数据的序号
     * @Description: 输入声音数据（跳过本地Recorder）
     */
    public synchronized void feedInnerAudioData(short[] audioBuf, int innerSn) {
        // Null or empty buffers are ignored without any log.
        if (audioBuf != null ) {
            if (audioBuf.length != 0) {
                if (mainProcess != null && mainProcess.getHandler() != null
                        && mainProcess.isRunning()) {
                    LogUtil.log(String.format(
                            "CoreControl#feedInnerAudioData, innerSn:%d, len:%d",
                            innerSn,
                            audioBuf != null ? audioBuf.length : 0));
                    // The caller's own sequence number goes in arg1 unchanged, with no local
                    // bookkeeping. The worker's dispatch does not read arg2.
                    mainProcess.getHandler().obtainMessage(
                            4, innerSn, -1,
                            audioBuf).sendToTarget();
                } else {
                    LogUtil.loge(
                            "CoreControl # feedInnerAudioData returns cause mp == null || mp.getmLocalHandler() == null ||  mp.isThreadRunning() == false");
                }
            }
        }
    }

    /**
     * @Description: 输入声音数据
     */
    public synchronized void feedAudio(short[] audioBuf) {
        feedAudioData(audioBuf, false);
    }

    /**
     * @param isLast 是否是最后一段声音
     * @Description: 输入声音数据
     */
    public synchronized void feedAudioData(short[] audioBuf, boolean isLast) {
        if (audioBuf != null) {
            if (audioBuf.length != 0) {
                if (mainProcess != null && mainProcess.getHandler() != null
                        && mainProcess.isRunning()) {
                    // Only accepted chunks advance the count, so dropped feeds leave no gaps.
                    sequence += 1;

                    if (isLast) {
                        if (sequence > 0) {
                            // The check keeps an already negative number from flipping back to
                            // positive.
                            sequence = -sequence;
                        }

                        LogUtil.log("feed last audio chip, sequence no:"
                                + sequence);
                    }

                    LogUtil.log(String
                            .format("CoreControl#feedAudioData, exSn:%d, isLast:%b, len:%d",
                                    sequence, isLast, audioBuf.length));

                    // Raw audio is sent as message 4, with the signed sequence in arg1.
                    mainProcess.getHandler().obtainMessage(
                                    4, sequence,
                                    -1, audioBuf).sendToTarget();
                }
            }

        }
    }
}
