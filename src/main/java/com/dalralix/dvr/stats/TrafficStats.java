package com.dalralix.dvr.stats;

/**
 * Bytes a camera connection has moved so far (the web server adds its own streamer's and the
 * camera's).
 */
public interface TrafficStats {
    long getTrafficBytes();
}
