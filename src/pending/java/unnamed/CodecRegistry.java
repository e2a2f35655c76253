/*
 * Creates six shared helper objects once, when the class is first initialized, and exposes them as
 * static constants. Because the class is abstract, it serves only as a holder for these instances.
 */
package unnamed;

public abstract class CodecRegistry
{
    public static final SubtitleDecoderFactory stringCodec;
    public static final PendingRunnable intCodec;
    public static final EmptyAction objectCodec;
    public static final ByteValue2 longCodec;
    public static final ByteProvider doubleCodec;
    public static final CameraNetworkUtils booleanCodec;

    static {
        // The byte arguments select a variant inside each helper class. Most are 3, and intCodec
        // uses 1.
        stringCodec = new SubtitleDecoderFactory((byte) 3);
        intCodec = new PendingRunnable((byte) 1);
        objectCodec = new EmptyAction();
        longCodec = new ByteValue2((byte) 3);
        doubleCodec = new ByteProvider((byte) 3);
        booleanCodec = new CameraNetworkUtils((byte) 3);
    }
}
