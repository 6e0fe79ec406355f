/*
 * Callback interface through which online recognition with semantics delivers partial and final
 * results as Bundles, and failures as SpeechError objects.
 */
package com.evrovan.speech.listener;

import android.os.Bundle;

import com.evrovan.speech.entity.SpeechError;

public interface OnlineAsrSemListener {
    /**
     * Partial results
     */
    void onOnlineAsrSemPartResult(Bundle results);

    /**
     * Final results
     */
    void onOnlineAsrSemResult(Bundle results);

    /**
     * Error information
     */
    void onOnlineAsrSemError(SpeechError mSpeechError);


}
