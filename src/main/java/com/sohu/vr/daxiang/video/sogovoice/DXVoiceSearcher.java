/*
 * Wraps a speech recognition engine and turns its callbacks into events that callers fetch by name
 * through getDXVoiceSearcherEvent. init creates a VoiceHandler on the UI thread. Each listener
 * callback posts one message to that handler, and handleMessage updates mStatus, keeps raw audio
 * and fires one of the four event objects. startListening builds and starts a new engine each
 * round. Audio comes from the microphone or, when useExternalAudio is set, from test wav/pcm files
 * fed in 2048-byte chunks on an io thread. mWaveBuffer is cleared at each start and dumped to a
 * wav file at end of speech.
 */
package com.sohu.vr.daxiang.video.sogovoice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.speech.entity.SemResult;
import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.entity.SpeechSemResult;
import com.evrovan.speech.listener.SemUserListener;
import com.evrovan.speech.listener.SpeechUserListener;
import com.evrovan.speech.main.SogouAsrSemEngine;
import com.evrovan.speech.utils.Detectwav;
import com.evrovan.speech.utils.FileOperator;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.WavUtil;
import com.sohu.vr.daxiang.video.activity.MainApplication;
import com.sohu.vr.daxiang.video.sogovoice.event.UnityEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DXVoiceSearcher implements
        SpeechUserListener, SemUserListener {
    /**
     * Values held by mStatus: startListening and readAudioFromFile set LISTENING, stopping and end
     * of speech set WORKING, and a final result or cancel returns it to DEFAULT, while an engine
     * error sets ERROR.
     */
    public static final int DEFAULT = 0;
    public static final int LISTENING = 1;
    public static final int WORKING = 2;
    public static final int ERROR = 3;
    private static final String TAG = "DXVoiceSearcher";
    /**
     * Message codes for Handler.what. Each listener callback below posts one of these, and
     * handleMessage switches on them.
     */
    public static final int MSG_ON_RESULT = 1;
    public static final int MSG_ON_ERROR = 2;
    public static final int MSG_ON_ENDOFSPEECH = 4;
    public static final int MSG_ON_PART_RESULT = 5;
    public static final int MSG_ON_QUIT_QUIETLY = 6;
    public static final int MSG_RECEIVE_RAW_AUDIO = 7;
    public static final int MSG_RECEIVE_SEM_RESULT = 8;
    public static final int MSG_RECEIVE_SEM_ERROR = 9;
    public static final int MSG_ON_VOLUME_CHANGED = 10;
    /**
     * Runtime permissions checked by hasPermisssions; all three must be granted for it to return
     * true.
     */
    static final String[] PERMISSSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.RECORD_AUDIO
    };

    private int mStatus = DEFAULT;
    /**
     * PCM bytes collected from MSG_RECEIVE_RAW_AUDIO on the handler thread. startListening resets
     * it, and end of speech copies it out for saving.
     */
    final ByteArrayOutputStream mWaveBuffer = new ByteArrayOutputStream();
    private SogouAsrSemEngine mSogouAsrSemEngine;
    private boolean isAutoStop = true;
    private boolean useExternalAudio = false;
    private boolean saveAudioToSDCard = true;//是否需要存缓存的语音数据到SDCard上，方便后期的故障分析
    private String currentLocationCity = "北京市";
    /**
     * Default city and coordinates handed to the engine builder in startListening.
     */
    private double mLongitude = 116, mLatitude = 39;
    /**
     * Assigned in init; every listener callback calls mHandler.obtainMessage, so init must have
     * run before the engine starts calling back.
     */
    private Handler mHandler;
    // 是否需要在语音对话中自动清空语境
    private int clearHistory = 1;
    private int needSemanticsResult = 1;
    // 语音测试的外部音频目录
    private final String TEST_RAW_AUDIO_DIRECTORY = Environment.getExternalStorageDirectory() + "/research/voice/";
    /**
     * File names (not full paths) found by testInit in TEST_RAW_AUDIO_DIRECTORY; audioIndex walks
     * them in a cycle.
     */
    private List<String> rawAudioPath;
    private int audioIndex;//循环读取音频文件
    private int audioListSize;
    /**
     * Checked between chunks in readAudioFromFile so feeding can stop early; startListening clears
     * it each round.
     */
    private boolean receiveExternalAudioResult = false;
    // 每次从文件中读取的字节数
    private final int BYTE_AMOUNT_READ_FROM_FILE_PER_TIME = 2048;
    // 设置读取音频数据的读取间隔，避免一次性喂入过多的音频数据
    private final int INTERVAL_EACH_READ_INTERVAL = 100;
    /**
     * Engine mode and offline-semantics init flag, passed unchanged to the builder.
     */
    private int asrMode = 2;
    private boolean forceInit = true;

    /**
     * Throws on a null activity. Otherwise the handler is created on that activity's UI thread, so
     * its Looper is the main one and all message handling happens there.
     */
    public void init(Activity currentActivity) throws Exception {
        if (currentActivity == null) {
            throw new Exception("currentActivity is null");
        }

        // runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
        // it, so off the UI thread mHandler may still be null when init returns.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler = new VoiceHandler(DXVoiceSearcher.this);
            }
        });
    }

    /**
     * Maps an event name to one of the four event objects; any other name returns null.
     */
    public UnityEvent getDXVoiceSearcherEvent(String message) {
        Log.i("DXVoiceSearcher", "getDXVoiceSearcherEvent: " + message);
        UnityEvent event = null;
        switch (message) {
            case "ResultParaseSuccessEvent":
                event = ResultParaseSuccessEvent;
                Log.i("DXVoiceSearcher", "getDXVoiceSearcherEvent: ResultParaseSuccessEvent");
                break;
            case "OnResultParaseEvent":
                event = OnResultParaseEvent;
                Log.i("DXVoiceSearcher", "getDXVoiceSearcherEvent: " + "OnResultParaseEvent");
                break;

            case "ResultParaseErrorEvent":
                event = ResultParaseErrorEvent;
                Log.i("DXVoiceSearcher", "getDXVoiceSearcherEvent: " + "OnResultParaseEvent");
                break;
            case "OnVoiceChangedEvent":
                event = OnVoiceChangedEvent;
                break;
            default:
                ;
                break;
        }
        return event;
    }

    /**
     * One object per event kind, created with the instance, so a reference fetched once stays
     * valid for every later round.
     */
    private UnityEvent ResultParaseSuccessEvent = new UnityEvent();
    private UnityEvent OnResultParaseEvent = new UnityEvent();
    private UnityEvent ResultParaseErrorEvent = new UnityEvent();
    private UnityEvent OnVoiceChangedEvent = new UnityEvent();


    /**
     * Writes dataToSave as a wav file under /research/voice/, named with a "right_" or "wrong_"
     * prefix plus a yyyy-MM-dd_HH-mm-ss stamp, so two saves in the same second map to the same
     * name.
     */
    public void saveDataToSDCardForDebug(final byte[] dataToSave, boolean isSuccess) {
        FileOutputStream os = null;
        String suffix = "";
        if (isSuccess) {
            suffix = "right_";
        } else {
            suffix = "wrong_";
        }
        FileOperator.createDirectory(Environment.getExternalStorageDirectory().toString() +
                "/research/voice/", true, false);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        //用于保存wav文件
        final String wavFilePath = Environment.getExternalStorageDirectory().toString() +
                "/research/voice/" + suffix + simpleDateFormat.format(new Date()) + ".wav";
        File wavFile = new File(wavFilePath);
        try {
            // A file or directory already at that name is deleted and a new empty file is created,
            // so the newer dump replaces it.
            if (!wavFile.exists()) {
                wavFile.createNewFile();
                os = new FileOutputStream(wavFile);
            } else {
                if (wavFile.isFile()) {
                    FileOperator.deleteFile(wavFile);
                } else {
                    FileOperator.deleteDir(wavFile);
                }
                wavFile.createNewFile();
                os = new FileOutputStream(wavFile);
            }
            // Native byte order matches the order used when MSG_RECEIVE_RAW_AUDIO turned shorts
            // into bytes.
            WavUtil.constructWav(os, ByteOrder.nativeOrder(), dataToSave);
            os.flush();
            os.close(); // end try
        } catch (Exception e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Prepares external-audio tests: lists the test directory and starts the cycle at its first
     * file. startListening with useExternalAudio needs this to have found at least one file.
     */
    private void testInit() {
        rawAudioPath = new ArrayList<String>();
        rawAudioPath = findAllAudioFile(TEST_RAW_AUDIO_DIRECTORY);
        LogUtil.log("speexAudioPath.length:" + rawAudioPath.size());
        audioListSize = rawAudioPath.size();
        audioIndex = 0;
        receiveExternalAudioResult = false;
    }

    public boolean hasPermisssions() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : PERMISSSIONS) {
                if (ActivityCompat.checkSelfPermission(MainApplication.getInstance(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new engine from the current fields on each call, so settings changed between rounds
     * take effect at the next start.
     */
    private void startListening() {
        LogUtil.log("click button, startListening");
        mSogouAsrSemEngine = new SogouAsrSemEngine.Builder(MainApplication.getInstance(), this)
                .isAutoStop(isAutoStop).clearHistory(clearHistory).needSemantics(needSemanticsResult)
                .useExternalAudio(useExternalAudio)
                .city(currentLocationCity).longitudeAndLatitude(mLongitude, mLatitude).mode(asrMode).forceOfflineSemInit(forceInit)
                .lastIntent("")
                .setModel(0)
                .build();
        mStatus = LISTENING;
        // Sets the engine's begin and end wait limits before the engine starts.
        Detectwav.setMaxBeginWaitTime(10);
        Detectwav.setMaxEndWaitTime(30);
        mSogouAsrSemEngine.startListening();
        // Clears the previous round's audio so the end-of-speech dump holds only this round.
        mWaveBuffer.reset();

        if (useExternalAudio) {
            receiveExternalAudioResult = false;
            final String currentAudioFilePath = rawAudioPath.get(audioIndex);
            LogUtil.log("audioIndex:" + audioIndex + ",audioListSize:" + audioListSize +
                    ",currentAudioFilePath:" + currentAudioFilePath);

            // File feeding sleeps 100 ms per chunk, so it runs on the io scheduler rather than the
            // calling thread.
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    readAudioFromFile(TEST_RAW_AUDIO_DIRECTORY + currentAudioFilePath);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
            // Moves to the next file for the next round, wrapping around: with three files the
            // order is 0, 1, 2, 0.
            audioIndex++;
            audioIndex = audioIndex % rawAudioPath.size();
        }
    }

    /**
     * Tells the engine that input is over; the result later arrives through onResult or onError.
     */
    private void stopListening() {
        mStatus = WORKING;
        mSogouAsrSemEngine.stopListening();
    }

    /**
     * Ends the round without a result and destroys the engine; the next startListening builds a
     * new one.
     */
    private void cancelListening() {
        mStatus = DEFAULT;
        mSogouAsrSemEngine.cancelListening();
        mSogouAsrSemEngine.destroy();
    }

    /**
     * Returns names of entries whose names contain ".wav" or ".pcm" anywhere, so "a.wav.bak" also
     * matches. An empty path returns an empty list, and a missing directory is created and gives
     * an empty list.
     */
    public List<String> findAllAudioFile(String path) {
        List<String> audioFilePaths = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return audioFilePaths;
        }

        File folder = new File(path);

        // A plain file at this path is deleted so the directory can be created in its place.
        if (folder.isFile()) {
            folder.delete();
        }

        if (!folder.exists()) {
            folder.mkdirs();
            return audioFilePaths;
        }

        try {
            FilenameFilter fnf = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.contains(".wav") || name.contains(".pcm")) {
                        return true;
                    }
                    return false;
                }
            };
            // Arrays.asList gives a fixed-size list. If listing returns null, asList throws and
            // the catch returns the empty list.
            audioFilePaths = Arrays.asList(folder.list(fnf));
        } catch (Exception e) {
            return audioFilePaths;
        }
        return audioFilePaths;
    }

    public String GetStr() {
        return "hello unity!";
    }

    /**
     * Streams one test file into the engine as if it were live input. It skips the header, feeds
     * 2048-byte blocks 100 ms apart until the file ends or a result arrives, then stops the engine
     * if the round is still listening.
     */
    private void readAudioFromFile(final String path) {
        File testFile = new File(path);
        LogUtil.log("readAudioFromFile, path:" + path.toString());
        if (!testFile.exists()) {
            LogUtil.loge("input file not exist");
            return;
        }

        byte[] buffer = new byte[2048];
        BufferedInputStream is = null;

        try {
            mStatus = LISTENING;
            is = new BufferedInputStream(new FileInputStream(testFile));
            // 44 bytes is the size of a canonical wav header, leaving only the PCM samples to
            // feed.
            is.skip(44);  //去除头部
            while ((is.read(buffer)) != -1) {
                // Set when a result has arrived; feeding more audio after that would go to a
                // finished round.
                if (receiveExternalAudioResult) {
                    break;
                }
                mSogouAsrSemEngine.feedExAudio(buffer);
                // 设置读取音频数据的读取间隔，避免一次性喂入过多的音频数据
                try {
                    Thread.sleep(INTERVAL_EACH_READ_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.loge(e.toString());
        }

        // If the handler has already moved mStatus to DEFAULT or ERROR, the round is over and no
        // stop is sent. Otherwise a one-second pause lets the engine process the tail before
        // stopListening.
        if (mSogouAsrSemEngine != null && mStatus == LISTENING) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mSogouAsrSemEngine.stopListening();
            mStatus = WORKING;
        }
    }

    /**
     * Variant that feeds the whole file after the header in one call, then waits one second and
     * stops the engine without checking mStatus.
     */
    private void readAudioFromFileOnce(String path) {
        File testFile = new File(path);
        LogUtil.log("readAudioFromFile, path:" + path.toString());
        if (!testFile.exists()) {
            LogUtil.loge("input file not exist");
            return;
        }

        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(testFile));
            is.skip(44);  //去除头部
            // For a file stream, available gives the bytes left after the skip: a 44,044-byte file
            // yields a 44,000-byte buffer.
            int testFileBytes = is.available();
            byte[] testFileBuffer = new byte[testFileBytes];
            is.read(testFileBuffer);
            mSogouAsrSemEngine.feedExAudio(testFileBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.loge(e.toString());
        }

        try {
            Thread.sleep(1000);
            if (mSogouAsrSemEngine != null) {
                mSogouAsrSemEngine.stopListening();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    //audio control
    public void isAutoStopListen(String message) {
    }

    @Override
    public void onAudioRecordReleased() {
        LogUtil.log("NewActivity # onAudioRecordReleased");
    }

    @Override
    public void onReadyForSpeech() {
        LogUtil.log("NewActivity # onReadyForSpeech");
    }

    /**
     * Engine callbacks do no work themselves: each posts a message so that state and events change
     * only on the handler's thread.
     */
    @Override
    public void onRawBufferReceived(short[] buffer) {
        mHandler.obtainMessage(MSG_RECEIVE_RAW_AUDIO, buffer).sendToTarget();
    }

    @Override
    public void onEndOfSpeech() {
        LogUtil.log("AudioTask # onEndOfSpeech");
        mHandler.obtainMessage(MSG_ON_ENDOFSPEECH).sendToTarget();
    }

    @Override
    public void onResult(SpeechSemResult results) {
        mHandler.obtainMessage(MSG_ON_RESULT, results).sendToTarget();
    }

    @Override
    public void onError(SpeechError error) {
        mHandler.obtainMessage(MSG_ON_ERROR, error).sendToTarget();
    }

    @Override
    public void onPartResult(SpeechSemResult results) {
        mHandler.obtainMessage(MSG_ON_PART_RESULT, results).sendToTarget();
    }

    @Override
    public void onVolumeChanged(double newVolume) {
        // Sent as a string because the volume event carries its value as text.
        mHandler.obtainMessage(MSG_ON_VOLUME_CHANGED, Double.toString(newVolume)).sendToTarget();
    }

    @Override
    public void onSemResult(SemResult res) {
        mHandler.obtainMessage(MSG_RECEIVE_SEM_RESULT, res).sendToTarget();
    }

    @Override
    public void onSemError(SpeechError error) {
        mHandler.obtainMessage(MSG_RECEIVE_SEM_ERROR, error).sendToTarget();
    }

    /**
     * Runs on the handler's thread. Final results and errors destroy the engine, end of speech
     * saves audio, partial results and volume changes fire events, and raw audio is appended to
     * mWaveBuffer.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ON_RESULT:
                // A final result ends the round, so the engine is destroyed before the candidates
                // are read.
                mStatus = DEFAULT;
                mSogouAsrSemEngine.destroy();
                SpeechSemResult results = (SpeechSemResult) msg.obj;
                if (results != null) {
                    LogUtil.log("NewActivity # receive MSG_ON_RESULT:" + results.toString());
                    Log.i(TAG, "handleMessage result:" + results.toString());
                    List<String> candidates = results.getContent();
                    results.getSemanticResult();

                    // An empty candidate list returns without firing any event.
                    if (candidates == null || candidates.size() == 0) {
                        LogUtil.loge("NewActivity # onResult got empty list");
                        return;
                    }
                    // Candidates are joined with a trailing comma: ["a","b"] gives "a,b,".
                    StringBuilder builder = new StringBuilder();
                    for (int idx = 0; idx < candidates.size(); ++idx) {
                        builder.append(candidates.get(idx) + ",");
                    }
                    Log.i(TAG, "handleMessage builder: " + builder.toString());

                    ResultParaseSuccessEvent.happen(builder.toString());

                    LogUtil.log("NewActivity # onResult:" + builder.toString());
                }
                break;
            case MSG_ON_ERROR:
                // Errors also end the round and destroy the engine; callers get only the error
                // code as text.
                mStatus = ERROR;
                mSogouAsrSemEngine.destroy();
                SpeechError err = (SpeechError) msg.obj;

                if (err != null) {
                    Log.i(TAG, "errCode:" + err.errorCode + ",errMsg:" + err.errorMsg);
                    ResultParaseErrorEvent.happen(String.valueOf(err.errorCode));
                }
                break;
            case MSG_ON_ENDOFSPEECH:
                mStatus = WORKING;
                // toByteArray takes a copy here, so raw audio that arrives later cannot change the
                // bytes being saved on the io thread.
                final byte[] byteData = mWaveBuffer.toByteArray();
                if (saveAudioToSDCard) {
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            saveDataToSDCardForDebug(byteData, true);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).subscribe();
                }
                // Fired with no value to signal that speech has ended and recognition is under
                // way.
                OnResultParaseEvent.happen();
                break;
            case MSG_ON_PART_RESULT:
                SpeechSemResult partResults = (SpeechSemResult) msg.obj;
                if (partResults != null) {
                    List<String> candidatesPart = partResults.getContent();

                    if (candidatesPart == null || candidatesPart.size() == 0) {
                        return;
                    }

                    // Only the first partial candidate is sent, and it goes through the same
                    // success event as final results.
                    String partContent = candidatesPart.get(0);
                    ResultParaseSuccessEvent.happen(partContent);
                }
                break;
            case MSG_RECEIVE_RAW_AUDIO:
                short[] voiceBuffer = (short[]) msg.obj;
                // Each 16-bit sample becomes two bytes in native order: 160 shorts give 320 bytes.
                final byte[] bytes = new byte[voiceBuffer.length * 2];
                ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().put(voiceBuffer);
                try {
                    mWaveBuffer.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_RECEIVE_SEM_RESULT:
                // Semantic results are only logged; no event is fired for them.
                SemResult obj = (SemResult) msg.obj;
                try {
                    String displayCon = obj.toString();
                    LogUtil.log("MSG_RECEIVE_SEM_RESULT, sem result:" + displayCon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_RECEIVE_SEM_ERROR:
                err = (SpeechError) msg.obj;
                ResultParaseErrorEvent.happen(String.valueOf(err.errorCode));
                break;
            case MSG_ON_VOLUME_CHANGED:
                OnVoiceChangedEvent.happen((String) msg.obj);
                break;
            default:
                //do nothing
        }
    }

    /**
     * Keeps only a weak reference to the searcher, so queued messages do not keep it alive; once
     * it has been collected, messages are dropped.
     */
    private static final class VoiceHandler extends Handler {
        private WeakReference<DXVoiceSearcher> reference;

        public VoiceHandler(DXVoiceSearcher activityReference) {
            reference = new WeakReference<>(activityReference);
        }

        @Override
        public void handleMessage(Message msg) {
            DXVoiceSearcher activity = reference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
