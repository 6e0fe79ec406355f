/*
 * Drives ExternalSensorManager and HandleManager end to end and prints each callback. frame()
 * builds the sensor's byte frames, send() hands them to D2xxManager.DEVICE at a 2 ms pace, and
 * settle() waits until everything sent has been handled, so the printed lines come out in the
 * order the steps run. run() attaches every listener before startExternalSensor and feeds still
 * frames until a first rotation arrives. It then plays a turn, a button press, light and proximity
 * values, a bad-checksum frame, and a touch tap and swipe. The sensor manager is stopped before
 * the handle part, which scans for the device HandleDevice sets up and waits for a button click
 * and lift.
 */
package com.sohu.code.externalsensor;

import android.content.Context;

import com.ftdi.j2xx.D2xxManager;
import com.sohu.code.externalsensor.handle.HandleDevice;
import com.sohu.code.externalsensor.handle.HandleManager;
import com.sohu.code.externalsensor.handle.ShadowHandleGatt;
import com.sohu.code.externalsensor.rotationsensor.KSensorListener;
import com.sohu.code.externalsensor.touchsensor.TouchSensorEvent;
import com.sohu.vr.daxiang.video.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library's example: feeds the stand-in FTDI device with a head sensor's frames and prints
 * what ExternalSensorManager calls back, then finds the "Demo BLE VR" handle with HandleManager and
 * prints its buttons.
 *
 * mvn -q test -Dtest=ExternalSensorExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class, shadows = ShadowHandleGatt.class)
public class ExternalSensorExample {

    /** Frame types: base (accelerometer and gyro only), touch, light, proximity, buttons. */
    public static final int BASE = 0xA0, TOUCH = 2, LIGHT = 3, PROX = 4, BUTTON = 5;
    /** Accelerometer and gyro words: 1 g on the sensor's -z, at rest / turning at 90 degrees a second about z. */
    public static final int[] STILL = {0, 0, 0xC000, 0, 0, 0};
    public static final int[] TURNING = {0, 0, 0xC000, 0, 0, 0xFA3D};

    /**
     * One frame from device 0: the header F4 F5, device and type, the six words, the extra value of
     * the types that carry one, then the XOR of every 16-bit word before it, all big-endian.
     */
    public static byte[] frame(int type, int[] imu, int... extra) {
        // The array holds the header, the type, the IMU words, the extras and one checksum word.
        // For frame(LIGHT, STILL, 120) that is 2 + 6 + 1 + 1 = 10 words, or 20 bytes.
        int[] words = new int[imu.length + extra.length + 3];
        words[0] = 0xF4F5;
        words[1] = type;
        System.arraycopy(imu, 0, words, 2, imu.length);
        System.arraycopy(extra, 0, words, 2 + imu.length, extra.length);
        // The last slot starts at 0, so it ends as the XOR of all words before it. For the light
        // frame above: 0xF4F5 ^ 0x0003 ^ 0xC000 ^ 0x0078 = 0x348E.
        for (int i = 0; i < words.length - 1; i++) {
            words[words.length - 1] ^= words[i];
        }
        // The high byte goes first, and the byte casts keep only the low 8 bits. So 0xF4F5 becomes
        // F4 then F5, and a value above 0xFFFF loses its upper bits.
        byte[] bytes = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            bytes[2 * i] = (byte) (words[i] >> 8);
            bytes[2 * i + 1] = (byte) words[i];
        }
        return bytes;
    }

    /** The sensor sends the frame count times, 2 ms apart. */
    public static void send(byte[] frame, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            D2xxManager.DEVICE.receive(frame);
            Thread.sleep(2);
        }
    }

    /** Sends still frames until every frame before them has been read and handed on. */
    public static void settle() throws InterruptedException {
        send(frame(BASE, STILL), 5);
        // An empty queue only means the bytes were taken out. Entering the synchronized block
        // below waits until the reader lets go of the device, so the last frame it took has been
        // handled too.
        while (D2xxManager.DEVICE.getQueueStatus() > 0) {
            Thread.sleep(1);
        }
        synchronized (D2xxManager.DEVICE) {
            // the read thread decodes while it holds the device
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExternalSensorManager sensors = ExternalSensorManager.getSingleton();
        sensors.initialize(context);
        // Only the first callback matters: countDown past zero does nothing, so the latch just
        // marks that rotation output has begun.
        final CountDownLatch rotating = new CountDownLatch(1);
        sensors.getRotationSensorManager().registerListener(new KSensorListener() {
            float[] printed;

            @Override
            public void onSensorChanged(int sensorType, long timeStamp, float q0, float q1, float q2, float q3,
                                        float accX, float accY, float accZ) {
                // a line for the first orientation and for each 10 degrees turned since the last line
                if (printed == null || Math.abs(q0 * printed[0] + q1 * printed[1] + q2 * printed[2] + q3 * printed[3])
                        < Math.cos(Math.toRadians(5))) {
                    // Reached when |dot| < cos 5°. For unit quaternions the absolute dot product
                    // is the cosine of half the turn between them, so this means a turn of more
                    // than 10°. For example, 11° gives cos 5.5° ≈ 0.9954 < cos 5° ≈ 0.9962. The
                    // abs treats q and -q, which are the same orientation, alike.
                    printed = new float[]{q0, q1, q2, q3};
                    System.out.printf("rotation  w=%.3f x=%.3f y=%.3f z=%.3f  acc=(%.1f, %.1f, %.1f)%n",
                            q0, q1, q2, q3, accX, accY, accZ);
                }
                rotating.countDown();
            }

            @Override
            public void onSensorErrorDetected() {
                System.out.println("rotation  sensor error");
            }
        });
        sensors.setOnButton1SensorClickListener(new ExternalSensorManager.OnButtonSensorStateChangedListener() {
            @Override
            public void onClick() {
                System.out.println("button 1  click");
            }

            @Override
            public void onLift() {
                System.out.println("button 1  lift");
            }
        });
        sensors.setOnLightSensorStateChangedListener(light -> System.out.println("light     " + light));
        sensors.setOnProxSensorStateChangedListener(state -> System.out.println("proximity " + state));
        sensors.setOnTouchSensorClickListener(event -> System.out.println("touch     click"));
        sensors.setOnTouchSensorActionListener(new ExternalSensorManager.onTouchSensorActionListener() {
            @Override
            public void onTouchSensorActionBegin(TouchSensorEvent event) {
                System.out.printf("touch     begin at (%.1f, %.1f)%n", event.getData().X, event.getData().Y);
            }

            @Override
            public void onTouchSensorAction(TouchSensorEvent event) {
                System.out.printf("touch     move by (%.1f, %.1f)%n", event.getVector().X, event.getVector().Y);
            }

            @Override
            public void onTouchSensorActionEnd(TouchSensorEvent event) {
                System.out.println("touch     end");
            }
        });
        // Indexed by getShiftDirection(). A swipe down a column gives 2, which prints as "down",
        // matching the "shift 2" in ExternalSensorManagerTest.
        final String[] directions = {"none", "up", "down", "left", "right"};
        sensors.setOnTouchSensorShiftListener(action -> System.out.printf("touch     shift %.1f %s%n",
                action.getAbsoluteShift(), directions[action.getShiftDirection()]));
        sensors.startExternalSensor();

        // 2000 frames at rest calibrate the gyro; then the rotation is polled every 500 ms until it answers
        for (int i = 0; i < 2000; i++) {
            // Unlike send(), these go back to back without the 2 ms pause.
            D2xxManager.DEVICE.receive(frame(BASE, STILL));
        }
        // Each 2 ms wait that ends without a rotation callback adds one more still frame, so the
        // loop keeps feeding the manager until it first reports.
        while (!rotating.await(2, TimeUnit.MILLISECONDS)) {
            D2xxManager.DEVICE.receive(frame(BASE, STILL));
        }
        // 250 frames 2 ms apart make about 0.5 s of the turn TURNING carries, so the listener
        // prints a line each time the orientation passes another 10 degrees.
        send(frame(BASE, TURNING), 250);
        settle();
        // The button is released, held with 8, then released again, over 5, 25 and 5 frames. The
        // manager reports this as one button 1 click and then one lift.
        send(frame(BUTTON, STILL, 0), 5);
        send(frame(BUTTON, STILL, 8), 25);
        send(frame(BUTTON, STILL, 0), 5);
        // One frame each is enough for a light of 120 and a proximity of 1.
        send(frame(LIGHT, STILL, 120), 1);
        send(frame(PROX, STILL, 1), 1);
        // Waiting here makes the light and proximity lines print before the bad-checksum note
        // below, which the test thread prints itself.
        settle();
        byte[] bad = frame(LIGHT, STILL, 999);
        // Flipping the low bit of the checksum's last byte breaks the XOR, so this light of 999 is
        // dropped and only the 80 after it is reported.
        bad[bad.length - 1] ^= 1;
        System.out.println("(sent: a light frame of 999 with a bad checksum)");
        send(bad, 1);
        send(frame(LIGHT, STILL, 80), 1);
        // a tap on the cell (1, 1), then a swipe down the column 1
        send(frame(TOUCH, STILL, 0), 5);
        // A single touched frame between empty ones, which the manager reports as a begin and a
        // click.
        send(frame(TOUCH, STILL, 0x0400), 1);
        send(frame(TOUCH, STILL, 0), 5);
        // Four touched frames, each one cell further along, then an empty frame that ends the
        // action and yields the shift.
        send(frame(TOUCH, STILL, 0x4000), 1);
        send(frame(TOUCH, STILL, 0x0400), 1);
        send(frame(TOUCH, STILL, 0x0040), 1);
        send(frame(TOUCH, STILL, 0x0004), 1);
        send(frame(TOUCH, STILL, 0), 1);
        settle();
        sensors.stopExternalSensor();

        // Made before scan, so the bonded device and its service exist when HandleManager looks
        // for them.
        HandleDevice device = new HandleDevice(context);
        HandleManager handle = HandleManager.getSingleton();
        handle.initialize(context);
        handle.setOnHandleConnectedListener(() -> System.out.println("handle    connected"));
        handle.setOnHandleServiceDiscoverListener(() -> System.out.println("handle    services discovered"));
        // Same order as the buttonInfo array, as HandleManagerTest's check of a at index 1 shows.
        // The 0x08 below presses a.
        final String[] names = {"menu", "a", "b", "trigger", "trackpad", "left", "up", "right", "down", "center"};
        final CountDownLatch click = new CountDownLatch(1);
        final CountDownLatch lift = new CountDownLatch(1);
        handle.setOnHandleButtonStateChangedListener(new HandleManager.OnHandleButtonStateChangedListener() {
            @Override
            public void onClick(boolean[] buttonInfo) {
                for (int i = 0; i < buttonInfo.length; i++) {
                    if (buttonInfo[i]) {
                        System.out.println("handle    click " + names[i]);
                        click.countDown();
                    }
                }
            }

            @Override
            public void onLift(boolean[] buttonInfo) {
                for (int i = 0; i < buttonInfo.length; i++) {
                    if (buttonInfo[i]) {
                        System.out.println("handle    lift " + names[i]);
                        lift.countDown();
                    }
                }
            }
        });
        // scan looks for the device by NAME. read then fetches the characteristics' values, which
        // press() changes.
        handle.scan(HandleManager.NAME);
        handle.read();
        device.press(0x08);
        // The awaits' results are ignored: if no click or lift comes within 5 s, the example goes
        // on and disconnects.
        click.await(5, TimeUnit.SECONDS);
        device.press(0);
        lift.await(5, TimeUnit.SECONDS);
        handle.disconnectDevice();
    }
}
