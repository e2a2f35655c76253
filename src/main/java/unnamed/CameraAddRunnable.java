package unnamed;

import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.CountDownLatch;

/**
 * Posted to the UI thread by ScannerFragment.onCameraFound (kind 1): a probe reported a weakness
 * (title, description, link to read more) for a found camera; the scanner lists it under the
 * camera's host. Kind 0 (TapoTalkStream.closeSockets, on a daemon thread): closes the cloud talk
 * resources the stream detached - the talk session, then its P2P client and relay - and counts the
 * stream's close latch down.
 */
public final class CameraAddRunnable implements Runnable {
    public final ScannerFragment owner;
    public final CameraSettings settings;
    public final String title;
    public final String description;
    public final Uri link;
    public final byte kind;
    public final TapoCloudTalkSession talkSession;
    public final TapoP2pClient p2pClient;
    public final TapoRelaySocket relay;
    public final CountDownLatch closed;
    public final TapoTalkStream stream;

    public CameraAddRunnable(ScannerFragment owner, CameraSettings settings, String title, String description, Uri link, byte kind) {
        this.owner = owner;
        this.settings = settings;
        this.title = title;
        this.description = description;
        this.link = link;
        this.kind = kind;
        this.talkSession = null;
        this.p2pClient = null;
        this.relay = null;
        this.closed = null;
        this.stream = null;
    }

    public CameraAddRunnable(TapoCloudTalkSession talkSession, TapoP2pClient p2pClient, TapoRelaySocket relay, CountDownLatch closed, TapoTalkStream stream, byte kind) {
        this.owner = null;
        this.settings = stream.settings;
        this.title = null;
        this.description = null;
        this.link = null;
        this.kind = kind;
        this.talkSession = talkSession;
        this.p2pClient = p2pClient;
        this.relay = relay;
        this.closed = closed;
        this.stream = stream;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            owner.addVulnerability(settings, title, description, link);
            return;
        }
        try {
            if (talkSession != null) {
                talkSession.close();
            }
            if (p2pClient != null) {
                p2pClient.close();
            }
            if (relay != null) {
                relay.close();
            }
            Logger2 logger = Logger2.INSTANCE;
            LogLevel level = LogLevel.INFO;
            Throwable trace = new Throwable();
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Tapo] [uid " + settings.serverUrl + "] Cloud talk closed", null, trace);
            }
        } finally {
            closed.countDown();
        }
    }
}
