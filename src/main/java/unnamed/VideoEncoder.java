package unnamed;

/**
 * The video side of AudioEncoder's codec-to-muxer pump (same drain, release and end of stream).
 * Frames come in through writeChunk. In chunked (timelapse) mode the subclasses keep only some
 * frames and divide their timestamps by 10.
 */
public abstract class VideoEncoder extends AudioEncoder {
    public final boolean chunked;

    public VideoEncoder(Muxer muxer, boolean chunked) {
        super(muxer);
        this.chunked = chunked;
    }

    /** The colour layout the encoder's input expects (the converter's target), -1 if none. */
    public int getLimit() {
        return -1;
    }

    public abstract void writeChunk(int length, long timestamp, boolean flag, byte[] data);
}
