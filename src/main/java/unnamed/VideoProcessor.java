package unnamed;

import com.dalralix.dvr.video.jni.ColorConverterNative;

import java.nio.ByteBuffer;

/** One camera's recording: its session and the buffers of the RGB565 to YUV conversion. */
public final class VideoProcessor {
    public RecordingSession session;
    public ByteBuffer rgbBuffer;
    public ByteBuffer yuvBuffer;
    public ColorConverterNative converter;

    public RecordingSession recording() {
        return session;
    }
}
