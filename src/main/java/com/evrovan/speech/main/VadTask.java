/*
 * Runs voice activity detection on its own Looper thread. run() creates vadHandler and gives it to
 * the engine through setmVadTaskHandler. Message 0 then carries a short[] chunk with a sequence
 * number in arg1, and chunks with a positive number pass through Detectwav. Each resulting slice
 * goes to the engine handler as message 5. Once the detector reports voice end, the number is
 * negated, queued audio is dropped and message 1 quits the looper. A detector timeout becomes
 * error -106, sent as message 3.
 */
package com.evrovan.speech.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.Detectwav;
import com.evrovan.speech.utils.LogUtil;

public class VadTask implements Runnable {

	/**
	 * voice activity detector
	 */
	private Detectwav detector;
	/**
	 * Detectwav result
	 */
	private Detectwav.DetectResult vadResult;
	private int sampleRate;
	private int frameSize;
	private boolean voiceEnd;
	private SogouAsrSemEngine engine;
	private Handler vadHandler;
	private Handler engineHandler;
	private boolean isThreadRunning = false;

	public VadTask(SogouAsrSemEngine sse, int sampleRate) {
		if (sse == null) {
			LogUtil.loge("VadTask constructor, sae is empty, construct VadTask failed, ");
		} else {
			this.sampleRate = sampleRate;
			// At 16000 Hz the frame is 320 samples and the shift below is 160 samples.
			frameSize = (int) (this.sampleRate * 0.02); // 20ms of samples
			voiceEnd = false;
			engine = sse;
			engineHandler = engine.getAsrSemMainHandler();
			// 初始化检测器
			int frameShift = (int) (this.sampleRate * 0.01); // 10ms of samples

			detector = new Detectwav(16,
					this.sampleRate, frameSize, frameShift, 8192,
					2048,
					0.8,
					0.995, 0.96,
					0.99, 2.2,
					2.5,
					3.0,
					4.0,
					512, 8,
					CustomizeSetting.getMaxAudioTime(), engine.isAutoStop());

			isThreadRunning = false;

		}

	}

	@Override
	public void run() {
		// Set before the looper starts so dispatchMessage accepts work; after a quit it turns
		// false and any late message is ignored.
		isThreadRunning = true;
		Looper.prepare();
		this.vadHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				try {
					VadTask.this.dispatchMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		LogUtil.log("initialize  VaskTaskHandler");
		// The engine has no way to reach this task until this call, so audio can only arrive after
		// the looper thread is up.
		engine.setmVadTaskHandler(vadHandler);
		Looper.loop();
	}

	private void dispatchMessage(android.os.Message msg) {
		if (isThreadRunning == false) {
			LogUtil.loge("VadTask not running ,return");
			return;
		}
		switch (msg.what) {
		case 0: // audio data
			if (!voiceEnd) {
				// 开始处理数据
				int sn = msg.arg1;
				short[] rawData = (short[]) msg.obj;
				preprocess3(rawData, sn);

				if (voiceEnd) {
					// Removing pending type-0 messages keeps audio queued after voice end from
					// being processed before the quit message.
					vadHandler.removeMessages(0);
					android.os.Message quitMsg = vadHandler
							.obtainMessage(1);
					quitMsg.sendToTarget();
				}
			}
			break;
		case 1: // quit
			Looper.myLooper().quit();
			isThreadRunning = false;
			LogUtil.log("VadTask # receive MSG_STOP, set isThreadRunning to false");
			break;
		default:
			break;

		}
	}

	/**
	 * runs VAD on data with a positive sequence number and forwards the
	 * result to the engine handler
	 */
	public void preprocess3(short[] rawData, int sn) {
		if (null == rawData) {
			LogUtil.loge("rawdata == null in preprocess()");
			return;
		}

		short[] vadSpx = null;

		// Chunks numbered zero or below skip detection and are forwarded unchanged.
		if (sn > 0) {
			vadSpx = vad2(rawData);
		} else {
			vadSpx = rawData;
		}
		// When the detector yields no slice, nothing is sent for this chunk.
		if (vadSpx == null || vadSpx.length == 0) {
			LogUtil.logw(String
					.format("sn:%d, vad returns null array, continue processing",
							sn));
			return;
		}

		// Negation marks the last slice for the engine; sequence number 57 goes out as -57.
		sn = voiceEnd && sn > 0 ? -sn : sn;
		// 5: processed frame for the engine
		Message message = engineHandler.obtainMessage(
				5, vadSpx);
		message.arg1 = sn;
		message.sendToTarget();

	}

	private short[] vad2(short[] input) {
		int framecount = (input.length);
		// The whole chunk is passed as one count of samples; the detector buffers it and getSlice
		// below takes out up to one frame of output.
		this.vadResult = this.detector.detect(input, framecount);
		LogUtil.log(String
				.format("wavVadDetectorRes:%s", String.valueOf(vadResult)));
		voiceEnd = this.vadResult.voiceEnded;
		if (voiceEnd) {
			LogUtil.loge("voiceEnd detected in vad");
			engine.stopListening();
		}
		if (this.vadResult.speechTimeOut) {
			reportSpeechTimeout();
			LogUtil.loge("handleSilentSpeexData called, wavVadDetectorRes.m_quit_silently in vad()");
		}
		short[] slicedData = this.detector.getSlice(frameSize);
		return slicedData;
	}

	private void reportSpeechTimeout() {
		if (engineHandler != null && engine != null
				&& engine.isAsrEngineWorking()) {
			// 3: error message to the client
			Message msgErrorMessage = engineHandler.obtainMessage(3);
			msgErrorMessage.arg1 = -106;
			msgErrorMessage.obj = "speech time out error";
			msgErrorMessage.sendToTarget();
		}

	}
	public boolean isRunning() {
		return isThreadRunning;
	}

}
