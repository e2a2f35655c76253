package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * One Runnable for many jobs. kind picks the branch, and the four Object fields mean something
 * different in each branch.
 */
public final class BackgroundTask implements Runnable {
    public final byte kind;
    public final Object target, state, label, extra;

    public BackgroundTask(ReolinkCloudCamera reolinkCloudCamera, Converter supplier, Converter supplier2, String str) {
        this.kind = 3;
        this.target = reolinkCloudCamera;
        this.state = supplier;
        this.extra = supplier2;
        this.label = str;
    }

    public BackgroundTask(Job job, String str, Supplier2 supplier2, StatusHolder statusHolder, ResultCallback resultCallback) {
        this.kind = 6;
        this.label = str;
        this.target = supplier2;
        this.state = statusHolder;
        this.extra = resultCallback;
    }

    public BackgroundTask(Context context, File photoPath, Uri collectionUri, Bitmap bitmap) {
        this.kind = 10;
        this.state = context;
        this.target = photoPath;
        this.label = collectionUri;
        this.extra = bitmap;
    }

    /**
     * Used for the kinds that have no dedicated constructor. The caller must give objects whose
     * types match the casts in that kind's branch.
     */
    public BackgroundTask(Object target, Object state, Object label, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.label = label;
        this.extra = extra;
    }

    public BackgroundTask(SessionContext sessionContext, String sessionId, Map map, List list) {
        this.kind = 11;
        this.target = sessionContext;
        this.label = sessionId;
        this.state = map;
        this.extra = list;
    }

    @Override
    public final void run() {
        byte kind = this.kind;

        Activity activity = null;

        // Kinds 0, 1 and 2 appear after default but still match. Only kind values with no case, 11
        // among them, reach default.
        switch (kind) {
            case 10:
                Context context = (Context) this.state;
                File photoPath = (File) this.target;
                Uri collectionUri = (Uri) this.label;
                Bitmap bitmap = (Bitmap) this.extra;

                try {
                    // FileProvider throws IllegalArgumentException when the file is outside its
                    // configured roots. The snapshot is then only logged, not saved.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", photoPath);
                    ActivityHelper.saveSnapshot(context, uri, collectionUri, bitmap);
                } catch (IllegalArgumentException e) {
                    Log.w("w48", "Failed to get URI for snapshot \"" + photoPath + '\"', e);
                }
                break;

            case 9:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.target;
                Surface surface = (Surface) this.state;
                ListenableHolder listenableHolder = (ListenableHolder) this.label;
                Event event = (Event) this.extra;
                CameraLogger.i("TextureViewImpl", "Safe to release surface.");
                // Any pending task is cancelled before the surface is released.
                EventStoreTask pending = textureViewImpl.pending;
                if (pending != null) {
                    pending.cancelAndReset();
                    textureViewImpl.pending = null;
                }

                surface.release();
                // Fields are cleared only if they still hold the objects this task was created
                // with, so a newer holder or callback set meanwhile is kept.
                if (textureViewImpl.holder == listenableHolder) {
                    textureViewImpl.holder = null;
                }
                if (textureViewImpl.callback == event) {
                    textureViewImpl.callback = null;
                }
                break;

            case 8:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                WorkGenerationId workGenerationId = (WorkGenerationId) this.state;
                List list = (List) this.label;
                Scheduler scheduler = (Scheduler) this.extra;
                WorkSpecDao workSpecDao = workDatabase.w();
                String str = workGenerationId.workSpecId;
                // Cancelling and pruning happen only when the check returns false.
                if (!((Boolean) CheckUtils.execute(workSpecDao.db, true, false, new PtzMoveAction(str, (byte) 14)))) {
                    for (Canceller canceller : (List<Canceller>) list) {
                        canceller.cancel(workGenerationId.workSpecId);
                    }
                    WorkPruner.prune(scheduler, workDatabase, list);
                }
                break;

            case 7:
                StreamConnection connection = (StreamConnection) this.target;
                StopFlag stopFlag = (StopFlag) this.state;
                ConnectionManager manager = (ConnectionManager) this.label;
                StatusListener listener = (StatusListener) this.extra;
                try {
                    // Blocks until the connection loop ends.
                    connection.runLoop();
                } catch (Exception e) {
                    // Only report when the connection was not stopped and is still the current one
                    if (!stopFlag.stopped && manager.connection == connection) {
                        listener.onStatus("Connection ended: " + e.getMessage());
                        manager.reset();
                    }
                }
                break;

            case 5:
                InetSocketAddress address = (InetSocketAddress) this.target;
                AtomicReference reference = (AtomicReference) this.state;
                CountDownLatch latch = (CountDownLatch) this.label;
                AtomicInteger remaining = (AtomicInteger) this.extra;
                try {
                    // Several of these tasks run at once and share reference, latch and remaining.
                    Collection servers = RaltaraListClient.query(address);
                    // The first non-empty server list wins and releases the waiter
                    if (!servers.isEmpty()) {
                        // Only the first non-empty list is stored. The task that stores it
                        // releases the waiter.
                        do {
                            if (reference.compareAndSet(null, servers)) {
                                latch.countDown();
                                break;
                            }
                        } while (reference.get() == null);
                    }
                } catch (Exception e) {
                    Log.w("RaltaraDiscovery", "[Raltara] List server " + address + " failed: " + e.getMessage());
                }
                // The last task to finish also counts down, so the waiter is released even when
                // every query fails or returns nothing.
                if (remaining.decrementAndGet() == 0) {
                    latch.countDown();
                }
                break;

            case 3:
                ReolinkCloudCamera cameraController = (ReolinkCloudCamera) this.target;
                Converter supplier2 = (Converter) this.state;
                Converter converter = (Converter) this.extra;
                String operation = (String) this.label;
                try {
                    if (cameraController.isCloudEnabled()) {
                        ReolinkSession cloudSession;
                        // The cloud session is created lazily under the camera's lock, so
                        // concurrent tasks share one session.
                        synchronized (cameraController) {
                            cloudSession = cameraController.cloudAuth;
                            if (cloudSession == null) {
                                cloudSession = new ReolinkSession(cameraController.getContext(), cameraController.getCameraSettings(), cameraController.isSharedCloud());
                                cameraController.cloudAuth = cloudSession;
                            }
                        }
                        supplier2.convert(cloudSession);
                    } else {
                        converter.convert(cameraController.getOrCreateClient());
                    }
                } catch (IOException e) {
                    Logger2 appLogger = Logger2.INSTANCE;
                    appLogger.setTag("CameraReolink");
                    final LogLevel logLevel2 = LogLevel.ERROR;
                    Throwable trace = new Throwable();
                    if (appLogger.isLoggable(logLevel2)) {
                        String cameraName = cameraController.getCameraSettings().name;
                        appLogger.log(logLevel2, "[Reolink] [" + cameraName + "] " + operation + " failed: " + e.getMessage(), null, trace);
                    }
                }
                break;

            case 4:
                TransportScheduler transportScheduler = (TransportScheduler) this.target;
                TransportContext transportContext = (TransportContext) this.state;
                String backendName = transportContext.name;
                ErrorCallback2 errorCallback = (ErrorCallback2) this.label;
                TransportEvent transportEvent = (TransportEvent) this.extra;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    EventBackend backend = transportScheduler.registry.find(backendName);
                    // An unknown backend is reported through the callback and not thrown.
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        errorCallback.onError(new IllegalArgumentException(msg));
                    } else {
                        TransportEvent decorated = ((TransportFactory) backend).create(transportEvent);
                        transportScheduler.scheduler.schedule(new EventStoreTask(transportScheduler, transportContext, decorated, (byte) 2));
                        // A null error tells the callback that the event was scheduled.
                        errorCallback.onError(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    errorCallback.onError(e);
                }
                break;

            case 6:
                String task = (String) this.label;
                Supplier2 action = (Supplier2) this.target;
                StatusHolder status = (StatusHolder) this.state;
                final ResultCallback callback = (ResultCallback) this.extra;

                final boolean tracingEnabled = Base64Util.isTracingEnabled();
                try {
                    if (tracingEnabled) {
                        // Trace.beginSection rejects names longer than 127 characters, so longer
                        // task names are cut to 127.
                        Trace.beginSection(task.length() > 127 ? task.substring(0, 127) : task);
                    }
                    try {
                        action.get();
                        SuccessState success = TaskStates.SUCCESS;
                        // The status is set before the callback runs, so the callback sees the
                        // final state.
                        status.set(success);
                        callback.onSuccess(success);
                    } catch (Throwable error) {
                        // Any Throwable from the action, errors included, becomes a FailureState
                        // and is not rethrown.
                        status.set(new FailureState(error));
                        callback.onFailure(error);
                    }
                } finally {
                    // endSection runs in finally so that begin and end stay paired when the
                    // callback throws.
                    if (tracingEnabled) {
                        Trace.endSection();
                    }
                }

                break;

            default:
                SessionContext sessionContext = (SessionContext) this.target;
                String sessionId = (String) this.label;
                Map keyValues = (Map) this.state;
                List rollouts = (List) this.extra;

                SessionFiles sessionFiles = (SessionFiles) sessionContext.sessionFiles;
                AtomicMarkableReference userIdRef = (AtomicMarkableReference) sessionContext.userIdRef;

                // The user-data file is written only when a user id is set.
                if ((String) userIdRef.getReference() != null) {
                    String userId = (String) userIdRef.getReference();
                    File userFile = sessionFiles.fileStore.fileFor(sessionId, "user-data");
                    BufferedWriter bufferedWriter = null;
                    try {
                        JSONObject jsonObject = new MetadataJson();
                        jsonObject.put("userId", userId);
                        String json = jsonObject.toString();
                        bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userFile), SessionFiles.CHARSET));
                        bufferedWriter.write(json);
                        bufferedWriter.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        // The writer is null when opening failed. closeQuietly gets it either way.
                        HashEncoder.closeQuietly(bufferedWriter, "Failed to close user metadata file.");
                    }
                }

                // Key values are written only when there are some.
                if (!keyValues.isEmpty()) {
                    sessionFiles.writeKeyValues(sessionId, keyValues, false);
                }
                if (!rollouts.isEmpty()) {
                    File sessionFile = sessionFiles.fileStore.fileFor(sessionId, "rollouts-state");
                    if (rollouts.isEmpty()) {
                        SessionFiles.warnEmpty(sessionFile, "Rollout state is empty for session: " + sessionId);
                    } else {
                        BufferedWriter rolloutsWriter = null;
                        try {
                            String rolloutsData = SessionFiles.serializeRollouts(rollouts);
                            rolloutsWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sessionFile), SessionFiles.CHARSET));
                            rolloutsWriter.write(rolloutsData);
                            rolloutsWriter.flush();
                        } catch (Exception e2) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e2);
                            // A failed write deletes the rollouts file.
                            SessionFiles.deleteFile(sessionFile);
                        } finally {
                            HashEncoder.closeQuietly(rolloutsWriter, "Failed to close rollouts state file.");
                        }
                    }
                }

                break;

            case 0:
                DialogActivityTracker currentTime = (DialogActivityTracker) this.target;
                Context thisActivity = (Context) this.state;
                String dialogTag = (String) this.label;
                String message = (String) this.extra;
                // A non-Activity context is passed as a null activity.
                if (thisActivity instanceof Activity) {
                    activity = (Activity) thisActivity;
                }
                currentTime.showOrQueueDialog(activity, dialogTag, message);

                break;

            case 1:
                // Kinds 1 and 2 forward a capture result or failure to the wrapped delegate on
                // this thread.
                CameraCaptureSession captureSession = (CameraCaptureSession) this.state;
                CaptureRequest request = (CaptureRequest) this.label;
                TotalCaptureResult result = (TotalCaptureResult) this.extra;
                ((CameraCaptureCallbacks) this.target).delegate.onCaptureCompleted(captureSession, request, result);

                break;

            case 2:
                CameraCaptureSession failedSession = (CameraCaptureSession) this.state;
                CaptureRequest failedRequest = (CaptureRequest) this.label;
                CaptureFailure failure = (CaptureFailure) this.extra;
                ((CameraCaptureCallbacks) this.target).delegate.onCaptureFailed(failedSession, failedRequest, failure);
                break;
        }
    }
}
