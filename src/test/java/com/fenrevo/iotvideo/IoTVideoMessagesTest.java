package com.fenrevo.iotvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenrevo.iotvideo.iotvideoplayer.player.LivePlayer;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.p2p.DeviceStandIn;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Messages: during live view a model property (the app's talk status) is written to the device, and the player sends it user data. */
@RunWith(RobolectricTestRunner.class)
public class IoTVideoMessagesTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void tearDown() {
        device.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void talkStatusAndUserDataReachTheDevice() throws Exception {
        IoTVideoSdk.init((Application) RuntimeEnvironment.getApplication(), Collections.singletonMap("IOT_HOST", device.start()));
        LivePlayer player = new LivePlayer();
        player.setDataResource("dev1", 1);
        player.play();
        await(player::isPlaying);

        AtomicReference<Object> reply = new AtomicReference<>();
        MessageMgr.getInstance().writeProperty("_@.dev1", "Action._talkSta.stVal", "30", new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(DataMessage result) {
                reply.set(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reply.set(errorCode);
            }
        });
        await(() -> reply.get() != null);
        assertTrue(String.valueOf(reply.get()), reply.get() instanceof DataMessage);
        assertEquals("30", device.properties().get("_@.dev1/Action._talkSta.stVal"));

        byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
        assertEquals(0, player.sendUserData((byte) 3, hello));
        await(() -> !device.userData().isEmpty());
        byte[] framed = device.userData().get(0);
        assertEquals(3, framed[0]); // the type byte, then the data
        assertArrayEquals(hello, java.util.Arrays.copyOfRange(framed, 1, framed.length));
        player.stop();
        player.release();
    }
}
