/*
 * Connects a camera set up in CameraSettings to a Ring account. It works out which Ring device the
 * settings mean, forwards video, audio and talk requests to a CameraDelegate, sends setting
 * changes as PATCH requests, and turns the account's video history into CloudEvent entries.
 * addListener, onReset and setDataSource each store their sink, mark the stream in the shared
 * CameraState2, forward to the delegate if one is set, and call startDeviceJob. onStop, release
 * and onDisconnect each clear their stream and end in releaseResources, which tears down only once
 * the state reports idle.
 */
package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RingCameraConnection extends ActionQueueBase implements PlayerController2, CameraStreamListener, AudioStreamer, OptionalState {
   public final Context appContext;
   public final CameraSettings cameraSettings;
   /**
    * Default dispatcher limited to a parallelism of one, so discovery tasks launched on it never
    * run concurrently with each other.
    */
   public final kotlinx.coroutines.CoroutineDispatcher coroutineScope;
   /**
    * Starts at -1 and is set from the device's battery life in startEvents, so isFinished stays
    * false until events have been started once.
    */
   public volatile int channelId;
   /**
    * Starts as Kotlin's immutable empty list.
    */
   public List pendingItems;
   /**
    * Discovery coroutine from startDeviceJob; while it is active no second one is launched, and
    * releaseResources cancels it.
    */
   public Job discoveryJob;
   public CameraDelegate delegate;
   /**
    * Cached device; when set, getDevice skips the network fetch and startDeviceJob does nothing.
    * Cleared by releaseResources so the next start looks the device up again.
    */
   public RingCameraInfo ringDevice;
   public Job eventsJob;
   /**
    * Copied from the device's battery-charging flag in startEvents; volatile because isFinished
    * may read it from another thread.
    */
   public volatile boolean online;
   public AudioCodecCallbacks frameSink;
   public ArloErrorHandler audioSink;
   public VideoDecoderListener videoSink;
   public AudioLevelListener dataSource;
   public Uri sourceUri;
   public static final int ZERO_FLAGS = 0;

   /**
    * The unchecked cast lets any Throwable, checked or not, escape without a throws clause.
    * Callers write "throw rethrow(t)" so the compiler sees a throw, although this method never
    * returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }

   public RingCameraConnection(Context context, CameraSettings settings) {
      super((byte)3);
      this.appContext = context;
      this.cameraSettings = settings;
      this.coroutineScope = kotlinx.coroutines.Dispatchers.getDefault().limitedParallelism(1, null);
      this.channelId = -1;
      this.pendingItems = kotlin.collections.CollectionsKt.emptyList();
   }

   @Override
   public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
      this.frameSink = callbacks;
      this.audioSink = errorHandler;
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.onPlaybackRequested(callbacks, errorHandler);
      }
   }

   /**
    * Talk is marked stopped before releaseResources runs, so the idle check there sees the updated
    * state and only tears down when no other stream is still active.
    */
   @Override
   public final void onStop() {
      ((CameraState2)super.state).stopTalk();
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.onStop();
      }

      this.releaseResources();
   }

   @Override
   public final boolean isReleased() {
      return ((CameraState2)super.state).isIdle();
   }

   @Override
   public final boolean isFinished() {
      // Both values come from startEvents, so this is true only after a launch that saw battery
      // life of at least zero and a charging device; e.g. channelId 80 with online false gives
      // false.
      if (this.channelId >= 0 && this.online) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Events are started here only when the device is already cached; otherwise only the discovery
    * job is started.
    */
   @Override
   public final void addListener(VideoDecoderListener listener) {
      this.videoSink = listener;
      ((CameraState2)super.state).startVideo();
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.addListener(listener);
      }

      this.startDeviceJob();
      if (this.ringDevice != null) {
         this.startEvents();
      }
   }

   /**
    * Does nothing while any stream is still marked active, so one stream stopping does not pull
    * the device away from the others. The events job is cancelled separately in release.
    */
   public final void releaseResources() {
      if (((CameraState2)super.state).isIdle()) {
         Job job = this.discoveryJob;
         if (job != null) {
            job.cancel(null);
         }

         this.ringDevice = null;
         this.delegate = null;
      }
   }

   /**
    * serverUrl is compared against each device id in decimal form, and the first equal id wins.
    * Otherwise quality is used as a 1-based channel: quality 2 picks devices.get(1), and 0 or less
    * clamps to index 0. Quality 4 with three devices logs and returns null.
    */
   public final RingCameraInfo findDevice(ArrayList devices) {
      CameraSettings settings = this.cameraSettings;
      // Match by configured device id first, then fall back to the channel number
      if (!TextUtils.isEmpty(settings.serverUrl)) {
         Iterator iterator = devices.iterator();
         Object candidate;
         // The loop leaves candidate null when the iterator runs out without an id match, which
         // sends control to the channel fallback.
         do {
            if (!iterator.hasNext()) {
               candidate = null;
               break;
            }
            candidate = iterator.next();
         } while (!java.util.Objects.equals(String.valueOf(((RingCameraInfo)candidate).id), settings.serverUrl));

         RingCameraInfo match = (RingCameraInfo)candidate;
         if (match != null) {
            return match;
         }
      }

      int index = settings.quality - 1;
      if (index < 0) {
         index = 0;
      }

      if (index < devices.size()) {
         return (RingCameraInfo)devices.get(index);
      }

      ErrorLog.log(MessageTypes.buildCountMessage("Channel ", settings.quality, devices.size(), " is bigger than the number of available Ring cameras "));
      return null;
   }

   /**
    * Fetches the account's devices and returns CloudCameraEntry items with the description as name
    * and the id as a string, sorted by name; Kotlin's compareValues puts a null name before any
    * non-null one.
    */
   public final List listDevices() throws IOException {
      HashMap cache = RingApi.cache;
      CameraSettings settings = this.cameraSettings;
      Context context = this.appContext;
      ArrayList devices = RingApi.fetchDevices(context, RingApi.getAuthToken(context, settings), true);
      ArrayList infos = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(devices, 10));

      for (RingCameraInfo device : (ArrayList<RingCameraInfo>)devices) {
         CloudCameraEntry info = new CloudCameraEntry();
         info.name = device.description;
         info.id = String.valueOf(device.id);
         infos.add(info);
      }

      return kotlin.collections.CollectionsKt.sortedWith(infos, (a, b) -> kotlin.comparisons.ComparisonsKt.compareValues(((CloudCameraEntry) a).name, ((CloudCameraEntry) b).name));
   }

   /**
    * Returns one of two fixed flag values depending on whether the device reports pan-tilt.
    * Returns zero when the lookup throws, including an IOException from the network or a null
    * device from findDevice.
    */
   public final int getPtzFlags() {
      boolean hasPanTilt;
      try {
         hasPanTilt = this.getDevice().hasPanTilt;
      } catch (Exception e) {
         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("p46");
         Throwable origin = new Throwable();
         LogLevel level = LogLevel.WARN;
         if (logger.isLoggable(level)) {
            String message = MessageTypes.buildUidMessage("[Ring] [uid ", this.cameraSettings.serverUrl, "] PTZ capabilities failed: ", e.getMessage());
            Logger2.INSTANCE.log(level, message, null, origin);
         }

         return ZERO_FLAGS;
      }

      if (hasPanTilt) {
         return 196623;
      }

      return 196608;
   }

   /**
    * The fetched device is not stored in ringDevice, so each call made before discovery caches one
    * fetches the list again. It may return null when findDevice finds no match.
    */
   public final RingCameraInfo getDevice() throws IOException {
      RingCameraInfo device = this.ringDevice;
      if (device != null) {
         return device;
      } else {
         HashMap cache = RingApi.cache;
         CameraSettings settings = this.cameraSettings;
         Context context = this.appContext;
         return this.findDevice(RingApi.fetchDevices(context, RingApi.getAuthToken(context, settings), true));
      }
   }

   /**
    * useHttps is set here and set back to false in onDisconnect, so it is true only while audio is
    * running.
    */
   @Override
   public final void onReset() {
      this.cameraSettings.useHttps = true;
      ((CameraState2)super.state).startAudio();
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.onReset();
      }

      this.startDeviceJob();
   }

   /**
    * Forwards progress to the video sink only when state.has(1), the same check isActive makes;
    * otherwise the value is dropped.
    */
   public final void sendStreamCommand(int progress) {
      if (((CameraState2)super.state).has(1)) {
         VideoDecoderListener listener = this.videoSink;
         if (listener != null) {
            listener.onProgress(progress);
         }

      }
   }

   /**
    * Builds a one-key nested body, e.g. ("video_settings", "night_color_enable", true) gives
    * {"video_settings":{"night_color_enable":true}}, and PATCHes it to the device's settings URL.
    * It throws IOException when no device is found or the reply is not successful.
    */
   public final void sendSettingUpdate(String section, String key, boolean value) throws IOException, JSONException {
      RingCameraInfo ring = this.getDevice();
      if (ring == null) {
         throw new IOException("Ring camera not found");
      }
      HashMap cache = RingApi.cache;
      Context context = this.appContext;
      String token = RingApi.getAuthToken(context, this.cameraSettings);
      JSONObject body = (new JSONObject()).put(section, (new JSONObject()).put(key, value));
      long deviceId = ring.id;
      String url = "https://api.ring.com/devices/v1/devices/" + deviceId + "/settings";
      Request.Builder request = ProtocolUtils.createWriter(url);
      request.addHeader("Authorization", "Bearer ".concat(token));
      request.addHeader("User-Agent", "android:com.ringapp");
      request.addHeader("hardware_id", RingApi.getHardwareId(context));
      String json = body.toString();
      request.method("PATCH", RequestBody.create(json, MediaType.parse("application/json")));
      Request httpRequest = request.build();
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("pp6");
      Throwable origin = new Throwable();
      LogLevel level = LogLevel.INFO;
      if (logger.isLoggable(level)) {
         StringBuilder builder = new StringBuilder();
         builder.append("[Ring] Sending PATCH '");
         builder.append(url);
         builder.append("' ");
         builder.append(body);
         builder.append("...");
         String message = builder.toString();
         Logger2.INSTANCE.log(level, message, null, origin);
      }

      // A new OkHttp client with the DefaultPolicy interceptor is built for each call.
      OkHttpClient.Builder policyBuilder = new OkHttpClient.Builder();
      DefaultPolicy policy = DefaultPolicy.DEFAULT;
      policyBuilder.interceptors().add(policy);
      // execute() is synchronous, so the calling thread blocks until the reply arrives.
      Response response = (policyBuilder.build()).newCall(httpRequest).execute();

      // On a non-successful code the IOException is thrown and the response is closed with the
      // failure attached; on success the response is closed below.
      try {
         if (!response.isSuccessful()) {
            throw new IOException("Ring settings update failed (HTTP code " + response.code() + ")");
         }
      } catch (Throwable failure) {
         try {
            throw failure;
         } finally {
            CameraCodecBase.closeWithSuppressed(response, failure);
         }
      }

      response.close();
   }

   /**
    * Returns without launching while a discovery job is active or a device is already cached, so
    * repeated start callbacks share one lookup.
    */
   public final void startDeviceJob() {
      Job job = this.discoveryJob;
      if (job != null && job.isActive() || this.ringDevice != null) {
         return;
      }

      this.discoveryJob = BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(this.coroutineScope), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraSessionTask(this, null, (byte)12));
   }

   /**
    * Stops video and cancels the events job. The lock matches synchronized startEvents, so a
    * check-and-launch there cannot interleave with the cancel and clear here.
    */
   @Override
   public final void release() {
      ((CameraState2)super.state).stopVideo();
      synchronized(this) {
         Job job = this.eventsJob;
         if (job != null) {
            job.cancel(null);
         }

         this.eventsJob = null;
      }

      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.release();
      }

      this.releaseResources();
   }

   /**
    * Logs the change, then sends night_color_enable under video_settings through
    * sendSettingUpdate.
    */
   public final void setNightColorVision(boolean enabled) throws IOException, JSONException {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("p46");
      Throwable origin = new Throwable();
      LogLevel level = LogLevel.INFO;
      if (logger.isLoggable(level)) {
         String message = MessageTypes.buildUidMessage("[Ring] [uid ", this.cameraSettings.serverUrl, "] Color night vision ", enabled ? "on" : "off");
         Logger2.INSTANCE.log(level, message, null, origin);
      }

      this.sendSettingUpdate("video_settings", "night_color_enable", enabled);
   }

   @Override
   public final void setDataSource(AudioLevelListener listener, Uri uri) {
      this.dataSource = listener;
      this.sourceUri = uri;
      ((CameraState2)super.state).startTalk();
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.setDataSource(listener, uri);
      }

      this.startDeviceJob();
   }

   /**
    * Sends enable_ir_led under motion_settings; the log calls true "auto" and false "off".
    */
   public final void setInfraredLights(boolean enabled) throws IOException, JSONException {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("p46");
      Throwable origin = new Throwable();
      LogLevel level = LogLevel.INFO;
      if (logger.isLoggable(level)) {
         String message = MessageTypes.buildUidMessage("[Ring] [uid ", this.cameraSettings.serverUrl, "] Infrared lights ", enabled ? "auto" : "off");
         Logger2.INSTANCE.log(level, message, null, origin);
      }

      this.sendSettingUpdate("motion_settings", "enable_ir_led", enabled);
   }

   /**
    * Needs a cached device that reports battery life. If an events job is still active it returns
    * before touching channelId and online, so those two values are refreshed only when a new job
    * launches. Unlike discovery, this job runs on the unrestricted default dispatcher.
    */
   public final synchronized void startEvents() {
      RingCameraInfo device = this.ringDevice;
      if (device == null) {
         return;
      }

      // get battery life
      Integer batteryLife = device.batteryLife;
      if (batteryLife != null) {
         int level = batteryLife;
         Job job = this.eventsJob;
         if (job != null && job.isActive()) {
            return;
         }

         this.channelId = level;
         // get battery charging
         this.online = device.batteryCharging;
         this.eventsJob = BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContinuationBlock(this, device, null, (byte)18));
      }
   }

   @Override
   public final int getPosition() {
      throw null;
   }

   /**
    * event.url holds a ding id, as set by getEventHistory. It tries the "recording" path and then
    * "share/play", e.g. .../dings/<id>/recording?disable_redirect=true, and returns the first
    * non-empty "url" field. A failure on one path is logged and the next is tried.
    */
   public final String getRecordingUrl(CloudEvent event) throws IOException {
      String dingId = event.url;
      String url = null;
      if (dingId != null) {
         if (dingId.length() == 0) {
            dingId = null;
         }

         if (dingId != null) {
            HashMap cache = RingApi.cache;
            HttpHeader[] headers = new HttpHeader[3];
            Context context = this.appContext;
            String token = RingApi.getAuthToken(context, this.cameraSettings);
            headers[0] = new HttpHeader("Authorization", "Bearer ".concat(token));
            headers[1] = new HttpHeader("User-Agent", "android:com.ringapp");
            headers[2] = new HttpHeader("hardware_id", RingApi.getHardwareId(context));
            ArrayList headerList = ArrayUtils.asList(headers);
            String[] paths = new String[]{"recording", "share/play"};

            for (int i = 0; i < 2; ++i) {
               String path = paths[i];
               String requestUrl = MessageBuilder2.concatFragments("https://api.ring.com/clients_api/dings/", dingId, "/", path, "?disable_redirect=true");
               Logger2 logger = Logger2.INSTANCE;
               logger.setTag("pp6");
               Throwable origin = new Throwable();
               LogLevel level = LogLevel.INFO;
               if (logger.isLoggable(level)) {
                  String message = Strings.concat("[Ring] Sending '", requestUrl, "'...");
                  Logger2.INSTANCE.log(level, message, null, origin);
               }

               try {
                  // A null reply or an empty url moves on to the next path rather than ending the
                  // lookup.
                  String response = CameraUtil.httpGetWithHeaderList(context, requestUrl, headerList);
                  if (response != null) {
                     String found = (new JSONObject(response)).optString("url");
                     if (found.length() == 0) {
                        found = null;
                     }

                     if (found != null) {
                        return found;
                     }
                  }
               } catch (Exception e) {
                  Logger2 warnLogger = Logger2.INSTANCE;
                  warnLogger.setTag("pp6");
                  LogLevel warnLevel = LogLevel.WARN;
                  if (warnLogger.isLoggable(warnLevel)) {
                     String message = MessageTypes.buildUidMessage("[Ring] Failed to get recording url (", path, "): ", e.getMessage());
                     Logger2.INSTANCE.log(warnLevel, message, e, e);
                  }
               }
            }
         }
      }

      return url;
   }

   /**
    * useHttps is cleared after releaseResources.
    */
   @Override
   public final void onDisconnect() {
      ((CameraState2)super.state).stopAudio();
      CameraDelegate delegate = this.delegate;
      if (delegate != null) {
         delegate.onDisconnect();
      }

      this.releaseResources();
      this.cameraSettings.useHttps = false;
   }

   /**
    * Reports state.has(2).
    */
   public final boolean hasAlarms() {
      return ((CameraState2)super.state).has(2);
   }

   /**
    * Fetches the device's history between the two timestamps in descending order and parses the
    * entries. Entries outside the range are dropped, each kept entry is classified, and at most 50
    * CloudEvent objects are returned. Returns null on an empty reply; any failure is rethrown
    * unchanged through rethrow.
    */
   public final ArrayList getEventHistory(long fromTimestamp, long toTimestamp) {
      try {
         HashMap cache = RingApi.cache;
         HttpHeader[] headers = new HttpHeader[3];
         Context context = this.appContext;
         String token = RingApi.getAuthToken(context, this.cameraSettings);
         long deviceId = this.findDevice(RingApi.fetchDevices(context, token, true)).id;
         headers[0] = new HttpHeader("Authorization", "Bearer ".concat(token));
         headers[1] = new HttpHeader("User-Agent", "android:com.ringapp");
         headers[2] = new HttpHeader("hardware_id", RingApi.getHardwareId(context));
         ArrayList headerList = ArrayUtils.asList(headers);
         // E.g. device 42 from 1000 to 2000 gives
         // ...history?doorbot_id=42&date_from=1000&date_to=2000&order=desc&api_version=11&includes%5B%5D=pva.
         String url = MessageTypes.newBuilder(deviceId, "https://api.ring.com/clients_api/video_search/history?doorbot_id=", "&date_from=")
               .append(fromTimestamp).append("&date_to=").append(toTimestamp).append("&order=desc&api_version=11&includes%5B%5D=pva")
               .toString();
         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("pp6");
         Throwable origin = new Throwable();
         LogLevel level = LogLevel.INFO;
         if (logger.isLoggable(level)) {
            String message = Strings.concat("[Ring] Sending '", url, "'...");
            Logger2.INSTANCE.log(level, message, null, origin);
         }

         String response = CameraUtil.httpGetWithHeaderList(context, url, headerList);
         if (response != null) {
            JSONArray array = (new JSONObject(response)).optJSONArray("video_search");
            List entries;
            // A reply without a video_search array yields no entries, not an error.
            if (array == null) {
               entries = kotlin.collections.CollectionsKt.emptyList();
            } else {
               ArrayList parsed = new ArrayList<>();
               int length = array.length();
               for (int i = 0; i < length; i++) {
                  JSONObject item = array.getJSONObject(i);
                  String dingId = item.optString("ding_id");
                  if (dingId.length() == 0) {
                     dingId = null;
                  }

                  // Entries without a ding id are skipped, because the id is what later resolves
                  // the clip.
                  if (dingId != null) {
                     JSONObject properties = item.optJSONObject("cv_properties");
                     String kind = item.optString("kind", "other");
                     Object personValue;
                     if (properties != null) {
                        personValue = properties.opt("person_detected");
                     } else {
                        personValue = null;
                     }

                     // person_detected counts whether it arrives as a JSON boolean or as the
                     // string "true".
                     boolean personDetected = java.util.Objects.equals(personValue, Boolean.TRUE) || java.util.Objects.equals(personValue, "true");
                     String detectionType;
                     // An empty detection_type, or the literal string "null", is stored as absent.
                     if (properties == null || (detectionType = properties.optString("detection_type")) == null || detectionType.length() <= 0
                           || detectionType.equals("null")) {
                        detectionType = null;
                     }

                     long createdAt = item.optLong("created_at");
                     // Duration arrives in seconds and is truncated to whole milliseconds, e.g.
                     // 12.3456 becomes 12345.
                     int durationMs = (int)(item.optDouble("duration", 0.0) * 1000.0);
                     String thumbnail = item.optString("thumbnail_url");
                     if (thumbnail.length() == 0) {
                        thumbnail = null;
                     }

                     String thumbnailUrl = thumbnail != null && !thumbnail.equals("null") ? thumbnail : null;
                     parsed.add(new RingHistoryEntry(dingId, kind, personDetected, detectionType, createdAt, durationMs, thumbnailUrl));
                  }
               }

               entries = parsed;
            }

            DefaultPolicy mediaType = new DefaultPolicy((byte)7);
            ArrayList events = new ArrayList<>();

            for (RingHistoryEntry entry : (List<RingHistoryEntry>)entries) {
               long createdAt = entry.createdAtMs;
               // created_at is checked against the same bounds sent as date_from and date_to, and
               // entries outside them are skipped.
               if (createdAt < fromTimestamp || createdAt > toTimestamp) {
                  continue;
               }

               EventType type;
               // "ding" entries are doorbell events. Otherwise the checks run in order, with the
               // first match winning: person (the flag, "human" or "person"), then vehicle
               // ("vehicle" or "car"), then animal ("animal" or "pet"), else plain video. E.g.
               // "human_vehicle" becomes AiPerson.
               if (entry.kind.equals("ding")) {
                  type = EventType.Doorbell;
               } else {
                  String detectionType = entry.detectionType;
                  String lowered;
                  if (detectionType != null) {
                     Locale locale = Locale.US;
                     lowered = detectionType.toLowerCase(locale);
                  } else {
                     lowered = "";
                  }

                  if (!entry.personDetected
                     && !kotlin.text.StringsKt.contains(lowered, "human", false)
                     && !kotlin.text.StringsKt.contains(lowered, "person", false)) {
                     if (!kotlin.text.StringsKt.contains(lowered, "vehicle", false) && !kotlin.text.StringsKt.contains(lowered, "car", false)) {
                        if (!kotlin.text.StringsKt.contains(lowered, "animal", false) && !kotlin.text.StringsKt.contains(lowered, "pet", false)) {
                           type = EventType.Video;
                        } else {
                           type = EventType.AiPet;
                        }
                     } else {
                        type = EventType.AiVehicle;
                     }
                  } else {
                     type = EventType.AiPerson;
                  }
               }

               CloudMediaRequest request = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, entry.createdAtMs);
               // The ding id stands in for the clip url; describe() resolves it.
               request.type = type;
               request.imageUrl = entry.thumbnailUrl;
               // One DefaultPolicy instance is shared by every event in this batch.
               request.imageInterceptor = mediaType;
               request.duration = entry.durationMs;
               request.url = entry.dingId;
               events.add(new CloudEvent(request));
               // Entries come back in the order the reply lists them, which the request asks to be
               // descending, so this keeps the first 50 in range.
               if (events.size() >= 50) {
                  break;
               }
            }

            // Logs the distinct kind/detection_type/person_detected combinations across all parsed
            // entries, including those outside the range. The TreeSet sorts them and removes
            // duplicates.
            if (!entries.isEmpty()) {
               ArrayList typeKeys = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));

               for (RingHistoryEntry entry : (List<RingHistoryEntry>)entries) {
                  String kind = entry.kind;
                  String detectionType = entry.detectionType;
                  boolean personDetected = entry.personDetected;
                  typeKeys.add(new StringBuilder(kind).append("/").append(detectionType).append("/").append(personDetected).toString());
               }

               TreeSet typeSet = new TreeSet<>();
               CollectionUtils.addAllTo(typeKeys, typeSet);
               Logger2 typeLogger = Logger2.INSTANCE;
               Throwable typeOrigin = ProtocolUtils.newThrowableWithMessage(typeLogger, "p46");
               if (typeLogger.isLoggable(level)) {
                  String message = "[Ring] Event types (kind/detection_type/person_detected): " + typeSet;
                  Logger2.INSTANCE.log(level, message, null, typeOrigin);
               }
            }

            return events;
         }

         ErrorLog.log("Empty Ring history response");
         return null;
      } catch (Throwable failure) {
         throw rethrow(failure);
      }
   }

   /**
    * True while state.has(1), the condition sendStreamCommand also uses for forwarding progress.
    */
   public final boolean isActive() {
      return ((CameraState2)super.state).has(1);
   }
}
