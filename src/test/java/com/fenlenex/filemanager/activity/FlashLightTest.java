/*
 * Robolectric tests for FlashLightActivity against a shadow CameraManager that has one camera,
 * "0", reporting a flash unit. One test taps the torch button and checks the torch and its ON
 * label, then that destroying the screen switches the torch off. The other starts blink mode and
 * steps the main looper's clock to find when the torch changes.
 */
package com.fenlenex.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenlenex.filemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {
    private CameraManager cm;
    private ActivityController<FlashLightActivity> screen;

    @Before
    public void setUp() {
        cm = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // FLASH_INFO_AVAILABLE is set to true on the characteristics; it is added before the
        // activity is built so the screen sees a torch-capable camera.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", flash);
        // setup() runs the activity through create, start and resume, so each test begins on a
        // live screen.
        screen = Robolectric.buildActivity(FlashLightActivity.class).setup();
    }

    private boolean torch() {
        // Reads the torch state that the shadow recorded for camera "0".
        return shadowOf(cm).getTorchMode("0");
    }

    @Test
    public void buttonTurnsTheTorchOnAndLeavingTurnsItOff() {
        screen.get().findViewById(R.id.ll_click_touch).performClick();
        assertTrue(torch());
        assertEquals("ON", ((TextView) screen.get().findViewById(R.id.tv_on_or_off)).getText().toString());
        // Leaving runs pause, stop and destroy in that order, after which the torch must be off
        // again.
        screen.pause().stop().destroy();
        assertFalse(torch());
    }

    @Test
    public void blinkModeTogglesTheTorchOnItsPeriod() {
        screen.get().findViewById(R.id.ll_camber_three).performClick();
        // Trace: the torch is on within 300 ms of the tap and still on at 599 ms. It is off
        // exactly at 600 ms, so the 1 ms step is where it turns off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(torch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(torch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(torch());
    }
}
