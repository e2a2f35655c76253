/*
 * Drives a camera session through the IOTC and AV library calls, answering CameraStreamSession's
 * hooks from the account's device record. canStart logs in through StreamUrlBuilder and stores
 * that record in cameraCredentials; the other overrides read its fields without a null check, so
 * canStart must succeed before they run. connectByUid, startServer and connectClient each pick a
 * secure or plain mode, using the parent device's flag and token when parentMac is set and the
 * camera's own otherwise. Audio rates and stream settings depend on the model string, and the
 * payloads built in onStreamError and setState all go through sendIoctrl.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_AVClientStartInConfig;
import com.tutk.IOTC.St_AVClientStartOutConfig;
import com.tutk.IOTC.St_AVServStartInConfig;
import com.tutk.IOTC.St_AVServStartOutConfig;
import com.tutk.IOTC.St_IOTCConnectInput;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class WyzeProtocol extends CameraStreamSession implements ControllerView {

    /** The device's cloud record (UID, MAC, tokens, model); canStart fills it. */
    public CameraCredentials cameraCredentials;

    public WyzeProtocol(Context context, CameraSettings settings, int entryId) {
        super(context, settings, entryId);
    }

    /**
     * The same fixed string is connectClient's password_or_token in plain mode.
     */
    @Override
    public final String getUsername() {
        return "888888";
    }

    @Override
    public final String getPassword() {
        // Battery cameras may start with a short temporary UID; fetch the real one from the account.
        try {
            // The refresh runs on every call while the stored UID is missing or shorter than 20
            // characters.
            if ("WVOD1".equals(cameraCredentials.model) && (cameraCredentials.uid == null || cameraCredentials.uid.length() < 20)) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("i86");
                LogLevel level = LogLevel.DEBUG;
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[Wyze] [" + getDeviceName() + "] Updating battery camera with real UID.";
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                String accessToken = ((WyzeLogin.LoginData) RouteTracker.getInstance().loginData).getAccessToken();
                StreamUrlBuilder.refreshCredentials(cameraCredentials, context, settings, accessToken);
            }
        } catch (IOException e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("i86");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = Strings.join("[Wyze] [", getDeviceName(), "] Failed to update battery camera with real UID.");
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for callers; the stored UID is still returned.
            Thread.currentThread().interrupt();
        }

        return cameraCredentials.uid == null ? "" : cameraCredentials.uid;
    }

    @Override
    public final String getVendorId() {
        return "admin";
    }

    /**
     * Maps a frame's first byte to a codec number: 0x8C gives 0, 0x8F gives 1, 0x89 gives 2, 0x90
     * gives 11, and anything else gives -1. The byte casts matter because Java bytes are signed:
     * 0x8C arrives as -116 and would never equal the int 140.
     */
    @Override
    public final short getCodecId(byte[] parsedData) {
        byte serial = parsedData[0];
        return (short) ((serial == (byte) 0x8C) ? 0
                : (serial == (byte) 0x8F) ? 1
                        : (serial == (byte) 0x89) ? 2
                                : (serial == (byte) 0x90) ? 11 : -1);
    }

    /**
     * The four listed models decode at 16000; others fall back to the superclass. The null test
     * comes first because switching on a null String throws NullPointerException.
     */
    @Override
    public final int getSampleRate(byte[] data) {
        if (cameraCredentials.model == null) {
            return super.getSampleRate(data);
        }
        switch (cameraCredentials.model) {
            case "HL_PAN2":
            case "HL_PAN3":
            case "HL_CAM4":
            case "WYZE_CAKP2JFUS":
                return 16000;
            default:
                return super.getSampleRate(data);
        }
    }

    /**
     * The rate depends on the model alone, not on the argument: the five listed models, HL_DB2
     * plus those in getSampleRate, get 16000, and all others, null included, get 8000.
     */
    @Override
    public final void startRecorder(int sampleRate) {
        if (cameraCredentials.model == null) {
            super.startRecorder(8000);
            return;
        }
        switch (cameraCredentials.model) {
            case "HL_DB2":
            case "HL_PAN2":
            case "HL_PAN3":
            case "HL_CAM4":
            case "WYZE_CAKP2JFUS":
                super.startRecorder(16000);
                break;
            default:
                super.startRecorder(8000);
                break;
        }
    }

    /**
     * Picks a frame size and bitrate pair by model and by whether DefaultSettings reports the
     * account active. When it is active, every listed model gets a bitrate of 30; when it is not,
     * HL_CAM4 for example gets 4/200. An unlisted or null model sends nothing.
     */
    @Override
    public final void onStarted() {
        boolean isSubscribed = DefaultSettings.getInstance(context).isActive();
        Pair<Integer, Integer> sampleRate = null;
        if (cameraCredentials.model == null) {
            return;
        }
        switch (cameraCredentials.model) {
            case "WYZEC1-JZ":
            case "WVOD1":
            case "HL_WCO2":
            case "HL_PAN2":
            case "WYZECP1_JEF":
            case "WYZE_CAKP2JFUS":
                sampleRate = isSubscribed ? Pair.create(2, 30) : Pair.create(1, 120);
                break;
            case "HL_CAM3P":
            case "HL_CAM4":
            case "HL_DB2":
                sampleRate = isSubscribed ? Pair.create(2, 30) : Pair.create(4, 200);
                break;
            case "HL_PAN3":
                sampleRate = isSubscribed ? Pair.create(2, 30) : Pair.create(1, 200);
                break;
            case "WYZEDB3":
                sampleRate = isSubscribed ? Pair.create(4, 30) : Pair.create(3, 180);
                break;
            case "HL_BC":
            case "HL_CFL2":
                sampleRate = isSubscribed ? Pair.create(2, 30) : Pair.create(5, 200);
                break;
        }
        if (sampleRate != null) {
            setSampleRate(sampleRate.first, sampleRate.second);
        }
    }

    /**
     * Builds one of three packets for the channel: an authentication packet when a parent MAC is
     * set and the camera is secure, a bare 16-byte header when the camera has no MAC, or that
     * header followed by a JSON body carrying the MAC.
     */
    @Override
    public final void onStreamError(int avChannel) {
        reportProgress(90);
        byte[] authenticationCode;
        // Unlike the connection methods, this test reads the camera's own secure flag even when a
        // parent MAC is set.
        if (!TextUtils.isEmpty(cameraCredentials.parentMac) && cameraCredentials.secure) {
            final byte[] sessionKey = new byte[16];
            final String processName = BitReader2.getProcessName(context);
            // True unless the process name ends with ":BackgroundAudio"; a null name also gives
            // true.
            final boolean backgroundAudio = !(processName != null && StringsKt.endsWith(processName, ":BackgroundAudio", false));
            // Takes four digits, characters 9 to 12, of the millisecond clock: 1234567890123 gives
            // "0123".
            final String randomLast5SnString = String.valueOf(System.currentTimeMillis()).substring(9, 13);
            authenticationCode = AuthPacketBuilder.buildAuthentication(randomLast5SnString, sessionKey, backgroundAudio);
        } else {
            if (TextUtils.isEmpty(cameraCredentials.mac)) {
                // Magic at offset 0, 5 at offset 2 and 10000 at offset 4; bytes not written stay
                // zero, since Java zero-fills new arrays.
                byte[] packet = new byte[16];
                ByteUtils.putBytes(packet, 0, WyzeConstants.PACKET_MAGIC, 1);
                ByteUtils.putBytes(packet, 2, ByteUtils.toBytes(5), 1);
                ByteUtils.putBytes(packet, 4, ByteUtils.toBytes(10000), 1);
                authenticationCode = packet;
            } else {
                final String val = cameraCredentials.mac;
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("mac", val);
                    jSONObject2.put("encFlag", 0);
                    jSONObject2.put("wakeupFlag", 1);
                    jSONObject.put("cameraInfo", jSONObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String keepAliveString = jSONObject.toString();
                int parsedDataLength = keepAliveString.length();
                if (parsedDataLength <= 0) {
                    parsedDataLength = 0;
                }

                // Sixteen header bytes plus one per character of the JSON text, so a 60-character
                // body gives a 76-byte packet.
                byte[] keepAliveData = new byte[16 + parsedDataLength];
                byte[] keepAliveDataString = keepAliveString.getBytes(Charsets.UTF_8);
                ByteUtils.putBytes(keepAliveData, 0, WyzeConstants.PACKET_MAGIC, 1);
                ByteUtils.putBytes(keepAliveData, 2, ByteUtils.toBytes(5), 1);
                ByteUtils.putBytes(keepAliveData, 4, ByteUtils.toBytes(10000), 1);
                if (parsedDataLength > 0) {
                    // Same header as the bare packet, plus the body's byte length at offset 6 and
                    // the body itself from offset 16.
                    byte[] lengthBytes = ByteUtils.toBytes(keepAliveDataString.length);
                    ByteUtils.putBytes(keepAliveData, 6, lengthBytes, 1);
                    ByteUtils.putBytes(keepAliveData, 16, keepAliveDataString, parsedDataLength - 1);
                }

                authenticationCode = keepAliveData;
            }
        }
        sendIoctrl(avChannel, authenticationCode);
    }

    /**
     * On a non-null login result the record is kept and progress reaches 50; on null it returns
     * false and leaves cameraCredentials as it was, which is null before any success.
     */
    @Override
    public final boolean canStart(AtomicBoolean cancel) {
        CameraCredentials credentials = StreamUrlBuilder.login(context, settings, frameSink, cancel, true);
        if (credentials != null) {
            cameraCredentials = credentials;
            reportProgress(50);
            return true;
        }
        return false;
    }

    @Override
    public final String describe() {
        return Strings.join(commandQueue.toString(), "\n", StreamUrlBuilder.describe(settings));
    }

    /**
     * Starts the AV client on channel 0 of the session with a 15-second timeout. Secure mode
     * presents the given username with the token; plain mode uses the fixed pair that getVendorId
     * and getUsername return. Progress goes to 75 before the call and to 85 only on a non-negative
     * index.
     */
    @Override
    public final int connectClient(int sid, String username, String password) {
        final St_AVClientStartInConfig in = new St_AVClientStartInConfig();
        final St_AVClientStartOutConfig out = new St_AVClientStartOutConfig();

        in.iotc_session_id = sid;
        in.iotc_channel_id = 0;
        in.timeout_sec = 15;

        if (TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.secure : cameraCredentials.parentSecure) {
            in.account_or_identity = username;
            in.password_or_token = TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.token : cameraCredentials.parentToken;
            in.security_mode = 1;
        } else {
            in.account_or_identity = "admin";
            in.password_or_token = "888888";
            in.security_mode = 0;
        }

        in.resend = 1;
        in.auth_type = 0;

        reportProgress(75);
        final int avIndex = AVAPIs.avClientStartEx(in, out);
        if (avIndex >= 0) {
            reportProgress(85);
        }
        return avIndex;
    }

    /**
     * Progress goes to 60 on entry and to 70 only on a non-negative result; secure mode connects
     * with a derived key, plain mode through the parallel call.
     */
    @Override
    public final int connectByUid(int sessionID, String uid) {
        reportProgress(60);
        int res;
        if (TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.secure : cameraCredentials.parentSecure) {
            St_IOTCConnectInput input = new St_IOTCConnectInput();
            input.authenticationType = 0;
            String username = TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.mac : cameraCredentials.parentMac;
            String authenticationCode = TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.token : cameraCredentials.parentToken;
            // The key source is the token followed by the upper-cased MAC: token "t" and MAC
            // "aa11" give "tAA11". Locale.ROOT keeps the upper-casing the same whatever the device
            // language.
            String string = authenticationCode.concat(username.toUpperCase(Locale.ROOT));
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                byte[] input1 = string.getBytes(Charsets.UTF_8);
                messageDigest.update(input1);
                // Only the first 6 of the 32 SHA-256 bytes are kept; 6 bytes encode to exactly 8
                // Base64 characters, and NO_WRAP adds no line break.
                byte[] digest = new byte[6];
                byte[] hash = messageDigest.digest();
                System.arraycopy(hash, 0, digest, 0, 6);
                String base64 = Base64.encodeToString(digest, Base64.NO_WRAP);
                // Swapping '+', '/' and '=' for 'Z', '9' and 'A' leaves a key of letters and
                // digits only.
                String authKey = base64.replace('+', 'Z');
                authKey = authKey.replace('/', '9');
                authKey = authKey.replace('=', 'A');
                input.authKey = authKey;
            } catch (NoSuchAlgorithmException e) {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("i86");
                Throwable trace = new Throwable();
                LogLevel level = LogLevel.ERROR;
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Wyze] Failed getting authentication key", null, trace);
                }
                e.printStackTrace();
                Assertions.report("Failed creating authentication key for DTLS");
                return 0;
            }
            input.timeout = 0;
            res = IOTCAPIs.IOTC_Connect_ByUIDEx(uid, sessionID, input);
        } else {
            res = IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sessionID);
        }
        if (res >= 0) {
            reportProgress(70);
        }
        return res;
    }

    /**
     * Both forms start the AV server on IOTC channel 1 with a 10-second timeout and server type
     * 16. The secure form adds security mode 1, resend 0 and a ForwardingCallback on this object
     * for password checks; the library's result is returned unchanged.
     */
    @Override
    public final int startServer(int sessionId) {
        if (TextUtils.isEmpty(cameraCredentials.parentMac) ? cameraCredentials.secure : cameraCredentials.parentSecure) {
            St_AVServStartInConfig in = new St_AVServStartInConfig();
            St_AVServStartOutConfig out = new St_AVServStartOutConfig();
            in.iotc_session_id = sessionId;
            in.timeout_sec = 10;
            in.resend = 0;
            in.security_mode = 1;
            in.server_type = 16;
            in.iotc_channel_id = 1;
            in.password_auth = new ForwardingCallback(this, (byte) 13);
            return AVAPIs.avServStartEx(in, out);
        } else {
            return AVAPIs.avServStart2(sessionId, null, null, 10, 16, 1);
        }
    }

    @Override
    public final String getModelDisplayName(String raw) {
        return WyzeModels.displayName(raw);
    }

    /**
     * The payload is chosen by ordinal: 1 and 2 give buildMoveCommand(0,1,5) and (0,2,5), 3 and 4
     * give (1,0,5) and (2,0,5), 9 gives (0,0,0), and any other ordinal sends nothing. Reordering
     * ControlCommand's constants would change which payload each command sends.
     */
    @Override
    public final void setState(ControlCommand command) {
        // Read once into a local so the null check and the sessionId read see the same object.
        CameraConnection connection = this.streamThread;
        if (connection == null) {
            return;
        }
        final int avChannel = connection.sessionId;
        byte[] payload;

        switch (command.ordinal()) {
            case 1:
                payload = AuthPacketBuilder.buildMoveCommand(0, 1, 5);
                break;
            case 2:
                payload = AuthPacketBuilder.buildMoveCommand(0, 2, 5);
                break;
            case 3:
                payload = AuthPacketBuilder.buildMoveCommand(1, 0, 5);
                break;
            case 4:
                payload = AuthPacketBuilder.buildMoveCommand(2, 0, 5);
                break;
            case 9:
                payload = AuthPacketBuilder.buildMoveCommand(0, 0, 0);
                break;
            default:
                return;
        }

        sendIoctrl(avChannel, payload);
        handleResponse(avChannel);
    }

    @Override
    public final String getVendorName() {
        return "Wyze";
    }

    /**
     * Progress reaches frameSink only while the session is active and a sink is set; otherwise the
     * value is dropped.
     */
    public final void reportProgress(int progress) {
        if (isActive()) {
            VideoDecoderListener progressListener = frameSink;
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        }
    }

    /** The light: the Wyze TUTK command for it is not in the code, so nothing is sent. */
    @Override
    public final void setPosition(int position) {
    }

    /** The siren: the Wyze TUTK command for it is not in the code, so nothing is sent. */
    @Override
    public final void setVisible(boolean visible) {
    }

    /**
     * Stand-in: the stream's frame size and bitrate for the account (onStarted). The Wyze command that
     * sets them is not in the code, so the camera keeps its own; this is logged.
     */
    public final void setSampleRate(int frameSize, int bitrate) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i86");
        if (logger.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] [" + getDeviceName() + "] Setting stream " + frameSize + "/" + bitrate
                    + ": the Wyze command is not in the code", null, new Throwable());
        }
    }

    /**
     * Stand-in: sends a Wyze command payload on the AV channel. The TUTK ioctl type the Wyze commands
     * travel under is not in the code, so nothing is sent; the failure is logged.
     */
    public final void sendIoctrl(int avChannel, byte[] payload) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("i86");
        if (logger.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] [" + getDeviceName() + "] Command not sent on channel " + avChannel
                    + ": the Wyze command channel is not in the code", null, new Throwable());
        }
    }

    /** Stand-in: reads the camera's answer to a command; as no command is sent (sendIoctrl), there is none. */
    public final void handleResponse(int avChannel) {
    }
}
