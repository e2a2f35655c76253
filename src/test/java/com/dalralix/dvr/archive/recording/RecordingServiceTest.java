package com.dalralix.dvr.archive.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    private final ArrayList<Integer> states = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RecordingService.MSG_STATE) states.add(msg.arg1);
        }
    });

    @After
    public void reset() {
        RecordingService.STATE = RecordingService.STATE_STOPPED;
    }

    private void send(Messenger service, int what) throws Exception {
        Message m = Message.obtain(null, what, 7, 0);
        m.replyTo = client;
        service.send(m);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boundClientHearsStartAndStopOfBackgroundMode() throws Exception {
        ServiceController<RecordingService> controller = Robolectric.buildService(RecordingService.class).create();
        Messenger service = new Messenger(controller.get().onBind(new Intent()));
        send(service, RecordingService.MSG_REGISTER);
        send(service, RecordingService.MSG_STATE);
        assertEquals(Integer.valueOf(0), states.get(0));

        controller.withIntent(new Intent(RecordingService.ACTION_START)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(RecordingService.isBackgroundModeRunning(controller.get()));
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));

        send(service, RecordingService.MSG_UNREGISTER);
        controller.withIntent(new Intent(RecordingService.ACTION_STOP)).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertFalse(RecordingService.isBackgroundModeRunning(controller.get()));
        // unregistered: the stop was not sent to this client
        assertEquals(Integer.valueOf(1), states.get(states.size() - 1));
    }
}
