/*
 * Handles the OkHttp reply to the request that fetches the signaling URL and ICE servers for the
 * owning WyzeWebRtcClient. On a successful response it decodes the body, stores a new IceConfig on
 * the owner, reports progress 50 and then calls setUpConnection under the owner's lock. Network
 * failures, HTTP errors and exceptions are logged. Unless the owner is closed, their message is
 * then passed to listener.notifyMessage. If the owner has stopped running before the reply
 * arrives, the response is only closed.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.webrtc.PeerConnection;

public final class IceServerCallback implements Callback {
    public final WyzeWebRtcClient owner;

    public IceServerCallback(WyzeWebRtcClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("");
        LogLevel level = LogLevel.ERROR;
        // The Throwable is created just to carry the current stack trace into the log call.
        Throwable trace = new Throwable();
        if (logger.isLoggable(level)) {
            String message = Strings.concat3("[Wyze] Failed to get signaling/stun/turn URLs due to '", e.getMessage(), "'");
            Logger2.INSTANCE.log(level, message, null, trace);
        }
        if (!this.owner.closed) {
            // IOException.getMessage() may be null, so the listener can receive a null message.
            this.owner.listener.notifyMessage(e.getMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // If the client is no longer running, the body is never read; the response is closed so
        // its connection is released.
        if (!this.owner.running) {
            response.close();
            return;
        }
        try {
            if (response.isSuccessful()) {
                // OkHttp's ResponseBody.string() reads the whole body into memory and closes it.
                String body = response.body().string();
                SignalingModelResponse data = (SignalingModelResponse) this.owner.lazyValue.decodeFromString((kotlinx.serialization.DeserializationStrategy) SignalingModelResponse.Companion.serializer(), body);
                // The new config is attached to the owner before the server list is built, so
                // until the list is set below the owner holds a config with only its signaling
                // URL.
                IceConfig iceConfig = this.owner.iceConfig = new IceConfig();
                SignalingResults config = data.results;
                String authToken = config.authToken;
                iceConfig.signalingUrl = config.signalingUrl;
                ArrayList iceServers = new ArrayList();
                Iterator iterator = data.results.iceServers.iterator();
                while (iterator.hasNext()) {
                    IceServerInfo server = (IceServerInfo) iterator.next();
                    PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(server.url);
                    String username = server.username;
                    // A server without a username or credential gets an empty string instead of
                    // null.
                    if (username == null) {
                        username = "";
                    }
                    PeerConnection.IceServer.Builder builderWithUser = builder.setUsername(username);
                    String credential = server.credential;
                    if (credential == null) {
                        credential = "";
                    }
                    if (!iceServers.add(builderWithUser.setPassword(credential).createIceServer())) {
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("");
                        LogLevel level = LogLevel.ERROR;
                        Throwable trace = new Throwable();
                        if (logger.isLoggable(level)) {
                            Logger2.INSTANCE.log(level, "[Wyze] Failed to add ICE server", null, trace);
                        }
                        continue;
                    }
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    LogLevel level = LogLevel.INFO;
                    Throwable trace = new Throwable();
                    if (logger.isLoggable(level)) {
                        String message = "[Wyze] Added ICE server '" + server.url + "'";
                        Logger2.INSTANCE.log(level, message, null, trace);
                    }
                }
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("");
                LogLevel level = LogLevel.INFO;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    // For example, a response listing two servers logs "Added 2 ICE servers".
                    String message = "[Wyze] Added " + iceServers.size() + " ICE servers";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                IceConfig currentConfig = this.owner.iceConfig;
                currentConfig.iceServers = iceServers;
                this.owner.listener.onProgress(50);
                // The outer check skips taking the lock when the client has stopped. The inner
                // check under session.lock guards against running changing in between, so
                // setUpConnection only runs while running holds and the lock is held.
                if (this.owner.running) {
                    WyzeWebRtcClient session = this.owner;
                    synchronized (session.lock) {
                        if (session.running) {
                            session.setUpConnection();
                        }
                    }
                    return;
                }
            } else {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("");
                LogLevel level = LogLevel.ERROR;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[Wyze] Failed to initialize WebRTC (code=" + response.code() + ", request='" + response.request() + "'";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                logger.setTag("");
                LogLevel infoLevel = LogLevel.INFO;
                Throwable infoTrace = new Throwable();
                if (logger.isLoggable(infoLevel)) {
                    Logger2.INSTANCE.log(infoLevel, "[Wyze] Signaling cache cleared", null, infoTrace);
                }
                int statusCode = response.code();
                // Status 404 gives "Camera does not support WebRTC"; any other status, for example
                // 500, gives "Failed to initialize WebRTC (HTTP code 500)".
                String errorMsg = statusCode == 404 ? "Camera does not support WebRTC"
                        : "Failed to initialize WebRTC (HTTP code " + statusCode + ")";
                if (!this.owner.closed) {
                    this.owner.listener.notifyMessage(errorMsg);
                    return;
                }
            }
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Error", e, e);
            }
            if (!this.owner.closed) {
                this.owner.listener.notifyMessage(e.getMessage());
            }
            logger.setTag("");
            LogLevel infoLevel = LogLevel.INFO;
            Throwable infoTrace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "[Wyze] Signaling cache cleared", null, infoTrace);
            }
        }
    }
}
