/*
 * Callback receiving a DXPlayer state change as previous and current StateType.
 */
package com.sohu.dxvr.event;

import com.sohu.dxvr.DXPlayer;

public interface OnStateChangedListener {

    void onStateChanged(DXPlayer.StateType preState , DXPlayer.StateType curState);
}
