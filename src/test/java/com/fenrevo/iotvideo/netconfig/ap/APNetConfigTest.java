package com.fenrevo.iotvideo.netconfig.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.p2p.DeviceStandIn;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** AP-mode network setup: the Wi-Fi details go to the device at its address. */
@RunWith(RobolectricTestRunner.class)
public class APNetConfigTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void wifiDetailsReachTheDeviceInTheConfigPayload() throws Exception {
        IoTVideoSdk.init((Application) RuntimeEnvironment.getApplication(), Collections.singletonMap("IOT_HOST", device.start()));
        NetConfigInfo info = new NetConfigInfo("home", "secret1", NetConfigInfo.EncType.values()[0], 42);
        info.setTimeZone(NetConfigInfo.DEFAULT_TIME_ZONE);
        APNetConfig config = new APNetConfig();
        String payload = config.toNetConfigString(info);
        assertTrue(payload, payload.contains("home") && payload.contains("secret1"));
        // the default time zone (100) is left out of the payload
        assertTrue(payload, !payload.contains("100"));

        config.sendWifiInfo(payload, "127.0.0.1", 8899, new IResultListener<DataMessage>() {
            public void onStart() {
            }

            public void onSuccess(DataMessage msg) {
            }

            public void onError(int code, String msg) {
            }
        });
        for (int i = 0; i < 200 && device.netConfigs().isEmpty(); i++) Thread.sleep(25);
        assertEquals("127.0.0.1:8899|" + payload, device.netConfigs().get(0));
    }
}
