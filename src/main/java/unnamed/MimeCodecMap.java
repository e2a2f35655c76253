/*
 * Declares codec lookups for a fallback codec, a codec count, a default codec and MIME resolution.
 */
package unnamed;

public interface MimeCodecMap {
    short getFallbackCodec();
    int getCodecCount();
    short resolveCodec(String mime);
    int getDefaultCodec();
}
