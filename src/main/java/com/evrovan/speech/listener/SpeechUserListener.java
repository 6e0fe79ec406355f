package com.evrovan.speech.listener;

import com.evrovan.speech.entity.SpeechError;
import com.evrovan.speech.entity.SpeechSemResult;

/**
 * Callbacks to the app for one recognition session, covering recording state, volume, raw audio,
 * errors and results.
 */
public interface SpeechUserListener {
	/**
	 * Invoked when recognition starts.
	 */
	void onReadyForSpeech();

	/**
	 * Can be used to show a volume indicator.
	 * 
	 * @param volume
	 *            volume
	 */
	void onVolumeChanged(double volume);

	/**
	 * @param buffer
	 *            raw audio samples
	 */
	void onRawBufferReceived(short[] buffer);

	void onEndOfSpeech();

	void onError(SpeechError errorInfo);

	/**
	 * Final result; onPartResult below delivers intermediate results of the same kind.
	 */
	void onResult(SpeechSemResult sresult);

	void onPartResult(SpeechSemResult sresult);

	void onAudioRecordReleased();
}
