package unnamed;

import android.view.Surface;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * A video decoder that renders onto a Surface (AdvancedSurfaceView's decoder: the MediaCodec
 * ones extend AbstractMediaCodecDecoder, the software one draws on the surface's canvas).
 * stopped is set before the decoder is handed off for release; forceSoftwareDecoding picks a
 * software codec after a hardware one failed.
 */
public abstract class VideoDecoder2 {
    public final Surface surface;
    public volatile boolean stopped;
    public boolean forceSoftwareDecoding;
    public int rotation;
    public int frameWidth;
    public int frameHeight;

    protected VideoDecoder2(Surface surface) {
        this.surface = surface;
    }

    public abstract boolean isOpen();

    public abstract String getDisplayName();

    public abstract void configure(VideoCodecContext codecContext);

    /** Opens the decoder with the codec headers found in the first frame. */
    public abstract void configureWithInitData(VideoCodecContext codecContext, byte[] initData, int initDataSize);

    public abstract boolean isHardwareAccelerated();

    public abstract void release();

    /** Decodes one frame; returns how many frames were rendered. */
    public abstract int feedInput(int length, long pts, byte[] data);

    public abstract int getCodecLevel();

    /** Whether the frame can start decoding (a key frame for the codecs that need one). */
    public boolean validateFrame(int offset, int length, byte[] data) {
        return true;
    }
}
