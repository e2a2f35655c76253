package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import javax.net.ssl.*;

/**
 * The SMTP "test" row of the e-mail screen sends the test message (STARTTLS, sender,
 * recipient, subject) to an SMTP server on this machine. The screen stays locked (pro features):
 * the test types the settings and runs the row's click from behind the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SmtpTestMessageTest {
    final StringBuilder received = new StringBuilder();

    /** A one-message SMTP stand-in: greeting, HELO, STARTTLS (keystore smtp-standin.p12), MAIL, RCPT, DATA. */
    void serve(ServerSocket server, SSLContext tls) throws IOException {
        Socket s = server.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        Writer out = new OutputStreamWriter(s.getOutputStream());
        out.write("220 stand-in\r\n"); out.flush();
        boolean data = false;
        for (String line; (line = in.readLine()) != null; ) {
            received.append(line).append('\n');
            if (data && !line.equals(".")) continue;
            String reply = data ? "250 queued" : line.startsWith("DATA") ? "354 go" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
            data = line.startsWith("DATA");
            if (line.startsWith("STARTTLS")) {
                out.write("220 ready\r\n"); out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
                ssl.setUseClientMode(false);
                in = new BufferedReader(new InputStreamReader(ssl.getInputStream()));
                out = new OutputStreamWriter(ssl.getOutputStream());
                continue;
            }
            out.write(reply + "\r\n"); out.flush();
            if (line.startsWith("QUIT")) break;
        }
        s.close();
    }

    @Test
    public void testRowSendsTheMessageOverStartTls() throws Exception {
        String store = getClass().getResource("/smtp-standin.p12").getPath();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream is = new FileInputStream(store)) { keys.load(is, "standin".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // The app's client trusts the platform's store: here the stand-in's certificate (Conscrypt
        // keeps the first default trust manager it makes, so it is dropped before and after).
        System.setProperty("javax.net.ssl.trustStore", store);
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        Field cached = Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager");
        cached.setAccessible(true);
        cached.set(null, null);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread smtp = new Thread(() -> { try { serve(server, tls); } catch (IOException ignored) { } });
        smtp.start();

        Context app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.EMAIL_LINK", true);
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        EmailPreferenceFragment email = (EmailPreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditTextPreference) email.findPreference("email_address")).setText("owner@home.test");
        ((ListPreference) email.findPreference("email_type")).setValue("1");
        ((EditTextPreference) email.findPreference("smtp_server")).setText("127.0.0.1");
        ((EditTextPreference) email.findPreference("smtp_port")).setText(Integer.toString(server.getLocalPort()));
        ((EditTextPreference) email.findPreference("smtp_from_email")).setText("camera@home.test");
        PreferenceCategory rows = email.smtpCategory;
        CameraStatusPreference testRow = (CameraStatusPreference) rows.getPreference(rows.getPreferenceCount() - 1);
        testRow.getOnPreferenceClickListener().onPreferenceClick(testRow);

        smtp.join(20000);
        server.close();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        cached.set(null, null);
        for (long end = System.currentTimeMillis() + 10000; testRow.status == 2 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String mail = received.toString();
        assertTrue(mail, mail.contains("STARTTLS\n") && mail.contains("MAIL FROM:<camera@home.test>")
                && mail.contains("RCPT TO:<owner@home.test>") && mail.contains("Subject: " + app.getString(R.string.pref_app_smtp_test)));
        assertEquals(3, testRow.status);
    }
}
