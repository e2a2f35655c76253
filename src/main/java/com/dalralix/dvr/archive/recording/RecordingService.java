package com.dalralix.dvr.archive.recording;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;

import unnamed.CameraEntry;
import unnamed.LiveViewController2;

/**
 * The background-mode service ("BackgroundService"): while it runs, the app keeps monitoring and
 * recording the cameras chosen for it with the screen off. Clients bind to it and talk through a Messenger:
 * what 1 registers a client (arg1 = client id, replyTo = its messenger), 2 unregisters it, 3 asks
 * for the state. The service answers every state request and every change with what 3, arg1 = 1
 * while background mode runs, 0 when it is stopped. After an MP4 is finished it is also started
 * with ACTION_UPLOAD for the file's post-processing (upload flags).
 */
public class RecordingService extends Service {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    /** Background-mode state; meaningful in the app's process only. */
    public static volatile int STATE = STATE_STOPPED;
    public static final int RECORDING_FLAG = 1;
    public static final int NO_FLAGS = 0;

    public static final int MSG_REGISTER = 1;
    public static final int MSG_UNREGISTER = 2;
    public static final int MSG_STATE = 3;

    public static final String ACTION_START = "com.dalralix.dvr.intent.action.BACKGROUND_START";
    public static final String ACTION_STOP = "com.dalralix.dvr.intent.action.BACKGROUND_STOP";
    public static final String ACTION_UPLOAD = "com.dalralix.dvr.intent.action.RECORDING_UPLOAD";
    public static final String EXTRA_CAMERA_ID = "com.dalralix.dvr.intent.extra.CAMERA_ID";
    public static final String EXTRA_FLAGS = "com.dalralix.dvr.intent.extra.FLAGS";
    public static final String EXTRA_PATH = "com.dalralix.dvr.intent.extra.PATH";
    public static final String EXTRA_SIZE = "com.dalralix.dvr.intent.extra.SIZE";
    public static final String EXTRA_DELETE = "com.dalralix.dvr.intent.extra.DELETE";

    static final int NOTIFICATION_ID = 14;
    private static final String TAG = "RecordingService";

    final ArrayList<Messenger> clients = new ArrayList<>();
    /** The cameras open while background mode runs. */
    final ArrayList<LiveViewController2> cameras = new ArrayList<>();
    private final Messenger messenger = new Messenger(new IncomingHandler(this));
    private PowerManager.WakeLock wakeLock;
    /** The last cloud upload started (uploadToCloud). */
    Thread uploadThread;
    /** The cloud flag of EXTRA_FLAGS. */
    public static final int FLAG_CLOUD = 1;

    /** Starts background mode (QuickControlsService and the background screen's start button). */
    public static void enableBackgroundMode(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, RecordingService.class).setAction(ACTION_START));
    }

    public static void disableBackgroundMode(Context context) {
        context.startService(new Intent(context, RecordingService.class).setAction(ACTION_STOP));
    }

    /** Whether background mode runs in this process. */
    public static boolean isBackgroundModeRunning(Context context) {
        return STATE == STATE_RUNNING;
    }

    /** Hands a finished recording to the service for its post-processing (flags != NO_FLAGS). */
    public static void startRecordingService(Context context, int cameraId, int flags, String path, long size, boolean delete) {
        Intent intent = new Intent(context, RecordingService.class).setAction(ACTION_UPLOAD)
                .putExtra(EXTRA_CAMERA_ID, cameraId).putExtra(EXTRA_FLAGS, flags)
                .putExtra(EXTRA_PATH, path).putExtra(EXTRA_SIZE, size).putExtra(EXTRA_DELETE, delete);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_STOP.equals(action)) {
            stopBackgroundMode();
            return START_NOT_STICKY;
        }
        startForeground(NOTIFICATION_ID, buildNotification());
        if (ACTION_UPLOAD.equals(action)) {
            Log.i(TAG, "Recording finished: " + intent.getStringExtra(EXTRA_PATH) + " (" + intent.getLongExtra(EXTRA_SIZE, 0) + " bytes, flags " + intent.getIntExtra(EXTRA_FLAGS, NO_FLAGS) + ")");
            if ((intent.getIntExtra(EXTRA_FLAGS, NO_FLAGS) & FLAG_CLOUD) != 0 && intent.getStringExtra(EXTRA_PATH) != null) {
                uploadToCloud(new java.io.File(intent.getStringExtra(EXTRA_PATH)));
            }
            if (STATE != STATE_RUNNING) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        if (STATE != STATE_RUNNING) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dvr:BackgroundMode");
                wakeLock.acquire();
            }
            STATE = STATE_RUNNING;
            startCameras();
            stateChanged();
        }
        return START_STICKY;
    }

    /**
     * Opens the cameras chosen for background mode (their "background" setting) with no screen: each
     * records while its background recording is on and detects motion while its background motion
     * detection is on, as its own recording and motion settings say.
     */
    void startCameras() {
        ArrayList<CameraEntry> list = CamerasDatabase.getInstance(this).filterCamerasByTag(null, true);
        for (CameraEntry entry : list != null ? list : new ArrayList<CameraEntry>()) {
            CameraSettings settings = entry.getCameraSettings();
            if (!settings.audioEnabled) continue;
            LiveViewController2 camera = new CameraEntry();
            camera.setModelSettings(entry.modelSettings);
            camera.cameraSettings = settings;
            camera.featureFlags = (settings.ptzEnabled ? 1 : 0) | (settings.motionDetect ? 2 : 0);
            camera.attach(this);
            camera.start();
            cameras.add(camera);
        }
    }

    void stopCameras() {
        for (LiveViewController2 camera : cameras) {
            camera.detach();
        }
        cameras.clear();
    }

    /**
     * Flag 1 (CameraConfigStore.startRecordingService: the camera records to the cloud): the recording goes to the
     * linked cloud archive (AppComponents.cloudService) as /camera folder/file name, on its own thread (the storages
     * refuse the main thread). Nothing is sent while no archive is linked.
     */
    void uploadToCloud(final java.io.File file) {
        final unnamed.ResultUtils cloud = unnamed.AppComponents.get(this).cloudService;
        if (cloud == null || !cloud.isReady()) {
            Log.w(TAG, "No cloud archive linked; " + file.getName() + " stays local");
            return;
        }
        final String remotePath = "/" + file.getParentFile().getName() + "/" + file.getName();
        uploadThread = new Thread(() -> {
            try {
                cloud.download(file, remotePath, "video/mp4");
                Log.i(TAG, "Uploaded " + file + " to " + remotePath);
            } catch (Exception e) {
                Log.e(TAG, "Upload of " + file + " failed", e);
            }
        }, "CloudUpload");
        uploadThread.start();
    }

    @Override
    public void onDestroy() {
        stopCameras();
        if (STATE == STATE_RUNNING) {
            STATE = STATE_STOPPED;
            stateChanged();
        }
        releaseWakeLock();
        super.onDestroy();
    }

    void stopBackgroundMode() {
        stopCameras();
        if (STATE == STATE_RUNNING) {
            STATE = STATE_STOPPED;
            stateChanged();
        }
        releaseWakeLock();
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    private Notification buildNotification() {
        return new NotificationCompat.Builder(this, "channel_default")
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(getString(com.dalralix.dvr.R.string.app_name))
                .setContentText("Background mode")
                .setOngoing(true)
                .build();
    }

    /** Tells the bound clients and the app's receivers the new state. */
    void stateChanged() {
        sendState(null);
        sendBroadcast(new Intent("com.dalralix.dvr.intent.action.INTERNAL_BACKGROUND_MODE")
                .setPackage(getPackageName())
                .putExtra("com.dalralix.dvr.intent.extra.STATE", STATE == STATE_RUNNING));
    }

    /** Sends the state to one client, or to all when target is null; dead clients are dropped. */
    void sendState(Messenger target) {
        ArrayList<Messenger> to = new ArrayList<>();
        if (target != null) {
            to.add(target);
        } else {
            to.addAll(clients);
        }
        for (Messenger client : to) {
            try {
                client.send(Message.obtain(null, MSG_STATE, STATE, 0));
            } catch (RemoteException e) {
                clients.remove(client);
            }
        }
    }

    static final class IncomingHandler extends Handler {
        private final RecordingService service;

        IncomingHandler(RecordingService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER:
                    if (msg.replyTo != null && !service.clients.contains(msg.replyTo)) {
                        service.clients.add(msg.replyTo);
                    }
                    break;
                case MSG_UNREGISTER:
                    service.clients.remove(msg.replyTo);
                    break;
                case MSG_STATE:
                    if (msg.replyTo != null) {
                        service.sendState(msg.replyTo);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
