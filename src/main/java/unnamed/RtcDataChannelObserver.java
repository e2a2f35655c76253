/*
 * Parses each data channel message as a JSON object and routes it. Messages without resource_id
 * are broadcasts that are only logged. Any other message removes the matching PendingRequest from
 * client.pendingRequests and calls its callback. When the channel becomes open, the observer sends
 * a resolutions query. Failures while handling a message, including bad JSON or missing fields,
 * are caught and logged, so no exception leaves onMessage.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.webrtc.DataChannel;

import okio.ByteString;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Receives data channel messages for a WyzeWebRtcClient and completes the pending request whose id
 * matches the message's resource_id.
 */
public final class RtcDataChannelObserver implements DataChannel.Observer {
    public final WyzeWebRtcClient client;

    public RtcDataChannelObserver(WyzeWebRtcClient client) {
        this.client = client;
    }

    /**
     * Buffered amount changes are ignored.
     */
    @Override
    public final void onBufferedAmountChange(long amount) {
    }

    @Override
    public final void onMessage(DataChannel.Buffer buffer) {
        try {
            ByteBuffer byteBuffer = buffer.data;
            // Copying the remaining bytes advances the buffer's position, so the data is read only
            // once here.
            byte[] bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
            String utf8 = ByteString.of(bytes).utf8();
            Json json = Json.Default;
            // Throws when the text isn't a JSON object, and the outer catch logs that.
            JsonObject jsonObjectAsObject = JsonElementKt.getJsonObject((JsonElement) json.parseToJsonElement(utf8));
            if (!jsonObjectAsObject.containsKey("resource_id")) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("qj8");
                final LogLevel logLevel = LogLevel.INFO;
                Throwable trace = new Throwable();
                if (logger.isLoggable(logLevel)) {
                    Logger2.INSTANCE.log(logLevel, "[Wyze] Data channel broadcast message received (length: " + utf8.length() + ')', null, trace);
                }
                Log.d("qj8", "\t".concat(utf8));
                return;
            }

            Logger2 actionLogger = Logger2.INSTANCE;
            actionLogger.setTag("qj8");
            final WyzeWebRtcClient client = this.client;
            LogLevel logLevel2 = LogLevel.INFO;
            Throwable actionTrace = new Throwable();
            if (actionLogger.isLoggable(logLevel2)) {
                Logger2.INSTANCE.log(logLevel2, "[Wyze] Data channel action message received (length: " + utf8.length() + ", active listeners: " + client.pendingRequests.size() + ')', null, actionTrace);
            }

            String logLine = "\t".concat(utf8);
            Log.d("qj8", logLine);
            // error_code, error_description and resource_id must all be present as primitives,
            // with numbers where numbers are read; otherwise the accessor throws and the message
            // is dropped with an error log.
            int errorCode = JsonElementKt.getInt(JsonElementKt.getJsonPrimitive((JsonElement) jsonObjectAsObject.get("error_code")));
            String errorDescription = JsonElementKt.getJsonPrimitive((JsonElement) jsonObjectAsObject.get("error_description")).getContent();
            JsonPrimitive resourcePrimitive = JsonElementKt.getJsonPrimitive((JsonElement) jsonObjectAsObject.get("resource_id"));
            long resourceId;
            try {
                resourceId = JsonElementKt.getLong(resourcePrimitive);
            } catch (SerializationException e) {
                // A malformed number is reported as a NumberFormatException
                throw new NumberFormatException(e.getMessage());
            }
            JsonElement jsonElement = (JsonElement) jsonObjectAsObject.get("payload");
            // payload is optional and kept as JSON text, so a nested object is passed on
            // serialized; an absent payload gives null.
            String payload = jsonElement != null ? jsonElement.toString() : null;
            new ResponseEvent(resourceId, errorCode, errorDescription, payload);
            WyzeWebRtcClient session = this.client;
            PendingRequest pendingRequest = null;
            // Removing under the map's lock completes each request at most once: a second message
            // with the same resource_id finds nothing and takes the error branch.
            synchronized (session.pendingRequests) {
                pendingRequest = (PendingRequest) session.pendingRequests.remove(Long.valueOf(resourceId));
            }
            if (pendingRequest != null) {
                ResultCallback5 callback = pendingRequest.callback;
                // A nonzero error_code goes to onItem with the code and description; zero goes to
                // onError with the payload text.
                if (errorCode != 0) {
                    callback.onItem(errorCode, errorDescription);
                } else {
                    callback.onError(payload);
                }
            } else {
                Logger2 errorLogger = Logger2.INSTANCE;
                errorLogger.setTag("qj8");
                WyzeWebRtcClient owner = this.client;
                LogLevel logLevel3 = LogLevel.ERROR;
                Throwable errorTrace = new Throwable();
                if (errorLogger.isLoggable(logLevel3)) {
                    Logger2.INSTANCE.log(logLevel3, "[Wyze] Cannot find any listener (" + owner.pendingRequests.size() + ") attached to resource_id=" + resourceId, null, errorTrace);
                }
            }
        } catch (Throwable e) {
            Logger2 failureLogger = Logger2.INSTANCE;
            failureLogger.setTag("qj8");
            LogLevel logLevel4 = LogLevel.ERROR;
            if (failureLogger.isLoggable(logLevel4)) {
                Logger2.INSTANCE.log(logLevel4, "[Wyze] Failed to process data channel message", e, e);
            }
        }
    }

    @Override // org.webrtc.DataChannel.Observer
    public final void onStateChange() {
        WyzeWebRtcClient client = this.client;
        DataChannel dataChannel = client.dataChannel;
        // A missing channel yields a null state, which is treated like any non-open state and
        // ignored.
        DataChannel.State state = dataChannel != null ? dataChannel.state() : null;
        if (state == DataChannel.State.OPEN) {
            try {
                // Every transition to OPEN sends a "query" for "resolutions" tagged with a kind 29
                // QueryRequest; a JSONException from building it is rethrown unchecked.
                client.sendMessage("query", "resolutions", null, new QueryRequest(client, (byte) 29));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

    }
}
