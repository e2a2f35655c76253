package unnamed;

import java.util.Arrays;

/** A growable byte array filled up to position (frame, PCM and parameter-set buffers). */
public final class FrameBuffer {
    public byte[] data;
    public int position;

    public FrameBuffer() {
        this(0, 0);
    }

    public FrameBuffer(int capacity, int position) {
        this.data = new byte[capacity];
        this.position = position;
    }

    /** Grows data to at least capacity bytes, keeping its content. */
    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, capacity);
        }
    }

    public void setPosition(int position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + data.length);
        }
        this.position = position;
    }
}
