/*
 * Connects to a Scrypted server and exchanges JSON RPC messages with it over an engine.io
 * websocket. login gets an authorization token over HTTP, then connectEndpoint tries each package
 * endpoint in turn until one completes the handshake. Outgoing calls go through callRemote, which
 * registers a FutureResult under a fresh id in pendingCalls and blocks until handleMessage fills
 * it from a result message or onClosed fails it. serializeValue and deserializeValue translate
 * proxies, buffers and errors between the wire format and local objects, with localProxies holding
 * the objects this side offers to the peer. close fails outstanding calls, closes the socket and
 * stops the executor.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

import okhttp3.RequestBody;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.WebSocket;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScryptedRpcClient implements Closeable {

   /**
    * login tries the endpoints in this order, and only a 404 from the first one moves it on to the
    * second.
    */
   public static final List nvrPackageNames =
      ArrayUtils.listOf(new String[]{"@scrypted/core", "@scrypted/nvr"});
   /**
    * Passed as the oneway method list of the static remote object that the getRemote reply
    * registers.
    */
   public static final List reservedRemoteMethods =
      ArrayUtils.listOf(new String[]{"notify", "updateDeviceState", "setSystemState", "ioEvent", "setNativeId"});
   public final Context context;
   public final CameraSettings settings;
   public final OkHttpClient webSocketFactory;
   /**
    * Source of call ids; it starts at 1 and each callRemote takes the next value as a decimal
    * string.
    */
   public final AtomicInteger callIdCounter;
   /**
    * Maps a call id string to the FutureResult its caller waits on. handleMessage removes an entry
    * when its result arrives, callRemote removes it after the wait, and onClosed clears them all
    * at once.
    */
   public final ConcurrentHashMap pendingCalls;
   /**
    * Maps a proxy id to the ProxyDescriptor offered to the peer; deserializeValue resolves a
    * __local_proxy_id through it and a finalize message removes entries that are not static.
    */
   public final ConcurrentHashMap localProxies;
   public final ArrayList queuedMessages;
   public final ExecutorService executor;
   /**
    * Replaced on each connect attempt and set to null when an attempt fails or the client closes;
    * sendMessage sends nothing while it is null.
    */
   public WebSocket webSocket;
   public volatile String authToken;
   /**
    * Null while the link is usable; the first non-null value wins in onClosed, and connectEndpoint
    * resets it to null before opening a socket.
    */
   public volatile String closeReason;
   public volatile boolean connected;
   /**
    * A fresh latch is created for each connect attempt. connectEndpoint waits on it and onClosed
    * counts it down, so a close during the handshake ends the wait with connected still false.
    */
   public volatile CountDownLatch connectLatch;
   /**
    * Its key count is logged as the number of devices once connected.
    */
   public volatile JSONObject deviceInfo;
   /**
    * Needed by getDevice; while it is null every device lookup logs and returns null.
    */
   public volatile RemoteProxy rootProxy;


   public ScryptedRpcClient(Context context, CameraSettings settings) {
      this.context = context;
      this.settings = settings;
      // One HTTP client, built from the app's cleanup setting, makes the login request and every
      // websocket.
      webSocketFactory =
         CameraUtil.createHttpClient(context, DefaultSettings.getInstance(context).cleanupEnabled, null, null);
      callIdCounter = new AtomicInteger(1);
      pendingCalls = new ConcurrentHashMap();
      localProxies = new ConcurrentHashMap();
      queuedMessages = new ArrayList();
      executor = Executors.newCachedThreadPool(new FixedNameThreadFactory((byte)4));
      connectLatch = new CountDownLatch(1);
      deviceInfo = new JSONObject();
   }

   /**
    * Performs a blocking call on a peer proxy; a null method calls the proxy itself as a function.
    * The pending entry is stored before the message is sent so a fast reply finds it, and the wait
    * lasts at most 30 seconds. Once the client is closed it logs and returns null instead of
    * sending. A remote failure is rethrown as is when it is an IOException, otherwise wrapped in
    * one keeping its message.
    */
   public static final Object callRemote(ScryptedRpcClient client, RemoteProxy proxy, String method, Object[] args) {
      try {
         String reason = client.closeReason;
         IOException error = null;
         if (reason == null) {
            String id = String.valueOf(client.callIdCounter.getAndIncrement());
            FutureResult pending = new FutureResult();
            client.pendingCalls.put(id, pending);
            JSONObject message = (new JSONObject()).put("type", "apply").put("id", id).put("proxyId", proxy.id);
            JSONArray array = new JSONArray();
            for (Object arg : args) {
               array.put(serializeValue(arg));
            }

            message = message.put("args", array);
            if (method != null) {
               message.put("method", method);
            }

            client.sendMessage(message);
            try {
               if (!pending.latch.await(30000L, TimeUnit.MILLISECONDS)) {
                  throw new IOException("Scrypted call " + (method == null ? "function" : method) + " timeout");
               }
            } catch (InterruptedException interrupted) {
               // Restores the interrupt flag before turning the interruption into an IOException.
               Thread.currentThread().interrupt();
               throw new IOException("Scrypted call " + (method == null ? "function" : method) + " interrupted");
            } finally {
               // Runs after success, timeout and interruption alike, so a late result finds no
               // entry and handleMessage drops it.
               client.pendingCalls.remove(id);
            }

            Throwable failure = pending.failure;
            if (failure != null) {
               if (failure instanceof IOException) {
                  error = (IOException)failure;
               }
               throw error == null ? new IOException(failure.getMessage(), failure) : error;
            }

            return pending.value;
         }

         ErrorLog.log("Scrypted connection closed: ".concat(reason));
         return null;
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the original exception unwrapped, so callers get the IOException
         // itself although the method declares none.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Null and kotlin.Unit become JSON null. A RemoteProxy goes back as a reference to the peer's own
    * object. A ProxyDescriptor is offered as a proxy the peer can call. Any type other than JSON
    * containers, strings, numbers and booleans is sent as its toString().
    */
   public static final Object serializeValue(Object value) throws JSONException {
      if (value != null && !value.equals(kotlin.Unit.INSTANCE)) {
         if (value instanceof RemoteProxy) {
            return (new JSONObject()).put("__local_proxy_id", ((RemoteProxy)value).id);
         } else if (value instanceof ProxyDescriptor) {
            ProxyDescriptor descriptor = (ProxyDescriptor)value;
            String id = descriptor.id;
            JSONObject json = (new JSONObject())
               .put("__remote_proxy_id", id)
               .put("__remote_proxy_finalizer_id", id)
               .put("__remote_constructor_name", descriptor.constructorName);
            Object props = descriptor.props;
            // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps the field
            // present as a JSON null; the oneway list below does the same.
            json = json.put("__remote_proxy_props", props == null ? JSONObject.NULL : props);
            List onewayMethods = descriptor.onewayMethods;
            json = json.put("__remote_proxy_oneway_methods",
               onewayMethods != null ? new JSONArray(onewayMethods) : JSONObject.NULL);
            return json;
         } else {
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray) && !(value instanceof String) && !(value instanceof Number) && !(value instanceof Boolean)) {
               value = value.toString();
            }
         }
      } else {
         value = JSONObject.NULL;
      }

      return value;
   }

   @Override
   public final void close() {
      // Runs first so every waiting call fails with the reason closed by client; a later close
      // reported by the socket keeps that first reason.
      onClosed("closed by client");
      WebSocket socket = webSocket;
      if (socket != null) {
         // 1000 is the normal closure code of the websocket standard.
         socket.close(1000, null);
      }

      webSocket = null;
      localProxies.clear();
      // After shutdown the executor accepts no new tasks, so incoming apply messages can no longer
      // be run.
      executor.shutdown();
   }

   /**
    * Sends a call marked oneway with no id, so nothing is added to pendingCalls and no reply is
    * awaited; a refused send is only logged.
    */
   public final void invokeOneway(RemoteProxy proxy, String method, Object... args) throws JSONException {
      JSONObject message = (new JSONObject()).put("type", "apply").put("proxyId", proxy.id).put("oneway", true);
      JSONArray array = new JSONArray();
      for (Object arg : args) {
         array.put(serializeValue(arg));
      }

      message = message.put("args", array);
      message.put("method", method);
      sendMessage(message);
   }

   /**
    * Authenticates over HTTP and then opens the RPC socket, throwing if no endpoint connects. With
    * an empty username the request gets no body and is logged as a GET; otherwise a JSON body is
    * posted, a null password being sent as empty.
    */
   public final void login() throws IOException {
      try {
         // Build authenticated HTTP login request to Scrypted.
         String url = GeometryUtils.buildCameraUrl(context, settings, "/login");
         String username = settings.username;
         String responseText = "";
         if (username == null) {
            username = "";
         }

         Request.Builder request = ProtocolUtils.createWriter(url);
         request.addHeader("User-Agent", HttpConfig.buildUserAgent());
         String postMethod = "POST";
         if (username.length() > 0) {
            // Provide credentials when username is configured.
            String password = settings.password;
            String body = (new JSONObject())
               .put("username", username)
               .put("password", password == null ? "" : password)
               .toString();
            request.method("POST", RequestBody.create(body, MediaType.parse("application/json")));
         }

         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("ry6");
         LogLevel level = LogLevel.INFO;
         Throwable trace = new Throwable();
         if (logger.isLoggable(level)) {
            String text = MessageTypes.concat("[Scrypted] >>> ", username.length() == 0 ? "GET" : postMethod, " ", url);
            Logger2.INSTANCE.log(level, text, null, trace);
         }

         // The response is closed by closeFinally on any failure below and by the explicit close
         // after the block on success.
         Response response = webSocketFactory.newCall(request.build()).execute();
         int code = response.code();
         String token;
         try {
            ResponseBody responseBody = response.body();
            String bodyText;
            if (responseBody != null) {
               bodyText = responseBody.string();
            } else {
               bodyText = null;
            }

            if (bodyText != null) {
               responseText = bodyText;
            }

            logger.setTag("ry6");
            Throwable responseTrace = new Throwable();
            if (logger.isLoggable(level)) {
               String text = "[Scrypted] <<< HTTP " + code;
               Logger2.INSTANCE.log(level, text, null, responseTrace);
            }

            // 401 is checked before the general success test so bad credentials get their own
            // message.
            if (code == 401) {
               throw new HttpStatusException(code, "Scrypted login failed. Check username and password.");
            }

            if (!response.isSuccessful()) {
               throw new HttpStatusException(code, "Scrypted login failed (HTTP " + code + ")");
            }

            JSONObject json;
            try {
               json = new JSONObject(responseText);
            } catch (JSONException parseError) {
               throw new IOException("Scrypted invalid login response: " + parseError.getMessage());
            }

            String loginError = json.optString("error");
            // optString gives an empty string for a missing key and the text null for a JSON null,
            // so both count as no error; the token below is read the same way.
            if (loginError.length() <= 0 || loginError.equals("null")) {
               loginError = null;
            }

            if (loginError != null) {
               throw new HttpStatusException(401, "Scrypted login failed: ".concat(loginError));
            }

            token = json.optString("authorization");
            if (token.length() <= 0 || token.equals("null")) {
               token = null;
            }

            // A reply with neither token nor error also fails; with an empty username the message
            // asks for credentials.
            if (token == null) {
               throw new HttpStatusException(401,
                  username.length() == 0 ? "Scrypted requires username and password" : "Scrypted login failed");
            }
         } catch (Throwable failure) {
            try {
               throw failure;
            } finally {
               kotlin.io.CloseableKt.closeFinally(response, failure);
            }
         }

         response.close();
         authToken = token;
         // Try each candidate RPC endpoint with the fresh auth token.
         IOException lastError = null;
         for (String endpoint : (List<String>) nvrPackageNames) {
            try {
               connectEndpoint(endpoint, token);
               return;
            } catch (HttpStatusException statusError) {
               // Only a 404, which connectEndpoint also reports when the socket closes before
               // connecting, moves on to the next endpoint; other status errors and plain
               // IOExceptions such as timeouts end the login.
               if (statusError.statusCode != 404) {
                  throw statusError;
               }

               Logger2 warnLogger = Logger2.INSTANCE;
               warnLogger.setTag("ry6");
               LogLevel warnLevel = LogLevel.WARN;
               Throwable warnTrace = new Throwable();
               if (warnLogger.isLoggable(warnLevel)) {
                  String text = MessageTypes.concat("[Scrypted] Endpoint ", endpoint, " not available: ", statusError.getMessage());
                  Logger2.INSTANCE.log(warnLevel, text, null, warnTrace);
               }

               // The failed socket is cancelled and dropped so the next attempt starts without it.
               WebSocket socket = webSocket;
               if (socket != null) {
                  socket.cancel();
               }

               webSocket = null;
               lastError = statusError;
            }
         }

         // When both endpoints return 404, the second one's error is thrown.
         throw lastError == null ? new IOException("Scrypted RPC endpoint not found") : lastError;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Opens the websocket for one endpoint and blocks in two stages of up to 20 seconds each: first
    * for the listener's first result in a one-slot queue, then for connectLatch. State is reset
    * before the socket is created so an earlier close reason or released latch cannot end this
    * attempt at once.
    */
   public final void connectEndpoint(String endpoint, String token) throws Throwable {
      String path = "/endpoint/" + endpoint + "/engine.io/api/?EIO=4&transport=websocket";
      String url = GeometryUtils.buildCameraUrl(context, settings, path);
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("ry6");
      LogLevel level = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(level)) {
         String text = "[Scrypted] Connecting ".concat(url);
         Logger2.INSTANCE.log(level, text, null, trace);
      }

      Request.Builder request = ProtocolUtils.createWriter(url);
      request.addHeader("User-Agent", HttpConfig.buildUserAgent());
      // The token from login is sent as the bare Authorization header value.
      request.addHeader("Authorization", token);
      Request httpRequest = request.build();
      closeReason = null;
      connected = false;
      connectLatch = new CountDownLatch(1);
      LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
      Ref.BooleanRef mode = new Ref.BooleanRef();
      webSocket = webSocketFactory.newWebSocket(httpRequest, new SocketListener(mode, queue, this));
      TimeUnit unit = TimeUnit.MILLISECONDS;
      // A null result means nothing arrived in 20 seconds; an IOException is rethrown, and any
      // other object moves on to the handshake wait.
      Object result = queue.poll(20000L, unit);
      if (result != null) {
         if (result instanceof IOException) {
            // Propagate the transport error.
            throw (Throwable)result;
         }

         if (connectLatch.await(20000L, unit)) {
            if (!connected) {
               // The latch was released without connected being set, as onClosed does; reporting
               // 404 makes login try the next endpoint.
               throw new HttpStatusException(404, "Scrypted connection closed: " + closeReason);
            }

            Throwable connectedTrace = LogHelper.tagAndTrace(logger, "ry6");
            if (logger.isLoggable(level)) {
               String text = "[Scrypted] Connected via " + endpoint + ", " + deviceInfo.length() + " devices";
               Logger2.INSTANCE.log(level, text, null, connectedTrace);
            }

            return;
         }

         // Handshake wait expired: the socket is cancelled and a plain IOException is thrown,
         // which login does not retry.
         ErrorLog.log("Scrypted RPC timeout");
         WebSocket socket = webSocket;
         if (socket != null) {
            socket.cancel();
         }

         webSocket = null;
         throw new IOException("Scrypted RPC timeout");
      }

      ErrorLog.log("Scrypted connection timeout");
      WebSocket socket = webSocket;
      if (socket != null) {
         socket.cancel();
      }

      webSocket = null;
      throw new IOException("Scrypted connection timeout");
   }

   /**
    * Converts one received value: JSON null becomes null, tagged objects become byte arrays,
    * errors or proxies, and anything else, arrays included, is returned unchanged with no nested
    * conversion.
    */
   public final Object deserializeValue(Object value, ArrayList buffers) throws JSONException {
      if (value != null && !value.equals(JSONObject.NULL)) {
         if (value instanceof JSONObject) {
            JSONObject json = (JSONObject)value;
            String constructorName = json.optString("__remote_constructor_name");
            if (constructorName.length() == 0) {
               constructorName = null;
            }

            if (kotlin.jvm.internal.Intrinsics.areEqual(constructorName, "Buffer")) {
               // The serialized value indexes the binary buffers sent with the message; a missing
               // index reads as -1 and, like an index past the end such as 2 with two buffers,
               // yields an empty array.
               byte[] bytes = (byte[])kotlin.collections.CollectionsKt.getOrNull(buffers, json.optInt("__serialized_value", -1));
               return bytes == null ? new byte[0] : bytes;
            }

            // The error is returned, not thrown; handleMessage uses it as the failure when the
            // result is marked throw. Its message falls back to the error object's JSON text, then
            // to a fixed text.
            if (kotlin.jvm.internal.Intrinsics.areEqual(constructorName, "RPCResultError")) {
               JSONObject error = json.optJSONObject("__serialized_value");
               String message = null;
               if (error != null) {
                  message = error.optString("message");
                  if (message != null && message.length() == 0) {
                     message = null;
                  }
               }

               if (message == null) {
                  String text = error != null ? error.toString() : null;
                  message = text == null ? "Scrypted error" : text;
               }

               return new IOException(message);
            }

            // An object on the peer's side becomes a RemoteProxy that callRemote can target later.
            if (json.has("__remote_proxy_id") && !json.isNull("__remote_proxy_id")) {
               String id = json.getString("__remote_proxy_id");
               json.optJSONObject("__remote_proxy_props");
               return new RemoteProxy(id, constructorName);
            }

            // A reference back to one of this side's objects resolves to its ProxyDescriptor, or
            // to null when the id is unknown or already finalized.
            if (json.has("__local_proxy_id")) {
               return localProxies.get(json.optString("__local_proxy_id"));
            }
         }

         return value;
      }

      return null;
   }

   public final ProxyDescriptor registerRemoteProxy(SuspendFunction2 handler, String constructorName, String id, List onewayMethods, JSONObject props) {
      // Stored under id, replacing any earlier entry with that id, and returned for serializeValue
      // to offer to the peer.
      ProxyDescriptor descriptor = new ProxyDescriptor(handler, id, constructorName, onewayMethods, props);
      localProxies.put(id, descriptor);
      return descriptor;
   }

   /**
    * Asks the root proxy for a device by id. Returns null with a log when not connected, when
    * callRemote returns null because the client is closed, or when the result is not a proxy;
    * remote failures and timeouts are thrown by callRemote.
    */
   public final RemoteProxy getDevice(String id) {
      RemoteProxy root = rootProxy;
      if (root != null) {
         Object result = callRemote(this, root, "getDeviceById", new Object[]{id});
         RemoteProxy device;
         if (result instanceof RemoteProxy) {
            device = (RemoteProxy)result;
         } else {
            device = null;
         }

         if (device != null) {
            return device;
         }

         ErrorLog.log("Scrypted device " + id + " not found");
         return null;
      }

      ErrorLog.log("Scrypted not connected");
      return null;
   }

   /**
    * Dispatches one decoded message by its type; types not listed are ignored.
    */
   public final void handleMessage(JSONObject message, ArrayList buffers) throws JSONException {
      String type = message.optString("type");
      if (type != null) {
         switch (type) {
            case "result": {
               // Removing the entry here means a duplicate result for the same id is ignored, as
               // is one arriving after callRemote gave up.
               FutureResult pending = (FutureResult)pendingCalls.remove(message.optString("id"));
               if (pending != null) {
                  try {
                     Object result = deserializeValue(message.opt("result"), buffers);
                     if (message.optBoolean("throw")) {
                        Throwable error;
                        if (result instanceof Throwable) {
                           error = (Throwable)result;
                        } else {
                           error = null;
                        }
                        // A thrown value that is not already a Throwable, such as a plain string,
                        // is wrapped in an IOException carrying its text.
                        pending.failure = error == null ? new IOException("Scrypted error: " + result) : error;
                     } else {
                        pending.value = result;
                     }
                  } catch (Exception failure) {
                     // A deserialization failure is handed to the waiting caller instead of
                     // escaping this method.
                     pending.failure = failure;
                  }
                  // Value or failure is set before the count down, so the waiting callRemote sees
                  // them once its await returns.
                  pending.latch.countDown();
               }
               break;
            }
            case "finalize": {
               String id = message.optString("__local_proxy_id");
               // Static proxies registered by this client are never released.
               if (!StringsKt.startsWith(id, "tinycam-static-", false)) {
                  localProxies.remove(id);
                  return;
               }
               break;
            }
            case "apply":
               // Incoming calls run on the cached pool, off the thread that delivered the message.
               executor.execute(new MessageTask(this, message, buffers, (byte)5));
               return;
            case "param": {
               String id = message.optString("id");
               Object result;
               if (kotlin.jvm.internal.Intrinsics.areEqual(message.optString("param"), "getRemote")) {
                  // Answers getRemote by registering two fixed-id proxies: an object carrying the
                  // reserved oneway methods and a function whose callback holds that object. A
                  // repeated request replaces both entries under the same ids, and the reply
                  // carries the serialized function.
                  JSONObject props = new JSONObject().put("__json_disable_serialization", true);
                  List onewayMethods = reservedRemoteMethods;
                  ProxyDescriptor remote = registerRemoteProxy(new ProxyCallback(this, (byte)5), "Object", "tinycam-static-remote", onewayMethods, props);
                  result = serializeValue(registerRemoteProxy(new ProxyCallback(this, remote, (byte)2), "AsyncFunction", "tinycam-static-getRemote", null,
                     null));
               } else {
                  // Any other param gets a JSON null result.
                  result = JSONObject.NULL;
               }
               JSONObject reply = new JSONObject().put("type", "result").put("id", id).put("result", result);
               sendMessage(reply);
               return;
            }
            default:
               break;
         }
      }
   }

   public final void onClosed(String reason) {
      // Only the first close counts; later calls change neither the reason nor the pending calls.
      if (closeReason != null) {
         return;
      }

      closeReason = reason;
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("ry6");
      LogLevel level = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(level)) {
         String text = "[Scrypted] Connection closed: ".concat(reason);
         Logger2.INSTANCE.log(level, text, null, trace);
      }

      for (Object entry : pendingCalls.values()) {
         FutureResult pending = (FutureResult)entry;
         // Each waiting caller wakes with a failure naming the reason.
         pending.failure = new IOException("Scrypted connection closed: ".concat(reason));
         pending.latch.countDown();
      }

      pendingCalls.clear();
      // Also ends a connect wait, where connected stays false.
      connectLatch.countDown();
   }

   public final void sendMessage(JSONObject message) {
      // Prefix 4 is the engine.io message packet type. With no socket the message is dropped
      // without a log; a refused send is logged at warn level with its type and method.
      WebSocket socket = webSocket;
      // Each payload is sent with the "4" packet prefix.
      if (socket != null && !socket.send("4" + message)) {
         Logger2 logger = Logger2.INSTANCE;
         logger.setTag("ry6");
         Throwable trace = new Throwable();
         LogLevel level = LogLevel.WARN;
         if (logger.isLoggable(level)) {
            String text = MessageTypes.concat("[Scrypted] Failed to send ", message.optString("type"), " ",
               message.optString("method"));
            Logger2.INSTANCE.log(level, text, null, trace);
         }
      }
   }

   /**
    * The unchecked cast to T lets a checked exception leave without being declared; the
    * RuntimeException return type lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
