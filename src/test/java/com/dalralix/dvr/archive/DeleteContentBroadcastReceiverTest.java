package com.dalralix.dvr.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeleteContentBroadcastReceiverTest {

    /** The notification's delete action removes the recording and dismisses notification 12. */
    @Test
    public void deletesRecordingAndCancelsNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("channel_default", "Default", NotificationManager.IMPORTANCE_LOW));
        nm.notify(12, new Notification.Builder(context, "channel_default").setContentTitle("rec").build());
        Uri recording = Uri.parse("content://com.dalralix.dvr.provider/recordings/clip7.mp4");

        context.sendBroadcast(new Intent(context, DeleteContentBroadcastReceiver.class).setData(recording));
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && shadowOf(context.getContentResolver()).getDeletedUris().isEmpty(); i++) Thread.sleep(20);

        assertNull(shadowOf(nm).getNotification(12));
        assertEquals(recording, shadowOf(context.getContentResolver()).getDeletedUris().get(0));
    }
}
