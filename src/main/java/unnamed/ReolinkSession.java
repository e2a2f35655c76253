/*
 * Manages one control session to a Reolink camera, opened over P2P or TCP depending on a flag.
 * Commands such as PTZ moves and presets go through withSession, which stops any pending timer,
 * opens or reuses the cached client via getSession, runs the action, and then schedules a task 60
 * seconds out. If a reused client fails with an I/O error, the session is torn down, reopened and
 * the action retried once.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ReolinkSession implements Closeable {

    /**
     * Static, so all sessions share one thread, and scheduled tasks from different cameras run one
     * after another.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new FixedNameThreadFactory((byte) 3));

    public final Context context;
    public final CameraSettings settings;
    public final boolean p2p;
    public Closeable connection;
    /**
     * Cached logged-in client; null means the next getSession call opens a new one and logs in.
     */
    public ReolinkClient client;
    public ScheduledFuture keepAliveTask;

    public ReolinkSession(Context context, CameraSettings cameraSettings, boolean p2p) {
        this.context = context;
        this.settings = cameraSettings;
        this.p2p = p2p;
    }

    public static void checkResponse(ReolinkResponse reolinkResponse, String action) {
        try {
            // Any status other than 200 becomes a ReolinkException whose message names the action
            // and the returned code.
            if (reolinkResponse.responseCode != 200) {
                throw new ReolinkException(Strings.concatWithChar(reolinkResponse.responseCode, "Reolink ", action, " rejected (code ", ")"));
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String buildChannelXml(int channel) {
        // Builds an Extension XML body whose channelId element carries the given channel number.
        return ProtocolUtils.concatIntPair(channel, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Extension version=\"1.1\">\n<channelId>", "</channelId>\n</Extension>\n");
    }

    public final ReolinkClient getSession() {
        ReolinkClient reolinkClient = this.client;
        // A cached client is reused as-is with no liveness check; a stale one shows up only as an
        // I/O error inside withSession.
        if (reolinkClient != null) {
            return reolinkClient;
        }
        Context context = this.context;
        SocketUtils.initialize(context);
        byte[] sharedBytes = ReolinkStreamSession.DELAY_STEPS;
        DiscoverCallback multiTaskFunction = new DiscoverCallback(this, (byte) 2);
        Converter opt = new ProtocolHandler((byte) 15);
        CameraSettings cameraSettings = this.settings;
        boolean useP2p = this.p2p;
        ReolinkClient openCameraStream = CameraNetworkUtils.openCameraStream(context, cameraSettings, useP2p, opt, multiTaskFunction);
        String username = cameraSettings.username;
        String password = cameraSettings.password;
        // Null credentials are sent as empty strings, so login always gets non-null arguments.
        openCameraStream.login(username == null ? "" : username, password != null ? password : "");
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("l46");
        Throwable origin = new Throwable();
        LogLevel level = LogLevel.INFO;
        if (logger.isLoggable(level)) {
            String message = getLogTag() + " Session opened (" + (useP2p ? "P2P" : "TCP") + ")";
            Logger2.INSTANCE.log(level, message, null, origin);
        }
        // Cached only after login succeeds, so a failed login leaves client null and the next call
        // starts over.
        this.client = openCameraStream;
        return openCameraStream;
    }

    @Override 
    public final synchronized void close() {
        ScheduledFuture scheduledFuture = this.keepAliveTask;
        if (scheduledFuture != null) {
            // cancel(false) lets a task that is already running finish instead of interrupting it.
            scheduledFuture.cancel(false);
        }
        this.keepAliveTask = null;
        this.client = null;
        Closeable closeable = this.connection;
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
        this.connection = null;
    }

    public final synchronized void withSession(String description, Converter converter) {
        try {
            ScheduledFuture scheduledFuture = this.keepAliveTask;
            if (scheduledFuture != null) {
                // Stopping the pending timer first keeps it from firing while the action runs;
                // scheduleClose starts a new one afterwards.
                scheduledFuture.cancel(false);
            }
            // Recorded before getSession so a failure can be told apart: a reused client versus
            // one just opened.
            boolean hadClient = this.client != null;
            try {
                converter.convert(getSession());
            } catch (Exception e) {
                // Only IOExceptions other than ReolinkException trigger a reconnect; camera
                // rejections and other errors pass straight out.
                if (!(e instanceof IOException) || e instanceof ReolinkException) throw e;
                this.client = null;
                Closeable closeable = this.connection;
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException unused) {
                    }
                }
                this.connection = null;
                // A freshly opened session that fails is not retried
                if (!hadClient) {
                    throw e;
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("l46");
                LogLevel level = LogLevel.INFO;
                Throwable origin = new Throwable();
                if (logger.isLoggable(level)) {
                    logger.log(level, getLogTag() + " " + description + ": session broken (" + e.getMessage() + "), reconnecting", null, origin);
                }
                // Single retry: if this second attempt fails too, its exception propagates.
                converter.convert(getSession());
            } finally {
                // Runs on success and failure alike; it does nothing when client is null, for
                // example after a freshly opened session failed.
                scheduleClose();
            }
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("l46");
            LogLevel level2 = LogLevel.INFO;
            Throwable origin2 = new Throwable();
            if (logger2.isLoggable(level2)) {
                Logger2.INSTANCE.log(level2, getLogTag() + " " + description + " done", null, origin2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final String getLogTag() {
        return Strings.concat("[Reolink] [Control] [", this.settings.name, "]");
    }

    public final void ptzMove(String direction) {
        withSession("PTZ ".concat(direction), new PtzMoveAction(direction, this));
    }

    public final void setPreset(int index, String name) {
        withSession(Util.concatWithInt("Preset ", " ", name, index), new PresetAction(index, name, this));
    }

    public final void scheduleClose() {
        // With no client there is no timer, so close and a failed fresh session leave nothing
        // scheduled.
        if (this.client == null) {
            return;
        }
        this.keepAliveTask = scheduler.schedule(new BackgroundTask3(this, (byte) 21), 60L, TimeUnit.SECONDS);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
