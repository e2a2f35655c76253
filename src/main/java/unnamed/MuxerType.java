/*
 * Names two muxer choices: the platform Android muxer or the AndroidX Media3 one.
 */
package unnamed;

public enum MuxerType {
    MUXER_ANDROID,
    ANDROIDX_MEDIA3
}
