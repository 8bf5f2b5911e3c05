/*
 * Starts RecorderService with a "Commands" extra of 6 and checks that it runs in the foreground
 * under NOTIFICATION_ID. The notification's tap must open MainActivity. The
 * "Action.Stop.Recorder.Service" broadcast then makes the service stop itself and drop its
 * foreground notification.
 */
package com.evnovio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {

    @Test
    public void runsInTheForegroundUntilTheStopBroadcast() {
        Intent command = new Intent().putExtra("Commands", 6);
        // create followed by startCommand with flags 0 and start id 1 runs onStartCommand with
        // this intent, which is what puts the service in the foreground.
        ServiceController<RecorderService> controller = Robolectric.buildService(RecorderService.class, command).create().startCommand(0, 1);
        RecorderService service = controller.get();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(RecorderService.NOTIFICATION_ID, shadow.getLastForegroundNotificationId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // setPackage limits the broadcast to this app. Idling the main looper delivers it to the
        // service's receiver before the checks.
        service.sendBroadcast(new Intent("Action.Stop.Recorder.Service").setPackage(service.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.isStoppedBySelf());
        assertNull(shadow.getLastForegroundNotification());
    }
}
