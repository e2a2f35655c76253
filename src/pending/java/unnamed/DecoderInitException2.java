/*
 * Exception for a failed decoder setup that keeps a diagnostic string, codec info and a detail
 * string beside the message and cause. The constructor taking a track format builds the message
 * from the error code and format, and the detail from the error code with a prefix chosen by its
 * sign.
 */
package unnamed;

public final class DecoderInitException2 extends Exception {

    public final String diagnosticInfo;
    public final CodecInfo2 decoderInfo;
    public final String detail;

    public DecoderInitException2(String message, Throwable cause,
                                                  String diagnosticInfo,
                                                  CodecInfo2 decoderInfo,
                                                  String errorDetail) {
        super(message, cause);
        this.diagnosticInfo = diagnosticInfo;
        this.decoderInfo = decoderInfo;
        detail = errorDetail;
    }

    /**
     * decoderInfo is always null here, and diagnosticInfo holds the format's sample MIME type.
     */
    public DecoderInitException2(TrackFormat format, CodecSetupError cause, int errorCode) {
        this(
                buildMessage(format, errorCode),
                cause,
                format.sampleMimeType,
                /* decoderInfo= */ null,
                buildDetail(errorCode));
    }

    private static String buildMessage(TrackFormat format, int errorCode) {
        // For error code -5 the message starts "Decoder init failed: [-5], " and ends with the
        // format's string form.
        return "Decoder init failed: [" + errorCode + "], " + format;
    }

    private static String buildDetail(int errorCode) {
        // The sign is carried by the prefix, so -5 and 5 give different suffixes. Integer.MIN_VALUE
        // stays negative under Math.abs.
        int abs = Math.abs(errorCode);
        // For error code -5, abs is 5 and the "_neg_" prefix is chosen, so the builder starts with
        // capacity 61.
        return StringFormatting.appendWithPrefix(abs, errorCode < 0
                        ? "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_"
                        : "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_",
                new StringBuilder(String.valueOf(abs).length() + 60));
    }
}
