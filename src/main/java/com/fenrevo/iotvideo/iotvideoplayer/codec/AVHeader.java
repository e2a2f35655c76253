package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes an audio/video stream as named integers ("width", "height", "frame-rate", "video-type",
 * "audio-type", "audio-sample-rate" ...).
 */
public class AVHeader {
    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public int getInteger(String key, int defaultValue) {
        synchronized (values) {
            Integer value = values.get(key);
            return value != null ? value : defaultValue;
        }
    }

    /** Replaces this header's values with those of the other header. */
    public void copy(AVHeader other) {
        if (other == null || other == this) {
            return;
        }
        Map<String, Integer> snapshot;
        synchronized (other.values) {
            snapshot = new HashMap<>(other.values);
        }
        synchronized (values) {
            values.clear();
            values.putAll(snapshot);
        }
    }

    public Map<String, Integer> toMap() {
        synchronized (values) {
            return new HashMap<>(values);
        }
    }

    @Override
    public String toString() {
        return "AVHeader" + toMap();
    }
}
