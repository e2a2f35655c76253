package unnamed;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ONVIF replay helpers: the UTC clock times of an RTSP Range header and the headers that ask a
 * recorder to play back from a given time.
 */
public abstract class CameraIdFinder {

    /** A time as ONVIF replay's Range clock, e.g. 0 ms gives "19700101T000000.000Z". */
    public static String formatClock(long timeMs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    /** Replay headers from startMs to endMs; an endMs of 0 or less leaves the range open. */
    public static List<Pair<String, String>> buildRange(long startMs, long endMs) {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Require", "onvif-replay"));
        headers.add(new Pair<>("Range", "clock=" + formatClock(startMs) + "-" + (endMs > 0 ? formatClock(endMs) : "")));
        return headers;
    }
}
