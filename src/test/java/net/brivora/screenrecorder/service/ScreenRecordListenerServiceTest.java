package net.brivora.screenrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import net.brivora.screenrecorder.IScreenRecorderAidlInterface;
import net.brivora.screenrecorder.view.MyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * While a screen recording live runs in the background, the recording screen binds this service:
 * it shows the small floating window and the elapsed time that the screen sends it, and takes the
 * window away when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordListenerServiceTest {

    @Test
    public void theElapsedTimeIsShownInTheFloatingWindowUntilTheServiceEnds() throws Exception {
        ServiceController<ScreenRecordListenerService> controller = Robolectric.buildService(ScreenRecordListenerService.class).create();
        IBinder binder = controller.get().onBind(new Intent(ApplicationProvider.getApplicationContext(), ScreenRecordListenerService.class));
        IScreenRecorderAidlInterface recorder = IScreenRecorderAidlInterface.Stub.asInterface(binder);
        shadowOf(Looper.getMainLooper()).idle();

        recorder.sendTime("01:05");
        assertEquals("01:05", MyWindowManager.getSmallWindow().getText().toString());

        controller.destroy();
        assertFalse(MyWindowManager.isWindowShowing());
        recorder.sendTime("01:06");   // dropped: no window is showing
    }
}
