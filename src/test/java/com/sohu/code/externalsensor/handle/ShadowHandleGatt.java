/*
 * Replaces BluetoothGatt.connect() under Robolectric, so a call on a link that is already up
 * returns true without a new connection callback. HandleManagerTest and ExternalSensorExample load
 * it through their @Config shadows.
 */
package com.sohu.code.externalsensor.handle;

import android.bluetooth.BluetoothGatt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Robolectric's BluetoothGatt, whose connect() calls back at once: on a link that is already up it
 * reports nothing again, so HandleManager's connect() inside onConnectionStateChange doesn't call
 * itself back without end.
 */
@Implements(BluetoothGatt.class)
public class ShadowHandleGatt extends ShadowBluetoothGatt {

    @Implementation
    protected boolean connect() {
        return isConnected() || super.connect();
    }
}
