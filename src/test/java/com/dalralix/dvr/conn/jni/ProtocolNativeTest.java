package com.dalralix.dvr.conn.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.audio.jni.AudioCodecNative;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.video.jni.VideoCodecNative;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.RtspCameraServer;

/** An RTSP stream from a camera on 127.0.0.1 read by the native client and decoded by the native decoder. */
@RunWith(RobolectricTestRunner.class)
// libffmpeg loads into one Robolectric sandbox per JVM: every test that loads it runs in native graphics mode.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProtocolNativeTest {

    static byte[] media() throws IOException {
        try (InputStream in = ProtocolNativeTest.class.getResourceAsStream("/media/red-64x48.h264")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void rtspStreamIsReadAndDecodedToRgbFrames() throws Exception {
        try (RtspCameraServer camera = new RtspCameraServer(media(), null, null)) {
            ProtocolNative protocol = new ProtocolNative();
            VideoCodecContext context = new VideoCodecContext((short) 1);
            assertEquals(0, protocol.connect(camera.url(), 3, 1, 10000, context, null));
            assertEquals(1, context.getCodecType());
            assertEquals(64, context.width);
            assertNotNull(context.ffmpegExtraData);

            VideoCodecNative decoder = new VideoCodecNative(context);
            ByteBuffer packet = ByteBuffer.allocateDirect(1 << 20);
            AtomicInteger type = new AtomicInteger(-1);
            AtomicLong pts = new AtomicLong();
            ByteBuffer rgb = null;
            for (int i = 0; i < 30 && rgb == null; i++) {
                int size = protocol.getFrame(packet, type, pts);
                assertTrue("frame size " + size, size > 0);
                assertEquals(0, type.get());
                decoder.consumeNalUnitsFromDirectBuffer2(packet, size, i);
                if (decoder.isFrameReady()) {
                    rgb = ByteBuffer.allocateDirect(decoder.getOutputByteSize()).order(ByteOrder.LITTLE_ENDIAN);
                    assertTrue(decoder.decodeFrameToDirectBuffer(rgb) >= 0);
                }
            }
            assertNotNull("no picture decoded", rgb);
            assertEquals(64 * 48 * 2, rgb.capacity());
            int pixel = rgb.getShort(2 * (24 * 64 + 32)) & 0xFFFF;
            assertTrue("red " + Integer.toHexString(pixel), (pixel >> 11) > 28 && ((pixel >> 5) & 63) < 8 && (pixel & 31) < 4);
            decoder.closeCodec();
            // a stop request ends the frame loop with FFmpeg's exit code
            protocol.interrupt();
            assertEquals(-1414092869, protocol.getFrame(packet, type, pts));
            protocol.disconnect();
        }
    }

    @Test
    public void wrongCredentialsGiveUnauthorizedStatus() throws Exception {
        try (RtspCameraServer camera = new RtspCameraServer(media(), "admin", "secret")) {
            ProtocolNative protocol = new ProtocolNative();
            String url = camera.url().replace("rtsp://", "rtsp://admin:wrong@");
            assertEquals(-2, protocol.connect(url, 3, 1, 10000, new VideoCodecContext((short) 1), null));
            String good = camera.url().replace("rtsp://", "rtsp://admin:secret@");
            assertEquals(0, protocol.connect(good, 3, 1, 10000, new VideoCodecContext((short) 1), null));
            protocol.disconnect();
        }
    }

    @Test
    public void rtspAudioOnlyIsReadAndDecodedToPcm() throws Exception {
        try (RtspCameraServer camera = new RtspCameraServer(media(), null, null, true)) {
            ProtocolNative protocol = new ProtocolNative();
            AudioCodecContext audio = new AudioCodecContext((short) -1);
            assertEquals(0, protocol.connect(camera.url(), 3, 2, 10000, new VideoCodecContext((short) 1), audio));
            assertEquals(1, audio.codecType);
            assertEquals(8000, audio.sampleRate);
            assertEquals(1, audio.channels);

            ByteBuffer packet = ByteBuffer.allocateDirect(1 << 20);
            AtomicInteger type = new AtomicInteger(-1);
            AtomicLong pts = new AtomicLong();
            int size = protocol.getFrame(packet, type, pts);
            assertEquals(160, size);
            assertEquals(1, type.get());
            byte[] alaw = new byte[size];
            packet.get(alaw);
            protocol.disconnect();

            AudioCodecNative codec = new AudioCodecNative();
            assertTrue(codec.initCodec(audio.codecType, 0, audio.sampleRate, audio.channels, (short) -1));
            short[] pcm = new short[1024];
            AudioResult result = new AudioResult();
            assertTrue(codec.decodeAudio(alaw, 0, size, pcm, 0, pcm.length, result));
            assertEquals(160, result.sizePcmData);
            assertEquals(8, pcm[0]);
            codec.closeCodec();
        }
    }
}
