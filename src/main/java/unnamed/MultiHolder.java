/*
 * Holds two untyped slots whose meaning depends on the role the instance is used in. As an HTTP
 * callback it parses a JSON credentials reply and passes it to a converter, or logs and calls a
 * fallback. As a decoder listener it forwards events to a wrapped listener while tracking a
 * session's started flag. As a data source factory it wraps new sources with a string, and its
 * notify methods post updates onto a WebRTC session's handler. A static helper parses header-style
 * reply text into location and value fields.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import androidx.media3.datasource.DataSource;

import android.os.Handler;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose holder; {@code kind} selects which role the two slots play.
 */
public final class MultiHolder implements Callback, VideoDecoderListener, DataSource.Factory {
    /**
     * Role depends on use: a Converter for HTTP replies, a VideoDecoderListener for decoder
     * events, a DataSource.Factory for createDataSource, or the WebRTC session for notify calls;
     * each cast throws ClassCastException if the wrong object is stored.
     */
    public Object first;
    /**
     * Paired with first: a Supplier2 fallback, the CameraStreamSession, the String handed to
     * CachedDataSource, or the ApiResponse target.
     */
    public Object second;
    /**
     * Only the byte constructor branches on it; createDataSource switches on it, but every value
     * takes the default branch.
     */
    public byte kind;


    /**
     * first stays null here until it is assigned directly, since the field is public.
     */
    public MultiHolder(Object second, byte kind) {
        this.kind = kind;
        this.second = second;
    }

    public MultiHolder(Object first, Object second, byte kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public MultiHolder(byte kind) {
        super();
        this.kind = kind;
        // Kind 16 prepares a one-element array holding the UPnP gateway device type and an empty
        // map; any other kind clears both slots.
        switch (kind) {
            case 16:
                String[] deviceTypes = new String[]{"urn:schemas-upnp-org:device:InternetGatewayDevice:1"};
                this.second = new HashMap();
                this.first = deviceTypes;
                return;
            default:
                this.first = null;
                this.second = null;
        }
    }

    /**
     * Splits on newlines and trims each line, which also drops a trailing carriage return; blank
     * lines, lines starting with HTTP/1. and NOTIFY request lines are skipped.
     */
    public static UpnpResponse parseResponse(byte[] data) {
        UpnpResponse response = new UpnpResponse();
        String text = new String(data);
        StringTokenizer tokenizer = new StringTokenizer(text, "\n");
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken().trim();
            if (!line.isEmpty() && !line.startsWith("HTTP/1.") && !line.startsWith("NOTIFY *")) {
                // 58 is the colon character; lines without one carry no header and are ignored.
                int colon = line.indexOf(58);
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon);
                String value;
                // A value exists only if text follows the colon: "Location: x" gives name
                // "Location" and value "x", while "ST:" gives a null value.
                if (line.length() > header.length() + 1) {
                    value = line.substring(header.length() + 1);
                } else {
                    value = null;
                }
                String name = header.trim();
                if (value != null) {
                    value = value.trim();
                }
                // The name is matched case-insensitively, so LOCATION and location both set the
                // field, and a later matching line overwrites an earlier one.
                if (name.compareToIgnoreCase("location") == 0) {
                    response.location = value;
                    continue;
                }
                if (name.compareToIgnoreCase("") == 0) {
                    response.headerValue = value;
                }
            }
        }
        return response;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into a string before any parsing.
        String body = response.body().string();

        try {
            JSONObject object = new JSONObject(body);
            String code = object.getString("code");
            // Any code other than "1" is thrown, so it follows the same catch path as malformed
            // JSON or a missing key.
            if (!Objects.equals(code, "1")) {
                throw new Exception("Error: " + code);
            }

            JSONObject data = object.getJSONObject("data");
            // getString, getInt and getBoolean throw JSONException for missing or mistyped keys,
            // which the catch below also handles.
            AgoraCredentials credentials = new AgoraCredentials(
                    Objects.requireNonNull(data.getString("app_id")),
                    data.getInt("uid"),
                    data.getInt("device_uid"),
                    Objects.requireNonNull(data.getString("rtc_token")),
                    data.getBoolean("p2p_mode")
            );
            ((Converter) MultiHolder.this.first).convert(credentials);
        } catch (Exception e) {
            // Every failure is logged at ERROR level when loggable and then the fallback in second
            // is invoked; this includes an exception thrown by the converter itself.
            Logger2 logger = Logger2.INSTANCE;
            logger.getClass();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String s = "[Wyze] Agora parse error: '" + e.getMessage() + "'";
                Logger2.INSTANCE.log(level, s, e, e);
            }

            ((Supplier2) MultiHolder.this.second).invoke();
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger2 logger = Logger2.INSTANCE;
        logger.getClass();
        LogLevel level = LogLevel.ERROR;
        if (logger.isLoggable(level)) {
            String s = "[Wyze] Agora streams error: '" + e.getMessage() + "'";
            Logger2.INSTANCE.log(level, s, e, e);
        }

        ((Supplier2) MultiHolder.this.second).invoke();
    }


    @Override
    public final void onFrameDecoded(byte[] buffer, int width, int height, long timestamp, VideoCodecContext context) {
        // getClass() fails fast with NullPointerException on a null buffer or context before
        // anything is forwarded.
        buffer.getClass();
        context.getClass();
        ((VideoDecoderListener) this.first).onFrameDecoded(buffer, width, height, timestamp, context);
        // The session's onStarted fires only on the first decoded frame; onDecoderStatus and
        // onDecoderEnd clear the flag, so the next frame after either fires it again.
        CameraStreamSession session = (CameraStreamSession) this.second;
        if (!session.started) {
            session.onStarted();
            session.started = true;
        }

    }

    @Override
    public final void onDecoderError(ErrorCode2 errorCode, String str){
        errorCode.getClass();
        ((VideoDecoderListener) this.first).onDecoderError(errorCode, str);
    }

    @Override
    public final void onDecoderStatus(int status) {
        ((VideoDecoderListener) this.first).onDecoderStatus(status);
        ((CameraStreamSession)MultiHolder.this.second).started = false;
    }

    @Override
    public final DataSource createDataSource() {
        switch(this.kind) {
            default:
                return new CachedDataSource(((DataSource.Factory) this.first).createDataSource(), (String) this.second);
        }
    }

    @Override
    public final void onProgress(int value) {
        ((VideoDecoderListener) this.first).onProgress(value);
    }

    @Override
    public final void onDecoderEnd() {
        ((VideoDecoderListener) MultiHolder.this.first).onDecoderEnd();
        ((CameraStreamSession)MultiHolder.this.second).started = false;
    }

    public final void notifyState(int state) {
        // Posting to the session's handler runs the update on that handler's thread rather than
        // the caller's; the state value is passed through unchanged.
        WyzeWebRtcSession session = (WyzeWebRtcSession) this.first;
        Handler handler = session.mainHandler;
        ApiResponse target = (ApiResponse) this.second;
        handler.post(new StateUpdateTask(session, target, state));
    }

    public final void notifyMessage(String message) {
        WyzeWebRtcSession session = (WyzeWebRtcSession) this.first;
        Handler handler = session.mainHandler;
        ApiResponse target = (ApiResponse) this.second;
        handler.post(new MessageUpdateTask(session, target, message, (byte)0));
    }

}
