package com.sohu.dxvr.event;

/**
 * The meaning of errorCode is set by whoever calls onError.
 */
public interface OnErrorListener extends EventListener {
	
	/*
	 * isPlaying occure error the method will be called.
	 */
    void onError(int errorCode);
}
