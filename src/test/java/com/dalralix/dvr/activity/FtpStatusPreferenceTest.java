package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalralix.dvr.R;

import unnamed.FtpSettingsFragment;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The FTP status row logs in to a server on this machine and checks the upload folder. */
@RunWith(RobolectricTestRunner.class)
public class FtpStatusPreferenceTest {
    @Rule public TemporaryFolder home = new TemporaryFolder();
    private FtpServer server;
    private int port;

    @Before
    public void startServer() throws Exception {
        new File(home.getRoot(), "rec").mkdir();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("cam");
        user.setPassword("secret");
        user.setHomeDirectory(home.getRoot().getAbsolutePath());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FtpCheckState check(String password, String dir) throws Exception {
        FtpStatusPreference pref = new FtpStatusPreference(RuntimeEnvironment.getApplication(), null);
        pref.startCheck("127.0.0.1", port, "cam", password, dir);
        long end = System.currentTimeMillis() + 15000;
        while (pref.checkState == FtpCheckState.Checking && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pref.checkState;
    }

    @Test
    public void loginAndFolderSucceed() throws Exception {
        assertEquals(FtpCheckState.CheckOk, check("secret", "/rec"));
    }

    @Test
    public void wrongPasswordOrMissingFolderFail() throws Exception {
        assertEquals(FtpCheckState.CheckFailed, check("wrong", "/rec"));
        assertEquals(FtpCheckState.CheckFailed, check("secret", "/nothere"));
    }

    /** From the FTP screen (locked: pro features): the status row's click checks the typed server, port, login and folder. */
    @Test
    public void screenStatusRowChecksTheTypedServer() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.FTP_LINK", true);
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FtpSettingsFragment ftp = (FtpSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ftp.ftpServerPref.setText("127.0.0.1");
        ftp.ftpPortPref.setText(Integer.toString(port));
        ftp.ftpUsernamePref.setText("cam");
        ftp.ftpPasswordPref.setText("secret");
        ftp.ftpUploadDirPref.setText("/rec");
        FtpStatusPreference row = ftp.ftpStatusPref;
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        for (long end = System.currentTimeMillis() + 15000; row.checkState != FtpCheckState.CheckOk && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(FtpCheckState.CheckOk, row.checkState);
    }
}
