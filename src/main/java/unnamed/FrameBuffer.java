package unnamed;

import java.util.Arrays;

/**
 * A reusable byte buffer for one frame or audio block: data holds the bytes, size how many of them
 * are in use. ensureCapacity grows data and keeps the bytes already in it.
 */
public final class FrameBuffer {
    public byte[] data;
    public int size;

    public FrameBuffer(int capacity, int size) {
        this.data = new byte[capacity];
        this.size = size;
    }

    public void ensureCapacity(int capacity) {
        if (data.length < capacity) {
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setLength(int size) {
        this.size = size;
    }
}
