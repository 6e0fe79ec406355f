package com.sohu.dxvr.event;

/**
 * Called once the source is ready to play.
 */
public interface OnPreparedListener extends EventListener {

	/*
	 * when video file is ready to play ,the method will be called.
	 */
    void onPrepared();
}
