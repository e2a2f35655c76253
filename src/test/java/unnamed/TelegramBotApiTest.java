package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.content.Intent;
import androidx.preference.PreferenceManager;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Telegram screen and the motion alert talk to a Bot API stand-in on 127.0.0.1 (the
 * service_host setting). The screen stays locked (pro features): the test types the bot settings
 * and runs the test row's click from behind the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramBotApiTest {
    static final String TOKEN = "123456:bot-token";
    final Context app = RuntimeEnvironment.getApplication();
    final List<String> calls = new CopyOnWriteArrayList<>();
    HttpServer api;

    @Before
    public void standIn() throws Exception {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", ex -> {
            calls.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = (ex.getRequestURI().getPath().endsWith("/getUpdates")
                    ? "{\"ok\":true,\"result\":[{\"message\":{\"chat\":{\"id\":-1001,\"title\":\"Garage\"}}}]}" : "{\"ok\":true}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        api.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("service_host", "http://127.0.0.1:" + api.getAddress().getPort()).commit();
    }

    @After
    public void stop() { api.stop(0); }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen from its link and types the token, then picks the group the bot lists. */
    TelegramSettingsFragment typeBotSettings() throws Exception {
        Intent link = new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.TELEGRAM_LINK", true);
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        TelegramSettingsFragment telegram = (TelegramSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (telegram.tokenPref.callChangeListener(TOKEN)) telegram.tokenPref.setText(TOKEN);
        await(() -> telegram.chatIdPref.getEntries().length == 1 && telegram.sendMessagePref.testState == 4);
        assertEquals("Garage", telegram.chatIdPref.getEntries()[0].toString());
        if (telegram.chatIdPref.callChangeListener("-1001")) telegram.chatIdPref.setValue("-1001");
        await(() -> telegram.sendMessagePref.testState == 3);
        return telegram;
    }

    @Test
    public void testRowSendsTheMessageToTheChosenGroup() throws Exception {
        TestMessagePreference row = typeBotSettings().sendMessagePref;
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        await(() -> calls.stream().anyMatch(c -> c.startsWith("/bot" + TOKEN + "/sendMessage ")) && row.testState == 3);
        String sent = calls.stream().filter(c -> c.contains("/sendMessage ")).findFirst().get();
        assertTrue(sent, sent.contains("\"chat_id\":-1001") && sent.contains("<b>test message"));
        assertEquals(3, row.abortState); // shown as "Sent"
    }

    @Test
    public void motionEventSendsTheAlertToTheBotGroup() throws Exception {
        typeBotSettings();
        AppSettings.reload(app);
        CameraSettings cam = new CameraSettings();
        cam.cameraId = 5;
        cam.name = "Yard";
        cam.hasSpeaker = true; // the camera's "Telegram" motion event action
        ImageProcessor processor = new ImageProcessor(app, cam);
        processor.motionDetector.onFrameAvailable(MotionType.Motion, null, 0L, 0, null);
        String text = "Yard: " + FrameDecoder.getEventName(app, MotionType.Motion);
        await(() -> calls.stream().anyMatch(c -> c.contains("/sendMessage ") && c.contains(text)));
    }
}
