/*
 * Callback interface for offline recognition results, single or indexed among several, and errors.
 */
package com.evrovan.speech.listener;

import com.evrovan.speech.entity.SpeechError;

public interface OfflineAsrListener {

	void onOfflineAsrResult(String string, float cs);

	void onOfflineAsrResult(String string, int index, int count, float cs);

	void onOfflineAsrError(SpeechError mSpeechError);



}
