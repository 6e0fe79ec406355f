package com.sohu.dxvr.event;

/**
 * Called with true when buffering starts and false when it ends.
 */
public interface OnInfoListener extends EventListener {

	/**
	 * 监听player缓冲信息
	 * @param buffing 是否是正在缓冲
	 */
	void onInfo(boolean buffing);
}
