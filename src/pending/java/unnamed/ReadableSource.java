/*
 * AutoCloseable source whose read takes a ByteBuffer2 sink and a byte count and returns a long.
 */
package unnamed;

public interface ReadableSource extends AutoCloseable {
    long read(ByteBuffer2 sink, long byteCount);
}
