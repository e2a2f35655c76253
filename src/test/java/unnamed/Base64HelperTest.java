package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64HelperTest {
    /** High profile 1920x1088 SPS cropped by 8 rows at the bottom (as SurfaceCodecContext.getVideoSize reads it). */
    @Test
    public void h264SpsSize() {
        byte[] sps = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x67, (byte) 0x64, (byte) 0x00, (byte) 0x28,
                (byte) 0xAC, (byte) 0xE8, (byte) 0x07, (byte) 0x80, (byte) 0x22, (byte) 0x7E, (byte) 0x54};
        assertEquals(new Size(1920, 1080), Base64Helper.parseH264Size(sps.length, sps));
    }

    /** Main profile 1920x1088 SPS with a conformance window of 8 rows, emulation prevention bytes inside. */
    @Test
    public void h265SpsSize() {
        byte[] sps = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x42, (byte) 0x01, (byte) 0x01, (byte) 0x01,
                (byte) 0x60, (byte) 0x00, (byte) 0x00, (byte) 0x03, (byte) 0x00, (byte) 0x90, (byte) 0x00, (byte) 0x00,
                (byte) 0x03, (byte) 0x00, (byte) 0x00, (byte) 0x03, (byte) 0x00, (byte) 0x5D, (byte) 0xA0, (byte) 0x03,
                (byte) 0xC0, (byte) 0x80, (byte) 0x11, (byte) 0x07, (byte) 0xCB, (byte) 0xE0};
        assertEquals(new Size(1920, 1080), Base64Helper.parseH265Size(sps.length, sps));
    }

    /** A temporal unit with a sequence header OBU counts as a key frame; one with only a frame OBU does not. */
    @Test
    public void av1KeyFrame() {
        byte[] key = {0x12, 0x00, 0x0A, 0x02, 0x00, 0x00, 0x32, 0x01, 0x00};
        byte[] delta = {0x12, 0x00, 0x32, 0x02, 0x00, 0x00};
        assertTrue(Base64Helper.checkAv1Frame(0, key.length, key));
        assertFalse(Base64Helper.checkAv1Frame(0, delta.length, delta));
    }
}
