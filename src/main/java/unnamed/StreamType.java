/*
 * Two stream kinds, TYPE_FFMPEG and TYPE_RTSPCLIENT, for callers to select between.
 */
package unnamed;

public enum StreamType {
    TYPE_FFMPEG,
    TYPE_RTSPCLIENT;
}
