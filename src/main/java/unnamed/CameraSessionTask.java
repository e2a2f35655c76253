/*
 * Runs one of several coroutine bodies chosen by a stored kind byte. The bodies cover camera login
 * and device lookup that wires a stream client to a session's sinks, OAuth device-code token
 * requests, reading saved login data from a file, a log dump, and adding or removing UPnP port
 * mappings. invoke() calls create() to build a fresh task carrying the same receiver and kind,
 * then runs invokeSuspend() on that copy, which switches on the kind and casts data to the type
 * that kind expects. Login failures are logged and sent to the session's video sink as error codes
 * rather than thrown. Throwables that reach the outer handler in invokeSuspend() are rethrown
 * unchanged, checked ones included.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.Context;
import android.util.Log;


import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * (Kinds 7, 14 and 15 - a live-stream event stop, a camera controller's listener call and a probe
 * result's identity - stand in CameraSessionTask.2.java, which repeats this class: nothing builds those
 * kinds and their classes are in no source.)
 * One suspend-lambda type for 23 unrelated tasks. caseId (0 to 22) picks which body runs, and data
 * holds that task's receiver. Its runtime type depends on caseId, as the casts in create() show,
 * so the two must always be set together.
 */
public final class CameraSessionTask extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
   /**
    * Selects the body in invokeSuspend() and the cast in create(). Kinds with no branch of their
    * own fall to the default branch, which treats data as WyzeLogin.LoginData.
    */
   public final byte caseId;
   /**
    * For kind 12 this is a RingCameraConnection, for 13 a WyzeCamera, and for 17 and 18 a list of
    * ConnectionInfo entries. Any kind not listed in create() needs a WyzeLogin.LoginData here.
    */
   public final Object data;

   /**
    * The arity of 2 passed to the superclass matches the two-argument invoke(argument,
    * continuation).
    */
   public CameraSessionTask(Object data, Continuation continuation, byte caseId) {
      super(2, continuation);
      this.caseId = caseId;
      this.data = data;
   }

   /**
    * Same as the other constructor with the first two parameters swapped. This is the order
    * create() uses.
    */
   public CameraSessionTask(Continuation continuation, Object data, byte caseId) {
      super(2, continuation);
      this.caseId = caseId;
      this.data = data;
   }

   /**
    * Kind 12 body: gets an auth token, fetches the account's devices, picks this connection's
    * device and, if it is online, builds a CameraDelegate and starts whichever streams the state
    * bits request. Errors are not thrown to the caller. Each is logged and reported to videoSink
    * with a code chosen by exception type, and Unit is returned in every path.
    */
   private final Object fetchRingDeviceInfo(Object result) {
      LogLevel error = LogLevel.ERROR;
      LogLevel warn = LogLevel.WARN;
      Unit unit = Unit.INSTANCE;
      String empty = "";
      RingCameraConnection connection = (RingCameraConnection)this.data;
      CameraState2 state = (CameraState2)connection.state;
      Context context = connection.appContext;
      CameraSettings settings = connection.cameraSettings;
      // A failed resume result is rethrown here, before any network call.
      kotlin.ResultKt.throwOnFailure(result);
      try {
         // Lets the checked exceptions be caught below
         if (false) {
            throw (CodedIoException)null;
         }
         if (false) {
            throw (PayloadIOException)null;
         }
         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("p46");
         LogLevel info = LogLevel.INFO;
         Throwable trace = new Throwable();
         if (logger.isLoggable(info)) {
            String message = "[Ring] [uid " + settings.serverUrl + "] Requesting login info...";
            Logger2.INSTANCE.log(info, message, null, trace);
         }
         // Called with 0, 15 and 25 around the token and device steps, the same values case 11
         // passes to reportProgress.
         connection.sendStreamCommand(0);
         HashMap cache = RingApi.cache;
         String token = RingApi.getAuthToken(context, settings);
         connection.sendStreamCommand(15);
         ArrayList devices = RingApi.fetchDevices(context, token, true);
         connection.sendStreamCommand(25);
         // The returned device is used without a null check. A null here would make isOffline
         // throw NullPointerException, which the last catch reports as ERROR_GENERAL.
         RingCameraInfo device = connection.findDevice(devices);
         // An offline device sets neither ringDevice nor delegate, so no stream is started.
         if (device.isOffline) {
            logger.setTag("p46");
            Throwable offlineTrace = new Throwable();
            if (logger.isLoggable(warn)) {
               String message = "[Ring] [uid " + settings.serverUrl + "] Camera offline";
               Logger2.INSTANCE.log(warn, message, null, offlineTrace);
            }
            VideoDecoderListener videoSink = connection.videoSink;
            // Without a sink the error is only logged. Both paths end by returning Unit.
            if (videoSink != null) {
               videoSink.onDecoderError(ErrorCode2.ERROR_FATAL, "Camera offline");
               return unit;
            }
         } else {
            connection.ringDevice = device;
            CameraDelegate client = new CameraDelegate(context, settings, device.id, token);
            connection.delegate = client;
            // Each state bit is tested on its own. A state holding 1, 2 and 4 (value 7) starts
            // video with events, then audio playback, then the data source, in that order.
            if (state.has(1)) {
               client.addListener(connection.videoSink);
               connection.startEvents();
            }
            // Bit 2: playback is requested with the frame and audio sinks, and onReset() follows
            // it.
            if (state.has(2)) {
               client.onPlaybackRequested(connection.frameSink, connection.audioSink);
               client.onReset();
            }
            // Bit 4 hands the delegate the data source and its URI. It is the last step, so the
            // early return skips nothing.
            if (state.has(4)) {
               client.setDataSource(connection.dataSource, connection.sourceUri);
               return unit;
            }
         }
      } catch (CodedIoException e) {
         // The verification exception maps to ERROR_2FA_VERIFY_WITH_CODE. The account username
         // goes into the log line and the exception message goes to the sink.
         Logger2 logger = Logger2.INSTANCE;
         Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "p46");
         if (logger.isLoggable(warn)) {
            String message = "[Ring] [uid " + settings.serverUrl + "] 2FA verification requested for account '"
                  + settings.username + "'";
            Logger2.INSTANCE.log(warn, message, null, trace);
         }
         VideoDecoderListener videoSink = connection.videoSink;
         if (videoSink != null) {
            String message = e.getMessage();
            // A null exception message is passed on as the empty string, not null. Every catch
            // below follows the same rule.
            String text = message != null ? message : empty;
            videoSink.onDecoderError(ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE, text);
         }
      } catch (PayloadIOException e) {
         // Mapped to ERROR_UNAUTHORIZED and logged at error level, unlike the warning used above.
         Logger2 logger = Logger2.INSTANCE;
         Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "p46");
         if (logger.isLoggable(error)) {
            String message = "[Ring] [uid " + settings.serverUrl + "] Unauthorized: " + e.getMessage();
            Logger2.INSTANCE.log(error, message, null, trace);
         }
         VideoDecoderListener videoSink = connection.videoSink;
         if (videoSink != null) {
            String message = e.getMessage();
            String text = message != null ? message : empty;
            videoSink.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, text);
         }
      } catch (Exception e) {
         // Anything else, including a NullPointerException or any other failure from the token or
         // device fetch, becomes ERROR_GENERAL.
         Logger2 logger = Logger2.INSTANCE;
         Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "p46");
         if (logger.isLoggable(error)) {
            String message = "[Ring] [uid " + settings.serverUrl + "] Failed requesting device info: " + e.getMessage();
            Logger2.INSTANCE.log(error, message, null, trace);
         }
         VideoDecoderListener videoSink = connection.videoSink;
         if (videoSink != null) {
            String message = e.getMessage();
            String text = message != null ? message : empty;
            videoSink.onDecoderError(ErrorCode2.ERROR_GENERAL, text);
         }
      }
      return unit;
   }

   /**
    * Kind 13 body: logs in with the camera's settings, stores the returned credentials, creates
    * the camera connection for the credential uid, then starts delayed video, audio receive and
    * audio send according to state bits 1, 2 and 4. Token and auth IOExceptions trigger
    * refreshAccessToken. Other errors are only logged or printed, and Unit is returned in every
    * case.
    */
   private final Object fetchWyzeDevices(Object result) {
      LogLevel error = LogLevel.ERROR;
      kotlin.ResultKt.throwOnFailure(result);
      try {
         // Lets the checked exception be caught below
         if (false) {
            throw (IOException)null;
         }
         Logger2 logger = Logger2.INSTANCE;
         LogLevel info = LogLevel.INFO;
         Throwable trace = new Throwable();
         if (logger.isLoggable(info)) {
            Logger2.INSTANCE.log(info, "[Wyze] Requesting list of devices...", null, trace);
         }
         // With bit 1 set, the listener, if present, gets progress 0 before the login call.
         if (((CameraState2)((WyzeCamera)this.data).state).has(1)) {
            VideoDecoderListener listener = ((WyzeCamera)this.data).listener;
            if (listener != null) {
               listener.onProgress(0);
            }
         }
         HashMap cache = StreamUrlBuilder.cache;
         WyzeCamera camera = (WyzeCamera)this.data;
         // A null return is treated as a failed login by the else branch below.
         CameraCredentials credentials = StreamUrlBuilder.login(
            camera.appContext, camera.cameraSettings, camera.listener, camera.loginInProgress, true
         );
         WyzeCamera target = (WyzeCamera)this.data;
         if (credentials != null) {
            target.deviceInfo = credentials;
            Throwable completedTrace = new Throwable();
            if (logger.isLoggable(info)) {
               Logger2.INSTANCE.log(info, "[Wyze] Requesting list of devices completed", null, completedTrace);
            }
            WyzeCamera owner = (WyzeCamera)this.data;
            CameraCredentials deviceInfo = owner.deviceInfo;
            String uid = deviceInfo.uid;
            // deviceInfo was set just above, so uid comes from the credentials this login
            // returned.
            ControllerView created = owner.createCamera(uid);
            WyzeCamera host = (WyzeCamera)this.data;
            CameraStreamSession handler;
            // Only a CameraStreamSession gets a cameraHost back-reference. Other connection
            // types are stored without one.
            if (created instanceof CameraStreamSession) {
               handler = (CameraStreamSession)created;
            } else {
               handler = null;
            }
            if (handler != null) {
               handler.cameraHost = new CameraHost(host, (byte)2);
            }
            // camera is assigned before the state checks below because each of them reads it back
            // from data. Moving this later would make them call the old value.
            owner.camera = created;
            // Video needs both steps: the listener is attached to the new camera and
            // startScanning() is then called on the owner.
            if (((CameraState2)((WyzeCamera)this.data).state).has(1)) {
               Throwable videoTrace = new Throwable();
               if (logger.isLoggable(info)) {
                  Logger2.INSTANCE.log(info, "[Wyze] Starting delayed video receive", null, videoTrace);
               }
               ControllerView controller = ((WyzeCamera)this.data).camera;
               VideoDecoderListener listener = ((WyzeCamera)this.data).listener;
               controller.addListener(listener);
               ((WyzeCamera)this.data).startScanning();
            }
            if (((CameraState2)((WyzeCamera)this.data).state).has(2)) {
               Throwable audioTrace = new Throwable();
               if (logger.isLoggable(info)) {
                  Logger2.INSTANCE.log(info, "[Wyze] Starting delayed audio receive", null, audioTrace);
               }
               ControllerView receiver = ((WyzeCamera)this.data).camera;
               receiver.onPlaybackRequested(((WyzeCamera)this.data).audioOutput, ((WyzeCamera)this.data).audioFormat);
               ControllerView receiver2 = ((WyzeCamera)this.data).camera;
               receiver2.onReset();
            }
            // Bit 4 starts the audio send with the input source and its format.
            if (((CameraState2)((WyzeCamera)this.data).state).has(4)) {
               Throwable sendTrace = new Throwable();
               if (logger.isLoggable(info)) {
                  Logger2.INSTANCE.log(info, "[Wyze] Starting delayed audio send", null, sendTrace);
               }
               ControllerView sender = ((WyzeCamera)this.data).camera;
               sender.setDataSource(((WyzeCamera)this.data).audioInput, ((WyzeCamera)this.data).audioInputFormat);
            }
         } else {
            // Clearing deviceInfo on failure drops credentials from an earlier run. No camera is
            // created and no stream starts.
            target.deviceInfo = null;
            Throwable failedTrace = new Throwable();
            if (logger.isLoggable(error)) {
               Logger2.INSTANCE.log(error, "[Wyze] Requesting list of devices failed", null, failedTrace);
            }
         }
      } catch (IOException e) {
         // Both exception types lead to the identical refresh call. Which one was thrown does not
         // change the callbacks passed.
         if (e instanceof WyzeApiException) {
            WyzeCamera camera = (WyzeCamera)this.data;
            camera.refreshAccessToken(new DispatchCallable(camera, (byte)24), new SimpleCallback((byte)17));
         } else if (e instanceof WyzeAuthException) {
            WyzeCamera camera = (WyzeCamera)this.data;
            camera.refreshAccessToken(new DispatchCallable(camera, (byte)24), new SimpleCallback((byte)17));
         } else {
            // Any other IOException is logged with its message and its stack trace is printed.
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = ProtocolUtils.newThrowable(logger);
            if (logger.isLoggable(error)) {
               String message = "Unknown error: " + e.getMessage();
               Logger2.INSTANCE.log(error, message, null, trace);
            }
            e.printStackTrace();
         }
      } catch (Exception e) {
         // Non-IO exceptions, such as a ClassCastException from the casts of data, are only
         // printed.
         e.printStackTrace();
      }
      return Unit.INSTANCE;
   }

   /**
    * The argument is only cast; create() ignores it. Cases 5 to 10, 15 and 18 return the
    * body's result. The other cases return Unit and drop it.
    */
   @Override
   public final Object invoke(Object argument, Object continuation) {
      Unit unit = Unit.INSTANCE;
      // create() makes a fresh task holding this task's data, so each invoke runs on its own copy
      // and this instance is left unchanged.
      switch (this.caseId) {
         // Kinds 2, 11, 12, 13 and 17 run their body but return Unit whatever the body returned.
         case 2:
            ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         // Kinds 5, 6, 8, 9, 10 and 18 pass the body's value back, such as a GoogleTokens for 9 or
         // a Boolean for 18.
         case 5:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 6:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 8:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 9:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 10:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 11:
            ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 12:
            ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 13:
            ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 17:
            ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 18:
            return ((CameraSessionTask)this.create((CoroutineScope)argument, (Continuation)continuation)).invokeSuspend(unit);
         // Every other kind skips invokeSuspend(). create() builds a kind-22 copy and that copy's
         // data is returned directly, so the argument must cast to LoginData and data must be one
         // too.
         default:
            WyzeLogin.LoginData loginData = (WyzeLogin.LoginData)argument;
            CameraSessionTask task = (CameraSessionTask)this.create(loginData, (Continuation)continuation);
            // throwOnFailure on Unit passes, since Unit is not a failure result.
            kotlin.ResultKt.throwOnFailure(unit);
            return (WyzeLogin.LoginData)task.data;
      }
   }

   /**
    * Builds the per-call copy with this.data cast to the kind's type. Any caseId not listed
    * becomes kind 22, so a task made with such a kind must carry a WyzeLogin.LoginData.
    */
   @Override
   public final Continuation create(Object argument, Continuation continuation) {
      switch (this.caseId) {
         case 2:
            return new CameraSessionTask((Context)this.data, continuation, (byte)2);
         case 5:
            return new CameraSessionTask((CameraFragment)this.data, continuation, (byte)5);
         case 6:
            return new CameraSessionTask((EncryptedRequest)this.data, continuation, (byte)6);
         case 8:
            return new CameraSessionTask((FileInputStream)this.data, continuation, (byte)8);
         case 9:
            return new CameraSessionTask((GoogleDeviceCode)this.data, continuation, (byte)9);
         case 10:
            return new CameraSessionTask((MicrosoftDeviceCode)this.data, continuation, (byte)10);
         case 11:
            return new CameraSessionTask((NestCameraSession)this.data, continuation, (byte)11);
         case 12:
            return new CameraSessionTask((RingCameraConnection)this.data, continuation, (byte)12);
         case 13:
            return new CameraSessionTask((WyzeCamera)this.data, continuation, (byte)13);
         case 17:
            return new CameraSessionTask((ArrayList)this.data, continuation, (byte)17);
         case 18:
            return new CameraSessionTask((List)this.data, continuation, (byte)18);
         default:
            return new CameraSessionTask((WyzeLogin.LoginData)this.data, continuation, (byte)22);
      }
   }

   /**
    * Runs the body for caseId. Each body calls throwOnFailure before any network or file work, so
    * a failed resume result is thrown first. Throwables that escape a case go to rethrowUnchecked,
    * which rethrows them as they are.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      try {
         switch (this.caseId) {
            // Kind 2 hands data, a Context, to DeviceInfoDumper.saveLogs.
            case 2:
               kotlin.ResultKt.throwOnFailure(result);
               DeviceInfoDumper.saveLogs((Context)this.data);
               return Unit.INSTANCE;
            case 5: {
               kotlin.ResultKt.throwOnFailure(result);
               CameraFragment fragment = (CameraFragment)this.data;
               Context context = fragment.requireContext();
               CameraEntry camera = fragment.camera;
               // Lists recordings for this one camera's settings, from time 0 up to the current
               // time in milliseconds.
               return HiChipUtils.listRecordings(
                  context, ArrayUtils.asList(new CameraSettings[]{camera.getCameraSettings()}), 0, System.currentTimeMillis(), -1
               );
            }
            case 6: {
               kotlin.ResultKt.throwOnFailure(result);
               EncryptedRequest request = (EncryptedRequest)this.data;
               // The literal is encoded as UTF-8 and sent both as the first argument and as the
               // body bytes.
               byte[] bytes = "hello".getBytes(kotlin.text.Charsets.UTF_8);
               return request.postEncrypted("hello", bytes);
            }
            case 8: {
               kotlin.ResultKt.throwOnFailure(result);
               ObjectInputStream stream;
               try {
                  // Building an ObjectInputStream reads the stream header, so an empty or damaged
                  // file fails here.
                  stream = new ObjectInputStream((FileInputStream)this.data);
               } catch (Exception e) {
                  // On that failure the file stream is closed, with any close error added to e as
                  // suppressed, and an empty LoginData is returned instead of throwing.
                  kotlin.io.CloseableKt.closeFinally((FileInputStream)this.data, e);
                  Logger2 logger = Logger2.INSTANCE;
                  LogLevel level = LogLevel.ERROR;
                  if (logger.isLoggable(level)) {
                     Logger2.INSTANCE.log(level, "[Wyze] Failed to read WyzeLogin", e, e);
                  }
                  return new WyzeLogin.LoginData();
               }
               WyzeLogin.LoginData loginData;
               // Closes the stream like Kotlin's use {}, keeping the original failure
               try {
                  try {
                     // A stored object of another class fails the cast with ClassCastException.
                     // The catch below turns that into a new LoginData, as for a read error.
                     Object object = stream.readObject();
                     loginData = (WyzeLogin.LoginData)object;
                  } catch (Exception e) {
                     Logger2 logger = Logger2.INSTANCE;
                     LogLevel level = LogLevel.ERROR;
                     if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Wyze] Failed to read WyzeLogin", e, e);
                     }
                     loginData = new WyzeLogin.LoginData();
                  }
               } catch (Throwable e) {
                  // Only throwables that are not Exceptions, such as Errors, reach here. The
                  // stream is closed and the throwable is rethrown.
                  try {
                     throw e;
                  } finally {
                     kotlin.io.CloseableKt.closeFinally(stream, e);
                  }
               }
               // Closing the object stream also closes the file stream beneath it.
               stream.close();
               return loginData;
            }
            case 9: {
               kotlin.ResultKt.throwOnFailure(result);
               okhttp3.OkHttpClient client = OAuthClient.CLIENT;
               String deviceCode = ((GoogleDeviceCode)this.data).deviceCode;
               okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
               builder.add("client_id", "GOOGLE_CLIENT_ID.apps.googleusercontent.com");
               builder.add("client_secret", "GOOGLE_CLIENT_SECRET");
               builder.add("device_code", deviceCode);
               builder.add("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
               // Posts the device-code grant form. The JSON reply is read below.
               JSONObject response = OAuthClient.postTokenRequest(ServiceHost.url("https://oauth2.googleapis.com/token"), builder.build());
               // getString throws JSONException when the reply has no access_token. The outer
               // catch rethrows it to the caller.
               String accessToken = response.getString("access_token");
               String refreshToken = null;
               // optString gives the empty string for a missing key. A reply of
               // {"access_token":"a1"} therefore yields GoogleTokens("a1", null).
               String optionalToken = response.optString("refresh_token");
               if (optionalToken.length() != 0) {
                  refreshToken = optionalToken;
               }
               return new GoogleTokens(accessToken, refreshToken);
            }
            case 10: {
               kotlin.ResultKt.throwOnFailure(result);
               okhttp3.OkHttpClient client = OneDriveAuth.httpClient;
               String deviceCode = ((MicrosoftDeviceCode)this.data).deviceCode;
               okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
               builder.add("client_id", "MICROSOFT_CLIENT_ID");
               builder.add("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
               builder.add("device_code", deviceCode);
               // Same device-code grant against this token endpoint. The raw reply is parsed by
               // parseTokenResponse and that result is returned.
               return OneDriveAuth.parseTokenResponse(
                  OneDriveAuth.postTokenRequest(ServiceHost.url("https://login.microsoftonline.com/common/oauth2/v2.0/token"), builder.build())
               );
            }
            // Kind 11 body: follows the same steps and error mapping as fetchRingDeviceInfo for a
            // NestCameraSession. A camera without WebRTC is reported as ERROR_FATAL and no client
            // is built.
            case 11: {
               LogLevel error = LogLevel.ERROR;
               LogLevel warn = LogLevel.WARN;
               Unit unit = Unit.INSTANCE;
               String empty = "";
               NestCameraSession session = (NestCameraSession)this.data;
               CameraState2 state = (CameraState2)session.state;
               Context context = session.appContext;
               CameraSettings settings = session.cameraSettings;
               kotlin.ResultKt.throwOnFailure(result);
               try {
                  // Lets the checked exceptions be caught below
                  if (false) {
                     throw (AuthException)null;
                  }
                  if (false) {
                     throw (AccessDeniedException)null;
                  }
                  Logger2 logger = Logger2.INSTANCE;
                  LogLevel info = LogLevel.INFO;
                  Throwable trace = new Throwable();
                  if (logger.isLoggable(info)) {
                     String message = "[Nest] [uid " + settings.serverUrl + "] Requesting login info...";
                     Logger2.INSTANCE.log(info, message, null, trace);
                  }
                  session.reportProgress(0);
                  HashMap cache = NestSessions.tokenCache;
                  String token = NestSessions.getAccessToken(context, settings);
                  session.reportProgress(15);
                  ArrayList devices = NestSessions.fetchCameras(context, settings, token);
                  session.reportProgress(25);
                  NestCameraInfo device = session.findDevice(devices);
                  // Only WebRTC devices are streamed. The reason text tells an RTSP-only device
                  // apart from one with no live stream, and the same text goes to both the log and
                  // the sink.
                  if (!device.webRtc) {
                     String reason;
                     if (device.rtsp) {
                        reason = "This Nest camera supports RTSP streaming only, which is not supported yet";
                     } else {
                        reason = "This Nest camera does not support live streaming";
                     }
                     Throwable warnTrace = new Throwable();
                     if (logger.isLoggable(warn)) {
                        String message = "[Nest] [uid " + settings.serverUrl + "] " + reason;
                        Logger2.INSTANCE.log(warn, message, null, warnTrace);
                     }
                     VideoDecoderListener videoSink = session.videoSink;
                     if (videoSink != null) {
                        videoSink.onDecoderError(ErrorCode2.ERROR_FATAL, reason);
                     }
                  } else {
                     // Only bits 1 and 2 are acted on here. A bit-4 request has no branch in this
                     // body.
                     session.device = device;
                     CameraStreamSource client = new CameraStreamSource(context, settings, device.id);
                     session.streamSource = client;
                     if (state.has(1)) {
                        client.addListener(session.videoSink);
                     }
                     if (state.has(2)) {
                        client.onPlaybackRequested(session.audioOutput, session.audioFormat);
                        client.onReset();
                     }
                  }
               } catch (AuthException e) {
                  // A sign-in request maps to ERROR_2FA_VERIFY_WITH_CODE, the same code
                  // fetchRingDeviceInfo uses for its verification exception.
                  Logger2 logger = Logger2.INSTANCE;
                  Throwable trace = ProtocolUtils.newThrowable(logger);
                  if (logger.isLoggable(warn)) {
                     String message = "[Nest] [uid " + settings.serverUrl + "] Google sign-in requested: " + e.getMessage();
                     Logger2.INSTANCE.log(warn, message, null, trace);
                  }
                  VideoDecoderListener videoSink = session.videoSink;
                  if (videoSink != null) {
                     ErrorCode2 code = ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE;
                     String message = e.getMessage();
                     videoSink.onDecoderError(code, message != null ? message : empty);
                  }
               } catch (AccessDeniedException e) {
                  Logger2 logger = Logger2.INSTANCE;
                  Throwable trace = ProtocolUtils.newThrowable(logger);
                  if (logger.isLoggable(error)) {
                     String message = "[Nest] [uid " + settings.serverUrl + "] Unauthorized: " + e.getMessage();
                     Logger2.INSTANCE.log(error, message, null, trace);
                  }
                  VideoDecoderListener videoSink = session.videoSink;
                  if (videoSink != null) {
                     ErrorCode2 code = ErrorCode2.ERROR_UNAUTHORIZED;
                     String message = e.getMessage();
                     videoSink.onDecoderError(code, message != null ? message : empty);
                  }
               } catch (Exception e) {
                  Logger2 logger = Logger2.INSTANCE;
                  Throwable trace = ProtocolUtils.newThrowable(logger);
                  if (logger.isLoggable(error)) {
                     String message = "[Nest] [uid " + settings.serverUrl + "] Failed requesting device info: "
                           + e.getMessage();
                     Logger2.INSTANCE.log(error, message, null, trace);
                  }
                  VideoDecoderListener videoSink = session.videoSink;
                  if (videoSink != null) {
                     ErrorCode2 code = ErrorCode2.ERROR_GENERAL;
                     String message = e.getMessage();
                     videoSink.onDecoderError(code, message != null ? message : empty);
                  }
               }
               return unit;
            }
            case 12:
               return this.fetchRingDeviceInfo(result);
            case 13:
               return this.fetchWyzeDevices(result);
            case 17:
               kotlin.ResultKt.throwOnFailure(result);
               try {
                  // Kind 17 removes each mapping from the discovered gateway. With no gateway,
                  // nothing is sent.
                  UpnpGateway gateway = CommonUtils.discoverUpnpGateway();
                  if (gateway != null) {
                     Iterator iterator = ((ArrayList)this.data).iterator();
                     while (iterator.hasNext()) {
                        ConnectionInfo mapping = (ConnectionInfo)iterator.next();
                        // Here channel carries the external port and user carries the protocol
                        // name, as the argument keys show.
                        int externalPort = mapping.channel;
                        String protocol = mapping.user;
                        LinkedHashMap arguments = new LinkedHashMap<>();
                        arguments.put("NewRemoteHost", "");
                        arguments.put("NewExternalPort", Integer.toString(externalPort));
                        arguments.put("NewProtocol", protocol);
                        // The whole loop sits in one try, so the first failed SOAP call stops the
                        // remaining deletions.
                        UpnpGateway.sendSoap(gateway.controlUrl, gateway.serviceType, "DeletePortMapping", arguments);
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               return Unit.INSTANCE;
            case 18: {
               kotlin.ResultKt.throwOnFailure(result);
               // Starts false, so an exception anywhere in discovery or the loop yields false.
               boolean added = false;
               try {
                  UpnpGateway gateway = CommonUtils.discoverUpnpGateway();
                  if (gateway == null) {
                     return Boolean.FALSE;
                  }
                  Iterator iterator = ((List)this.data).iterator();
                  // Starts true, so an empty list with a gateway present gives true.
                  boolean allAdded = true;
                  while (iterator.hasNext()) {
                     ConnectionInfo mapping = (ConnectionInfo)iterator.next();
                     // The compound assignment always evaluates addPortMapping, so every entry is
                     // tried even after a failure. Results true, false, true give false, with all
                     // three attempted.
                     allAdded &= gateway.addPortMapping(mapping.channel, mapping.port, mapping.host, mapping.user, mapping.path);
                  }
                  added = allAdded;
               } catch (Exception e) {
                  e.printStackTrace();
               }
               // Boxed to Boolean as the body's result.
               return added;
            }
            // Kind 22 and any unlisted kind return data itself as WyzeLogin.LoginData.
            default:
               kotlin.ResultKt.throwOnFailure(result);
               return (WyzeLogin.LoginData)this.data;
         }
      } catch (Throwable thrown) {
         // The throw satisfies the compiler. rethrowUnchecked never returns normally.
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * The generic cast lets a checked throwable leave methods that do not declare it. The cast to T
    * is erased, so the original object is thrown unwrapped.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
