package unnamed;

// The rest of StreamDemuxer: library internals merged into it (the crash report's application
// builder, built by CrashApplicationInfo over the same fields); not built.
public final class StreamDemuxer {
    /**
     * Builds only when mode is exactly 1 and session is set. Otherwise it throws, listing the
     * missing properties.
     */
    public final CrashApplicationInfo build() {
        // The shared fields hold the application builder values here
        if (mode == 1) {
            CrashExecution execution = (CrashExecution) session;
            if (execution != null) {
                return new CrashApplicationInfo(execution, (List) reportedTypes, (List) streamBuffer, (Boolean) videoBuffer,
                        (ProcessDetails) rtpDepacketizer, (List) psmTable, codecType);
            }
        }
        StringBuilder builder = new StringBuilder();
        if (session == null) builder.append(" execution");
        if ((mode & 1) == 0) builder.append(" uiOrientation");
        throw new IllegalStateException(CodeMapper.format("Missing required properties:", builder));
    }

}
