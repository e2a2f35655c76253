/*
 * Maps MIME strings to codec 6 and supplies fixed values: fallback codec 9, record count 40 and
 * channel count 3. The base match, which ignores case, accepts "audio/g726" or
 * "multipart/x-mixed-replace". Nested resolvers A and B repeat the base values. The G726 variant
 * instead matches "audio/g.726-32k", still accepts the multipart type, and reports 45 channels.
 */
package unnamed;

import java.util.Locale;

abstract class MimeCodecResolver extends AudioMimeCodec {

  public MimeCodecResolver() {}

  @Override
  public short getFallbackCodec() {
    return 9;
  }

  @Override
  public short resolveCodec(String mime) {
    // A null MIME string gives -1, the same result as an unmatched type.
    if (mime == null) {
      return -1;
    }
    // Locale.US lowercasing keeps the match from depending on the device's locale case rules.
    String lower = mime.toLowerCase(Locale.US);
    if (!lower.contains("audio/g726") && !lower.contains("multipart/x-mixed-replace")) {
      return -1;
    }
    return 6;
  }


  @Override
  public int getRecordCount() {
    return 40;
  }

  @Override
  public int getChannelCount() {
    return 3;
  }
  
  public static final class BaseMimeCodecResolverA extends MimeCodecResolver {
    @Override
    public final int getChannelCount() {
      return 3;
    }

    @Override
    public final short getFallbackCodec() {
      return 9;
    }

    @Override
    public final int getRecordCount() {
      return 40;
    }
  }
  
  public static final class BaseMimeCodecResolverB extends MimeCodecResolver {
    @Override
    public final int getChannelCount() {
      return 3;
    }

    @Override
    public final short getFallbackCodec() {
      return 9;
    }

    @Override
    public final int getRecordCount() {
      return 40;
    }
  }

  
  public static final class G726MimeCodecResolver extends MimeCodecResolver {
    
    @Override
    public final int getChannelCount() {
        return 45;
    }

    @Override
    public final short getFallbackCodec() {
        return 9;
    }

    @Override
    public final short resolveCodec(String mime) {
        if (mime != null) {
            String lower = mime.toLowerCase(Locale.US);
            // Example: "Audio/G.726-32K; rate=8000" lowercases to a string containing
            // "audio/g.726-32k", so the result is 6. "audio/g726" alone gives -1 here.
            if (lower.contains("audio/g.726-32k") || lower.contains("multipart/x-mixed-replace")) {
                return 6;
            }
        }
        return -1;
    }

    @Override
    public final int getRecordCount() {
        return 40;
    }
  }  
}
