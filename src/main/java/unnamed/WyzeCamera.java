package unnamed;

import java.util.ArrayList;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The Wyze cloud camera of WyzeCloudProvider: keeps what the viewer asked for (video, audio, talk)
 * in its CameraState2 and the sinks it was given, logs in through a device-list job
 * (CameraSessionTask kind 13), which builds the camera connection for the account's device and
 * starts the requests deferred until then. Once connected, each call is forwarded to the
 * connection, like RingCameraConnection does for its delegate.
 */
public final class WyzeCamera extends ActionQueueBase implements PlayerController2, CameraStreamListener, AudioStreamer {
   public final Context appContext;
   public final CameraSettings cameraSettings;
   public final int flags;
   /** One lane, so a second device-list job never runs beside the first. */
   public final kotlinx.coroutines.CoroutineDispatcher coroutineScope;
   /** Set to stop a login in progress (StreamUrlBuilder.login checks it). */
   public final AtomicBoolean loginInProgress;
   public Job loginJob;
   /** The account's device as the cloud listed it; null until the login job found it. */
   public CameraCredentials deviceInfo;
   /** The connection to the device; null until the login job built it. */
   public ControllerView camera;
   public VideoDecoderListener listener;
   public AudioCodecCallbacks audioOutput;
   public ArloErrorHandler audioFormat;
   public AudioLevelListener audioInput;
   public Uri audioInputFormat;
   /** The device's battery level as the device list gave it (WyzeCloudProvider.getPosition); -1 while unknown. */
   public volatile int scanIndex = -1;

   public WyzeCamera(Context context, CameraSettings settings, int flags) {
      super((byte)3);
      this.appContext = context;
      this.cameraSettings = settings;
      this.flags = flags;
      this.coroutineScope = kotlinx.coroutines.Dispatchers.getDefault().limitedParallelism(1, null);
      this.loginInProgress = new AtomicBoolean(false);
   }

   /**
    * Does nothing while a device-list job is active or once a connection exists, so repeated start
    * calls launch at most one job.
    */
   public final void requestDeviceList() {
      Job job = this.loginJob;
      if (job != null && job.isActive() || this.camera != null) {
         return;
      }
      this.loginJob = BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(this.coroutineScope), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraSessionTask(this, null, (byte)13));
   }

   /** Siren on or off (custom commands 1 and 2): the connection's setVisible, as the WebRTC and Agora sessions serve it. */
   public final void setVisible(boolean on) throws java.io.IOException {
      ControllerView connection = requireConnection();
      connection.setVisible(on);
   }

   /** Custom command 0. The device request it sends is not in the code. */
   public final void reboot() throws java.io.IOException {
      requireConnection();
      throw new java.io.IOException("Wyze reboot is not in the code");
   }

   /** Custom commands 3 and 4. The device request they send is not in the code. */
   public final void setPrivacyMode(boolean on) throws java.io.IOException {
      requireConnection();
      throw new java.io.IOException("Wyze privacy mode is not in the code");
   }

   /** Custom command 5. The device request it sends is not in the code. */
   public final void start360Scan() throws java.io.IOException {
      requireConnection();
      throw new java.io.IOException("Wyze 360 scan is not in the code");
   }

   private ControllerView requireConnection() throws java.io.IOException {
      ControllerView connection = this.camera;
      if (connection == null) {
         throw new java.io.IOException("Wyze camera is not connected");
      }
      return connection;
   }

   /** Once nothing is requested any more, the job is stopped and the connection dropped. */
   public final void releaseResources() {
      if (((CameraState2)super.state).isIdle()) {
         Job job = this.loginJob;
         if (job != null) {
            job.cancel(null);
         }
         this.loginJob = null;
         this.camera = null;
      }
   }

   /**
    * The connection to the account's device with this UID (CameraSessionTask kind 13). Which transport
    * each Wyze model needs (TUTK, WebRTC, Agora) is not in the code: the TUTK (IOTC) connection by UID is
    * built, which finds the device's credentials through StreamUrlBuilder.login itself.
    */
   public final ControllerView createCamera(String uid) {
      Logger2 logger = Logger2.INSTANCE;
      LogLevel info = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(info)) {
         Logger2.INSTANCE.log(info, "[Wyze] [" + StreamUrlBuilder.logTag(this.cameraSettings) + "] Connecting to " + uid, null, trace);
      }
      return new WyzeProtocol(this.appContext, this.cameraSettings, this.flags);
   }

   /**
    * Renews the account's access token, then runs onSuccess (CameraSessionTask kind 13 passes the
    * device-list retry), else onFailed through onRefreshFailed. Stand-in (lv2): the Wyze token refresh
    * request is not in the code, so the refresh fails plainly.
    */
   public final void refreshAccessToken(Supplier2 onSuccess, Supplier2 onFailed) {
      Logger2 logger = Logger2.INSTANCE;
      LogLevel error = LogLevel.ERROR;
      Throwable trace = new Throwable();
      if (logger.isLoggable(error)) {
         Logger2.INSTANCE.log(error, "[Wyze] Refreshing access token failed: the token refresh request is not in the code", null, trace);
      }
      onRefreshFailed(this, onFailed);
   }

   /** A failed token refresh: the viewer is told the Wyze login is needed, then onFailed runs. */
   public static void onRefreshFailed(WyzeCamera camera, Supplier2 onFailed) {
      VideoDecoderListener listener = camera.listener;
      if (listener != null) {
         listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, "Wyze login required");
      }
      onFailed.invoke();
   }

   /**
    * Called once delayed video started (CameraSessionTask kind 13): takes the device's battery level from
    * the device record, as Ring's startEvents does. A periodic refresh would need the Wyze device-list
    * request, which is not in the code.
    */
   public final void startScanning() {
      CameraCredentials info = this.deviceInfo;
      if (info != null) {
         this.scanIndex = info.batteryLevel;
      }
   }

   @Override
   public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
      this.audioOutput = callbacks;
      this.audioFormat = errorHandler;
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.onPlaybackRequested(callbacks, errorHandler);
      }
   }

   @Override
   public final void addListener(VideoDecoderListener listener) {
      this.listener = listener;
      ((CameraState2)super.state).startVideo();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.addListener(listener);
      }
      this.requestDeviceList();
   }

   @Override
   public final void onReset() {
      ((CameraState2)super.state).startAudio();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.onReset();
      }
      this.requestDeviceList();
   }

   @Override
   public final void setDataSource(AudioLevelListener listener, Uri uri) {
      this.audioInput = listener;
      this.audioInputFormat = uri;
      ((CameraState2)super.state).startTalk();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.setDataSource(listener, uri);
      }
      this.requestDeviceList();
   }

   @Override
   public final void onStop() {
      ((CameraState2)super.state).stopTalk();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.onStop();
      }
      this.releaseResources();
   }

   @Override
   public final void onDisconnect() {
      ((CameraState2)super.state).stopAudio();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.onDisconnect();
      }
      this.releaseResources();
   }

   @Override
   public final void release() {
      ((CameraState2)super.state).stopVideo();
      ControllerView camera = this.camera;
      if (camera != null) {
         camera.release();
      }
      this.releaseResources();
   }

   @Override
   public final boolean isReleased() {
      return ((CameraState2)super.state).isIdle();
   }

   public final boolean isActive() {
      return ((CameraState2)super.state).has(1);
   }

   public final boolean hasAlarms() {
      return ((CameraState2)super.state).has(2);
   }

   /** The connection's bitrate; 0 before there is one. */
   public final float getValue() {
      ControllerView camera = this.camera;
      return camera != null ? camera.getValue() : 0.0f;
   }

   // Stand-ins: which Wyze models support presets (pan/tilt), IR and the light is not in the code. Each check
   // fails plainly; MotionSensorController's capability query (DispatchTask2 kind 2) logs the failure and
   // counts the feature as unsupported.
   public final boolean isPanTiltModel() {
      throw new UnsupportedOperationException("Wyze pan/tilt models are not in the code");
   }

   public final boolean isFeatureModel() {
      throw new UnsupportedOperationException("Wyze IR models are not in the code");
   }

   public final boolean isBasicModel() {
      throw new UnsupportedOperationException("Wyze light models are not in the code");
   }

   /** Video plays for every Wyze model: each takes the TUTK transport (WyzeProtocol); the code names none without video. */
   public final boolean isPlaybackSupported() {
      return true;
   }

   /** Whether the provider may be dropped (WyzeCloudProvider.isFinished): a device-list job is still running. */
   public final boolean isPending() {
      Job job = this.loginJob;
      return job != null && job.isActive();
   }

   /**
    * The account's cameras as this session has them cached (StreamUrlBuilder.cache, filled by the device list),
    * each as id (MAC) and name (model and UID); empty when none is cached.
    */
   public final ArrayList loadDeviceList() {
      ArrayList infos = new ArrayList();
      synchronized (StreamUrlBuilder.cache) {
         ArrayList devices = (ArrayList) StreamUrlBuilder.cache.get(this.cameraSettings.username);
         if (devices != null) {
            for (Object item : devices) {
               CameraCredentials device = (CameraCredentials) item;
               CloudCameraEntry info = new CloudCameraEntry();
               info.id = device.mac;
               info.name = device.model + " " + device.uid;
               infos.add(info);
            }
         }
      }
      return infos;
   }

   /** The cameras of the account, as StreamUrlBuilder.describe lists them. */
   public final String getInfo() {
      return StreamUrlBuilder.describe(this.cameraSettings);
   }

   /** Stand-in: the replay URL request of a cloud clip (KVS DASH) is not in the code; the caller logs the failure. */
   public final String getReplayUrl(long beginTime, long endTime, String streamName) throws java.io.IOException {
      throw new java.io.IOException("[Wyze] [" + StreamUrlBuilder.logTag(this.cameraSettings) + "] The Wyze cloud replay request is not in the code");
   }
}
