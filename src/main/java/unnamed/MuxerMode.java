package unnamed;

/** What a recording muxes: video alone, or video with the camera's audio. */
public enum MuxerMode {
    MUXER_VIDEO_ONLY,
    MUXER_VIDEO_AUDIO
}
