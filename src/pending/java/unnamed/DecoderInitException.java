/*
 * Checked exception for a media decoder that could not start. It carries the MIME type, whether a
 * secure decoder was required, the codec info when known and a diagnostic string.
 */
package unnamed;

import androidx.media3.common.Format;

/** Thrown when a media codec decoder fails to initialize. */
public final class DecoderInitException extends Exception {
  public final String mimeType;
  public final boolean secureDecoderRequired;

  public final CodecInfo codecInfo;
  public final String diagnosticInfo;

  public DecoderInitException(
      String message,
      Throwable cause,
      String mimeType,
      boolean secureDecoderRequired,
      CodecInfo codecInfo,
      String diagnosticInfo) {
    super(message, cause);
    this.mimeType = mimeType;
    this.secureDecoderRequired = secureDecoderRequired;
    this.codecInfo = codecInfo;
    this.diagnosticInfo = diagnosticInfo;
  }

  /**
   * Builds the message from the error code and format and takes the MIME type from format.p,
   * leaving codecInfo null. diagnosticInfo joins a fixed prefix, neg_ for negative codes and the
   * absolute code, so errorCode -5 ends in _neg_5.
   */
  public DecoderInitException(Format format, CodecQueryException cause, boolean secureDecoderRequired, int errorCode) {
    this(
        "Decoder init failed: [" + errorCode + "], " + format,
        cause,
        format.p,
        secureDecoderRequired,
        /* codecInfo= */ null,
        StringBuilders.of("androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_", errorCode < 0 ? "neg_" : "")
            .append(Math.abs(errorCode))
            .toString());
  }
}
