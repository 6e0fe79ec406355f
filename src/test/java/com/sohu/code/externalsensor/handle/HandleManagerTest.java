/*
 * Checks that HandleManager scans to the bonded handle set up by HandleDevice, connects, and turns
 * changes in the button byte into a click and then a lift. ShadowHandleGatt keeps the immediate
 * connect callbacks from repeating. press(0x08) must show up as a click of a alone, and press(0)
 * as a lift that includes a, after that click.
 */
package com.sohu.code.externalsensor.handle;

import android.content.Context;

import com.sohu.vr.daxiang.video.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class, shadows = ShadowHandleGatt.class)
public class HandleManagerTest {

    @Test
    public void scanFindsTheBondedHandleAndReadsAButtonsClickAndLift() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HandleDevice device = new HandleDevice(context);
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch click = new CountDownLatch(1);
        final CountDownLatch lift = new CountDownLatch(1);
        HandleManager handle = HandleManager.getSingleton();
        handle.initialize(context);
        // Counted down on connect. It is checked only at the end, once the button reads have shown
        // the link works.
        handle.setOnHandleConnectedListener(connected::countDown);
        handle.setOnHandleButtonStateChangedListener(new HandleManager.OnHandleButtonStateChangedListener() {
            @Override
            public void onClick(boolean[] buttonInfo) {
                // the buttons in order menu, a, b, trigger, trackpad, left, up, right, down, center
                if (Arrays.equals(buttonInfo, new boolean[]{false, true, false, false, false, false, false, false, false, false})) {
                    click.countDown();
                }
            }

            @Override
            public void onLift(boolean[] buttonInfo) {
                // Lifts reported before the click are ignored, and this one must include a at
                // index 1.
                if (click.getCount() == 0 && buttonInfo[1]) {
                    lift.countDown();
                }
            }
        });
        handle.scan(HandleManager.NAME);
        handle.read();
        // Set after read() has begun, so the change is seen only through later reads.
        device.press(0x08);
        assertTrue(click.await(5, TimeUnit.SECONDS));
        device.press(0);
        assertTrue(lift.await(5, TimeUnit.SECONDS));
        assertEquals(0, connected.getCount());
        handle.disconnectDevice();
    }
}
