package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The Nest camera of NestCamera (RingCameraConnection's sibling, written from CameraSessionTask kind 11 and
 * NestCamera): keeps what the viewer asked for (video, audio) in its CameraState2 and the sinks it was given;
 * a device job (CameraSessionTask kind 11) gets the account's token, lists the account's cameras, picks this
 * one and builds its WebRTC stream source (CameraStreamSource), which then gets the deferred requests. Once it
 * exists, each call is forwarded to it.
 */
public final class NestCameraSession extends ActionQueueBase implements PlayerController2, CameraStreamListener {
   public final Context appContext;
   public final CameraSettings cameraSettings;
   /** One lane, so a second device job never runs beside the first. */
   public final kotlinx.coroutines.CoroutineDispatcher coroutineScope;
   public Job deviceJob;
   /** The camera as the device list gave it; null until the device job found it. */
   public NestCameraInfo device;
   /** The camera's WebRTC stream; null until the device job built it. */
   public CameraStreamSource streamSource;
   public VideoDecoderListener videoSink;
   public AudioCodecCallbacks audioOutput;
   public ArloErrorHandler audioFormat;

   public NestCameraSession(Context context, CameraSettings settings) {
      super((byte)3);
      this.appContext = context;
      this.cameraSettings = settings;
      this.coroutineScope = kotlinx.coroutines.Dispatchers.getDefault().limitedParallelism(1, null);
   }

   /** Does nothing while a device job is active or once a device is known. */
   public final void startDeviceJob() {
      Job job = this.deviceJob;
      if (job != null && job.isActive() || this.device != null) {
         return;
      }
      this.deviceJob = BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(this.coroutineScope), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraSessionTask(this, null, (byte)11));
   }

   /** Once nothing is requested any more, the job is stopped and the device and stream dropped. */
   public final void releaseResources() {
      if (((CameraState2)super.state).isIdle()) {
         Job job = this.deviceJob;
         if (job != null) {
            job.cancel(null);
         }
         this.deviceJob = null;
         this.device = null;
         this.streamSource = null;
      }
   }

   /** Progress goes to the video sink only while video is requested. */
   public final void reportProgress(int progress) {
      if (((CameraState2)super.state).has(1)) {
         VideoDecoderListener listener = this.videoSink;
         if (listener != null) {
            listener.onProgress(progress);
         }
      }
   }

   /**
    * The camera whose id the settings name (serverUrl), else the one at the 1-based channel (quality);
    * a channel beyond the list fails with an IOException.
    */
   public final NestCameraInfo findDevice(ArrayList devices) {
      CameraSettings settings = this.cameraSettings;
      if (!TextUtils.isEmpty(settings.serverUrl)) {
         Iterator iterator = devices.iterator();
         while (iterator.hasNext()) {
            NestCameraInfo candidate = (NestCameraInfo)iterator.next();
            if (settings.serverUrl.equals(candidate.id) || settings.serverUrl.equals(candidate.name)) {
               return candidate;
            }
         }
      }
      int index = settings.quality - 1;
      if (index < 0) {
         index = 0;
      }
      if (index < devices.size()) {
         return (NestCameraInfo)devices.get(index);
      }
      ErrorLog.log(MessageTypes.buildCountMessage("Channel ", settings.quality, devices.size(), " is bigger than the number of available Nest cameras "));
      return null;
   }

   @Override
   public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
      this.audioOutput = callbacks;
      this.audioFormat = errorHandler;
      CameraStreamSource source = this.streamSource;
      if (source != null) {
         source.onPlaybackRequested(callbacks, errorHandler);
      }
   }

   @Override
   public final void addListener(VideoDecoderListener listener) {
      this.videoSink = listener;
      ((CameraState2)super.state).startVideo();
      CameraStreamSource source = this.streamSource;
      if (source != null) {
         source.addListener(listener);
      }
      this.startDeviceJob();
   }

   @Override
   public final void onReset() {
      ((CameraState2)super.state).startAudio();
      CameraStreamSource source = this.streamSource;
      if (source != null) {
         source.onReset();
      }
      this.startDeviceJob();
   }

   @Override
   public final void onDisconnect() {
      ((CameraState2)super.state).stopAudio();
      CameraStreamSource source = this.streamSource;
      if (source != null) {
         source.onDisconnect();
      }
      this.releaseResources();
   }

   @Override
   public final void release() {
      ((CameraState2)super.state).stopVideo();
      CameraStreamSource source = this.streamSource;
      if (source != null) {
         source.release();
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

   /**
    * The account's Nest cameras (NestCamera.getEvents), each as id and display name, like Ring's
    * listDevices; sign-in and access failures (AuthException, AccessDeniedException) pass to the caller.
    */
   public final java.util.List getEventsList() throws java.io.IOException {
      String token = NestSessions.getAccessToken(this.appContext, this.cameraSettings);
      ArrayList devices = NestSessions.fetchCameras(this.appContext, this.cameraSettings, token);
      ArrayList infos = new ArrayList();
      for (Object o : devices) {
         NestCameraInfo device = (NestCameraInfo)o;
         CloudCameraEntry info = new CloudCameraEntry();
         info.id = device.id;
         info.name = device.displayName != null ? device.displayName : device.name;
         infos.add(info);
      }
      return infos;
   }
}
