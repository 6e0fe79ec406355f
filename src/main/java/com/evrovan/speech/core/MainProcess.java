/*
 * Runs one recognition session on its own looper thread. run() installs a handler, gives it to the
 * controller and to the audio preprocessing task, and posts a start message that launches that
 * task's thread. Raw PCM arriving as message 4 is passed to the preprocessing task. Encoded audio
 * arriving as message 5 is cut into 3000-byte packets, and each packet is uploaded by an
 * HttpRequestTask on an eight-thread pool. Results, errors and a quiet quit each reach the
 * listener and then post quit (8), which stops the sender, shuts the pool and ends the looper;
 * every later message is ignored. Throughout, a negative sequence or chunk number marks the last
 * audio.
 */
package com.evrovan.speech.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.main.SogouAsrSemEngine;
import com.evrovan.speech.net.AudioPreprocessTask;
import com.evrovan.speech.net.HttpRequestTask;
import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.DeviceInfo;
import com.evrovan.speech.utils.JsonResult;
import com.evrovan.speech.utils.LogUtil;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainProcess implements Runnable {

    /**
     * Preprocessing task that startSender runs on its own thread. It is given this object and the
     * engine, and it replies to this looper's handler.
     */
    private AudioPreprocessTask packetSender;


    /**
     * Target that sendRawAudio and stop post to. Until setResultHandler supplies it, raw audio is
     * dropped.
     */
    private Handler resultHandler = null;

    private boolean ready = false;

    private ExecutorService threadPool = null;

    private CoreControl controller = null;

    private int pendingCount = 0;

    private int lastIndex = 0;

    //当前音频块的id
    private int chunkIndex = 0;

    //监听标志，默认为false
    private boolean listening = false;

    /**
     * Set true when run() starts and false on quit. dispatchMessage ignores all messages while it
     * is false, and CoreControl checks it before sending.
     */
    private boolean running = false;

    private String appId = "";

    private String appKey = "";

    private String signature, sessionKey;

    /**
     * Once true, raw and encoded audio are dropped. It is set by stop() and when the last packet
     * is queued, and it is never cleared for this instance.
     */
    private boolean rejectVoice = false;

    private EncryptIMEInterface encryptor = null;

    /**
     * Reused output buffer for signature encryption; only the first nRet bytes are kept.
     */
    private byte[] encryptBuffer = new byte[1025];

    /**
     * 创建一个大小为maxAudioTime的jsonResult对
     */
    private JsonResult audioChunks[] = new JsonResult[CustomizeSetting.getMaxAudioTime()];

    private int segmentNo = 1;

    private boolean finished = false;

    private int retries = 0;

    private String location = "北京市";

    private String city = "北京市";

    private Context context;

    private Handler handler;

    private int engineType;

    //录音模式
    private int recordMode;

    private SogouAsrSemEngine engine;

    private String deviceId;

    private int voiceFlag;

    private String startTime;

    /**
     * Holds encoded bytes left over between sendEncodedAudio calls until a full 3000-byte packet
     * forms. bufferedBytes counts how many of them are valid.
     */
    private byte buffer[];

    private int bufferedBytes;

    // 用户ID
    private String userId;
    // 附加信息
    private String extraInfo;
    // 音频帧大小
    private int frameSize;
    // 包名
    private String packageName;

    public MainProcess(String appId, String appKey, CoreControl coreControl,
                       Context context, boolean oldAPIMode, String location, String city,
                       int engineType, int recordMode, SogouAsrSemEngine engine, String userId,
                       String extraInfo, int frameSize) {
        this.appId = appId;
        this.appKey = appKey;
        this.controller = coreControl;
        this.context = context;
        this.location = location;
        this.city = city;
        this.engineType = engineType;
        this.recordMode = recordMode;

        // 如果使用的是旧的API，则：
        if (oldAPIMode)
            voiceFlag = 1;
        else
            voiceFlag = 0;

        this.userId = userId;
        this.extraInfo = extraInfo;
        this.frameSize = frameSize;

        // SDK : 初始化音频块的数组处理
        for (int i = 0; i < CustomizeSetting.getMaxAudioTime(); i++) {
            // There is one JsonResult per chunk slot, which is why sendEncodedAudio keeps
            // chunkIndex within getMaxAudioTime()-1 while splitting.
            this.audioChunks[i] = new JsonResult();
        }

        // SDK : 工作程序初始化
        this.engine = engine;
        initWorkers();

        // The same start-time string is passed to every upload of this session.
        this.startTime = String.valueOf(System.currentTimeMillis());

        // SDK : 初始化当前的Buffer
        bufferedBytes = 0;
        buffer = new byte[3000];
        Arrays.fill(buffer, (byte) 0);

        chunkIndex = 0;

        // SDK : 重置所有的参数
        pendingCount = 0;
        running = false;

        TelephonyManager telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = DeviceInfo
                .getDeviceId(this.context, telephonyManager);

        // The encryptor obtained here is destroyed in release.
        encryptor = EncryptIMEInterface.getInterface();

        packageName = this.context.getPackageName();
    }


    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public JsonResult[] getAudioChunks() {
        return audioChunks;
    }

    public int getSegmentNo() {
        return segmentNo;
    }

    public void setSegmentNo(int segmentNo) {
        this.segmentNo = segmentNo;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getVoiceFlag() {
        return voiceFlag;
    }

    private void initWorkers() {
        packetSender = new AudioPreprocessTask(this, engine);

        // With a fixed pool of eight, at most eight packet uploads run at once; further packets
        // wait in the queue.
        threadPool = Executors.newFixedThreadPool(8);
    }


    private void release() {
        LogUtil.log("MainProcess#destroy()");
        if (packetSender != null) {
            // The sender is told to end before the pool is shut down.
            stop();
            packetSender = null;
        }

        if (threadPool != null) {
            // shutdownNow interrupts running uploads and drops the queued ones.
            threadPool.shutdownNow();
            threadPool = null;
        }

        if (encryptor != null) {
            encryptor.destroy();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        listening = true;
        running = true;
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Exceptions are caught here, so one failing message does not end the looper.
                try {
                    MainProcess.this.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        // Both handlers are registered before the start message is posted, so the sender can reply
        // as soon as it runs.
        controller.setHandler(handler);
        packetSender.setReplyHandler(handler);
        // Once Looper.loop() begins, this message runs startRecognition on this thread.
        handler.obtainMessage(0).sendToTarget();
        Looper.loop();
    }

    private void dispatchMessage(Message msg) {

        // After quit, running is false, so stray messages already queued are ignored.
        if (running) {
            switch (msg.what) {

                case 0:
                    startRecognition();
                    break;

                case 5:
                    byte[] tmp = (byte[]) msg.obj;
                    if (tmp != null) {
                        sendEncodedAudio(msg.arg1, tmp);
                    }
                    break;

                case 4:
                    // Raw audio is dropped once the last packet has been queued or the sender was
                    // stopped.
                    if (rejectVoice) {
                        LogUtil.loge("MainProcess # receeive msg MSG_RECEIVE_RAW_VOICE,"
                                + " rejectVoiceSpeexData is true, return directly!");
                        return;
                    }
                    if (msg.obj != null) {
                        sendRawAudio(msg.arg1, (short[]) msg.obj);
                    }
                    break;

                case 6:
                    // Results arriving after a cancel are ignored, because handleCancel cleared
                    // listening.
                    if (listening) {
                        handleReceiveResults2((Bundle) msg.obj);
                    }
                    break;

                case 7:
                    handleError2(msg.arg1, (String) msg.obj);
                    break;

                case 10:
                    handleQuitQuietly(msg.arg1);
                    break;

                case 8:
                    LogUtil.log("MainProcess# receive MSG_QUIT");
                    // running is cleared first so that release and any remaining queued messages
                    // cannot trigger further work.
                    running = false;
                    release();
                    Looper.myLooper().quit();
                    break;

                case 3:
                    handleCancel();
                    break;

                case 9:
                    handlePartResult((Bundle) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    private void start2() {
        // Workers are recreated if release has already cleared them.
        if (packetSender == null || threadPool == null) {
            initWorkers();
        }

        // fire
        startSender();
    }

    private void stop() {
        rejectVoice = true;
        listening = false;
        // Queued raw audio (message 0 on the sender) is discarded, and message 1 is posted to tell
        // the sender thread to end.
        if (resultHandler != null && packetSender.isRunning()) {
            Handler handler = resultHandler;
            // 丢弃未处理的音频，通知发送线程结束
            handler.removeMessages(0);
            if (!handler.hasMessages(0)) {
                handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    private void startSender() {
        // Each start launches a new thread for the same task object.
        new Thread(packetSender).start();
    }

    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
    }

    private void startRecognition() {
        start2();
    }

    private void handleCancel() {
        LogUtil.log("MainProcess#handleCancelListen()");

        // 将当前的状态设为false
        listening = false;

        // stop the processing message before cancel it
        handler.removeMessages(6);

        handler.obtainMessage(8).sendToTarget();
    }

    private void sendRawAudio(int exSn, short[] audioBuf) {
        if (resultHandler != null) {


            // Raw audio is forwarded only while the sender thread is running; otherwise it is
            // dropped.
            if (packetSender.isRunning()) {
                // voice end flag
                boolean ve = false;

                if (engine != null) {
                    ve = engine.isVoiceEnd();
                }

                Message msg = resultHandler.obtainMessage(0);
                // When the engine reports voice end, a positive number is negated to mark the last
                // chunk: exSn 7 becomes -7, while -7 stays -7.
                msg.arg1 = (ve && exSn > 0) ? -exSn : exSn;
                msg.obj = audioBuf;

                msg.sendToTarget();
            }
        }
    }


    private void sendEncodedAudio(int exSn, byte[] audioBuf) {

        if (rejectVoice) {
            return;
        }

        int offsetInAudioBuf = 0;

        // SDK : Http请求队列
        while ((bufferedBytes + audioBuf.length - offsetInAudioBuf) >= 3000) {

            // 对当前decode以后的audio分块处理
            chunkIndex++;
            if (chunkIndex > (CustomizeSetting.getMaxAudioTime() - 1)) {
                // When the chunk table is full, the loop exits early; the tail copy below keeps
                // only what fits in the 3000-byte buffer.
                chunkIndex--;
                break;
            }

            // When the last chunk slot is reached, the input is treated as final audio.
            if ((chunkIndex == (CustomizeSetting.getMaxAudioTime() - 1)) && exSn > 0) {
                exSn = 0 - exSn;
            }

            // A packet is last only when the input is final and exactly fills it with nothing left
            // over. Its chunk number is then sent negated, and the tail step below finds no bytes
            // left.
            boolean isLastPkt = exSn < 0 && (bufferedBytes + audioBuf.length - offsetInAudioBuf) == 3000 ? true
                    : false;

            // SDK : 通知Audio处理线程停止audio的处理
            if (isLastPkt) {
                rejectVoice = true;
            }

            // A fresh array is used per packet, because the upload runs later on a pool thread.
            byte[] temp = new byte[3000];

            System.arraycopy(buffer, 0, temp, 0, bufferedBytes);
            System.arraycopy(audioBuf, offsetInAudioBuf, temp,
                    bufferedBytes, (3000 - bufferedBytes));

            // SDK : 向URL发送音频数据
            threadPool.execute(new HttpRequestTask(appId, appKey,
                    userId, startTime,
                    isLastPkt ? -chunkIndex : chunkIndex,
                    3000, temp, false, this, 0,
                    engineType, recordMode, city, extraInfo));


            // The offset advances by the number of input bytes this packet consumed, which is 3000
            // minus what was already buffered.
            offsetInAudioBuf = offsetInAudioBuf + 3000
                    - bufferedBytes;

            bufferedBytes = 0;
        }

        // 存储缓冲
        int tailBytes = Math.min(audioBuf.length - offsetInAudioBuf, 3000 - bufferedBytes);
        // Leftover input is kept for the next call, capped at the free space in the buffer.
        System.arraycopy(audioBuf, offsetInAudioBuf, buffer, bufferedBytes,
                tailBytes);
        bufferedBytes += tailBytes;

        // 如果是最后一个包, 发送buffered的数据
        if (bufferedBytes != 0 && exSn < 0) {
            // SDK : 通知Audio处理线程停止audio的处理
            rejectVoice = true;

            if (bufferedBytes > 3000) {
                bufferedBytes = 3000;
            }

            // On final input, the partial tail goes out as its own shorter packet with a negative
            // chunk number; in the trace above, it is 500 bytes as chunk -2.
            byte[] temp = new byte[bufferedBytes];

            System.arraycopy(buffer, 0, temp, 0, bufferedBytes);

            // The chunk index is advanced for the tail packet only while it is within the slot
            // bound.
            if (chunkIndex <= (CustomizeSetting.getMaxAudioTime() - 1)) {
                chunkIndex++;
            }

            // SDK : 向URL发送音频数据
            threadPool.execute(new HttpRequestTask(appId, appKey,
                    userId, startTime,
                    -chunkIndex, bufferedBytes, temp, false, this, 0,
                    engineType, recordMode,city, extraInfo));
            // The buffer is emptied so nothing is resent.
            bufferedBytes = 0;
        }
    }

    private void handleReceiveResults2(Bundle bundle) {
        LogUtil.log("MainProcess#handleReceiveResults()");

        if (controller.getListener() != null) {
            controller.getListener().onOnlineAsrSemResult(bundle);
        }

        // A main result ends the session by posting quit.
        handler.obtainMessage(8).sendToTarget();
    }

    private void handleError2(int errorCode, String msg) {
        LogUtil.log("MainProcess#handleError, errorCode:" + errorCode);
        if (controller.getListener() != null) {
            controller.getListener().onOnlineAsrSemError(new SpeechError(errorCode, msg));
        } else {
            LogUtil.loge("MainProcess # handleError():" + errorCode
                    + ", mCore.getRecognizingListener() is empty");
        }

        // Errors also end the session by posting quit, whether or not a listener was informed.
        handler.obtainMessage(8).sendToTarget();
    }

    private void handlePartResult(Bundle bundle) {
        if (controller.getListener() != null) {
            controller.getListener().onOnlineAsrSemPartResult(bundle);
        }
    }

    private void handleQuitQuietly(int errorCode) {
        LogUtil.log("MainProcess#handleQuitQuietly , errorcode:" + errorCode);

        if (controller.getListener() != null) {
            // A quiet quit is reported to the listener as error -105.
            controller.getListener().onOnlineAsrSemError(
                    new SpeechError(-105,
                            "last packet has no result"));
        }

        handler.obtainMessage(8).sendToTarget();
    }

    /*******
     * @Description: 加密
     *******/

    public void computeSignature(String deviceId) {

        // The signature input joins this device's id and the given id with "&".
        String org = this.deviceId + "&" + deviceId;

        int nRet = encryptor.encryptSource(org.getBytes(), encryptBuffer);
        // Only the nRet bytes written by the encryptor form the signature.
        this.signature = new String(encryptBuffer).substring(0, nRet);
    }

    /**
     * Synchronized so concurrent callers cannot interleave their use of the shared encryptBuffer
     * and signature field.
     */
    public synchronized String getSignature(String deviceId) {
        computeSignature(deviceId);
        return signature;
    }

    public String getPackageName() {
        return packageName;
    }


}
