/*
 * Connects to one BLE handheld controller whose name equals NAME, polls two of its
 * characteristics, writes command frames to a third, and turns the replies into orientation,
 * acceleration, button and hardware values for registered listeners. scan opens a GATT connection
 * to a bonded device or runs an LE scan, service discovery caches the three characteristics, and
 * read() starts two timers. The read timer allows one GATT operation at a time, steered by
 * readable and requestType: a queued write goes first, otherwise F4F5 and F4F6 reads alternate,
 * and each GATT callback re-arms the cycle. Read callbacks fill shared arrays and raise
 * isQuaternionUpdated, which the broadcast timer consumes to emit a quaternion; these fields are
 * touched by the GATT callbacks, two Timer threads and the caller.
 */
package com.sohu.code.externalsensor.handle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sohu.code.externalsensor.math.Quaternion;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HandleManager {
    /**
     * Holder idiom: the JVM creates the single instance when getSingleton first touches Holder, so
     * construction is lazy and happens once.
     */
    private static class Holder {
        private static HandleManager handleManager = new HandleManager();
    }

    /**
     * Must be set through initialize before scan, because startBluetoothScan and both connectGatt
     * calls use it.
     */
    private Context context;


    public static final String NAME = "Demo BLE VR";

    /**
     * Set by each parsed F4F5 or F4F6 packet and cleared by BroadcastTimerTask, so a quaternion is
     * dispatched once per new packet, not on every 2 ms tick.
     */
    private boolean isQuaternionUpdated;
    /**
     * True when no GATT read or write started by ReadTimerTask is in flight; the task clears it
     * before starting one and the matching callback sets it again.
     */
    private boolean readable;
    private Timer readTimer;
    private Timer broadcastTimer;
    private BluetoothDevice device;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Stays null until the first writeCharacteristic call; it is filled by callers and drained one
     * frame per idle tick by ReadTimerTask.
     */
    private LinkedList<WriteRequest> writeQueue;

    public static final String SERVICE = "0000f4f4-0000-1000-8000-00805f9b34fb";
    private BluetoothLeScanner scanner;

    public static final String CHARAF4F5 = "0000f4f5-0000-1000-8000-00805f9b34fb";

    public static final String CHARAF4F6 = "0000f4f6-0000-1000-8000-00805f9b34fb";

    public static final String CHARAF4F7 = "0000f4f7-0000-1000-8000-00805f9b34fb";

    /**
     * These values serve both as the states of requestType and as the type argument passed to
     * OnHandleReadListener.
     */
    public static final int TYPEF4F5READ = 1;
    public static final int TYPEF4F6READ = 2;
    public static final int TYPEF4F7WRITE = 3;
    /**
     * Names the operation ReadTimerTask starts next, or the one in flight while readable is false;
     * the callbacks move it F4F5 to F4F6 to F4F5, and a completed write returns it to F4F5.
     */
    private int requestType = TYPEF4F5READ;


    private BluetoothGattCharacteristic f4f5Characteristic;
    private BluetoothGattCharacteristic f4f6Characteristic;
    private BluetoothGattCharacteristic f4f7Characteristic;


    private double lastQuaternionInfo[] = new double[5];//0-3为四元数信息，4为保留位
    /**
     * Slots 0-3 hold decoded components in packet order, and slot 4 takes packet byte 0 as an
     * unsigned value from 0 to 255.
     */
    private double quaternionInfo[] = new double[5];//0-3为四元数信息，4为保留位
    /**
     * One array is reused for every packet and handed to the acceleration listener as is, so a
     * listener that keeps it sees later values.
     */
    private double accelerationInfo[] = new double[3];
    /**
     * Index order follows the bit decoding in onCharacteristicRead; it is filled only from F4F6
     * packets of at least 19 bytes.
     */
    private boolean buttonInfo[] = new boolean[10];
    /**
     * Button state from the previous F4F6 packet, used to turn levels into press and release
     * edges.
     */
    private boolean lastButtonInfo[] = new boolean[10];


    private int intervalLength = 0;
    private int hardwareVersion = 0;
    private int hardwareStatus = 0;
    private int hardwareBattery = 0;
    private BluetoothManager mBluetoothManager = null;

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {//连接状态改变
            if (gatt == null) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            String address = device.getAddress();
            try {
                switch (newState) {
                    // discoverServices runs only when connect() returns true; the connected
                    // listener fires either way, before the characteristics are known.
                    case BluetoothProfile.STATE_CONNECTED:
                        if (mBluetoothGatt.connect()) {
                            mBluetoothGatt.discoverServices();
                        }
                        if (onHandleConnectedListener != null) {
                            onHandleConnectedListener.onHandleConnected();
                        }
                        break;
                    // Resetting readable and requestType means that, if the timers are still
                    // running when the link returns, polling restarts with an F4F5 read, not
                    // waiting on a callback that will never come.
                    case BluetoothProfile.STATE_DISCONNECTED:
                        readable = true;
                        requestType = TYPEF4F5READ;
                        if (onHandleDisconnectedListener != null) {
                            onHandleDisconnectedListener.onHandleDisconnected();
                        }
                        break;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {//发现服务
            // Every service is walked and characteristics are matched by UUID string; a later
            // match with the same UUID replaces the earlier one, and notifications are enabled on
            // each of the three.
            List<BluetoothGattService> lists = gatt.getServices();
            for (BluetoothGattService s : lists) {
                List<BluetoothGattCharacteristic> gattCharacteristics = s.getCharacteristics();
                for (BluetoothGattCharacteristic c : gattCharacteristics) {
                    if (c.getUuid().toString().equals(CHARAF4F5)) {
                        f4f5Characteristic = c;
                        mBluetoothGatt.setCharacteristicNotification(f4f5Characteristic, true);
                    } else if (c.getUuid().toString().equals(CHARAF4F6)) {
                        f4f6Characteristic = c;
                        mBluetoothGatt.setCharacteristicNotification(f4f6Characteristic, true);
                    } else if (c.getUuid().toString().equals(CHARAF4F7)) {
                        f4f7Characteristic = c;
                        mBluetoothGatt.setCharacteristicNotification(f4f7Characteristic, true);
                    }
                }
            }
            gatt.getDevice();

            if (onHandleServiceDiscoverListener != null) {
                onHandleServiceDiscoverListener.onHandleServiceDiscover();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//读操作回调
            if (characteristic.getUuid().toString().equals(CHARAF4F5)) {
                //对收到的数据进行提取、转化、储存
                byte[] data = characteristic.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                if (data != null && data.length > 0) {
                    stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data)
                        stringBuilder.append(String.format("%02X ", byteChar));
                    Log.e("haha", stringBuilder.toString());

                }
                // The raw listener receives the value before any length check, so it may get null
                // or a short array.
                if (onHandleReadListener != null) {
                    onHandleReadListener.onHandleRead(TYPEF4F5READ, data);
                }
                // Bytes 0-16 are read below, so shorter packets leave all parsed values unchanged.
                if (data != null && data.length >= 17) {
                    for (int i = 0; i < quaternionInfo.length; i++) {
                        lastQuaternionInfo[i] = quaternionInfo[i];
                    }
                    // Byte 1 becomes the top byte of a signed 32-bit int and byte 2 the next, with
                    // the low 16 bits zero; for 0x01, 0x00 that is 16777216 / 100000000 =
                    // 0.16777216, and for 0xFF, 0x00 it is -0.16777216.
                    quaternionInfo[0] = (((data[1] << 24) & (0xff000000)) | ((data[2] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[1] = (((data[3] << 24) & (0xff000000)) | ((data[4] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[2] = (((data[5] << 24) & (0xff000000)) | ((data[6] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[3] = (((data[7] << 24) & (0xff000000)) | ((data[8] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[4] = (data[0] & 0xff);
                    isQuaternionUpdated = true;

                    // Two bytes form a 16-bit value that is shifted down by 0xffff when above
                    // 0x8000: 0x00, 0x64 gives 100 / 10000 = 0.01, while 0xFF, 0x9C gives 65436 -
                    // 65535 = -99, so -0.0099.
                    accelerationInfo[0] = ((((data[9] << 8) & 0xff00) | (data[10] & 0x00ff)) > 0x8000 ? (((data[9] << 8) & 0xff00) | (data[10] & 0x00ff)) - 0xffff : (((data[9] << 8) & 0xff00) | (data[10] & 0x00ff))) / 10000f;
                    accelerationInfo[1] = ((((data[11] << 8) & 0xff00) | (data[12] & 0x00ff)) > 0x8000 ? (((data[11] << 8) & 0xff00) | (data[12] & 0x00ff)) - 0xffff : (((data[11] << 8) & 0xff00) | (data[12] & 0x00ff))) / 10000f;
                    accelerationInfo[2] = ((((data[13] << 8) & 0xff00) | (data[14] & 0x00ff)) > 0x8000 ? (((data[13] << 8) & 0xff00) | (data[14] & 0x00ff)) - 0xffff : (((data[13] << 8) & 0xff00) | (data[14] & 0x00ff))) / 10000f;
                    if (onHandleAccelerationChangedListener != null) {
                        onHandleAccelerationChangedListener.onHandleAccelerationChanged(accelerationInfo);
                    }
                    // Bytes 15 and 16 are read unsigned, so both lie in 0 to 255.
                    hardwareVersion = (data[15] & 0xff);
                    hardwareStatus = (data[16] & 0xff);
                }

                // Only the read this cycle started moves the cycle on; an F4F5 read arriving in
                // another state changes the data but not requestType or readable.
                if (requestType == TYPEF4F5READ) {
                    readable = true;
                    requestType = TYPEF4F6READ;
                }

            } else if (characteristic.getUuid().toString().equals(CHARAF4F6)) {

                byte[] data = characteristic.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                if (data != null && data.length > 0) {
                    stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data)
                        stringBuilder.append(String.format("%02X ", byteChar));
                    Log.e("haha", stringBuilder.toString());
                }
                if (onHandleReadListener != null) {
                    onHandleReadListener.onHandleRead(TYPEF4F6READ, data);
                }
                // F4F6 packets carry the same layout in bytes 0-14 plus button bytes 16-17 and
                // battery byte 18, so 19 bytes are required.
                if (data != null && data.length >= 19) {
                    for (int i = 0; i < quaternionInfo.length; i++) {
                        lastQuaternionInfo[i] = quaternionInfo[i];
                    }
                    quaternionInfo[0] = (((data[1] << 24) & (0xff000000)) | ((data[2] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[1] = (((data[3] << 24) & (0xff000000)) | ((data[4] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[2] = (((data[5] << 24) & (0xff000000)) | ((data[6] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[3] = (((data[7] << 24) & (0xff000000)) | ((data[8] << 16) & (0x00ff0000))) / 100000000f;
                    quaternionInfo[4] = (data[0] & 0xff);
                    isQuaternionUpdated = true;

                    accelerationInfo[0] = ((((data[9] << 8) & 0xff00) | (data[10] & 0x00ff)) > 0x8000 ? (((data[9] << 8) & 0xff00) | (data[10] & 0x00ff)) - 0xffff : (((data[9] << 8) & 0xff00) | (data[10] & 0x00ff))) / 10000f;
                    accelerationInfo[1] = ((((data[11] << 8) & 0xff00) | (data[12] & 0x00ff)) > 0x8000 ? (((data[11] << 8) & 0xff00) | (data[12] & 0x00ff)) - 0xffff : (((data[11] << 8) & 0xff00) | (data[12] & 0x00ff))) / 10000f;
                    accelerationInfo[2] = ((((data[13] << 8) & 0xff00) | (data[14] & 0x00ff)) > 0x8000 ? (((data[13] << 8) & 0xff00) | (data[14] & 0x00ff)) - 0xffff : (((data[13] << 8) & 0xff00) | (data[14] & 0x00ff))) / 10000f;
                    if (onHandleAccelerationChangedListener != null) {
                        onHandleAccelerationChangedListener.onHandleAccelerationChanged(accelerationInfo);
                    }
                    // Each button is a single bit of byte 16 or 17; a set bit means pressed.
                    buttonInfo[0] = (data[17] & 0b00000010) > 0;//menu
                    buttonInfo[1] = (data[16] & 0b00001000) > 0;//a
                    buttonInfo[2] = (data[16] & 0b00000100) > 0;//b
                    buttonInfo[3] = (data[17] & 0b00000001) > 0;//trigger
                    buttonInfo[4] = (data[16] & 0b10000000) > 0;//trackpad
                    buttonInfo[5] = (data[16] & 0b00000001) > 0;//left
                    buttonInfo[6] = (data[16] & 0b00100000) > 0;//up
                    buttonInfo[7] = (data[16] & 0b00010000) > 0;//right
                    buttonInfo[8] = (data[16] & 0b01000000) > 0;//down
                    buttonInfo[9] = (data[16] & 0b00000010) > 0;//center
                    if (onHandleButtonStateChangedListener != null) {
                        // A click is a change from false to true since the last F4F6 packet, a
                        // lift a change from true to false; both arrays are sent even when no
                        // entry is true.
                        boolean[] clicks = new boolean[10];
                        boolean[] lifts = new boolean[10];
                        for (int i = 0; i < 10; i++) {
                            if (!lastButtonInfo[i] && buttonInfo[i]) {//点击了
                                clicks[i] = true;
                            } else if (lastButtonInfo[i] && !buttonInfo[i]) {//松开了
                                lifts[i] = true;
                            }
                        }
                        onHandleButtonStateChangedListener.onClick(clicks);
                        onHandleButtonStateChangedListener.onLift(lifts);
                    }
                    // The previous state is updated even with no button listener, so edges after
                    // one is set are relative to the latest packet.
                    System.arraycopy(buttonInfo, 0, lastButtonInfo, 0, buttonInfo.length);
                    hardwareBattery = (data[18] & 0xff);
                }

                if (requestType == TYPEF4F6READ) {
                    readable = true;
                    requestType = TYPEF4F5READ;
                }

            }


        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//写操作回调
            // A write completion re-arms polling only while a queued write is pending; the cycle
            // then resumes with an F4F5 read.
            if (requestType == TYPEF4F7WRITE) {
                requestType = TYPEF4F5READ;
                readable = true;
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {//下发通知
        }
    };


    /**
     * Stops scanning at the first result whose name equals NAME and connects to it; results
     * without a name are skipped.
     */
    private ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getDevice().getName() != null && result.getDevice().getName().equals(NAME)) {
                scanner.stopScan(callback);
                device = result.getDevice();
                // Passing true to connectGatt asks Android to connect automatically when the
                // device becomes available; connection and discovery then continue in
                // gattCallback.
                mBluetoothGatt = device.connectGatt(context, true, gattCallback);
                mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            super.onScanResult(callbackType, result);
        }
    };

    private HandleManager() {
    }

    /**
     * Same instance for every caller; call initialize on it before scan.
     */
    public static HandleManager getSingleton() {
        return Holder.handleManager;
    }

    /**
     * Only stores the context; no Bluetooth work starts here.
     */
    public void initialize(Context context) {
        this.context = context;
    }


    //------------------------------public相关代码-------------------------------
    public void scan(String deviceName) {
        // Bonded devices are tried first, then an LE scan; in both cases the match is made against
        // NAME.
        startBluetoothScan(deviceName);//开始扫描
    }

    /**
     * Requires mBluetoothGatt from a completed scan; reads start on the first tick and quaternion
     * dispatch after 500 ms, and the result is always true.
     */
    public boolean read() {//调用此方法开始读数据
        mBluetoothGatt.connect();
        readable = true;
        if (readTimer == null) {
            readTimer = new Timer();
        }
        // Every 5 ms the task checks readable, so only one GATT operation is started at a time.
        readTimer.schedule(new ReadTimerTask(), 0, 5);

        if (broadcastTimer == null) {
            broadcastTimer = new Timer();
        }
        // Each call of read adds another pair of tasks to the existing timers until disconnect
        // cancels them.
        broadcastTimer.schedule(new BroadcastTimerTask(), 500, 2);
        return true;
    }

    /**
     * Queued frames are sent only by ReadTimerTask, so nothing leaves the queue until read() has
     * started the timers; the return value is always true.
     */
    public boolean writeCharacteristic(byte[] data) {//将需要的char写在这里
        if (writeQueue == null) {
            writeQueue = new LinkedList<>();
        }
        writeQueue.add(new WriteRequest(data));
        return true;
    }

    /**
     * Byte 15 of the latest F4F5 packet of at least 17 bytes, or 0 before one arrives.
     */
    public int getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Byte 16 of the latest F4F5 packet of at least 17 bytes, or 0 before one arrives.
     */
    public int getHardwareStatus() {
        return hardwareStatus;
    }

    /**
     * Byte 18 of the latest F4F6 packet of at least 19 bytes, or 0 before one arrives.
     */
    public int getHardwareBattery() {
        return hardwareBattery;
    }

    /**
     * 改变LED灯颜色
     *
     * @param red   0-3
     * @param green 0-3
     * @param blue  0-3
     * @return 是否set成功
     */
    public boolean changeLED(int red, int green, int blue) {
        // Frame layout is header 0x02, a zero byte, the colour byte and an XOR check byte; red 1,
        // green 2, blue 3 gives 0x40 + 0x20 + 3 = 0x63 and check 0x02 ^ 0x00 ^ 0x63 = 0x61.
        byte[] bytes = new byte[4];
        bytes[0] = 0x02;
        int sum = 0;
        switch (red) {
            case 0:
                break;
            case 1:
                sum += 0b01000000;
                break;
            case 2:
                sum += 0b10000000;
                break;
            case 3:
                sum += 0b11000000;
                break;
            default:
        }
        switch (green) {
            case 0:
                break;
            case 1:
                sum += 0b00010000;
                break;
            case 2:
                sum += 0b00100000;
                break;
            case 3:
                sum += 0b00110000;
                break;
            default:
        }
        // Red and green values outside 0-3 add nothing, but blue is added unmasked, so blue 16
        // adds 0x10 and lands in the green bits.
        sum += blue;
        bytes[2] = (byte) sum;
        bytes[1] = 0x00;
        // The check byte is the XOR of the first three bytes.
        bytes[3] = (byte) (bytes[0] ^ bytes[1] ^ bytes[2]);
        // While the read timer exists the frame is queued behind polling; otherwise it is written
        // at once, which needs services discovered so that f4f7Characteristic is set.
        if (readTimer != null) {
            return writeCharacteristic(bytes);
        }
        f4f7Characteristic.setValue(bytes);
        return mBluetoothGatt.writeCharacteristic(f4f7Characteristic);
    }

    /**
     * 震动模块
     *
     * @param intension 0-3 震动强度
     * @param rate      0-3 脉冲频率
     * @param times     0-15 脉冲次数
     * @return 是否set成功
     */
    public boolean shake(int intension, int rate, int times) {
        // Same frame as changeLED except the pattern goes in byte 1 and byte 2 is zero; intension
        // 2, rate 1, times 5 gives 0x80 + 0x10 + 5 = 0x95 and check 0x02 ^ 0x95 ^ 0x00 = 0x97.
        byte[] bytes = new byte[4];
        bytes[0] = 0x02;
        int sum = 0;
        switch (intension) {
            case 0:
                break;
            case 1:
                sum += 0b01000000;
                break;
            case 2:
                sum += 0b10000000;
                break;
            case 3:
                sum += 0b11000000;
                break;
            default:
        }
        switch (rate) {
            case 0:
                break;
            case 1:
                sum += 0b00010000;
                break;
            case 2:
                sum += 0b00100000;
                break;
            case 3:
                sum += 0b00110000;
                break;
            default:
        }
        // times is added unmasked, so values above 15 carry into the rate bits.
        sum += times;
        bytes[1] = (byte) sum;
        bytes[2] = 0x00;
        bytes[3] = (byte) (bytes[0] ^ bytes[1] ^ bytes[2]);
        // While polling runs, the frame goes through the queue so it does not overlap with a read
        // that the timer started; otherwise it is written directly.
        if (readTimer != null) {
            return writeCharacteristic(bytes);
        }
        f4f7Characteristic.setValue(bytes);
        return mBluetoothGatt.writeCharacteristic(f4f7Characteristic);
    }

    //-----------------------------private相关代码------------------------------

	/*
	 ********************
	 * 初始化连接
	 *******************
	 */

    public void disconnectDevice() {
        // Uses the device found by scan, so scan must have matched one first.
        disconnect(device.getAddress());
    }

    /**
     * Does nothing when the platform lacks BLE or no adapter is present.
     */
    private void startBluetoothScan(String deviceName) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Get a BluetoothAdapter for the Bluetooth manager
            mBluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter != null) {
                // A bonded device with the right name is connected directly and the scan is
                // skipped.
                Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
                if (devices.size() > 0) {
                    for (BluetoothDevice device : devices) {// 遍历
                        Log.e("haha", String.valueOf(device.getName()));
                        if (NAME.equals(device.getName())) {
                            this.device = device;
                            // High connection priority shortens the link interval, which the 5 ms
                            // polling relies on.
                            mBluetoothGatt = device.connectGatt(context, true, gattCallback);
                            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                            Log.e("haha", "已连接");
                            return;
                        }
                    }
                }
                // The scan has no filter; ScanCallback checks the name of each result.
                scanner = mBluetoothAdapter.getBluetoothLeScanner();
                scanner.startScan(callback);
                Log.e("haha", "开始扫描");


            }
        }
    }

    /**
     * Returns at once if no adapter was obtained by scan.
     */
    private void disconnect(String address) {
        if (mBluetoothAdapter == null) {
            return;
        } else {
            // Both timers are cancelled and nulled, since a cancelled Timer cannot take new tasks
            // and read() creates fresh ones only when the field is null.
            if (readTimer != null) {
                readTimer.cancel();
                readTimer = null;
            }
            if (broadcastTimer != null) {
                broadcastTimer.cancel();
                broadcastTimer = null;
            }

            // The GATT link state is asked of the manager; disconnect is sent only when a GATT
            // object exists and the device is not already disconnected.
            BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(address);
            int deviceState = mBluetoothManager.getConnectionState(remoteDevice, BluetoothGatt.GATT);
            if (mBluetoothGatt == null || deviceState == BluetoothProfile.STATE_DISCONNECTED) {
                return;
            } else {
                mBluetoothGatt.disconnect();
            }
        }
    }
    //------------------------------dispatch相关代码-------------------------------

    private void dispatchData() {
        // Packet slots 1-3 and then slot 0 are passed to the constructor, nor() is called, and the
        // listener gets a new array ordered w, x, y, z.
        Quaternion quaternion = new Quaternion((float) quaternionInfo[1], (float) quaternionInfo[2], (float) quaternionInfo[3], (float) quaternionInfo[0]);
        quaternion.nor();
        if (onHandleQuaternionChangedListener != null) {
            onHandleQuaternionChangedListener.onHandleQuaternionChanged(new double[]{quaternion.w, quaternion.x, quaternion.y, quaternion.z});
        }
    }

    private void dispatchFailure() {

    }
    //-------------------------------------------------------------------------------

    //------------------------------Listener相关代码-------------------------------

    public OnHandleQuaternionChangedListener getOnHandleQuaternionChangedListener() {
        return onHandleQuaternionChangedListener;
    }

    /**
     * Called from the broadcast Timer thread, not the thread that set it.
     */
    private OnHandleQuaternionChangedListener onHandleQuaternionChangedListener;

    public void setOnHandleQuaternionChangedListener(OnHandleQuaternionChangedListener onHandleQuaternionChangedListener) {
        this.onHandleQuaternionChangedListener = onHandleQuaternionChangedListener;
    }

    public OnHandleAccelerationChangedListener getOnHandleAccelerationChangedListener() {
        return onHandleAccelerationChangedListener;
    }

    /**
     * Called from the GATT read callback on each parsed packet.
     */
    private OnHandleAccelerationChangedListener onHandleAccelerationChangedListener;

    public void setOnHandleAccelerationChangedListener(OnHandleAccelerationChangedListener onHandleAccelerationChangedListener) {
        this.onHandleAccelerationChangedListener = onHandleAccelerationChangedListener;
    }

    public OnHandleButtonStateChangedListener getOnHandleButtonStateChangedListener() {
        return onHandleButtonStateChangedListener;
    }

    /**
     * Called only for F4F6 packets of at least 19 bytes.
     */
    private OnHandleButtonStateChangedListener onHandleButtonStateChangedListener;

    public void setOnHandleButtonStateChangedListener(OnHandleButtonStateChangedListener onHandleButtonStateChangedListener) {
        this.onHandleButtonStateChangedListener = onHandleButtonStateChangedListener;
    }

    public OnHandleConnectedListener getOnHandleConnectedListener() {
        return onHandleConnectedListener;
    }

    /**
     * Called after service discovery starts, before characteristics are cached.
     */
    private OnHandleConnectedListener onHandleConnectedListener;

    public void setOnHandleConnectedListener(OnHandleConnectedListener onHandleConnectedListener) {
        this.onHandleConnectedListener = onHandleConnectedListener;
    }

    public OnHandleDisconnectedListener getOnHandleDisconnectedListener() {
        return onHandleDisconnectedListener;
    }

    /**
     * Called on every disconnect reported by the GATT callback.
     */
    private OnHandleDisconnectedListener onHandleDisconnectedListener;

    public void setOnHandleDisconnectedListener(OnHandleDisconnectedListener onHandleDisconnectedListener) {
        this.onHandleDisconnectedListener = onHandleDisconnectedListener;
    }

    public OnHandleServiceDiscoverListener getOnHandleServiceDiscoverListener() {
        return onHandleServiceDiscoverListener;
    }

    /**
     * Called once discovered characteristics are cached and notifications enabled.
     */
    private OnHandleServiceDiscoverListener onHandleServiceDiscoverListener;

    public void setOnHandleServiceDiscoverListener(OnHandleServiceDiscoverListener onHandleServiceDiscoverListener) {
        this.onHandleServiceDiscoverListener = onHandleServiceDiscoverListener;
    }

    public OnHandleReadListener getOnHandleReadListener() {
        return onHandleReadListener;
    }

    /**
     * Receives every F4F5 and F4F6 read, including short or null values.
     */
    private OnHandleReadListener onHandleReadListener;

    public void setOnHandleReadListener(OnHandleReadListener onHandleReadListener) {
        this.onHandleReadListener = onHandleReadListener;
    }

    public interface OnHandleQuaternionChangedListener {
        void onHandleQuaternionChanged(double[] quaternionInfo);
    }

    public interface OnHandleAccelerationChangedListener {
        void onHandleAccelerationChanged(double[] accelerationInfo);
    }

    public interface OnHandleButtonStateChangedListener {
        /**
         * Index i is true when button i went from released to pressed since the previous F4F6
         * packet.
         */
        void onClick(boolean[] buttonInfo);

        /**
         * Index i is true when button i went from pressed to released since the previous F4F6
         * packet.
         */
        void onLift(boolean[] buttonInfo);
    }

    public interface OnHandleConnectedListener {
        void onHandleConnected();
    }

    public interface OnHandleDisconnectedListener {
        void onHandleDisconnected();
    }

    public interface OnHandleServiceDiscoverListener {
        void onHandleServiceDiscover();
    }

    public interface OnHandleReadListener {
        /**
         * type is TYPEF4F5READ or TYPEF4F6READ; bytes is the raw characteristic value.
         */
        void onHandleRead(int type, byte[] bytes);
    }


    /**
     * Runs only while readable is true, then starts at most one GATT operation and leaves readable
     * false until its callback arrives.
     */
    class ReadTimerTask extends TimerTask {
        @Override
        public void run() {
            if (readable) {
                // After a write starts, requestType is TYPEF4F7WRITE, so neither read branch below
                // runs in the same tick.
                if (writeQueue != null && writeQueue.size() > 0) {
                    WriteRequest request = writeQueue.removeFirst();
                    if (request != null) {
                        readable = false;
                        requestType = TYPEF4F7WRITE;
                        f4f7Characteristic.setValue(request.getWrite());
                        mBluetoothGatt.writeCharacteristic(f4f7Characteristic);
                    }
                }
                // If the read cannot be started, readable is restored so the next tick tries
                // again.
                if (requestType == TYPEF4F5READ) {
                    readable = false;
                    boolean started = mBluetoothGatt.readCharacteristic(f4f5Characteristic);
                    Log.e("haha", "TYPEF4F5READ" + started);
                    if (!started) {
                        readable = true;
                    }
                } else if (requestType == TYPEF4F6READ) {
                    readable = false;
                    if (!mBluetoothGatt.readCharacteristic(f4f6Characteristic)) {
                        readable = true;
                    }
                }
            }
        }
    }

    /**
     * Emits the quaternion at most once per decoded packet, polling the flag every 2 ms.
     */
    class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isQuaternionUpdated) {
                dispatchData();
                intervalLength = 0;
                isQuaternionUpdated = false;
            }
        }
    }
    //-------------------------------------------------------------------------------
}
