package unnamed;

/**
 * State of the H.264 byte-stream splitter of a Raltara P2P stream (ProbeSender.receiveLoop does
 * the splitting): the unsplit bytes (buffer/length), the open NAL (nalStart, -1 = none), the scan
 * position, and the frame being built (frame/frameLength, hasSlice, keyFrame). Each finished
 * frame goes to frameListener.
 */
public final class NalUnitAssembler {
    /** Receives each assembled access unit (Annex-B, 00 00 00 01 before every NAL). */
    public interface FrameListener {
        void onFrame(byte[] frame, int length, boolean keyFrame);
    }

    public final FrameListener frameListener;
    public byte[] buffer = new byte[0];
    public int length;
    public int nalStart = -1;
    public int scanPos;
    public byte[] frame = new byte[0];
    public int frameLength;
    public boolean hasSlice;
    public boolean keyFrame;

    public NalUnitAssembler(FrameListener frameListener) {
        this.frameListener = frameListener;
    }
}
