package com.fenrevo.iotvideo.httpviap2p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.p2p.DeviceStandIn;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DeflaterOutputStream;

/** HTTP via P2P: an annotated service call goes to the device stand-in as JSON. */
@RunWith(RobolectricTestRunner.class)
public class HttpViaP2PProxyTest {
    private final DeviceStandIn device = new DeviceStandIn();

    @HttpViaP2PClass(functionType = "vas")
    interface CloudService {
        @HttpViaP2PMethod(url = "/vas/device/info", method = "POST")
        void info(@Field("deviceId") String id, @Field("channel") Integer channel, @Field("enabled") Boolean on,
                  @Field("ids") java.util.List<Object> ids, @Field("lang") Locale lang, SubscriberListener listener);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void serviceCallReachesTheDeviceAsJson() throws Exception {
        IoTVideoSdk.init((Application) RuntimeEnvironment.getApplication(), Collections.singletonMap("IOT_HOST", device.start()));
        HttpViaP2PProxy.setVasServiceId("svc7");
        HttpViaP2PProxy.updatePublicParams(new HashMap<>(Collections.singletonMap("appVer", "1.0")));
        AtomicReference<Object> result = new AtomicReference<>();
        HttpViaP2PProxy.create(CloudService.class).info("dev1", 2, true, Arrays.asList("a", 5L),
                new Locale("en", "US"), new SubscriberListener() {
                    public void onStart() {
                    }

                    public void onSuccess(JsonObject response) {
                        result.set(response);
                    }

                    public void onFail(Throwable e) {
                        result.set(e);
                    }
                });
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        JsonObject request = ((JsonObject) result.get()).getAsJsonObject("request");
        assertEquals("/vas/device/info", request.getAsJsonObject("http").get("url").getAsString());
        JsonObject data = request.getAsJsonObject("data");
        assertEquals("dev1", data.get("deviceId").getAsString());
        assertEquals(2, data.get("channel").getAsInt());
        assertEquals(true, data.get("enabled").getAsBoolean());
        assertEquals(5L, data.getAsJsonArray("ids").get(1).getAsLong());
        assertEquals("en-US", data.get("lang").getAsString());
        assertEquals("svc7", data.get("serviceId").getAsString());
        assertEquals("1.0", data.get("appVer").getAsString());
    }

    @Test
    public void recordBitmapBecomesTimeSlices() throws Exception {
        // unit 4 s from 1000: bits 11000001 are 1000-1008 and 1028-1032
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(new byte[]{(byte) 0b11000001});
        }
        JsonObject response = JsonParser.parseString("{\"code\":0,\"msg\":\"ok\",\"requestId\":\"r\",\"data\":{\"startTime\":1000,\"list\":\""
                + Base64.encodeToString(zipped.toByteArray(), Base64.NO_WRAP) + "\"}}").getAsJsonObject();
        JsonArray slices = HttpResultAdapter.transformVasResult(HttpResultAdapter.URL_REQUEST_PLAYBACK_LIST, response)
                .getAsJsonArray("data");
        assertEquals(2, slices.size());
        assertEquals(1008, slices.get(0).getAsJsonObject().get("end").getAsLong());
        assertEquals(1028, slices.get(1).getAsJsonObject().get("start").getAsLong());
        // other urls pass the response through; undecodable data is an empty list
        assertEquals(response, HttpResultAdapter.transformVasResult("/vas/other", response));
        assertEquals(0, HttpResultAdapter.transformVasResult(HttpResultAdapter.URL_REQUEST_PLAYBACK_LISTV2,
                JsonParser.parseString("{\"data\":{\"list\":\"\"}}").getAsJsonObject()).getAsJsonArray("data").size());
    }
}
