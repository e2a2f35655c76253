/*
 * Bundles one of several deferred callbacks into a single Runnable, picked by a kind byte and
 * carried with a target object, an int and a payload whose meanings change with the kind. When
 * run, the kind selects a branch that casts target and payload to the types that branch expects.
 * The branches apply one imaging setting to a camera, report a decoder error, run a numbered
 * camera command, or act on a credential or session result. Most branches first compare the int
 * with a generation, attempt or session counter held by the target and do nothing when they
 * differ, so work queued for an earlier attempt is dropped.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.view.AdvancedSurfaceView;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineEx;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

public final class DeferredTask2 implements Runnable {

    /*  Data  */

    public final byte kind;
    /**
     * The object the branch works on; its type depends on kind and is cast in run, so a target
     * that does not match its kind throws ClassCastException.
     */
    public final Object target;
    /**
     * In most branches a generation, attempt or session number checked against the target's
     * current counter; in kind 0 it is the setting value and in kind 3 the command id.
     */
    public final int index;
    /**
     * Kind-specific argument: analytics type, error message, camera, exception, callback, token,
     * credentials or a typed holder.
     */
    public final Object payload;

    /*  Constructors  */

    public DeferredTask2(int index, ActionQueueBase target, Object payload, byte kind) {
        this.kind = kind;
        this.index = index;
        this.target = target;
        this.payload = payload;
    }

    public DeferredTask2(byte kind, int index, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Builds a kind 0 task: the setting value goes into index and the analytics type into payload,
     * which run reads back to decide which setting to change.
     */
    public DeferredTask2(CameraControlHandler handler, AnalyticsType analyticsType, int value) {
        this.kind = 0;
        this.target = handler;
        this.payload = analyticsType;
        this.index = value;
    }


    /*  Methods  */

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CameraControlHandler cameraControlHandler = (CameraControlHandler) this.target;
                AnalyticsType analyticsType = (AnalyticsType) this.payload;
                int value = this.index;
                // The handler's session is opened first; after that the media source, its context
                // and settings, and the session object are read from the handler's fields for the
                // imaging call.
                cameraControlHandler.openSession();
                BaseMediaSource vendorCameraBase = (BaseMediaSource) cameraControlHandler.target;
                Context context = vendorCameraBase.getContext();
                CameraSettings cameraSettings = vendorCameraBase.getCameraSettings();
                PtzInfo cameraSession = (PtzInfo) cameraControlHandler.executor;
                int zero = CameraUtils.zero;
                // The ordinal decides which one of four string slots of setImagingSettings carries
                // the value while the rest stay null; for example ordinal 2 with value 40 passes
                // "40" as the last argument. Ordinals above 3 change nothing.
                switch (analyticsType.ordinal()) {
                    case 0: {
                        String tag = Integer.toString(value);
                        CameraUtils.setImagingSettings(context, cameraSettings, cameraSession, null, tag, null, null, null);
                        return;
                    }
                    case 1: {
                        String tag = Integer.toString(value);
                        CameraUtils.setImagingSettings(context, cameraSettings, cameraSession, null, null, tag, null, null);
                        return;
                    }
                    case 2: {
                        String tag = Integer.toString(value);
                        CameraUtils.setImagingSettings(context, cameraSettings, cameraSession, null, null, null, null, tag);
                        return;
                    }
                    case 3: {
                        String tag = Integer.toString(value);
                        CameraUtils.setImagingSettings(context, cameraSettings, cameraSession, null, null, null, tag, null);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 1: {
                AdvancedSurfaceView view = (AdvancedSurfaceView) this.target;
                int generationId = this.index;
                String errorMessage = (String) this.payload;
                ExecutorService decoderExecutor = AdvancedSurfaceView.decoderExecutor;
                // The failed flag, the generation and the listener are all read under the view's
                // monitor, and the listener is also called while that monitor is held.
                synchronized (view) {
                    // Only report errors that belong to the current decoder generation
                    if (!view.getDecoderFailed() || view.getDecoderGeneration() != generationId) {
                        return;
                    }
                    Converter errorCallback = view.getErrorListener();
                    // With no listener set, the error is dropped without any report.
                    if (errorCallback != null) {
                        errorCallback.convert(errorMessage);
                    }
                }
                return;
            }
            case 3: {
                MotionSensorController sensorController = (MotionSensorController) this.target;
                int id = this.index;
                WyzeCamera camera = (WyzeCamera) this.payload;
                try {
                    // A missing id gives null, and then no command runs. Codes 0 to 5 map to
                    // reboot, show, hide, privacy on, privacy off and a 360 scan; any other code
                    // does nothing.
                    Integer command = (Integer) CollectionUtils.getOrNull(id, sensorController.pendingOptions);
                    if (command != null && command.intValue() == 0) {
                        camera.reboot();
                    } else if (command != null && command.intValue() == 1) {
                        camera.setVisible(true);
                    } else if (command != null && command.intValue() == 2) {
                        camera.setVisible(false);
                    } else if (command != null && command.intValue() == 3) {
                        camera.setPrivacyMode(true);
                    } else if (command != null && command.intValue() == 4) {
                        camera.setPrivacyMode(false);
                    } else {
                        if (command != null) {
                            if (command.intValue() == 5) {
                                camera.start360Scan();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2 logger = Logger2.INSTANCE;
                    String tag = ProtocolUtils.concatIntPair(id, "Custom command ", " failed");
                    logger.setTag("bx0");
                    LogLevel level = LogLevel.ERROR;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, tag, e, e);
                    }
                }
                return;
            }
            case 5: {
                int requestId = this.index;
                CameraDelegate fetchManager = (CameraDelegate) this.target;
                Exception exception = (Exception) this.payload;
                // Only a failure for the current generation reaches onSessionError; a failure from
                // an older request is ignored.
                if (requestId == fetchManager.generation) {
                    fetchManager.onSessionError("Failed to refresh Ring access token: " + exception.getMessage());
                }
                return;
            }
            case 6: {
                int requestId = this.index;
                CameraDelegate fetchManager2 = (CameraDelegate) this.target;
                Supplier2 finishedRequest = (Supplier2) this.payload;
                // The callback runs only if no newer request has changed the generation since this
                // one started.
                if (requestId == fetchManager2.generation) {
                    finishedRequest.invoke();
                }
                return;
            }
            case 7: {
                int requestId = this.index;
                CameraDelegate fetchManager3 = (CameraDelegate) this.target;
                String token = (String) this.payload;
                // Only while nothing is requested: the fresh token is stored and any leftover
                // session dropped, so the next openSession connects with it.
                if (requestId == fetchManager3.generation && ((CameraState2) fetchManager3.state).isIdle()) {
                    fetchManager3.authToken = token;
                    fetchManager3.closeSession();
                }
                return;
            }
            case 8: {
                AgoraStreamSession agoraSession = (AgoraStreamSession) this.target;
                int version = this.index;
                AgoraCredentials tokenInfo = (AgoraCredentials) this.payload;
                RtcEngineEx engine = agoraSession.engine;
                ChannelMediaOptions mediaOptions = agoraSession.mediaOptions;
                // A renewal queued for an earlier attempt is dropped; for example, attemptCount 3
                // and version 2 return here.
                if (version != agoraSession.attemptCount) {
                    return;
                }
                RtcConnection conn = agoraSession.connection;
                // If the connection, engine or options are missing, nothing is updated and the new
                // credentials are not stored either.
                if (conn == null || engine == null || mediaOptions == null) {
                    return;
                }
                // The credentials and the options token are set before the update call, so they
                // stay set even when that call fails.
                agoraSession.session = tokenInfo;
                mediaOptions.token = tokenInfo.token;
                int err = engine.updateChannelMediaOptionsEx(mediaOptions, conn);
                // A negative result is an error code whose text description is logged; any other
                // result logs success. The new Throwable only carries stack context for the log.
                if (err < 0) {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable ctx = new Throwable();
                    String desc = RtcEngine.getErrorDescription(err);
                    String msg = Strings.concat("[Wyze] Agora token renewal failed: '", desc, "'");
                    logger.setTag("i76");
                    LogLevel level = LogLevel.ERROR;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, msg, null, ctx);
                    }
                } else {
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable ctx = new Throwable();
                    logger.setTag("i76");
                    LogLevel level = LogLevel.INFO;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Wyze] Agora token renewed", null, ctx);
                    }
                }
                return;
            }
            default: {
                int sessionId = this.index;
                RaltaraCameraSource raltaraCameraSource = (RaltaraCameraSource) this.target;
                TypeTaggedHolder typedPayload = (TypeTaggedHolder) this.payload;
                // Only the current session is affected; the fatal error goes to the source inside
                // the holder, which need not be the same object as the target.
                if (sessionId == raltaraCameraSource.sessionId) {
                    RaltaraCameraSource source = (RaltaraCameraSource) typedPayload.payload;
                    source.report("Fatal error: AT_ACCESS_ID_NULL");
                }
            }
        }
    }

}
