package com.evrovan.speech.listener;

import android.os.Bundle;

/**
 * Recording-state callbacks that AudioRecordTask invokes from its recording thread.
 */
public interface SpeechAudioListener {
	/**
	 * Invoked when recording starts.
	 */
	void onReadyForSpeech(Bundle params);

	/**
	 * Invoked after the AudioRecord has been released.
	 */
	void onAudioRecordReleased();


}
