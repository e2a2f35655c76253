package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.Set;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class SynologyRtspCamera extends StreamController {

    public final VendorStreamSource.SynologyVendor owner;

    public SynologyRtspCamera(VendorStreamSource.SynologyVendor owner, Context context, CameraSettings cameraSettings, ModelSettings modelSettings, int streamIndex) {
        super(context, cameraSettings, modelSettings, 43, streamIndex);
        this.owner = owner;
    }

    @Override
    public final String buildUrl(int channelIndex, boolean auxiliary) throws Exception {
        // If no URL specified, try auto-detection
        if (((CameraSettings) settings).streamUrl != null && ((CameraSettings) settings).streamUrl.length() != 0) {
            // User specified URL - use it
            return super.buildUrl(channelIndex, auxiliary);
        }

        // Auto-detect RTSP URL via Synology Web API
        try {
            return buildRtspUrl();
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            LogLevel level = LogLevel.WARN;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[SYNOLOGY] Failed to get RTSP URL: " + e.getMessage(), e, e);
            }
            // Any failure is logged at WARN and yields an empty string instead of propagating.
            return "";
        }
    }

    public final String buildRtspUrl() throws SynologyApiException {

        Set retryCodes = VendorStreamSource.SynologyVendor.SUPPORTED_CODES;
        // Initialize session if needed
        owner.initSession();

        // Get stream path via API using owner's session
        String rtspUrl;
        try {
            rtspUrl = SynologyApi.getLiveViewPath((Context) context, (CameraSettings) settings,
                    owner.sessionId, owner.cameraId);
        } catch (SynologyApiException e) {
            // For error codes in the retry set, reset the session and retry once
            if (VendorStreamSource.SynologyVendor.SUPPORTED_CODES.contains(e.code)) {
                owner.resetSession();
                owner.initSession();
                rtspUrl = SynologyApi.getLiveViewPath((Context) context, (CameraSettings) settings,
                        owner.sessionId, owner.cameraId);
            } else {
                throw e;
            }
        }

        // Strip scheme & host from full URL, keep only path
        String withoutScheme = StringsKt.substringAfter(rtspUrl, "://", rtspUrl);
        String hostAndPath = StringsKt.substringBefore(withoutScheme, '/', withoutScheme);
        String rtspPath = "/" + StringsKt.substringAfter(withoutScheme, '/', "");

        // Take user info from the URL, or build it from the camera credentials
        String userInfo;
        // User info from the API URL is taken up to the last '@', so an '@' inside a password
        // stays intact.
        if (StringsKt.contains(hostAndPath, '@', false)) {
            userInfo = StringsKt.substringBeforeLast(hostAndPath, '@', hostAndPath);
        } else {
            // Missing credentials become empty strings before encoding, giving ":" when both are
            // null.
            String user = ((CameraSettings) settings).username != null ? ((CameraSettings) settings).username : "";
            String pass = ((CameraSettings) settings).password != null ? ((CameraSettings) settings).password : "";
            userInfo = IntParser2.urlEncode(user) + ":" + IntParser2.urlEncode(pass);
        }

        // Get RTSP host/port from CameraSettings accessor methods
        String rtspHost = CameraSettings.getHost((Context) context, (CameraSettings) settings);
        int rtspPort = CameraSettings.getRtspPort((Context) context, (CameraSettings) settings);

        Logger2 logger = Logger2.INSTANCE;
        LogLevel level = LogLevel.INFO;
        // Created before the level check, so it is allocated even when INFO is not logged.
        Throwable stackSource = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level,
                    "[SYNOLOGY] RTSP path: '" + rtspPath + "', host: " + rtspHost + ", port: " + rtspPort,
                    null, stackSource);
        }

        // IPv6 hosts are wrapped in brackets
        boolean isIpv6;
        if (rtspHost == null) {
            Pattern hostPattern = SocketUtils.PATTERN;
            isIpv6 = false;
        } else {
            // Hosts matching the IPv6 pattern are bracketed so the port colon stays unambiguous.
            isIpv6 = SocketUtils.ipv6Pattern.matcher(rtspHost).find();
        }

        // Build final RTSP URL
        return MessageBuilder2.appendPortPath(rtspPort, rtspPath,
                new StringBuilder("rtsp://").append(userInfo).append("@")
                        .append(isIpv6 ? ("[" + rtspHost + "]") : rtspHost).append(":"));
    }
}
