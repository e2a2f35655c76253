/*
 * A Runnable that holds one target object, an int value and a tag byte. On run it picks a branch
 * by the tag and casts the target to the type that branch needs. The branches run a Runnable at a
 * thread priority, send an Arlo custom command, update a recording progress bar, fetch a Ring
 * token off-thread, open a Raltara session, start a Raltara player, forward a rotation, or update
 * scanner progress. Results and failures from the network branches are posted back through the
 * target's main handler, not returned.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.selsavo.ui.widget.ImageLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public final class DispatchTask4 implements Runnable {
    /**
     * Selects the branch in run. A tag with no case, such as 1 or 3, makes run return with no
     * effect.
     */
    public final byte tag;

    /**
     * Cast in run to the type its tag requires; a wrong type throws ClassCastException.
     */
    public final Object target;

    /**
     * Its meaning depends on the tag: a thread priority, a command code, a progress percent, a
     * request or session id, a rotation, or scan progress.
     */
    public final int value;

    public DispatchTask4(Object obj, int i, byte b) {
        this.tag = b;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        byte b = this.tag;
        int mode = 0;
        switch (b) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                int priority = this.value;
                // Changes the priority of whichever thread executes this task, before the wrapped
                // runnable runs. This code does not restore the old priority afterwards.
                android.os.Process.setThreadPriority(priority);
                runnable.run();
                return;
            case 2:
                int command = this.value;
                ArloCloudProvider arloCloudProvider = (ArloCloudProvider) this.target;
                // Only command 0 does anything; any other value returns at once.
                if (command == 0) {
                    try {
                        ArloCamera slaveAudioCamera = arloCloudProvider.getCamera();
                        slaveAudioCamera.callWithSession(new CameraTask(slaveAudioCamera, (byte) 1));
                        return;
                    } catch (Exception e) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.getClass();
                        LogLevel level = LogLevel.ERROR;
                        // The fresh Throwable carries the current stack trace into the log entry.
                        Throwable throwable = new Throwable();
                        if (logger.isLoggable(level)) {
                            String mac = arloCloudProvider.getCameraSettings().serverUrl;
                            StringBuilder message = MessageBuilder2.begin("[Arlo] [mac ", mac, "] Custom command ", command, " failed: ");
                            message.append(e.getMessage());
                            logger.log(level, message.toString(), null, throwable);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 4:
                ImageProcessor imageProcessor = (ImageProcessor) this.target;
                int progress = this.value;
                ImageLayout imageLayout = imageProcessor.imageLayout;
                // No update once the processor is stopped or has no layout.
                if (imageProcessor.stopped || imageLayout == null) {
                    return;
                }
                LinearProgressIndicator indicator = imageLayout.mRecordingIndicator;
                if (indicator != null) {
                    // Clamps to 0..100. For example, 130 becomes 100 and -5 becomes 0.
                    int clamped = Math.max(0, Math.min(100, progress));
                    // On first show, the jump to the new value is animated only if the indicator
                    // is already VISIBLE (0); the indicator then fades in over 200 ms. Every later
                    // update animates.
                    if (!imageLayout.mRecordingIndicatorVisible) {
                        imageLayout.mRecordingIndicatorVisible = true;
                        indicator.setProgressCompat(clamped, indicator.getVisibility() == 0);
                        AppHelpers.fadeIn(200L, indicator);
                    } else {
                        indicator.setProgressCompat(clamped, true);
                    }
                }
                return;
            case 7:
                CameraDelegate cameraDelegate = (CameraDelegate) this.target;
                CameraSettings cameraSettings = cameraDelegate.settings;
                Handler handler = cameraDelegate.mainHandler;
                int requestId = this.value;
                try {
                    if (false) {
                        throw (PayloadIOException) null;
                    }
                    HashMap sessions = RingApi.cache;
                    // The token is fetched on the thread running this task. It is not used here:
                    // it is handed to the main handler under tag 7 with the request id.
                    String token = RingApi.getAuthToken(cameraDelegate.context, cameraSettings);
                    handler.post(new DeferredTask2(requestId, cameraDelegate, token, (byte) 7));
                    return;
                } catch (PayloadIOException authError) {
                    Logger2.INSTANCE.setTag("");
                    LogLevel level2 = LogLevel.ERROR;
                    Throwable throwable2 = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(level2)) {
                        String text = MessageBuilder2.concat("[Ring] [uid ", cameraSettings.serverUrl, "] Unauthorized: ", authError.getMessage(), "");
                        Logger2.INSTANCE.log(level2, text, null, throwable2);
                    }
                    handler.post(new DispatchTask(cameraDelegate, authError, (byte) 23));
                    return;
                } catch (Exception error) {
                    handler.post(new DeferredTask2(requestId, cameraDelegate, error, (byte) 5));
                    return;
                }
            case 8:
                RaltaraSession raltaraSession = (RaltaraSession) this.target;
                int sessionRequest = this.value;
                try {
                    // Progress is reported as 30 before and 50 after registering the user.
                    raltaraSession.notifyProgress(30);
                    CameraInfo2 cameraInfo2RegisterUser = raltaraSession.registerUser();
                    raltaraSession.notifyProgress(50);
                    // Work for a request that is no longer current is dropped. This happens when
                    // connectionId no longer equals the id this task was created with.
                    if (sessionRequest != raltaraSession.connectionId) {
                        return;
                    }
                    Ref.BooleanRef requestMode = new Ref.BooleanRef();
                    requestMode.element = true;
                    SessionCallback sessionCallback = new SessionCallback(requestMode, raltaraSession, (byte) 1);
                    NalUnitAssembler h264CodecState = new NalUnitAssembler(sessionCallback);
                    Object lock = ProbeSender.connectLock;
                    String serverUrl = raltaraSession.settings.serverUrl;
                    serverUrl.getClass();
                    String cameraUid = raltaraSession.cameraUid;
                    TaggedHolder3 taggedHolder3 = new TaggedHolder3(raltaraSession, h264CodecState, (byte) 1);
                    Map mapLoadSavedDevices = raltaraSession.loadSavedDevices();
                    // mode becomes 2 when the default settings are not active. Otherwise it is 1
                    // when the model is empty, and otherwise it stays 0.
                    if (!DefaultSettings.getInstance(raltaraSession.context).isActive()) {
                        mode = 2;
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(raltaraSession.model, "")) {
                        mode = 1;
                    }
                    ProbeSender raltaraSession2 = new ProbeSender(cameraInfo2RegisterUser, serverUrl, cameraUid, taggedHolder3, mapLoadSavedDevices, mode);
                    // Stored before the second id check. So activeStream can end up holding a
                    // stream that is disconnected right away.
                    raltaraSession.activeStream = raltaraSession2;
                    // Second staleness check. It covers a newer request that started while the
                    // stream was being built; that stream is disconnected instead of connected.
                    if (sessionRequest != raltaraSession.connectionId) {
                        raltaraSession2.disconnect();
                        return;
                    }
                    Logger2.INSTANCE.setTag("");
                    LogLevel level3 = LogLevel.INFO;
                    Throwable throwable3 = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(level3)) {
                        String lanAddress = raltaraSession.cameraUid;
                        StringBuilder sb = new StringBuilder();
                        sb.append("[Wyze] Starting Raltara P2P session (LAN IP: ");
                        // The log shows "unknown" when cameraUid is null.
                        if (lanAddress == null) {
                            lanAddress = "unknown";
                        }
                        sb.append(lanAddress);
                        sb.append(')');
                        Logger2.INSTANCE.log(level3, sb.toString(), null, throwable3);
                    }
                    raltaraSession2.connectSession();
                    return;
                } catch (Exception e4) {
                    String message = e4.getMessage();
                    if (message == null) {
                        message = e4.getClass().getSimpleName();
                    }
                    raltaraSession.mainHandler.post(new DispatchTask2((byte) 5, sessionRequest, e4, message, raltaraSession));
                    return;
                }
            case 9:
                int sourceSession = this.value;
                RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
                // Acts only if the session id still matches and the source is not released. With a
                // null player, only the progress report and the log happen.
                if (sourceSession == raltaraCameraSource.sessionId) {
                    boolean stopped = raltaraCameraSource.isReleased();
                    if (!stopped) {
                        raltaraCameraSource.reportProgress(50);
                        Logger2.INSTANCE.setTag("");
                        LogLevel level4 = LogLevel.INFO;
                        Throwable throwable4 = new Throwable();
                        if (Logger2.INSTANCE.isLoggable(level4)) {
                            Logger2.INSTANCE.log(level4, "[Wyze] Starting Raltara player...", null, throwable4);
                        }
                        IoTVideoPlayer ioTVideoPlayer = raltaraCameraSource.player;
                        if (ioTVideoPlayer != null) {
                            ioTVideoPlayer.play();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                RotationDispatcher rotationEntry = (RotationDispatcher) this.target;
                int rotation = this.value;
                // Forwards the rotation only while the running flag is set. The listener's target
                // must be a CameraX RotationProvider.Listener.
                if (rotationEntry.running.get()) {
                    ((androidx.camera.view.RotationProvider.Listener) rotationEntry.listener.target).onRotationChanged(rotation);
                    return;
                }
                return;
            case 12:
                ScannerFragment scannerFragment = (ScannerFragment) this.target;
                int scanProgress = this.value;
                ArrayList groups = ScannerFragment.scanGroups;
                scannerFragment.updateProgress(scanProgress);
                return;
        }
    }

    /**
     * Sets the same three fields as the other constructor; only the argument order differs.
     */
    public DispatchTask4(int i, Object obj, byte b) {
        this.tag = b;
        this.value = i;
        this.target = obj;
    }
}
