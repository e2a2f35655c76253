// The rest of CameraSessionTask: library internals merged into it (CameraX camera-pipe start/stop graph, use-case camera, capture session, DiskLruCache journal flush, Tink AES-EAX key, Coil image request disposal, RxJava scheduled action); not built.
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

import coil3.target.ImageViewTarget;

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
 * One suspend-lambda type for 23 unrelated tasks. caseId (0 to 22) picks which body runs, and data
 * holds that task's receiver. Its runtime type depends on caseId, as the casts in create() show,
 * so the two must always be set together.
 */
public final class CameraSessionTask extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
   /**
    * Swaps the use-case camera onto its current graph, starts it, then sets up the session
    * surfaces once.
    */
   private final Object startCameraGraph(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      // If the camera closed before this ran, nothing is started.
      if (((UseCaseCamera)this.data).enabled.isClosed()) {
         if (CameraLog.isLoggable(3, "CXCP")) {
            Log.d("CXCP", "UseCaseCamera is closed before starting the CameraGraph, skipping setup.");
         }
      } else {
         CameraGraph graph = ((UseCaseCamera)this.data).config.getSessionState();
         SessionResolver config = ((UseCaseCamera)this.data).config;
         config.helper.currentGraph = config.getSessionState();
         GraphStateMachine stateMachine = config.cookieStore;
         CameraGraph newGraph = config.getSessionState();
         // The check and the reset of the state machine run under one lock, so no transition can
         // happen between them.
         synchronized (stateMachine.lock) {
            if (CameraLog.isLoggable(3, "CXCP")) {
               Log.d("CXCP", "Camera graph updated from " + stateMachine.currentGraph + " to " + newGraph);
            }
            GraphState currentState = stateMachine.state;
            GraphState closed = GraphState.CLOSED;
            // A graph that is not closed passes through CLOSING before CLOSED, so observers see
            // both steps.
            if (currentState != closed) {
               stateMachine.transition(GraphState.CLOSING, null);
               stateMachine.transition(closed, null);
            }
            stateMachine.currentGraph = newGraph;
            stateMachine.pendingSwitch = null;
            stateMachine.state = closed;
            stateMachine.stopReason = null;
         }
         // A graph that has already been closed cannot be restarted, and the method returns
         // without setting up surfaces.
         if (graph.closeFlag.isSet()) {
            ErrorLog.error("Cannot start ", graph, " after calling close()");
            return null;
         }
         Trace.beginSection(graph + "#start");
         Log.i("CXCP", "Starting " + graph);
         GraphListeners listeners = graph.listeners;
         Log.d("CXCP", listeners + " onGraphStarting");
         // Listeners learn of STARTING before the runner starts, so they can never see frames from
         // a graph they were not told about.
         listeners.stateHolder.set(GraphStopReason.STARTING);
         for (GraphStateAdapter adapter : (List<GraphStateAdapter>)listeners.adapters) {
            adapter.listener.onStateChanged(adapter.getState(), GraphStopReason.STARTING);
         }
         GraphRunner runner = graph.runner;
         synchronized (runner.lock) {
            runner.startRunning();
         }
         Trace.endSection();
         Map entries = (Map)((UseCaseCamera)this.data).config.entryLazy.getValue();
         UseCaseCamera camera = (UseCaseCamera)this.data;
         SessionConfigAdapter configAdapter = (SessionConfigAdapter)camera.stopState.getValue();
         CameraController controller;
         if (((ControllerState)configAdapter.stateLazy.getValue()).isActive()) {
            controller = configAdapter.getController();
         } else {
            controller = null;
         }
         if (controller != null) {
            List surfaces = Collections.unmodifiableList(controller.sessionConfig.surfaces);
            Iterable allSurfaces = controller.getAllSurfaces();
            Iterator iterator = allSurfaces.iterator();
            // First surface that is not part of the session config
            Object candidate;
            do {
               if (!iterator.hasNext()) {
                  candidate = null;
                  break;
               }
               candidate = iterator.next();
            } while (surfaces.contains((CameraSurface)candidate));
            CameraSurface surface = (CameraSurface)candidate;
            if (surface != null) {
               SurfaceBinding binding = (SurfaceBinding)CollectionUtils.first(
                  camera.config.resolveAll(ProtocolHelpers.singletonListOf(surface))
               );
            }
         }
         if (CameraLog.isLoggable(3, "CXCP")) {
            Log.d("CXCP", "Setting up Surfaces with UseCaseSurfaceManager");
         }
         // Surfaces are set up only while the adapter state is active. Otherwise the conflict is
         // just logged.
         if (((ControllerState)((SessionConfigAdapter)((UseCaseCamera)this.data).stopState.getValue()).stateLazy.getValue()).isActive()) {
            SurfaceManager surfaceManager = (SurfaceManager)((UseCaseCamera)this.data).startState.getValue();
            SessionConfigAdapter sessionAdapter = (SessionConfigAdapter)((UseCaseCamera)this.data).stopState.getValue();
            AsyncResult setupResult;
            // All three checks and the setupJob assignment share this lock. A second setup, or a
            // setup after stop or teardown, throws instead of running twice.
            synchronized (surfaceManager.lock) {
               if (surfaceManager.setupJob != null) {
                  throw new IllegalStateException("Surfaces should only be set up once!");
               }
               if (surfaceManager.stopJob != null) {
                  throw new IllegalStateException("Surfaces being setup after stopped!");
               }
               if (surfaceManager.teardownJob != null) {
                  throw new IllegalStateException("Check failed.");
               }
               List sessionSurfaces = (List)sessionAdapter.surfacesLazy.getValue();
               setup: {
                  try {
                     // Use counts are taken before the async setup, so the surfaces stay held
                     // while it runs.
                     SurfaceUtils.incrementAll(sessionSurfaces);
                  } catch (SurfaceClosedException e) {
                     if (CameraLog.isLoggable(5, "CXCP")) {
                        Log.w("CXCP", "Failed to increment DeferrableSurfaces: Surfaces closed");
                     }
                     // Closed surfaces hand the error to a background task and give an already
                     // completed false result. setupJob stays null in this case.
                     Coroutines.launch(surfaceManager.threads.scope, null, null, new SurfaceTask(sessionAdapter, e, null, (byte)25), 3);
                     setupResult = DeferredUtils.completed(Boolean.FALSE);
                     break setup;
                  }
                  DeferredTask task = Coroutines.async(
                     surfaceManager.threads.scope, null,
                     new SurfaceSetupTask(sessionAdapter, surfaceManager, sessionSurfaces, entries, graph, null), 3
                  );
                  setupResult = task;
                  // Registered on the task itself, so it runs whether setup succeeds, fails or is
                  // cancelled.
                  setupResult.onCompletion(new SurfaceReleaseHandler(sessionSurfaces, (byte)21));
                  surfaceManager.setupJob = task;
               }
            }
            setupResult.onCompletion(CompletionHandlers.DEFAULT);
         } else if (CameraLog.isLoggable(6, "CXCP")) {
            Log.e("CXCP", "Unable to create capture session due to conflicting configurations");
         }
      }
      return Unit.INSTANCE;
   }

   // The library cases (0, 1, 3, 4, 16, 19, 20, 21) of these three members; their app cases stay in CameraSessionTask.
   /**
    * The argument is only cast; create() ignores it. Cases 4 to 10, 15, 16 and 18 return the
    * body's result. The other cases return Unit and drop it.
    */
   @Override
   public final Object invoke(Object argument, Object continuation) {
      Unit unit = Unit.INSTANCE;
      switch (this.caseId) {
         case 0:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 1:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 2:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 3:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 4:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 5:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 6:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 7:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 8:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 9:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 10:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 11:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 12:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 13:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 14:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 15:
            return ((CameraSessionTask)this.create((ProbeResult)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 16:
            return ((CameraSessionTask)this.create((String)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 17:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 18:
            return ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
         case 19:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 20:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 21:
            ((CameraSessionTask)this.create((ConfigProvider)argument, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         default:
            // This gives the same value as invokeSuspend's default branch without calling it.
            WyzeLogin.LoginData loginData = (WyzeLogin.LoginData)argument;
            CameraSessionTask task = (CameraSessionTask)this.create(loginData, (Continuation)continuation);
            kotlin.ResultKt.throwOnFailure(unit);
            return (WyzeLogin.LoginData)task.data;
      }
   }
   /**
    * Each call builds a fresh task with the same caseId and data, so one instance can be invoked
    * many times.
    */
   @Override
   public final Continuation create(Object argument, Continuation continuation) {
      switch (this.caseId) {
         case 0:
            return new CameraSessionTask((CameraSystem)this.data, continuation, (byte)0);
         case 1:
            return new CameraSessionTask((CameraGraphHolder)this.data, continuation, (byte)1);
         case 2:
            return new CameraSessionTask((Context)this.data, continuation, (byte)2);
         case 3:
            return new CameraSessionTask(continuation, (CameraCaptureHolder)this.data, (byte)3);
         case 4:
            return new CameraSessionTask((ReadLoop)this.data, continuation, (byte)4);
         case 5:
            return new CameraSessionTask((CameraFragment)this.data, continuation, (byte)5);
         case 6:
            return new CameraSessionTask((EncryptedRequest)this.data, continuation, (byte)6);
         case 7:
            return new CameraSessionTask((ApiResponse)this.data, continuation, (byte)7);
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
         case 14:
            return new CameraSessionTask((CameraController)this.data, continuation, (byte)14);
         case 15:
            return new CameraSessionTask((ProbeResult)this.data, continuation, (byte)15);
         case 16:
            return new CameraSessionTask((AesEaxVariant)this.data, continuation, (byte)16);
         case 17:
            return new CameraSessionTask((ArrayList)this.data, continuation, (byte)17);
         case 18:
            return new CameraSessionTask((List)this.data, continuation, (byte)18);
         case 19:
            return new CameraSessionTask(continuation, (UseCaseCamera)this.data, (byte)19);
         case 20:
            return new CameraSessionTask((ImageLoadSession)this.data, continuation, (byte)20);
         case 21:
            return new CameraSessionTask((ScheduledAction)this.data, continuation, (byte)21);
         default:
            return new CameraSessionTask((WyzeLogin.LoginData)this.data, continuation, (byte)22);
      }
   }
   @Override
   public final Object invokeSuspend(Object result) {
      try {
         switch (this.caseId) {
            case 0: {
               kotlin.ResultKt.throwOnFailure(result);
               CameraSystem system = (CameraSystem)this.data;
               synchronized (system.lock) {
                  // The system counts as STOPPED only when no camera is active or starting. The
                  // check is under the lock so a concurrent start cannot slip in between.
                  if (system.active.isEmpty() && system.starting.isEmpty()) {
                     system.state = CameraSystemState.STOPPED;
                     try {
                        // This empty section only marks the stop event in a system trace.
                        Trace.beginSection("onCameraSystemStopped");
                     } finally {
                        Trace.endSection();
                     }
                  }
               }
               return Unit.INSTANCE;
            }
            case 1: {
               kotlin.ResultKt.throwOnFailure(result);
               CameraGraphHolder holder = (CameraGraphHolder)this.data;
               int defaultState = CameraGraphHolder.DEFAULT_STATE;
               holder.shutdown(true);
               return Unit.INSTANCE;
            }
            case 2:
               kotlin.ResultKt.throwOnFailure(result);
               AdpcmDecoder.releaseAll((Context)this.data);
               return Unit.INSTANCE;
            case 3: {
               kotlin.ResultKt.throwOnFailure(result);
               CaptureSession session = ((CameraCaptureHolder)this.data).session;
               if (session != null) {
                  session.close();
               }
               return Unit.INSTANCE;
            }
            case 4: {
               kotlin.ResultKt.throwOnFailure(result);
               ReadLoop loop = (ReadLoop)this.data;
               synchronized (loop.lock) {
                  // Does nothing before start or after close, which makes a late call safe to
                  // ignore.
                  if (!loop.started || loop.closed) {
                     return Unit.INSTANCE;
                  }
                  try {
                     // Lets the checked exception be caught below
                     if (false) {
                        throw (IOException)null;
                     }
                     loop.flush();
                  } catch (IOException e) {
                     // A flush failure is recorded, and compaction is still attempted.
                     loop.flushFailed = true;
                  }
                  try {
                     // Like above, this lets the IOException be caught.
                     if (false) {
                        throw (IOException)null;
                     }
                     // Compaction runs only once 2000 or more bytes are pending.
                     if (loop.pendingBytes >= 2000) {
                        loop.compact();
                     }
                  } catch (IOException e) {
                     loop.compactFailed = true;
                     MemoryBuffer buffer = new MemoryBuffer();
                     // After a compaction failure, later writes go to an in-memory buffer instead
                     // of the old sink.
                     loop.sink = new BufferWriter(buffer);
                  }
               }
               return Unit.INSTANCE;
            }
            case 5: {
               kotlin.ResultKt.throwOnFailure(result);
               CameraFragment fragment = (CameraFragment)this.data;
               Context context = fragment.requireContext();
               CameraItem camera = fragment.camera;
               // Loads recordings for this one camera from time 0 up to now.
               return RecordingsLoader.load(
                  context, ArrayUtils.asList(new CameraSettings[]{camera.getSettings()}), 0, System.currentTimeMillis(), -1
               );
            }
            case 6: {
               kotlin.ResultKt.throwOnFailure(result);
               EncryptedRequest request = (EncryptedRequest)this.data;
               byte[] bytes = "hello".getBytes(TextEncodings.UTF_8);
               return request.send("hello", bytes);
            }
            case 7: {
               kotlin.ResultKt.throwOnFailure(result);
               Object value = null;
               LiveStreamEvent event = (LiveStreamEvent)((ApiResponse)this.data).value;
               // Returns null, not Unit, when there is no live event to stop.
               if (event != null) {
                  // Marked stopped before the readers are released, so code checking the flag does
                  // not keep using them.
                  event.stopped = true;
                  event.reconnectTimer.schedule(500L, 1500L);
                  ResourceUtils.release(event.videoReader);
                  ResourceUtils.release(event.audioReader);
                  value = Unit.INSTANCE;
               }
               return value;
            }
            case 8: {
               kotlin.ResultKt.throwOnFailure(result);
               FileInputStream input = (FileInputStream)this.data;
               ObjectInputStream stream;
               try {
                  stream = new StreamSubscription(input);
               } catch (Exception e) {
                  try {
                     input.close();
                  } catch (IOException closeError) {
                     e.addSuppressed(closeError);
                  }
                  Logger2 logger = Logger2.INSTANCE;
                  LogLevel level = LogLevel.ERROR;
                  if (logger.isLoggable(level)) {
                     Logger2.INSTANCE.log(level, "[Wyze] Failed to read WyzeLogin", e, e);
                  }
                  // An unreadable header yields default login data as well.
                  return new WyzeLogin.LoginData(null, null, null, null, 15, null);
               }
               WyzeLogin.LoginData loginData;
               // Closes the stream like Kotlin's use {}, keeping the original failure
               try {
                  try {
                     Object object = stream.readObject();
                     loginData = (WyzeLogin.LoginData)object;
                  } catch (Exception e) {
                     Logger2 logger = Logger2.INSTANCE;
                     LogLevel level = LogLevel.ERROR;
                     if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "[Wyze] Failed to read WyzeLogin", e, e);
                     }
                     // An unreadable file yields default login data instead of an exception.
                     loginData = new WyzeLogin.LoginData(null, null, null, null, 15, null);
                  }
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     StreamUtils.closeWithSuppressed(stream, e);
                  }
               }
               // Reached only on the normal path; the failure path closes in the finally above.
               stream.close();
               return loginData;
            }
            case 9: {
               kotlin.ResultKt.throwOnFailure(result);
               OkHttpClient client = OAuthClient.CLIENT;
               String deviceCode = ((GoogleDeviceCode)this.data).deviceCode;
               OAuthBuilder builder = new OAuthBuilder((byte)1);
               builder.add("client_id", "GOOGLE_CLIENT_ID.apps.googleusercontent.com");
               builder.add("client_secret", "GOOGLE_CLIENT_SECRET");
               builder.add("device_code", deviceCode);
               builder.add("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
               // A missing access_token makes getString throw, and the exception propagates to the
               // caller.
               JSONObject response = OAuthClient.postTokenRequest("https://oauth2.googleapis.com/token", builder.build());
               String accessToken = response.getString("access_token");
               String refreshToken = null;
               // optString gives an empty string when refresh_token is absent, and that is turned
               // into null here.
               String optionalToken = response.optString("refresh_token");
               if (optionalToken.length() != 0) {
                  refreshToken = optionalToken;
               }
               return new GoogleTokens(accessToken, refreshToken);
            }
            case 10: {
               kotlin.ResultKt.throwOnFailure(result);
               OkHttpClient client = OneDriveAuth.httpClient;
               String deviceCode = ((MicrosoftDeviceCode)this.data).deviceCode;
               OAuthBuilder builder = new OAuthBuilder((byte)1);
               builder.add("client_id", "MICROSOFT_CLIENT_ID");
               builder.add("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
               builder.add("device_code", deviceCode);
               return OneDriveAuth.parseTokenResponse(
                  OneDriveAuth.postTokenRequest("https://login.microsoftonline.com/common/oauth2/v2.0/token", builder.build())
               );
            }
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
               // Nest startup, with the same shape and error mapping as Ring. A device without
               // WebRTC support is rejected with ERROR_FATAL, and the message says whether RTSP is
               // available.
               try {
                  // Lets the checked exceptions be caught below
                  if (false) {
                     throw (GoogleSignInRequiredException)null;
                  }
                  if (false) {
                     throw (NestUnauthorizedException)null;
                  }
                  Logger2 logger = Logger2.INSTANCE;
                  LogLevel info = LogLevel.INFO;
                  Throwable trace = new Throwable();
                  if (logger.isLoggable(info)) {
                     String message = "[Nest] [uid " + settings.serverUrl + "] Requesting login info...";
                     Logger2.INSTANCE.log(info, message, null, trace);
                  }
                  session.reportProgress(0);
                  HashMap cache = NestApi.cache;
                  String token = NestApi.getAccessToken(context, settings);
                  session.reportProgress(15);
                  ArrayList devices = NestApi.getDevices(context, settings, token);
                  session.reportProgress(25);
                  NestDeviceInfo device = session.findDevice(devices);
                  if (!device.supportsWebRtc) {
                     String reason;
                     if (device.supportsRtsp) {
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
                     // The device and client are stored only for WebRTC-capable devices.
                     session.device = device;
                     NestStreamClient client = new NestStreamClient(context, settings, device.deviceId);
                     session.streamClient = client;
                     if (state.has(1)) {
                        client.registerListener(session.videoSink);
                     }
                     if (state.has(2)) {
                        client.setAudioOutput(session.audioOutput, session.audioFormat);
                        client.startAudioReceive();
                     }
                  }
               } catch (GoogleSignInRequiredException e) {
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
               } catch (NestUnauthorizedException e) {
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
            case 14: {
               kotlin.ResultKt.throwOnFailure(result);
               CameraController controller = (CameraController)this.data;
               // A null controller or a null listener means nothing happens.
               if (controller != null) {
                  GroupOutput listener = controller.listener;
                  if (listener != null) {
                     listener.onEvent(controller);
                  }
               }
               return Unit.INSTANCE;
            }
            case 15:
               kotlin.ResultKt.throwOnFailure(result);
               return (ProbeResult)this.data;
            case 16:
               kotlin.ResultKt.throwOnFailure(result);
               return ((AesEaxVariant)this.data).key;
            case 17:
               kotlin.ResultKt.throwOnFailure(result);
               try {
                  UpnpGateway gateway = CommonUtils.discoverUpnpGateway();
                  if (gateway != null) {
                     // Each mapping's external port and protocol are sent as a DeletePortMapping
                     // request. An exception ends the loop, so the remaining mappings are not
                     // sent.
                     Iterator iterator = ((ArrayList)this.data).iterator();
                     while (iterator.hasNext()) {
                        PortMapping mapping = (PortMapping)iterator.next();
                        int externalPort = mapping.channel;
                        String protocol = mapping.user;
                        LinkedHashMap arguments = new LinkedHashMap<>();
                        arguments.put("NewRemoteHost", "");
                        arguments.put("NewExternalPort", Integer.toString(externalPort));
                        arguments.put("NewProtocol", protocol);
                        UpnpGateway.sendSoap(gateway.controlUrl, gateway.serviceType, "DeletePortMapping", arguments);
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               return Unit.INSTANCE;
            case 18: {
               kotlin.ResultKt.throwOnFailure(result);
               boolean added = false;
               try {
                  UpnpGateway gateway = CommonUtils.discoverUpnpGateway();
                  // Without a gateway, nothing is attempted and the result is false.
                  if (gateway == null) {
                     return Boolean.FALSE;
                  }
                  Iterator iterator = ((List)this.data).iterator();
                  boolean allAdded = true;
                  while (iterator.hasNext()) {
                     PortMapping mapping = (PortMapping)iterator.next();
                     // The non-short-circuit &= tries every mapping even after one fails. For
                     // example, results true, false, true give false.
                     allAdded &= gateway.addPortMapping(mapping.channel, mapping.port, mapping.host, mapping.user, mapping.path);
                  }
                  added = allAdded;
               } catch (Exception e) {
                  e.printStackTrace();
               }
               return added;
            }
            case 19:
               return this.startCameraGraph(result);
            case 20: {
               kotlin.ResultKt.throwOnFailure(result);
               ImageLoadSession session = (ImageLoadSession)this.data;
               ImageRequestState request = session.activeRequest;
               if (request != null) {
                  ObserverRegistry lifecycle = request.lifecycle;
                  // The job is cancelled before its observers are detached.
                  request.job.cancel(null);
                  ImageViewTarget target = request.target;
                  // The target is removed only when both it and the lifecycle exist.
                  if (target != null && lifecycle != null) {
                     lifecycle.remove(target);
                  }
                  if (lifecycle != null) {
                     lifecycle.remove(request);
                  }
               }
               // This is cleared even when no request was active, so the session always ends up
               // empty.
               session.activeRequest = null;
               return Unit.INSTANCE;
            }
            case 21:
               kotlin.ResultKt.throwOnFailure(result);
               ((ScheduledAction)this.data).action.invoke();
               return Unit.INSTANCE;
            default:
               kotlin.ResultKt.throwOnFailure(result);
               return (WyzeLogin.LoginData)this.data;
         }
      } catch (Throwable thrown) {
         // Every failure, checked or not, is rethrown unchanged. The throw keyword is only there
         // to satisfy the compiler.
         throw rethrowUnchecked(thrown);
      }
   }
}
