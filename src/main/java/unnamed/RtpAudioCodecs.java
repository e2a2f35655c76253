package unnamed;

import java.util.Locale;

/**
 * The app's audio codec number (AudioCodecFactory's numbering) for an RTSP audio track's RTP
 * encoding name (AudioStreamInfo.codecId), or -1 when the app has no decoder for it. The RTSP
 * listeners of Tapo and Blink drop the track's audio on -1.
 */
public final class RtpAudioCodecs {
    private RtpAudioCodecs() {
    }

    public static short codecOf(String encoding) {
        if (encoding == null) {
            return -1;
        }
        switch (encoding.toUpperCase(Locale.US)) {
            case "PCMA":
                return 1;
            case "PCMU":
                return 2;
            case "MPEG4-GENERIC":
                return 11;
            case "OPUS":
                return 14;
            default:
                return -1;
        }
    }
}
