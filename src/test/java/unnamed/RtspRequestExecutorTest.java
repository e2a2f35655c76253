package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.dalralix.dvr.video.jni.VideoCodecNative;

import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.RtspCameraServer;

/** The Java RTSP client and the H.264 depacketiser against a camera's RTSP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
// libffmpeg loads into one Robolectric sandbox per JVM: every test that loads it runs in native graphics mode.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RtspRequestExecutorTest {

    static final class Recorder implements RtspCallback {
        final AtomicBoolean stop;
        final List<String> events = new ArrayList<>();
        final List<byte[]> frames = new ArrayList<>();
        StreamInfoPair streams;

        Recorder(AtomicBoolean stop) { this.stop = stop; }
        public void onConnecting() { events.add("connecting"); }
        public void onFailed(String message) { events.add("failed " + message); }
        public void onUnauthorized() { events.add("unauthorized"); }
        public void onStreamInfo(StreamInfoPair s) { streams = s; events.add("info"); }
        public void onVideoFrame(int size, long timestampUs, byte[] frame) {
            frames.add(frame);
            if (frames.size() == 6) stop.set(true);
        }
        public void onAudioFrame(int size, long timestampUs, byte[] payload) { }
        public void onMetadata(byte[] payload) { }
        public void onDisconnecting() { events.add("disconnecting"); }
        public void onDisconnected() { events.add("disconnected"); }
    }

    static byte[] media() throws Exception {
        try (InputStream in = RtspRequestExecutorTest.class.getResourceAsStream("/media/red-64x48.h264")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sessionDeliversAccessUnitsThatDecode() throws Exception {
        try (RtspCameraServer camera = new RtspCameraServer(media(), "admin", "secret");
             Socket socket = new Socket("127.0.0.1", camera.port())) {
            AtomicBoolean stop = new AtomicBoolean();
            Recorder recorder = new Recorder(stop);
            RtspClient client = new RtspClient(socket, camera.url(), stop, recorder);
            client.username = "admin";
            client.password = "secret";
            new RtspRequestExecutor(client).execute();

            assertEquals("connecting", recorder.events.get(0));
            assertEquals("info", recorder.events.get(1));
            assertEquals(6, recorder.frames.size());
            VideoTrackInfo video = (VideoTrackInfo) recorder.streams.first;
            assertEquals(0, video.codec);

            VideoCodecContext context = new VideoCodecContext((short) 1);
            context.h264HeaderSps = video.sps;
            context.h264HeaderPps = video.pps;
            VideoCodecNative decoder = new VideoCodecNative(context);
            int decoded = 0;
            for (byte[] frame : recorder.frames) {
                ByteBuffer in = ByteBuffer.allocateDirect(frame.length + 64);
                in.put(frame);
                decoder.consumeNalUnitsFromDirectBuffer2(in, frame.length, decoded);
                if (decoder.isFrameReady()) {
                    assertTrue(decoder.decodeFrameToDirectBuffer(ByteBuffer.allocateDirect(decoder.getOutputByteSize())) >= 0);
                    decoded++;
                }
            }
            assertTrue("decoded " + decoded, decoded >= 5);
            assertEquals(64, decoder.getWidth());
            decoder.closeCodec();
        }
    }

    @Test
    public void wrongPasswordReportsUnauthorized() throws Exception {
        try (RtspCameraServer camera = new RtspCameraServer(media(), "admin", "secret");
             Socket socket = new Socket("127.0.0.1", camera.port())) {
            AtomicBoolean stop = new AtomicBoolean();
            Recorder recorder = new Recorder(stop);
            RtspClient client = new RtspClient(socket, camera.url(), stop, recorder);
            client.username = "admin";
            client.password = "wrong";
            new RtspRequestExecutor(client).execute();
            assertTrue(recorder.events.toString(), recorder.events.contains("unauthorized"));
            assertEquals(0, recorder.frames.size());
        }
    }
}
