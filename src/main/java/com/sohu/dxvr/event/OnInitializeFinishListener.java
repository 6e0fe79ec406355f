/*
 * Single no-argument callback; like OnStateChangedListener, it doesn't extend EventListener.
 */
package com.sohu.dxvr.event;

public interface OnInitializeFinishListener {

	void OnInitialize();

}
