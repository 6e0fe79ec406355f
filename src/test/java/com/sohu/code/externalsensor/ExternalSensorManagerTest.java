/*
 * Runs the external sensor manager end to end in one Robolectric test. Listeners for rotation,
 * button, light, proximity and touch record what they hear. Frames built by
 * ExternalSensorExample.frame are then pushed into D2xxManager.DEVICE, directly or through send.
 * Callbacks land in one shared list whose order is checked against the order of frames, while
 * rotation quaternions go to an array guarded by its own lock. The calls run in a set order:
 * initialize, register listeners, start, feed, then stop once the silence error has arrived.
 */
package com.sohu.code.externalsensor;

import com.ftdi.j2xx.D2xxManager;
import com.sohu.code.externalsensor.rotationsensor.KSensorListener;
import com.sohu.code.externalsensor.touchsensor.TouchSensorEvent;
import com.sohu.vr.daxiang.video.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sohu.code.externalsensor.ExternalSensorExample.BASE;
import static com.sohu.code.externalsensor.ExternalSensorExample.BUTTON;
import static com.sohu.code.externalsensor.ExternalSensorExample.LIGHT;
import static com.sohu.code.externalsensor.ExternalSensorExample.PROX;
import static com.sohu.code.externalsensor.ExternalSensorExample.STILL;
import static com.sohu.code.externalsensor.ExternalSensorExample.TOUCH;
import static com.sohu.code.externalsensor.ExternalSensorExample.TURNING;
import static com.sohu.code.externalsensor.ExternalSensorExample.frame;
import static com.sohu.code.externalsensor.ExternalSensorExample.send;
import static com.sohu.code.externalsensor.ExternalSensorExample.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ExternalSensorManagerTest {

    // The manager is one per JVM and can't start again once stopped: one test starts it.
    @Test
    public void framesOfEachTypeGiveTheirCallbacksAndABadChecksumIsDropped() throws Exception {
        // Listeners may run on the manager's own thread, so additions go through a synchronized
        // list; the order of additions is what the final assertion compares.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // Holds only the latest q0..q3; the array is its own lock, taken by the writer and again
        // before the asserts read it.
        final float[] rotation = new float[4];
        // Opened by the first rotation callback, so the feeding loop below knows output has begun.
        final CountDownLatch rotating = new CountDownLatch(1);
        ExternalSensorManager sensors = ExternalSensorManager.getSingleton();
        sensors.initialize(RuntimeEnvironment.getApplication());
        sensors.getRotationSensorManager().registerListener(new KSensorListener() {
            @Override
            public void onSensorChanged(int sensorType, long timeStamp, float q0, float q1, float q2, float q3,
                                        float accX, float accY, float accZ) {
                synchronized (rotation) {
                    rotation[0] = q0;
                    rotation[1] = q1;
                    rotation[2] = q2;
                    rotation[3] = q3;
                }
                rotating.countDown();
            }

            @Override
            public void onSensorErrorDetected() {
                heard.add("sensor error");
            }
        });
        sensors.setOnButton1SensorClickListener(new ExternalSensorManager.OnButtonSensorStateChangedListener() {
            @Override
            public void onClick() {
                heard.add("click");
            }

            @Override
            public void onLift() {
                heard.add("lift");
            }
        });
        sensors.setOnLightSensorStateChangedListener(light -> heard.add("light " + light));
        sensors.setOnProxSensorStateChangedListener(state -> heard.add("prox " + state));
        sensors.setOnTouchSensorClickListener(event -> heard.add("tap"));
        sensors.setOnTouchSensorActionListener(new ExternalSensorManager.onTouchSensorActionListener() {
            @Override
            public void onTouchSensorActionBegin(TouchSensorEvent event) {
                heard.add("begin");
            }

            @Override
            public void onTouchSensorAction(TouchSensorEvent event) {
                heard.add("move " + event.getVector().X + "," + event.getVector().Y);
            }

            @Override
            public void onTouchSensorActionEnd(TouchSensorEvent event) {
                heard.add("end");
            }
        });
        sensors.setOnTouchSensorShiftListener(action -> heard.add("shift " + action.getShiftDirection()));
        sensors.startExternalSensor();

        // A batch of still base frames goes first, then one more every 2 ms until the rotation
        // listener has reported, so the turning frames come only after rotation output has begun.
        for (int i = 0; i < 2000; i++) {
            D2xxManager.DEVICE.receive(frame(BASE, STILL));
        }
        while (!rotating.await(2, TimeUnit.MILLISECONDS)) {
            D2xxManager.DEVICE.receive(frame(BASE, STILL));
        }
        send(frame(BASE, TURNING), 100);
        // Button value 0, then 8, then 0 again: the expected list has one click for the press and
        // one lift for the release, though the press frame repeats three times.
        send(frame(BUTTON, STILL, 0), 2);
        send(frame(BUTTON, STILL, 8), 3);
        send(frame(BUTTON, STILL, 0), 1);
        send(frame(LIGHT, STILL, 120), 1);
        send(frame(PROX, STILL, 1), 1);
        // Flipping the last byte with XOR 1 must fail the checksum; "light 999" is absent from the
        // expected list, while the good frames either side of it are present.
        byte[] bad = frame(LIGHT, STILL, 999);
        bad[bad.length - 1] ^= 1;
        send(bad, 1);
        send(frame(LIGHT, STILL, 80), 1);
        // Traced against the assertion: 0x0400 then 0 gives begin and tap; 0x4000, 0x0400, 0 gives
        // begin, a move of (1.0, 0.0), end and shift direction 2.
        send(frame(TOUCH, STILL, 0), 1);
        send(frame(TOUCH, STILL, 0x0400), 1);
        send(frame(TOUCH, STILL, 0), 1);
        send(frame(TOUCH, STILL, 0x4000), 1);
        send(frame(TOUCH, STILL, 0x0400), 1);
        send(frame(TOUCH, STILL, 0), 1);
        settle();
        // then the sensor goes silent: the listener hears of it after some misses in a row
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 s; if the error never comes, the loop just ends and the
        // list comparison fails.
        while (!heard.contains("sensor error") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        sensors.stopExternalSensor();

        assertEquals(Arrays.asList("click", "lift", "light 120", "prox 1", "light 80",
                "begin", "tap", "begin", "move 1.0,0.0", "end", "shift 2", "sensor error"), heard);
        synchronized (rotation) {
            // turned about y (the sensor's z on device 0) at 90 degrees a second for about 0.2 s
            assertTrue(Arrays.toString(rotation), rotation[2] > Math.sin(Math.toRadians(5)));
            // q0² + q2² within 1e-4 of 1 leaves q1 and q3 near 0: the turn is about that one axis
            // only.
            assertEquals(1, rotation[0] * rotation[0] + rotation[2] * rotation[2], 1e-4);
        }
    }
}
