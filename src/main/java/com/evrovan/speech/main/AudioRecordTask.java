/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a worker thread and posts each chunk read
 * to the engine's main handler as message 4, with arg1 holding a running chunk count. The
 * AudioRecord is static, and its creation, the read loop and its release all run while holding the
 * class lock, so only one task records at a time. Failures go to the same handler as message 3
 * with a negative code. The loop ends on voice end, on the maximum audio time or on a failed read.
 * After release, audioStateListener hears onAudioRecordReleased and the task drops its engine
 * references.
 */
package com.evrovan.speech.main;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrovan.speech.listener.SpeechAudioListener;
import com.evrovan.speech.net.DeviceNetworkInfo;
import com.evrovan.speech.settings.CustomizeSetting;
import com.evrovan.speech.utils.LogUtil;

public class AudioRecordTask implements Runnable {
	private SogouAsrSemEngine engine;
	private Handler engineHandler;
	private short[] audioBuffer;
	// when true, run() does not record
	private boolean isOffline;
	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	private SpeechAudioListener audioStateListener;
	// 0 means success
	private int recorderStatus = 0;
	private Context context;
	private DeviceNetworkInfo phoneStateMonitor;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	// 录音的Buffer大小，不小于4096
	private int bufferSize;
	// 共享的AudioRecord实例
	private static AudioRecord audioRecord;

	public AudioRecordTask(boolean isOffline, SogouAsrSemEngine engine,Context context,SpeechAudioListener audioStateListener,boolean testForAudioRecord) throws IllegalArgumentException {
		channelConfig = AudioFormat.CHANNEL_IN_MONO;
		sampleRate = 16000;
		audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		this.context = context;
		phoneStateMonitor = new DeviceNetworkInfo(telephonyManager,
				connectivityManager
                , context);
		this.engine = engine;
		this.engineHandler = engine.getAsrSemMainHandler();
		this.isOffline = testForAudioRecord;
		this.channelConfig = AudioFormat.CHANNEL_IN_MONO;  // 声道
		this.sampleRate = 16000; // 采样率

		this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;  // 音频格式
		this.audioStateListener = audioStateListener;

	}
	/**
	 * stops and releases the shared AudioRecord instance
	 */
	public void release() {
		if (audioRecord != null) {
			try {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			} finally {
				audioRecord.release();
			}
			audioRecord = null;
		}
	}

	private int initAudioRecord() {
		// Any recorder left from an earlier run is released first, because audioRecord is shared
		// by every instance.
		release();
		try {
			bufferSize = AudioRecord.getMinBufferSize(this.sampleRate,
					this.channelConfig, this.audioFormat);

			// getMinBufferSize reports unsupported parameters with a negative error value, which
			// is reported here as -115.
			if (bufferSize <= 0) {
				return -115;
			} else {
				// Sizes are in bytes, so audioBuffer gets half as many shorts; a minimum of 1280
				// bytes is raised to 4096, giving a 2048-sample buffer.
				if (bufferSize < 4096) {
					bufferSize = 4096;
				}

				LogUtil.log(String.format(
						"AudioTask # construct AudioRecord,sampleRate:%d, channelConfig:%d, "
								+ "audioFormat:%d, minBufferSize:%d",
						sampleRate, channelConfig, audioFormat, bufferSize));

				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
						channelConfig, audioFormat, bufferSize);

				// A constructed but uninitialized recorder, for example when the microphone cannot
				// be opened, yields -116.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					return -116;
				}
				audioBuffer = new short[bufferSize / 2];

				return 0;
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			return -104;
		}

	}

	@Override
	public void run() {
		int sampleCount = 0;
		String info = "";
		if (!isOffline) {
			// The class lock keeps a second task from replacing or releasing the static recorder
			// mid-recording.
			synchronized (AudioRecordTask.class) {

				recorderStatus = initAudioRecord();
				// A nonzero status with no engine handler falls into the else branch; an
				// uninitialized recorder then throws in startRecording and is released there.
				if (recorderStatus != 0
						&& engineHandler != null) {
					info = "AudioRecord initialize failed, mRecorderAvailable:"
							+ recorderStatus;
					sendErrorMessage(recorderStatus, info);
					release();
					return;
				} else {

					if (audioRecord != null) {
						try {
							audioRecord.startRecording(); // 开始录音
						} catch (IllegalStateException ex) {
							ex.printStackTrace();
							sendErrorMessage(
									-118,
									"AudioRecord start recording failed");
							release();
							return;
						}
						notifyReadyForSpeech();
						int recordTime = 0;

						while (true) {
							if (engine == null || audioBuffer == null
									|| engine.isVoiceEnd()
									|| audioRecord == null) {
									break;
							}
							sampleCount++;
							// 从设备中读取数据
							int recordBufferSize = audioRecord.read(
									audioBuffer, 0, audioBuffer.length);

							// read returns zero or a negative error code on failure, so only a
							// positive count within the buffer length is forwarded.
							if ((audioBuffer != null)
									&& (recordBufferSize > 0)
									&& (recordBufferSize <= audioBuffer.length)) {
								// The copy is needed because audioBuffer is overwritten by the
								// next read while the message may still be queued.
								short[] sentBuffer = new short[recordBufferSize];
								System.arraycopy(audioBuffer, 0,
										sentBuffer, 0, recordBufferSize);

								if (engineHandler != null) {
									// 4: recorded audio for the engine
									Message message = engineHandler
											.obtainMessage(
													4,
													sentBuffer);
									message.arg1 = sampleCount;
									// recordTime counts mono samples, so the limit is
									// getMaxAudioTime() seconds; a value of 30 stops after 480000
									// samples.
									recordTime += recordBufferSize;
									if (recordTime >= CustomizeSetting
											.getMaxAudioTime() * sampleRate) {
										LogUtil.loge("AudioTask # record time exceeds maxAudioTime limit");
										engine.stopListening();
										// A negative arg1 marks the final chunk, so chunk 120 is
										// sent as -120.
										message.arg1 = -message.arg1;
										message.sendToTarget();
										break;
									} else if (engine.isVoiceEnd()) {
										// sampleCount starts at 1, so arg1 is always positive here
										// and gets negated to mark the end.
										message.arg1 = message.arg1 > 0 ? -message.arg1
												: message.arg1;
										message.sendToTarget();
										break;
									} else {
										message.sendToTarget();
									}

								} else {
									LogUtil.loge("AudioTask # mSogouAsrEngineHandler is null");
									break;
								}
							} else {
								if (audioRecord != null) {
									info = "audio record read data fail";
									sendErrorMessage(
											-119,
											info);
								}
								break;
							}
						}
						// The recorder is released before the listener callback, so the callback
						// can rely on the microphone being free.
						release();
						/**
						 * After the completion of MIC recording, the
						 * callback to the upper layer
						 */
						if (audioStateListener != null) {
							audioStateListener.onAudioRecordReleased();
						} else {
							LogUtil.loge("AudioTask # audioStateListener is null");
						}

						engine = null;
						engineHandler = null;

					} else {
						LogUtil.loge("AudioTask # audiotask is null before startRecording()");
						if (engine != null
								&& engine.isAsrEngineWorking()) {
							info = "empty AudioRecord instance";
							sendErrorMessage(
									-114,
									info);
						}
						return;
					}

				}
			}
		}
	}

	/**
	 * send an error message to the engine handler
	 * 
	 */
	private void sendErrorMessage(int errorCode, String info) {

			// Errors are silently dropped when the engine is not working or no handler is set.
			if (engineHandler != null && engine != null
					&& engine.isAsrEngineWorking()) {
				// 3: error message to the client
				Message msgErrorMessage = engineHandler.obtainMessage(
						3);
				msgErrorMessage.arg1 = errorCode;
				msgErrorMessage.obj = info;
				msgErrorMessage.sendToTarget();
			}


	}

	/**
	 * callback to the upper layer
	 * 
	 */
	private void notifyReadyForSpeech() {
		if (audioStateListener != null) {
			audioStateListener.onReadyForSpeech(null);
		}
	}

}
