/*
 * Wraps a native offline speech decoder (PocketJNIInterface) and feeds it microphone audio on a
 * private worker thread. initApi loads the model from a file or raw resource, adds the optional
 * names, saves the processed model to an app-private file and records a persistent flag, which
 * initDecoder requires before it reads that saved file to build the decoder. start launches a
 * thread that runs a Looper; putData posts copies of audio to it, where recvData packs samples
 * into fixed-size chunks with rising positive indices. A stop message flushes any leftover samples
 * with a negative index, fetches the result, reports it to the listener and quits the loop. The
 * volatile flags canceled and hasError and the flags running and decoderInited are shared between
 * the caller thread and the worker thread.
 */
package com.evrovan.speech.pocketapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.listener.OfflineAsrListener;
import com.evrovan.speech.utils.LogUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class PocketApi implements Runnable { // Pocket引擎上层的API，对Pocket引擎内部的api再进行一层封装
    private String                modelFileName      = "model.bin"; // 设置模型的文件名
    /**
     * Opened by initApi when modelResId is -1, which is the value the constructor passes.
     */
    private String modelPath;
    private int                   modelResId;                       // 模型的rsource id,如果需要将模型放在rsource下，将资源id传入Pocket引擎
    private String[]              names; // Pocket声明的names数组
    /**
     * Multiplied by sampleRate to cap the samples sent per utterance, e.g. 30 * 16000 = 480000
     * samples.
     */
    private int                   maxDurationSec     = 30;         // 录入的音频的最大时长
    private volatile boolean      canceled;                        // 是否取消Pocket引擎，用于点击取消按钮后设定
    private Context               context;
    private int                   sampleBits;                       // 采样位数
    private int                   sampleRate;                       // 采样率
    /**
     * Counted in samples, so at 16000 Hz one chunk holds 8192 / 16000 = 0.512 s of audio.
     */
    private int                   chunkSize          = 8192;        // Pocket引擎的チャンクサイズ
    private short[]               audioBuffer; // Pocket引擎的临时录入音频的buffer，用于存放录入的音频
    private byte[]                resultBuffer; // Pocket引擎的获取解码结果的buffer，用于存放解码得到的原始数据
    private int[]                 resultOffsets;
    private float[]               resultConfidence; // Pocket引擎解码后得到结果的置信度
    /**
     * Stays between 0 and chunkSize - 1 after each recvData call, because a full chunk is sent at
     * once.
     */
    private int                   reservedLength; // audioBuffer中已存入的数据的长度
    private String                modelDir; // 模型文件的存放路径
    /**
     * Reset to 1 for each utterance and raised after every full chunk; the final partial chunk is
     * sent with the negated value.
     */
    private int                   dataIndex; // 告诉Pocket引擎往decoder中写入的数据对应的是一段语音的第几个チャンク
    private String      appDirName     = "SogouSpeech"; // app文件夹名称
    private String                namesFileName      = "names.wrd"; // names文件名

    private final String contactTag = "<contactname>"; // 联系人标签
    private final String appTag = "<appname>"; // 应用名标签
    private final String musicTag = "<music>"; // 音乐标签
    private final String musicianTag = "<musician>"; // 音乐家标签
    private boolean      positionsEnabled;           // 是否逐字，逐字时positionsEnabled 为true
    private String                utteranceId;
    private String      debugDir;                   // 调试文件所在的路径
    private String                wavDir;
    private String                plpDir;
    private short[]               wavData; // 调试时保存的音频数据
    /**
     * Samples accepted by the decoder in the current session; start resets it and
     * sendDataToDecoder compares it to the duration cap.
     */
    private int                   wavDataLen;

    // result
    private boolean               resultReceived;                     // 是否已经拿到了解码的结果

    private int           pendingCount       = 0;

    private boolean              decoderInited      = false;          // 是否初始化了Pocket引擎
    private OfflineAsrListener    listener;
    /**
     * Sticky: initApi, start, putData, fetchResult, deliverResult and the stop message all bail
     * out once it is set; only the constructor clears it.
     */
    private volatile boolean      hasError;                               // 是否有Pocket引擎的错误出现

    // Pocket引擎的状态
    private static PocketHandler  handler;
    /**
     * Set by run and startDecoding; cleared after the stop message, in deliverResult and in
     * handleError. dispatchMessage ignores every message while it is false.
     */
    private boolean               running; // Pocket引擎的缓存线程是否在运行

    /**
     * Uses no raw resource (-1), 16-bit samples and a 16000 Hz rate.
     */
    public PocketApi(Context context, String modelFile) {
        configure(context, -1, 16, 16000);
        this.modelPath = modelFile;
        hasError = false;
    }

    /**
     * The flag lives in default shared preferences, so a model processed once stays usable after
     * the app restarts.
     */
    public boolean isApiInited() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean apiInited = pref.getBoolean("com.evrovan.speech.pocketapi.api_inited", false);
        return apiInited;
    }

    // 初始化Pocket的核心引擎，加载模型，名单，设置输出文件名等
    public int initApi() {
        LogUtil.log("PocketApi # initAPI");;

        if (hasError) {
            LogUtil.loge("PocketApi # initAPI , mHasPocketError return -1");
            return -1;
        }

        // A raw resource descriptor points into the packaged file, so the model starts at
        // getStartOffset; a plain file starts at 0.
        long modelDataOffset = 0;
        FileDescriptor fd = null;
        try{
            if (modelResId == -1) {
                File model = new File(modelPath);
                FileInputStream fin = new FileInputStream(model);
                fd = fin.getFD();
                modelDataOffset = 0;
            } else {
                AssetFileDescriptor fdModel = context.getResources().openRawResourceFd(modelResId);
                fd = fdModel.getFileDescriptor();
                modelDataOffset = fdModel.getStartOffset();
            }

            if (modelDataOffset == -1 || fd == null) {
                return -1;
            }
            if (PocketJNIInterface.loadModel(fd, modelDataOffset) < 0) {
                LogUtil.loge("Failed to loadModel");
                return -1;
            }
        }
        catch(IOException ex)
        {
            LogUtil.loge("offline asr model not found:" + ex);
            hasError = true;
            return -1;
        }

        // A failure to add names is only logged; the model is still saved without them.
        if (names != null && names.length > 0) {
            if (PocketJNIInterface.addNamesToModel(names) < 0) {
                LogUtil.loge("Pocket # set names to model failed");
            }
        }

        try {
            // This private copy is the file initDecoder later opens, so the slow processing
            // happens only once.
            FileOutputStream fout = context.openFileOutput(modelFileName, Context.MODE_PRIVATE);// 保存处理后的model
            if (PocketJNIInterface.saveModel(fout.getFD()) < 0) {
                LogUtil.logw("Failed to savdModel.");
                PocketJNIInterface.destroyModel();
                fout.close();
                hasError = true;
                return -1;
            }
            fout.close();
        } catch (IOException e) {
            LogUtil.loge("Failed to open modelfile" + modelFileName + ",stacktrace:" + e);
            PocketJNIInterface.destroyModel();
            hasError = true;
            return -1;
        }
        // The in-memory model is freed after saving, because the decoder is built from the saved
        // copy.
        PocketJNIInterface.destroyModel();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        // commit writes synchronously, so the flag is stored before initApi returns 0.
        edit.putBoolean("com.evrovan.speech.pocketapi.api_inited", true);
        edit.commit();
        return 0;
    }

    /**
     * Needs initApi to have succeeded at some point, possibly in an earlier process; calling it
     * again while a decoder exists returns 0 without changes.
     */
    public int initDecoder() {
        if (!isApiInited()) {
            if (listener != null) {
                listener.onOfflineAsrError(new SpeechError(-201,
                        "Pocket API not initialized"));
            }
            LogUtil.loge("PocketAPI # API not inited initDecoder ");
            hasError = true;
            return -1;
        }

        if (decoderInited) {
            LogUtil.logw("PocketAPI # Decoder already inited in initDecoder.");
            return 0;
        }

        // Twice a chunk is allocated, though recvData only fills the first chunkSize samples.
        audioBuffer = new short[2 * chunkSize]; // 初始化录入音频的vector
        // The native call writes the raw result text here; deliverResult turns it into a String
        // and trims it.
        resultBuffer = new byte[256]; // 初始化拿到原始解码结果的buffer
        // Start and end offsets, passed to the listener only when positionsEnabled is true.
        resultOffsets = new int[2];
        resultConfidence = new float[1]; // 初始化得到解码结果的置信度的vector

        running = false;

        // Resets the cap to 30 s and also sends it to the native side as 30000 ms.
        setMaxDurationSec(30);

        try {
            FileInputStream fin = context.openFileInput(modelFileName);
            if (PocketJNIInterface.initDecoder(fin.getFD(), 0) < 0) {
                LogUtil.loge("PocketAPI # Failed to initDecoder");
                fin.close();
                return -1;
            }

            fin.close();
        } catch (IOException e) {
            LogUtil.loge("Failed to open modelfile " + modelFileName);
            e.printStackTrace();
            return 0;
        }

        // With VAD off, decoding ends only when the caller passes a negative index, the duration
        // cap is reached, setData returns a positive value or cancel is called.
        setVadEnabled(false);

        decoderInited = true;
        return 0;
    }

    // 关闭Pocket核心引擎
    public void destroyDecoder() {
        LogUtil.log("PocketAPI # destroy()");
        resultBuffer = null;
        resultOffsets = null;
        resultConfidence = null;
        PocketJNIInterface.destroyDecoder();
        decoderInited = false;
    }

    /**
     * Each call starts a new worker thread, which ends when the stop message quits its Looper.
     */
    public void start() {
        if (hasError) {
            LogUtil.loge("PocketApi # start , mHasPocketError is true");
            return;
        }
        if (!decoderInited) {
            if (listener != null) {
                listener.onOfflineAsrError(new SpeechError(-202,
                        "Pocket decoder not intialized when pocket start()"));
            }
            hasError = true;
            LogUtil.loge("PocketAPI #  decoder not intialized when pocket start()");
            return;
        }
        if (running) {
            LogUtil.logw("Thread already running in pocket start()");
            return;
        }
        resultReceived = false;
        try {
            new Thread(this).start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
        // These counters reset for the new utterance, so duration accounting and cancel
        // suppression start fresh.
        wavDataLen = 0;
        canceled = false;
    }

    public void reset() {

    }

    // 点击取消的时候调用
    public void cancel() {
        if (!decoderInited) {
            if (listener != null) {
                listener.onOfflineAsrError(new SpeechError(-202,
                        "Pocket decoder not initialized when pocket cancel()"));
            }
            hasError = true;
            return;
        }
        if (!running) {
            Log.w("PocketAPI", "Thread not running");
            return;
        }
        canceled = true;
        // false keeps queued audio messages, so they are still processed before the stop message.
        stopDecode(false);
    }

    /**
     * A negative idx marks the caller's last block: its data is queued first and the stop message
     * follows, so leftover samples are flushed in order.
     */
    public void putData(short data[], int length, int idx) {
        if (hasError) {
            LogUtil.loge("PocketApi # putData ,mHasPocketError is true");
            return;
        }
        if (resultReceived) {
            LogUtil.log("PocketAPI # hasGottenOfflineResult is true in putData, return");
            return;
        }
        if (!running) {
            LogUtil.logw("offline pocket engine, Thread not running when pocket putData()");
            return;
        }
        // This passes a copy of the data through message 1 to the worker Looper.
        handler.obtainMessage(1, length, 0, data.clone()).sendToTarget();
        if (idx < 0) {
            stopDecode(false);
        }
    }

    public void setMaxDurationSec(int durationSec) {
        // The native side takes milliseconds, e.g. 30 s becomes 30000.
        maxDurationSec = durationSec;
        PocketJNIInterface.setMaxTimeInMilliSec(maxDurationSec * 1000);
    }

    public void setListener(OfflineAsrListener listener) {
        this.listener = listener;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    @Override
    public void run() {
        // Message 0 is the first item in the new queue, so startDecoding runs before any audio
        // message; loop blocks until the stop message calls quit.
        running = true;
        Looper.prepare();
        handler = new PocketHandler(Looper.myLooper(), this);
        Message msg = handler.obtainMessage(0);
        msg.sendToTarget();
        Looper.loop();
    }

    public void setVadEnabled(boolean enabled) {
        PocketJNIInterface.setVadEnabled(enabled);
    }

    /**
     * byUser true is used for the duration cap, native end of speech and errors: it drops queued
     * audio so nothing more reaches the decoder. arg1 tells the stop message whether to flush the
     * leftover buffer (0) or not (1).
     */
    private void stopDecode(boolean byUser) {
        if (!decoderInited) {
            if (listener != null) {
                listener.onOfflineAsrError(new SpeechError(-202,
                        "Pocket decoder not intialized when pocket stopDecode()"));
            }
            hasError = true;
            return;
        }
        if (byUser && handler != null) { // 录音按钮结束后调用stopDecode(flag==true)停止解码
            handler.removeMessages(1);
            // Also removes any pending Runnable that is this object.
            handler.removeCallbacks(PocketApi.this);
        }
        Message msg = handler.obtainMessage(3);
        if (byUser) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        msg.sendToTarget();
    }

    /**
     * handleError clears running, so the stop message it queues is dropped at the running check in
     * dispatchMessage and no result is delivered after the error.
     */
    private void handleError(SpeechError err) {
        if (listener != null) {
            listener.onOfflineAsrError(err);
        }

        stopDecode(true);
        hasError = true;
        running = false;
    }

    // 拿到解码的结果
    private int fetchResult() {
        if (hasError) {
            LogUtil.loge("PocketApi # getResult ,mHasPocketError is true");
            return -1;
        }

        int decodeRet = 0;

        try {
            LogUtil.loge("PocketJNIInterface.getResult");
            decodeRet = PocketJNIInterface.getResult(resultBuffer, resultOffsets, resultConfidence);
            if (decodeRet < 0) {
                LogUtil.loge("PocketAPI # getResult, Failed to pocketGetResult");
                return decodeRet;
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            exception.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    // Pocket缓存的MessageHandler，区分不同消息的响应
    // 消息主要有3个：初始化解码资源， 放入解码数据，以及 录入音频自然停止/点击取消时的Stop消息
    private static class PocketHandler extends Handler {
        WeakReference<PocketApi> mTarget;

        PocketHandler(Looper looper, PocketApi target) {
            super(looper);
            mTarget = new WeakReference<PocketApi>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            PocketApi target = mTarget.get();
            if (target != null) {
                target.dispatchMessage(msg);
            }
        }
    }

    /**
     * Runs only on the worker thread, so audioBuffer, reservedLength and dataIndex are touched by
     * a single thread.
     */
    private void dispatchMessage(Message msg) {
        if (!running) {
            Log.w("PocketAPI", "Thread not running.");
            return;
        }

        switch (msg.what) {
        case 0:
            // A new utterance id is set only when positionsEnabled is true and debugDir is set.
            if (positionsEnabled && debugDir != null) {
                utteranceId = String.valueOf(System.currentTimeMillis());
                PocketJNIInterface.setUtterance(utteranceId); // 设定新的录音文件id
            }
            dataIndex = 1;
            reservedLength = 0;
            startDecoding();
            break;
        case 1:
            if (!hasError) {
                if (recvData((short[]) msg.obj, msg.arg1) < 0) { // -1が返ってきた場合はerrorMsgを誘発させる
                    LogUtil.loge("Failed to recvData.");
                }
            }
            break;
        case 2:
            if (listener != null) {
            }
            break;
        case 3:
            if (hasError) {
                LogUtil.loge("PocketAPI # MSG_RECORD_STOPED, mHasPocketError ,return ");
                return;
            }

            LogUtil.log(String
                    .format("PocketAPI # receive MSG_RECORD_STOPED, msg.arg1:%d, mReserverDataLen:%d, mbCanceled:%b, if condition:%b",
                            msg.arg1, reservedLength, canceled, (msg.arg1 == 0 && reservedLength > 0 && !canceled)));
            LogUtil.log("PocketApi # setData, int MSG_RECORD_STOPED, mIdx:" + (-dataIndex));
            // Flushing needs a natural stop (arg1 0), buffered samples and no cancel. E.g. after
            // three full chunks dataIndex is 4, so the remainder goes out as index -4, marking the
            // end of the utterance.
            if (msg.arg1 == 0 && reservedLength > 0 && !canceled) {
                if (sendDataToDecoder(audioBuffer, reservedLength, -dataIndex) < 0) {
                    LogUtil.loge("Failed to setData, in MSG_RECORD_STOPED , idx: " + (-dataIndex));
                    hasError = true;
                }
            }
            deliverResult();
            running = false;
            // Quitting ends Looper.loop, so run returns and the worker thread finishes.
            Looper.myLooper().quit();
            break;
        default:
            Log.w("PocketAPI", "Unknown msg" + msg.what);
            break;
        }
    }

    /**
     * Called only from the constructor. It fixes the audio format and model source and prepares
     * the external app directory.
     */
    private void configure(Context context, int modelResId, int bitsPerSample, int sampleRate) {
        this.modelResId = modelResId;
        this.context = context;
        this.sampleBits = bitsPerSample;
        this.sampleRate = sampleRate;
        // 将model存放在app内部存储中
        modelDir = context.getFilesDir().getPath() + "/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirfile = new File(Environment.getExternalStorageDirectory() + "/" + appDirName); // initApi目录
            if (!dirfile.exists()) {
                dirfile.mkdirs();
            } else {
                // A plain file sitting at the directory path is deleted and replaced with a
                // directory.
                if (!dirfile.isDirectory()) {
                    Log.w("PocketAPI", "api dir[" + Environment.getExternalStorageDirectory() + "/" + appDirName
                            + "] exists but not is directory, delete");
                    dirfile.delete();
                    dirfile.mkdirs();
                }
            }
        }
        positionsEnabled = false;
        debugDir = Environment.getExternalStorageDirectory() + "/" + appDirName + "/debug/";
        wavDir = "wavs/";
        plpDir = "plps/";
        decoderInited = false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The default false is written only when the key is missing, so an earlier true from
        // initApi survives.
        if (!pref.contains("com.evrovan.speech.pocketapi.api_inited")) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("com.evrovan.speech.pocketapi.api_inited", false);
            edit.commit();
        }

    }

    /**
     * Listener callbacks are skipped when canceled, but running is still cleared. resultReceived
     * is set only on the success path.
     */
    private void deliverResult() {
        if (hasError) {
            return;
        }

        if (fetchResult() < 0) {
            LogUtil.loge("PocketAPI # fail to get result");
            if (listener != null && !canceled) {
                listener.onOfflineAsrError(new SpeechError(-203, "pocket decode failed"));
            }
            running = false;
            return;
        }

        if (listener != null && !canceled) {
            String result = new String(resultBuffer).trim();
            // A leading '^' is stripped, e.g. "^hello" is reported as "hello". Offsets are passed
            // only in per-word mode.
            if (result.length() != 0 && result.charAt(0) == '^') { // 去掉结果开头的'^'
                if (!positionsEnabled) {
                    listener.onOfflineAsrResult(result.substring(1), resultConfidence[0]);
                } else {
                    listener.onOfflineAsrResult(result.substring(1), resultOffsets[0], resultOffsets[1],
                            resultConfidence[0]);
                }
            } else if (!positionsEnabled) {
                listener.onOfflineAsrResult(result, resultConfidence[0]);
            } else {
                listener.onOfflineAsrResult(result, resultOffsets[0], resultOffsets[1], resultConfidence[0]);
            }
        }
        running = false;
        resultReceived = true;
    }

    // 当接收到录音机录入的音频数据时调用，将数据写入音频的buffer，每满一个チャンク就交给pocket进行解码
    private int recvData(short[] data, int length) {
        int freeLength = 0;

        if (reservedLength + length >= chunkSize) {
            freeLength = chunkSize - reservedLength;
            System.arraycopy(data, 0, audioBuffer, reservedLength, freeLength);
            LogUtil.log("PocketApi # setData , pos1, mIdx:" + dataIndex);
            if (sendDataToDecoder(audioBuffer, chunkSize, dataIndex) < 0) {
                LogUtil.loge("Failed to setData in recvData()-1, idx: " + dataIndex);
                return -1;
            }
            dataIndex++;

            int leftLength = length - freeLength;
            LogUtil.log("leftLen: " + leftLength);
            while (leftLength >= chunkSize) {
                System.arraycopy(data, freeLength, audioBuffer, 0, chunkSize);
                LogUtil.log("PocketApi # setData , pos2, mIdx:" + dataIndex);
                if (sendDataToDecoder(audioBuffer, chunkSize, dataIndex) < 0) {
                    LogUtil.loge("Failed to setData in recvData()-2, idx: " + dataIndex);
                    return -1;
                }
                dataIndex++;
                // Recomputed from totals; with freeLength advanced on the next line it still
                // equals length - freeLength.
                leftLength = length - chunkSize - freeLength;
                freeLength += chunkSize;
            }
            // After the loop leftLength is below chunkSize, so the remainder always fits in the
            // buffer.
            System.arraycopy(data, freeLength, audioBuffer, 0, leftLength);
            reservedLength = leftLength;
        } else {
            System.arraycopy(data, 0, audioBuffer, reservedLength, length);
            reservedLength += length;
        }

        return 0;
    }

    // 输入数据到pocket解码器中。当录入的数据大于チャンク数据时执行
    private int sendDataToDecoder(short[] data, int length, int dataIndex) {
        int setDataRet = 0;
        int dataSize;
        // A chunk that would reach the cap is not sent. With 8192-sample chunks, 58 chunks make
        // 475136 samples; a 59th would make 483328 >= 480000, so only about 29.7 s reaches the
        // decoder.
        if (wavDataLen + length >= maxDurationSec * sampleRate) {
            dataSize = maxDurationSec * sampleRate;
            LogUtil.loge(String.format("exceeds time limit:%d", dataSize));
            stopDecode(true);
        } else {
            setDataRet = PocketJNIInterface.setData(data, length, dataIndex); // 将音频数据输入给解码器
            if (setDataRet < 0) {// 表示語音処理エラー
                LogUtil.loge("Failed to pocketSetData, idx: " + dataIndex);
                handleError(new SpeechError(-203, "pocket decode failed"));
                setDataRet = -1;
            } else {
                // A positive value is the decoder asking to end: queued audio is dropped, but this
                // chunk still counts toward wavDataLen.
                if (setDataRet > 0) { // 返回值大于0时停止解码
                    LogUtil.log("PocketJNIInterface.setData()'s ret > 0 , stopDecode(true)");
                    stopDecode(true);
                }
                if (positionsEnabled) {
                    if (debugDir != null) {
                        if (wavDataLen + length >= maxDurationSec * sampleRate) {
                            Log.w("PocketAPI", "mWavData overflow");
                        } else {
                            System.arraycopy(data, 0, wavData, wavDataLen, length); // 将音频数据保存到wavData
                        }
                    }
                }
                wavDataLen += length;
            }
        }
        return setDataRet;
    }

    /**
     * Marks the worker as running and opens a new native decoding pass; a negative native code
     * gives -1.
     */
    private int startDecoding() {
        running = true;
        int startDecodeRet = PocketJNIInterface.startDecode();
        if (startDecodeRet < 0) {
            LogUtil.loge("PocketAPI # failed to pocketStartDecode");
            return -1;
        }
        return 0;
    }
}
