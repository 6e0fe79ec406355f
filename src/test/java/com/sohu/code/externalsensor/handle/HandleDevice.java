/*
 * Sets up, on Robolectric's shadows, a bonded Bluetooth LE device named HandleManager.NAME whose
 * GATT service appears on every connection, and lets a test choose which buttons the device
 * reports. The constructor wires the adapter, the device and the service once. press() then
 * rewrites the values of the two readable characteristics, which later reads return.
 */
package com.sohu.code.externalsensor.handle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The handle's part on Robolectric's Bluetooth: a bonded "Demo BLE VR" device whose f4f4 service
 * answers reads of f4f5 and f4f6 with its orientation, acceleration, buttons and battery.
 */
public class HandleDevice {

    /**
     * Kept as fields because press() changes their values after the service has been handed out.
     */
    private final BluetoothGattCharacteristic f4f5 = characteristic(HandleManager.CHARAF4F5, BluetoothGattCharacteristic.PROPERTY_READ);
    private final BluetoothGattCharacteristic f4f6 = characteristic(HandleManager.CHARAF4F6, BluetoothGattCharacteristic.PROPERTY_READ);

    public HandleDevice(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(HandleManager.NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        final BluetoothGattService service = new BluetoothGattService(UUID.fromString(HandleManager.SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(f4f5);
        service.addCharacteristic(f4f6);
        // f4f7 is write-only, and its value is never set here.
        service.addCharacteristic(characteristic(HandleManager.CHARAF4F7, BluetoothGattCharacteristic.PROPERTY_WRITE));
        // The interceptor runs as a gatt connects to the device, adding the service so that
        // service discovery on that connection finds it with all three characteristics.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        // Gives both characteristics a value, with all buttons up, before any read.
        press(0);
    }

    /**
     * Holds down the buttons whose bits are set in bits (data[16]; 0x08 is a), the rest up.
     */
    public void press(int bits) {
        // level (w = 0x4000, turned to 1 by HandleManager), 1 g on z, hardware version 1, battery 90
        byte[] value = {0, 0x40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x27, 0x10, 1, (byte) bits, 0, 90};
        // f4f6 gets all 19 bytes, while f4f5 gets the first 17 (data[0] to data[16]), so it ends
        // with the button byte and carries no battery value.
        f4f6.setValue(value);
        f4f5.setValue(Arrays.copyOf(value, 17));
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        return new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
    }
}
