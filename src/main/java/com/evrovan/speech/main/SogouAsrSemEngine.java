/*
 * Runs one speech recognition session over up to two engines, an online one built on CoreControl
 * and an offline one built on PocketApi, and reports to a SpeechUserListener; in combined mode it
 * reports one merged final outcome per utterance. Audio comes either from an internal
 * AudioRecordTask or from feedExAudio. Raw frames arriving as MSG_RECEIVE_RAW_VOICE messages on
 * asrSemMainHandler go through sendVadMessage to the VadTask thread, and come back as processed
 * frames that handleVadData passes to both engines. The engines answer through the online and
 * offline listener callbacks, which share wholeResultShown, offlineFinished, cachedResult and
 * cachedError to decide which answer reaches the user. Callers build the engine with Builder, call
 * startListening, end with stopListening or cancelListening, and release everything with destroy.
 */
package com.evrovan.speech.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.speech.core.CoreControl;
import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.entity.SpeechSemResult;
import com.evrovan.speech.listener.OfflineAsrListener;
import com.evrovan.speech.listener.OnlineAsrSemListener;
import com.evrovan.speech.listener.SpeechAudioListener;
import com.evrovan.speech.listener.SpeechUserListener;
import com.evrovan.speech.net.DeviceNetworkInfo;
import com.evrovan.speech.offline.sem.OfflineSemJniInterface;
import com.evrovan.speech.pocketapi.PocketApi;
import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.ArrayLogUtil;
import com.evrovan.speech.utils.FileOperator;
import com.evrovan.speech.utils.FormatJSONStr;
import com.evrovan.speech.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SogouAsrSemEngine implements SpeechAudioListener, OfflineAsrListener,
        OnlineAsrSemListener {

    // 全局
    public static final int MSG_READY_FOR_SPEECH = 1;
    /**
     * Message codes read from msg.what by dispatchMessage; only MSG_ERROR, MSG_RECEIVE_RAW_VOICE
     * and MSG_RECEIVE_VAD_PROCESSED_DATA are acted on, and any other code falls to the default
     * branch and is dropped.
     */
    public static final int MSG_BEGIN_OF_SPEECH = 2;
    public static final int MSG_ERROR = 3;
    public static final int MSG_RECEIVE_RAW_VOICE = 4;
    public static final int MSG_RECEIVE_VAD_PROCESSED_DATA = 5;

    /**
     * Runs on its own thread started by startListening; sendVadMessage only queues frames to it
     * while its isRunning() reports true.
     */
    private VadTask vadTask;
    private CoreControl onlineEngine;
    private PocketApi offlineEngine;
    private SpeechUserListener speechUserListener;
    /**
     * Handler that receives raw frames for the VAD thread, supplied through setmVadTaskHandler;
     * while it is null, sendVadMessage logs and drops each frame instead of queuing it.
     */
    Handler vadTaskHandler;
    private AudioRecordTask audioRecordTask;

    final String tag = "SogouAsrSemEngine";
    /**
     * True from startListening until cancelListening or setAsrEngineWorking(false);
     * dispatchMessage, handleVadData and feedExAudio ignore everything while it is false.
     */
    private boolean asrEngineWorking;
    /**
     * Set by stopRecord and cleared by startListening; once set, sendVadMessage negates positive
     * sequence numbers and raises rejectRawVoice.
     */
    private boolean voiceEnd;
    private boolean autoStop;
    private int clearHistory;
    private boolean useExAudio;
    private FileOutputStream rawFileStream;
    private FileOutputStream vadFileStream;
    private FileOutputStream speexFileStream;
    /**
     * Stays 0 when setOtherParams got a null context, otherwise 16000; read once when VadTask is
     * created in the constructor.
     */
    private int sampleRate;
    private String netType;
    private int readTimeout;
    private String imeiNo;
    private String startTime;

    String appId;
    String accessKey;
    String packageName;
    private Context context;

    /**
     * Arbitration state for combined mode. wholeResultShown turns true once a final result or
     * error has been handed to the listener, after which later final callbacks of either engine
     * are ignored. offlineFinished marks that the offline side ended in an error or never
     * initialised. cachedResult and cachedError hold the first final answer that had to wait for
     * the other engine. resetState clears all four.
     */
    boolean wholeResultShown;
    boolean offlineFinished;
    SpeechSemResult cachedResult;
    SpeechError cachedError;
    /**
     * Offline semantic parsing in onOfflineAsrResult runs only when this equals 1.
     */
    private int needSemantics;
    private String lastIntent;
    int modelMode;
    private String cityName;

    AsrMode asrMode;
    /**
     * Both are set by setMode; each decides whether its engine is created and whether that
     * engine's final callbacks are processed.
     */
    boolean useOnline;
    boolean useOffline;

    /**
     * Created with the no-argument Handler constructor in a field initialiser, so it binds to the
     * Looper of the thread that constructs the engine; that thread must have a Looper or
     * construction throws.
     */
    final SogouAsrSemHandler asrSemMainHandler = new SogouAsrSemHandler(this);
    /**
     * Raised by sendVadMessage once voiceEnd is set; dispatchMessage then drops every further
     * MSG_RECEIVE_RAW_VOICE message until startListening clears it.
     */
    private boolean rejectRawVoice;
    private boolean rejectSpeexVoice;
    /**
     * Captures offlineFinished right after offline initialisation, so an init failure survives
     * resetState and is restored by every startListening.
     */
    private boolean offlineInitFailed;

    final boolean saveAudioEnabled = false;
    /**
     * 离线参数配置的设置
     */
    final String offlineDirPath = "/sogou/speech/offline/";
    /**
     * Key word file name, resolved by readOfflineKeyWords against external storage plus
     * offlineDirPath.
     */
    final String offlineWordFileName = "offline_word";
    private String[] offlineKeyWords = new String[]{};

    /**
     * Order matters here: setOtherParams fills sampleRate and imeiNo before VadTask and
     * CoreControl receive them, setMode decides useOnline and useOffline before the engines are
     * built, and getApplicationMetaData loads appId and accessKey before CoreControl is
     * constructed with them.
     */
    public SogouAsrSemEngine(Builder params) {
        speechUserListener = params.listener;
        context = params.context;
        useExAudio = params.useExAudio;
        autoStop = params.isAutoStop;
        clearHistory = params.clearHistory;
        needSemantics = params.needSemantics;
        cityName = params.CityName;
        lastIntent = params.lastIntent;
        modelMode = params.modelMode;
        setOtherParams(context);
        setMode(params.mode);
        asrEngineWorking = false;

        // The coordinates go to static setters of CustomizeSetting rather than being kept on this
        // instance.
        CustomizeSetting.setLatitude(params.latitude);
        CustomizeSetting.setLongitude(params.longitude);

        // An internal recorder is built only when the caller does not push audio through
        // feedExAudio; otherwise audioRecordTask stays null and startListening starts no recording
        // thread.
        if (!useExAudio) {
            audioRecordTask = new AudioRecordTask(true, this, context, this, useExAudio);
        }
        // VadTask takes sampleRate at this point, so with a null context it receives 0.
        vadTask = new VadTask(this, sampleRate);
        resetState();
        getApplicationMetaData(context);
        if (useOnline) {
            onlineEngine = new CoreControl(context, autoStop, params.clearHistory, params.needSemantics,
                    params.useExAudio, params.CityName, this, imeiNo, params.lastIntent,
                    params.modelMode, appId, accessKey);
            onlineEngine.setListener(this);
        }
        if (useOffline) {
            // The model path is fixed under external storage; its presence is not checked here.
            String modelPath = Environment.getExternalStorageDirectory() + File.separator +
                    "sogou/speech/offline/" + "model.awb";
            offlineEngine = new PocketApi(context, modelPath);
            offlineEngine.setListener(this);
            // 初始化离线识别引擎和离线语义
            if (initOfflineEngine(context) < 0) {
                // Init failures go through the same callback as runtime offline errors:
                // onOfflineAsrError sets offlineFinished and, in OFFLINE mode, calls the
                // listener's onError while the constructor is still running, while in combined
                // mode the error lands in cachedError. Code -205 marks the recogniser and -206 the
                // semantic module, which is only initialised when the recogniser succeeded.
                this.onOfflineAsrError(new SpeechError(-205, "offline asr init failed"));
            } else if (OfflineSemJniInterface.init(context, params.forceInitOfflineSemFiles) < 0) {
                this.onOfflineAsrError(new SpeechError(-206, "offline sem init failed"));
            }
            // offlineFinished is still false here unless one of the two error calls above ran,
            // because resetState cleared it earlier in the constructor.
            offlineInitFailed = offlineFinished;
        }
    }

    /**
     * Any value other than 1, 2 or 100 is logged and replaced by 1 (ONLINE_OFFLINE), so after the
     * check the switch always matches a case and useOnline and useOffline are always set.
     */
    private void setMode(int mode) {
        LogUtil.log("input mode number:" + mode);
        if (mode != AsrMode.OFFLINE.value && mode != AsrMode.ONLINE_OFFLINE.value &&
                mode != AsrMode.ONLINE.value) {
            LogUtil.loge("illegal asr mode, use default online_offline mode");
            mode = AsrMode.ONLINE_OFFLINE.value;
        }
        switch (mode) {
            case 1: {
                asrMode = AsrMode.ONLINE_OFFLINE;
                useOnline = true;
                useOffline = true;
                break;
            }
            case 2: {
                asrMode = AsrMode.ONLINE;
                useOnline = true;
                useOffline = false;
                break;
            }
            case 100: {
                asrMode = AsrMode.OFFLINE;
                useOnline = false;
                useOffline = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears the arbitration state for a new utterance; called by the constructor and by
     * startListening.
     */
    private void resetState() {
        wholeResultShown = false;
        offlineFinished = false;
        cachedResult = null;
        cachedError = null;
    }

    /**
     * Reads the app id and access key from the application's manifest meta-data. If the package
     * info, the meta-data bundle or either key is missing, the fields stay null and only a log
     * line or stack trace shows it. Must run before CoreControl is created, which takes both
     * values.
     */
    public void getApplicationMetaData(Context context) {
        if (null == context) {
            LogUtil.loge("CoreControl # context is null, cannot getApplicationMetaData");
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null == appInfo) {
                LogUtil.loge("CoreControl # appInfo is null");
                return;
            }

            Bundle applicationMetaData = appInfo.metaData;
            if (null == applicationMetaData) {
                LogUtil.loge("CoreControl # applicationMetaData is null");
                return;
            }

            appId = applicationMetaData.getString("com.evrovan.speech.appid");
            accessKey = applicationMetaData.getString("com.evrovan.speech.accesskey");
            packageName = context.getPackageName();
            LogUtil.log(String.format("SogouAsrSemEngine # appid=%s, mPackageName:%s", appId, packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建音频文件，录音前调用
     */
    public void createAudioFiles() {
        // Each call opens three new files named by the current time to the second, one each under
        // raw, vad and speex; two calls within the same second reuse the names and
        // FileOutputStream truncates the earlier files. If opening one throws, the streams after
        // it are not assigned.
        String basePathFile = Environment.getExternalStorageDirectory() + "/research/voice/";
        String rawPath = basePathFile + "raw/";
        String vadPath = basePathFile + "vad/";
        String speexPath = basePathFile + "speex/";
        File rawPathFile = new File(rawPath);
        File vadPathFile = new File(vadPath);
        File speexPathFile = new File(speexPath);
        if (!rawPathFile.exists()) {
            FileOperator.createDirectory(rawPath, true);
        }
        if (!vadPathFile.exists()) {
            FileOperator.createDirectory(vadPath, true);
        }
        if (!speexPathFile.exists()) {
            FileOperator.createDirectory(speexPath, true);
        }

        String dtTime = "yyyy-MM-dd HH-mm-ss";
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(dtTime);
        String dateStr = sdf.format(new java.util.Date());
        try {
            rawFileStream = new FileOutputStream(new File(rawPath + dateStr));
            vadFileStream = new FileOutputStream(new File(vadPath + dateStr));
            speexFileStream = new FileOutputStream(new File(speexPath + dateStr));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null context nothing is set: netType and imeiNo stay null and readTimeout and
     * sampleRate stay 0. Otherwise the network name reported by DeviceNetworkInfo is stored and
     * also mapped to a code that picks readTimeout.
     */
    public void setOtherParams(Context context) {
        if (context != null) {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager conct = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            DeviceNetworkInfo networkInfo = new DeviceNetworkInfo(tel, conct, context);
            String netType = networkInfo.getNetworkName();
            setNetType(netType);
            int netTypeCode = networkInfo.networkNameToType(netType);
            setReadTimeout(netTypeCode);

            sampleRate = 16000;
            imeiNo = networkInfo.getUniqueId();
            // Wall-clock milliseconds at construction, as a decimal string; startListening does
            // not refresh it.
            startTime = String.valueOf(System.currentTimeMillis());
            LogUtil.log(String.format("startTime:%s, imeiNo:%s, sample rate:%d, readTimeout:%d", startTime,
                    imeiNo, sampleRate, readTimeout));
        }
    }

    /**
     * Clears the per-utterance flags before any worker starts, so the new threads never see a
     * stale voiceEnd or reject flag. Each call wraps the same AudioRecordTask and VadTask objects
     * in fresh threads.
     */
    public void startListening() {
        voiceEnd = false;
        rejectRawVoice = false;
        rejectSpeexVoice = false;
        resetState();
        // Restores an init failure after resetState: with a broken offline engine, offlineFinished
        // starts true, so in combined mode online answers go straight to the listener instead of
        // waiting, and start3 is skipped below.
        offlineFinished = offlineInitFailed;
        asrEngineWorking = true;
        if (audioRecordTask != null) {
            new Thread(audioRecordTask).start();
        }
        if (vadTask != null) {
            new Thread(vadTask).start();
        }
        if (onlineEngine != null) {
            onlineEngine.startListening();
        }
        if (offlineEngine != null && !offlineFinished) {
            offlineEngine.start3();
        }
    }

    /**
     * Ends capture but keeps asrEngineWorking true, so queued frames still flow to the engines
     * through dispatchMessage and handleVadData. stopRecord sets voiceEnd, which makes
     * sendVadMessage negate later sequence numbers. onEndOfSpeech is reported only after both
     * engines have been told to stop.
     */
    public void stopListening() {
        LogUtil.log("SogouAsrSemEngine # stopListening()");
        stopRecord();

        if (onlineEngine != null) {
            onlineEngine.stopListening2();
        }
        if (offlineEngine != null) {
            offlineEngine.reset();
            // 添加空数据包，以便解码完成
            if (useExAudio) {
                // The zero buffer carries sequence number -10, negative like the numbers
                // sendVadMessage gives frames after voiceEnd.
                short[] data = new short[10];
                offlineEngine.putData2(data, data.length, -10);
            }
        }
        if (speechUserListener != null) {
            speechUserListener.onEndOfSpeech();
        }
    }

    /**
     * 关闭音频文件
     */
    public void shutAudioFiles() {
        // Each stream is closed on its own so one failure does not leave the others open; the
        // fields keep pointing at the closed streams.
        if (rawFileStream != null) {
            try {
                rawFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (vadFileStream != null) {
            try {
                vadFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (speexFileStream != null) {
            try {
                speexFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike stopListening, this clears asrEngineWorking, so dispatchMessage, handleVadData and
     * feedExAudio drop everything afterwards, and no onEndOfSpeech is sent.
     */
    public void cancelListening() {
        if (onlineEngine != null) {
            onlineEngine.cancelListening();
        }
        if (offlineEngine != null) {
            offlineEngine.cancel2();
        }
        stopRecord();
        asrEngineWorking = false;
    }

    /**
     * Stops recording and releases both engines; asrEngineWorking is left as it was.
     */
    public void destroy() {
        stopRecord();
        if (onlineEngine != null) {
            onlineEngine.release();
        }
        if (offlineEngine != null) {
            offlineEngine.destroyDecoder();
        }
    }

    /**
     * 初始化离线引擎，失败时返回 -1。
     */
    private int initOfflineEngine(Context context) {
        int ret = -1;
        LogUtil.log("initOfflieAsrEngine");

        // Key words are read and handed to the engine before initApi and initDecoder, the same
        // order feedSelfDefineNames uses when it rebuilds.
        String[] keyWords = readOfflineKeyWords();
        ArrayLogUtil.printArray(keyWords, " offline key words");
        setOfflineKeyWords(keyWords);

        // 初始化并加载模型
        ret = offlineEngine.initApi();
        // A negative code from either step returns -1 at once; only both succeeding reaches return
        // 0.
        if (ret < 0) {
            LogUtil.loge("PocketAPI # initAPI() failed");
            return -1;
        } else {
            // initPocketAPIDecoder
            ret = offlineEngine.initDecoder();
            if (ret < 0) {
                LogUtil.loge("Failed to init Offline Decoder");
                return -1;
            }
        }

        return 0;
    }

    /**
     * Returns one entry per non-blank line of the key word file, read as UTF-8; lines are kept
     * untrimmed, so the lines "a", "   ", "b " give ["a", "b "]. A missing directory is created
     * and an empty array returned, and a missing file also gives an empty array. On an IOException
     * the lines read so far are returned; the result is never null.
     */
    public String[] readOfflineKeyWords() {
        List<String> list = new ArrayList<String>();
        BufferedReader bf = null;
        try {
            String basePathFile = Environment.getExternalStorageDirectory() + offlineDirPath;
            File f = new File(basePathFile);
            if (!f.exists()) {
                f.mkdirs();
                LogUtil.loge("offline asr key word directory not exists");
                return list.toArray(new String[0]);
            }

            LogUtil.log("offlne config file:" + basePathFile + offlineWordFileName);
            File fileDir = new File(basePathFile + offlineWordFileName);
            if (!fileDir.exists()) {
                LogUtil.loge("offline asr key word config file not exists");
                return list.toArray(new String[0]);
            }
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(fileDir), "utf-8"));
            // 跳过空行
            String str = null;
            while ((str = bf.readLine()) != null) {
                if (!TextUtils.isEmpty(str.trim())) {
                    list.add(str);
                }
            }
            return list.toArray(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Null or empty input, or no offline engine, leaves the names the engine already holds
     * untouched.
     */
    private void setOfflineKeyWords(String[] keyWords) {
        if (keyWords == null || keyWords.length == 0 || offlineEngine == null) {
            return;
        }
        String[] paiedNames = keyWords;
        offlineEngine.setNames(paiedNames);
    }

    /**
     * Rebuilds the offline decoder with new names: the old decoder is destroyed, the names are
     * set, then initApi and initDecoder run again. An empty array still rebuilds the decoder but
     * keeps the previous names. Failures are only logged; offlineInitFailed and offlineFinished
     * are not changed.
     */
    public void feedSelfDefineNames(String[] keyWords) {
        // 重新加载关键词
        if (offlineEngine != null) {
            offlineEngine.destroyDecoder();
        }
        setOfflineKeyWords(keyWords);
        if (offlineEngine == null) {
            return;
        }
        int ret = offlineEngine.initApi();
        if (ret < 0) {
            LogUtil.loge("PocketApi # initAPI failed in feedSelfDefineNames");
        } else {
            // initPocketAPIDecoder
            ret = offlineEngine.initDecoder();
            if (ret < 0) {
                LogUtil.loge("PocketApi # initDecoder failed in feedSelfDefineNames");
            }
        }
    }

    /**
     * Runs for each raw frame accepted by dispatchMessage: hands it and its loudness to the
     * listener, then queues it to the VAD thread as message 0 with the sequence number in arg1 and
     * the samples in obj.
     */
    private void sendVadMessage(int beginVadSn, short[] data) {
        // The frame that first sees voiceEnd is still processed here; only later
        // MSG_RECEIVE_RAW_VOICE messages are dropped by dispatchMessage.
        if (voiceEnd) {
            rejectRawVoice = true;
        }

        if (speechUserListener != null) {
            // NOTE 传递了原始pcm数据
            speechUserListener.onRawBufferReceived(data);
            speechUserListener.onVolumeChanged(computeVolume(data));
        }

        if (vadTaskHandler == null || vadTask.isRunning() == false) {
            LogUtil.loge(String.format("%s # mVadTaskHandler == null || !mVadTask.isThreadRunning()", tag));

        } else {
            Message msg = vadTaskHandler.obtainMessage(0);
            // A positive number such as 7 becomes -7 once voice has ended; zero and negative
            // numbers pass unchanged.
            if (beginVadSn > 0 && voiceEnd) {
                // 录音结束后仍在处理的语音，序号取反
                msg.arg1 = -beginVadSn;
            } else {
                msg.arg1 = beginVadSn;
            }
            msg.obj = data;
            msg.sendToTarget();
        }
    }

    /**
     * Runs on the thread of asrSemMainHandler's Looper. Nothing is handled while asrEngineWorking
     * is false, errors included, so an MSG_ERROR after cancelListening never reaches the listener.
     * Raw frames are dropped once rejectRawVoice or rejectSpeexVoice is set and null payloads are
     * skipped; processed frames go to handleVadData with their sequence number.
     */
    private static void dispatchMessage(Message msg, SogouAsrSemEngine localEngineRef) {
        if (!localEngineRef.isAsrEngineWorking()) {
            return;
        }

        switch (msg.what) {

            case MSG_ERROR:
                localEngineRef.handleASRGlobalError(msg.arg1, (String) msg.obj);
                break;

            case MSG_RECEIVE_RAW_VOICE:
                if ((localEngineRef.rejectRawVoice) || (localEngineRef.rejectSpeexVoice)) {
                    LogUtil.log("SogouAsrSemEngine # receeive msg MSG_RECEIVE_RAW_VOICE, rejectVoiceRawData " +
                            "or rejectVoiceSpeexData is true, return directly!");
                } else {
                    if (msg.obj != null) {
                        localEngineRef.sendVadMessage(msg.arg1, (short[]) msg.obj);
                    }
                }
                break;

            case MSG_RECEIVE_VAD_PROCESSED_DATA:
                localEngineRef.handleVadData(msg.arg1, (short[]) msg.obj);
                break;

            default:
                break;
        }
    }


    /**
     * Returns loudness in decibels relative to an amplitude of 1: the mean absolute sample is
     * clamped to at least 1 and passed through 20 * log10. Samples {100, -300} average 200, giving
     * about 46.0; silence gives 0; the largest possible mean, 32768, gives about 90.3. Null or
     * empty input returns 0.
     */
    private double computeVolume(short[] pcmdata) {
        double volume = 0;
        if (pcmdata == null || pcmdata.length == 0) {
            return volume;
        }

        double v = 0;
        for (short aPcmdata : pcmdata) {
            v += Math.abs(aPcmdata);
        }

        v = v / pcmdata.length;
        if (v <= 1) {
            v = 1;
        }

        volume = 20 * Math.log10(v);
        return volume;
    }

    private void notifyReadyForSpeech() {
        if (speechUserListener != null) {
            speechUserListener.onReadyForSpeech();
        }
    }

    /**
     * Wraps the code and message of an MSG_ERROR into a SpeechError; unlike the engine callbacks
     * it bypasses the combined-mode arbitration and goes straight to onError.
     */
    private void handleASRGlobalError(int arg1, String obj) {
        LogUtil.loge("SogouAsrSemEngine # handleGlobalError, errorCode:" + arg1 + ", errMsg:" + obj);
        if (speechUserListener != null) {
            speechUserListener.onError(new SpeechError(arg1, obj));
        } else {
            LogUtil.loge("SogouAsrSemEngine # handleGlobalError, speechUserListener is null");
        }
    }

    /**
     * Feeds each non-empty processed frame to both engines with the same sequence number, online
     * first; null or empty frames, and anything arriving while asrEngineWorking is false, are
     * ignored.
     */
    private void handleVadData(int beginVadSn, short[] data) {
        if (!asrEngineWorking) {
            return;
        }

        if (data != null && data.length != 0) {
            // feed to inner engine : online engine & offline engine
            LogUtil.log(String.format("handleReceiveVadData, sn:%d, vaddata.length:%d",
                    beginVadSn, data == null ? 0 : data.length));

            if (onlineEngine != null) {
                onlineEngine.feedInnerAudioData(data, beginVadSn);
            }

            if (offlineEngine != null) {
                offlineEngine.putData2(data, data.length, beginVadSn);
            }

        }
    }

    /**
     * Entry point for caller-supplied audio when the engine was built with useExternalAudio(true);
     * the samples do not go through VadTask but straight to both engines, the offline one always
     * with sequence number 1. Calls are ignored unless listening has started, the data is
     * non-empty and external audio is enabled.
     */
    public void feedExAudio(short[] data) {
        if (!asrEngineWorking) {
            return;
        }

        if (data == null || data.length == 0) {
            return;
        }

        if (!useExAudio) {
            return;
        }

        LogUtil.log(String.format("feedExAudio, data.length:%d", data == null ? 0 : data.length));
        if (onlineEngine != null) {
            onlineEngine.feedAudio(data);
        }

        if (offlineEngine != null) {
            offlineEngine.putData2(data, data.length, 1);
        }
    }

    /**
     * Reads the bytes as 16-bit samples in the platform's native byte order; an odd trailing byte
     * is dropped, so 6 bytes give 3 samples and 5 bytes give 2. A single byte yields an empty
     * array, which the short[] overload ignores.
     */
    public void feedExAudio(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        short[] data2 = new short[data.length / 2];
        ByteBuffer sb = ByteBuffer.wrap(data);
        sb.order(ByteOrder.nativeOrder());
        sb.asShortBuffer().get(data2);
        feedExAudio(data2);
    }

    /**
     * Builds display text from a result bundle: the words in "content" are joined with trailing
     * spaces when status is above 1 and amount is positive, and when status is exactly 2 the
     * semantic JSON is appended, pretty-printed, after "semantic_result:". With status 2, amount
     * 1, content ["hi"] and no semantic string the text is "hi \nsemantic_result:". Invalid JSON
     * is logged and leaves the label without a body.
     */
    public String parseResult(Bundle results) {
        StringBuffer sb = new StringBuffer();

        int status = results.getInt("status");
        int amount = results.getInt("amount");
        sb.append("status:" + status + "\n");
        sb.append("amount:" + amount + "\n");

        StringBuffer displayContent = new StringBuffer();
        if (status > 1 && amount > 0) {
            sb.append("content:\n");
            ArrayList<String> content = results.getStringArrayList("content");
            for (int i = 0; i < content.size(); i++) {
                sb.append(content.get(i) + " ");
                displayContent.append(content.get(i) + " ");
            }
            sb.append("\n");
            displayContent.append("\n");
        }

        if (status == 2 && amount > 0) {
            String semanticResPor = results.getString("semantic_result");
            displayContent.append("semantic_result:");

            if (TextUtils.isEmpty(semanticResPor)) {
                // 没有语义结果时直接返回识别结果
                return displayContent.toString();
            }

            try {
                JSONObject resJsonNode = new JSONObject(semanticResPor);
                try {
                    // 对语义返回的json 作为string串格式化
                    String formatted = FormatJSONStr.format(resJsonNode.toString());
                    String temp = new String(formatted.getBytes("utf-8"));
                    displayContent.append(temp);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.loge("parsing semantics res json error:" + e);
            }
        }
        return displayContent.toString();
    }

    // callbacks
    @Override
    public void onOnlineAsrSemResult(Bundle bundle1) {
        // Final online result. In ONLINE mode it always goes to the listener. In combined mode,
        // while nothing has been shown, it is delivered when offline has already failed, when it
        // carries semantics, or when a result is already cached; in that last case the fresh
        // online result is delivered, not the cached one. Otherwise it waits in cachedResult for
        // onOfflineAsrResult or onOfflineAsrError to settle.
        if (!useOnline) {
            LogUtil.log("useOnline == false, return from onOnlineAsrSemResult");
            return;
        }
        this.parseResult(bundle1);

        SpeechSemResult semRes1 = new SpeechSemResult(bundle1);
        if (asrMode == AsrMode.ONLINE) {
            // 在线模式
            if (speechUserListener != null) {
                speechUserListener.onResult(semRes1);
            } else {
                LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemResult, " +
                        "mSpeechUserListener is null, cannot call onResult");
            }
        } else {
            // 在线离线模式,
            if (wholeResultShown) {
                // 界面已显示
                LogUtil.log("onOnlineAsrSemResult # isWholeRessultOrErrorShowed == true, return");
                return;
            } else {
                // 离线已结束
                if (offlineFinished) {
                    wholeResultShown = true;
                    if (speechUserListener != null) {
                        speechUserListener.onResult(semRes1);
                    } else {
                        LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemResult, " +
                                "mSpeechUserListener is null, cannot call onResult");
                    }
                } else {
                    // 离线还没返回
                    if (!TextUtils.isEmpty(semRes1.getSemanticResult())) {
                        // 有语义在线优先
                        wholeResultShown = true;
                        if (speechUserListener != null) {
                            speechUserListener.onResult(semRes1);
                        } else {
                            LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemResult, " +
                                    "mSpeechUserListener is null, cannot call onResult");
                        }
                    } else {
                        if (cachedResult != null) {
                            // 有缓存结果。显示优先。
                            wholeResultShown = true;
                            if (speechUserListener != null) {
                                // NOTE ! 同步改onError的回调。
                                speechUserListener.onResult(semRes1);
                            } else {
                                LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemResult, " +
                                        "mSpeechUserListener is null, cannot call onResult");
                            }
                        } else {
                            // 无缓存结果，缓存到cachedResult
                            cachedResult = semRes1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Online failure. In ONLINE mode it goes straight to onError. In combined mode the error is
     * shown if offline already failed; if an offline result is cached, that result is shown
     * instead of the error; otherwise the error waits in cachedError. For example, online fails
     * first and offline then returns text without semantics: onOfflineAsrResult sees cachedError
     * and shows the offline text. A null error is ignored after being logged.
     */
    @Override
    public void onOnlineAsrSemError(SpeechError error) {
        LogUtil.loge(String.format("%s # onOnlineAsrSemError errorcode:%s", tag, String.valueOf(error)));
        if (!useOnline) {
            LogUtil.log("useOnline == false, return from onOnlineAsrSemError");
            return;
        }
        if (error == null) {
            return;
        }

        if (asrMode == AsrMode.ONLINE) {
            // 在线模式
            if (speechUserListener != null) {
                speechUserListener.onError(error);
            } else {
                LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemError, " +
                        "mSpeechUserListener is null, cannot call onError");
            }
        } else {
            // 在线离线模式,
            if (wholeResultShown) {
                // 界面已显示
                LogUtil.log("onOnlineAsrSemError # isWholeRessultOrErrorShowed == true, return");
                return;
            } else {
                // !!! 注意，判断要处理，onOfflineResult回调和onError回调的时序问题。
                // 可能先返回离线结果, 会在处理
                if (offlineFinished) {
                    wholeResultShown = true;
                    if (speechUserListener != null) {
                        speechUserListener.onError(error);
                    } else {
                        LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemError, " +
                                "mSpeechUserListener is null, cannot call onError");
                    }
                } else {
                    // 离线还没返回
                    if (cachedResult != null) {
                        // 有缓存结果。显示优先。
                        wholeResultShown = true;
                        if (speechUserListener != null) {
                            // NOTE ! 同步改onError的回调。
                            speechUserListener.onResult(cachedResult);
                        } else {
                            LogUtil.loge(" SogouAsrSemEngine # in onOnlineAsrSemError, " +
                                    "mSpeechUserListener is null, cannot call onError");
                        }
                    } else {
                        // 无缓存结果，缓存到cachedError
                        cachedError = error;
                    }
                }
            }
        }
    }

    // ！！！注意。在线模式也可能返回部识别结果。两种引擎返回识别结果都可能会返回部分。
    @Override
    public void onOnlineAsrSemPartResult(Bundle bundle1) {
        // Partial results skip the arbitration: they are not gated by useOnline or
        // wholeResultShown, and each is passed to onPartResult when a listener is set.
        String displayContent = this.parseResult(bundle1);
        LogUtil.loge(String.format("%s # part result displayContent after parse:%s", tag, displayContent));
        SpeechSemResult semRes1 = new SpeechSemResult(bundle1);

        if (speechUserListener != null) {
            speechUserListener.onPartResult(semRes1);
        }
    }

    /**
     * Final offline text. When needSemantics is 1 and the text is non-empty, the offline semantic
     * module parses it; the result is wrapped with the fixed values 0, 1 and an empty string
     * around a one-entry list. In OFFLINE mode it always reaches the listener. In combined mode it
     * is shown at once when it has semantics; otherwise a cached online result wins, a cached
     * online error makes this offline text the answer, and with nothing cached it waits in
     * cachedResult.
     */
    @Override
    public void onOfflineAsrResult(String result, float confidence) {
        LogUtil.log(String.format("onOfflineAsrResult # offlineResult:%s, confidence:%f", result, confidence));
        if (!useOffline) {
            LogUtil.log("useOffline == false, return from onOfflineAsrResult");
            return;
        }
        String offlineSemrec = null;
        if (needSemantics == 1 && !TextUtils.isEmpty(result)) {
            long semHandle = OfflineSemJniInterface.getHandle();
            offlineSemrec = OfflineSemJniInterface.semanticParse(semHandle, result);
            LogUtil.log("offline semantics:" + offlineSemrec);
        }
        List<String> recResList = new ArrayList<String>();
        recResList.add(result);
        SpeechSemResult semRes = new SpeechSemResult(0
                , 1
                , ""
                , recResList
                , offlineSemrec);

        if (asrMode == AsrMode.OFFLINE) {
            // 离线模式
            if (speechUserListener != null) {
                speechUserListener.onResult(semRes);
            } else {
                LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrResult, " +
                        "mSpeechUserListener is null, cannot call onResult");
            }

        } else {
            // 在线离线模式,
            if (wholeResultShown) {
                // 界面已显示
                LogUtil.log("onOfflineAsrResult # isWholeRessultOrErrorShowed == true, return");
                return;
            } else {
                // 有语义优先
                if (!TextUtils.isEmpty(semRes.getSemanticResult())) {
                    wholeResultShown = true;
                    if (speechUserListener != null) {
                        speechUserListener.onResult(semRes);
                    } else {
                        LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrResult, " +
                                "mSpeechUserListener is null, cannot call onResult");
                    }
                } else {
                    if (cachedResult != null) {
                        // 有缓存结果。显示优先。
                        wholeResultShown = true;
                        if (speechUserListener != null) {
                            // NOTE ! 同步改onError的回调。
                            speechUserListener.onResult(cachedResult);
                        } else {
                            LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrResult, " +
                                    "mSpeechUserListener is null, cannot call onResult");
                        }
                    } else {
                        // Online already failed, so this offline answer is final even without
                        // semantics.
                        if (cachedError != null) {
                            wholeResultShown = true;
                            if (speechUserListener != null) {
                                speechUserListener.onResult(semRes);
                            } else {
                                LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrResult, " +
                                        "mSpeechUserListener is null, cannot call onResult");
                            }
                            return;
                        }
                        // 无缓存结果，缓存到cachedResult
                        cachedResult = semRes;
                    }
                }
            }

        }


    }

    @Override
    public void onOfflineAsrResult(String result, int score, int allscore, float confidence) {
        // 带打分的离线结果不做处理
    }

    /**
     * Offline failure, also called by the constructor for init errors. offlineFinished is set
     * before the useOffline check, so it is recorded even when the rest is skipped. In combined
     * mode a cached result is shown, a cached error is shown in place of this one, and with
     * nothing cached this error is stored.
     */
    @Override
    public void onOfflineAsrError(SpeechError error) {
        LogUtil.loge(String.format("%s # onOfflineAsrError errorcode:%s", tag, String.valueOf(error)));
        this.offlineFinished = true;
        if (!useOffline) {
            return;
        }

        if (asrMode == AsrMode.OFFLINE) {
            // 离线模式
            if (speechUserListener != null) {
                speechUserListener.onError(error);
            } else {
                LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrResult, " +
                        "mSpeechUserListener is null, cannot call onError");
            }
        } else {
            // 在线离线模式,
            if (wholeResultShown) {
                // 界面已显示
                LogUtil.log("onOfflineAsrError # isWholeRessultOrErrorShowed == true, return");
                return;
            } else {
                if (cachedResult != null) {
                    // 有缓存结果。显示优先。
                    wholeResultShown = true;
                    if (speechUserListener != null) {
                        // NOTE ! 同步改onError的回调。
                        speechUserListener.onResult(cachedResult);
                    } else {
                        LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrError, " +
                                "mSpeechUserListener is null, cannot call onResult");
                    }
                } else {
                    if (cachedError != null) {
                        wholeResultShown = true;
                        if (speechUserListener != null) {
                            speechUserListener.onError(cachedError);
                        } else {
                            LogUtil.loge(" SogouAsrSemEngine # in onOfflineAsrError, " +
                                    "mSpeechUserListener is null, cannot call Error");
                        }
                        return;
                    }
                    // 无缓存结果，缓存到cachedError
                    cachedError = error;
                }
            }
        }


    }

    // callbacks
    @Override
    public void onAudioRecordReleased() {
        // Recorder release notice, passed through unchanged to the listener.
        if (speechUserListener != null) {
            speechUserListener.onAudioRecordReleased();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // The params bundle is not used; only the notification is forwarded.
        notifyReadyForSpeech();
    }

    /**
     * Forwards samples to the listener without touching the VAD path; sendVadMessage does the same
     * forwarding for frames arriving through the handler.
     */
    public void onRawBufferReceived(short[] data) {
        if (speechUserListener != null) {
            speechUserListener.onRawBufferReceived(data);
        }
    }

    /**
     * Writes samples as 16-bit little-endian PCM, two bytes each, so 160 samples become 320 bytes;
     * the byte order is fixed here, unlike feedExAudio(byte[]), which reads native order. Write
     * failures are only printed.
     */
    public void saveAudioToFile(short[] data, FileOutputStream stream) {
        if (data == null || data.length == 0 || stream == null) {
            return;
        }
        byte msg2[] = new byte[data.length * 2];
        ByteBuffer sb = ByteBuffer.wrap(msg2);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.asShortBuffer().put(data);
        try {
            stream.write(msg2);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public boolean isVoiceEnd() {
        return voiceEnd;
    }

    public void stopRecord() {
        // Only sets voiceEnd; isVoiceEnd exposes it to other components.
        voiceEnd = true;
    }

    public boolean isAsrEngineWorking() {
        return asrEngineWorking;
    }

    public void setAsrEngineWorking(boolean b) {
        asrEngineWorking = b;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Maps the code from DeviceNetworkInfo.networkNameToType to a timeout: 0 gives 8000, 2 or 3
     * give 9000, and any other value, 1 included, gives 10000.
     */
    public void setReadTimeout(int netTypeCode) {
        switch (netTypeCode) {
            case 0:
                readTimeout = 8000;
                break;
            case 2:
            case 3:
                readTimeout = 9000;
                break;
            default:
                readTimeout = 10000;
                break;
        }
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isAutoStop() {
        return autoStop;
    }

    public Handler getmVadTaskHandler() {
        return vadTaskHandler;
    }

    public void setmVadTaskHandler(Handler mVadTaskHandler) {
        this.vadTaskHandler = mVadTaskHandler;
    }

    public void setSpeechUserListener(SpeechUserListener speechUserListener) {
        // Replaces the Builder's listener; every callback checks for null, so passing null
        // silences the engine apart from log lines.
        this.speechUserListener = speechUserListener;
    }


    /**
     * This and isUseSemConfigInAsset both return a fixed false.
     */
    public static boolean isUseModelInResRaw() {
        return false;
    }

    public static boolean isUseSemConfigInAsset() {
        return false;
    }

    public SogouAsrSemHandler getAsrSemMainHandler() {
        return asrSemMainHandler;
    }

    /**
     * Holds the engine only through a WeakReference, so queued messages do not keep an otherwise
     * unreachable engine alive; once it is collected, incoming messages are logged and dropped.
     */
    static class SogouAsrSemHandler extends Handler {
        WeakReference<SogouAsrSemEngine> mReference;

        public SogouAsrSemHandler(SogouAsrSemEngine ref) {
            mReference = new WeakReference<SogouAsrSemEngine>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            SogouAsrSemEngine localEngineRef = mReference.get();
            if (localEngineRef != null) {
                dispatchMessage(msg, localEngineRef);
            } else {
                LogUtil.log("SogouAsrSemEngine # localEngineRef == null, cannot handle local msg:" + msg.what);
            }

        }
    }

    /**
     * The numeric values are the ones Builder.mode takes and setMode switches on: 1 combined, 2
     * online only, 100 offline only.
     */
    enum AsrMode {
        ONLINE_OFFLINE(1),  // =1
        ONLINE(2),
        OFFLINE(100);
        int value;

        AsrMode() {
            value = 1;
        }

        AsrMode(int v) {
            value = v;
        }
    }


    /**
     * Collects construction options with defaults: online-only mode, auto stop on, clearHistory
     * and needSemantics 1, internal recording, a fixed city and coordinates, empty lastIntent and
     * modelMode 0. build creates and fully initialises the engine, offline initialisation
     * included, on the calling thread, which must have a Looper for asrSemMainHandler.
     */
    public static class Builder {

        private final SpeechUserListener listener;
        private boolean isAutoStop = true;
        private int clearHistory = 1;
        private int needSemantics = 1;
        private boolean useExAudio = false;
        private String CityName = "北京";
        private double longitude = 116.46;
        private double latitude = 39.92;
        private int mode = AsrMode.ONLINE.value;
        private final Context context;
        private boolean forceInitOfflineSemFiles = false;

        private String lastIntent = "";
        private int modelMode = 0;

        /**
         * Context and listener are required and final; with a null context, setOtherParams and
         * getApplicationMetaData skip their work.
         */
        public Builder(Context context, SpeechUserListener listener) {
            this.listener = listener;
            this.context = context;
        }

        public Builder isAutoStop(boolean auto) {
            this.isAutoStop = auto;
            return this;
        }

        public Builder clearHistory(int clears) {
            this.clearHistory = clears;
            return this;
        }

        /**
         * Only 1 enables offline semantic parsing in onOfflineAsrResult; the value is also passed
         * to CoreControl.
         */
        public Builder needSemantics(int semantics) {
            this.needSemantics = semantics;
            return this;
        }

        /**
         * When true no AudioRecordTask is built and audio must come through feedExAudio, which
         * otherwise ignores its input.
         */
        public Builder useExternalAudio(boolean use) {
            this.useExAudio = use;
            return this;
        }

        public Builder city(String name) {
            CityName = name;
            return this;
        }

        public Builder longitudeAndLatitude(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
            return this;
        }

        /**
         * Not validated here; setMode later replaces anything but 1, 2 or 100 with 1.
         */
        public Builder mode(int asrMode) {
            mode = asrMode;
            return this;
        }

        /**
         * Passed to OfflineSemJniInterface.init during construction, which only runs when offline
         * is used and the recogniser initialised.
         */
        public Builder forceOfflineSemInit(boolean force) {
            this.forceInitOfflineSemFiles = force;
            return this;
        }

        public Builder lastIntent(String intent) {
            this.lastIntent = intent;
            return this;
        }

        /**
         * Stored as modelMode and passed on to CoreControl.
         */
        public Builder setModel(int mode) {
            this.modelMode = mode;
            return this;
        }

        public SogouAsrSemEngine build() {
            return new SogouAsrSemEngine(this);
        }

        private void checkModeRange(int mode) throws IllegalArgumentException {
            if (mode < 0 || 1 < mode) {
                throw new IllegalArgumentException("illegal model mode:" + mode);
            }
        }
    }
}
