package com.sohu.dxvr.event;

/**
 * Called after a seek finishes.
 */
public interface OnSeekCompleteListener extends EventListener {

	/*
	 * when seek to some position is finished the method will be called.
	 */
    void onSeekComplete();
}
