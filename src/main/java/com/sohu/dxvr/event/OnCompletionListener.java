package com.sohu.dxvr.event;

/**
 * Callback with no arguments, so a normal end and an abnormal end cannot be told apart here.
 */
public interface OnCompletionListener extends EventListener {
    /*
     * Isplaying duration reach end duration the method will be called.
     * unnormal end also will call the method,then experince is finish
     */
	void onCompletion();
}
