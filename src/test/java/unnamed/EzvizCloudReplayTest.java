package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EzvizCloudReplayTest {

    // Program stream: pack header, stream map (0xE0 = H.264), one video PES with SPS, PPS and IDR
    private static byte[] programStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 0, 1, (byte) 0xba, 0x44, 0, 4, 0, 4, 1, 0, 0, 3, (byte) 0xf8}, 0, 14);
        byte[] map = {0, 0, 1, (byte) 0xbc, 0, 14, (byte) 0x80, 0x01, 0, 0, 0, 4, 27, (byte) 0xe0, 0, 0, 0, 0, 0, 0};
        out.write(map, 0, map.length);
        byte[] es = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80,
                0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x10};
        int pesLength = 3 + 5 + es.length;
        out.write(new byte[]{0, 0, 1, (byte) 0xe0, 0, (byte) pesLength, (byte) 0x80, (byte) 0x80, 5,
                0x21, 0, 0x01, 0x1c, 0x21}, 0, 14);
        out.write(es, 0, es.length);
        return out.toByteArray();
    }

    @Test
    public void remuxesProgramStreamToTransportStream() throws IOException {
        ConversionStats stats = new ConversionStats();
        byte[] ts = EzvizCloudReplay.remuxStream(programStream(), null, stats);
        assertEquals(0, ts.length % 188);
        for (int at = 0; at < ts.length; at += 188) {
            assertEquals(0x47, ts[at]);
        }
        assertEquals("H.264", stats.codec);
        assertEquals(1, stats.videoFrames);
        assertEquals(1, stats.keyFrames);
        assertEquals(3600L, stats.firstVideoPts);
    }

    @Test
    public void requestPacketCarriesHeaderBodyAndDigest() {
        byte[] body = "<Request/>".getBytes(StandardCharsets.UTF_8);
        byte[] packet = EzvizCloudReplay.buildPacket(7, 20483, body);
        assertEquals(body.length + 64, packet.length);
        assertEquals(7, packet[11]);
        assertEquals(body.length, packet[27]);
        String digest = new String(packet, 32 + body.length, 32, StandardCharsets.UTF_8);
        assertEquals(EzvizCloudReplay.md5Hex(0, body.length, body), digest);
    }

    @Test
    public void serverWithoutPortIsRejectedBeforeConnecting() {
        EzvizVideoRef ref = new EzvizVideoRef("A1", "ticket", "replay.invalid", 1, "f", 0L, 0, 1, 1, 0L);
        try {
            EzvizCloudReplay.downloadRecording(ref);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Invalid EZVIZ cloud replay server"));
        }
    }
}
