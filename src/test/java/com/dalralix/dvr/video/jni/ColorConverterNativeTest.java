package com.dalralix.dvr.video.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RGB565 frames converted for the recorder's encoder input (MediaCodec I420, 19). */
@RunWith(RobolectricTestRunner.class)
// libffmpeg loads into one Robolectric sandbox per JVM: every test that loads it runs in native graphics mode.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ColorConverterNativeTest {

    @Test
    public void rgb565ConvertsToI420AndUnknownTargetFails() {
        ByteBuffer rgb = ByteBuffer.allocateDirect(16 * 16 * 2).order(ByteOrder.LITTLE_ENDIAN);
        while (rgb.hasRemaining()) rgb.putShort((short) 0xF800);
        ByteBuffer yuv = ByteBuffer.allocateDirect(16 * 16 * 3 / 2);

        ColorConverterNative converter = new ColorConverterNative(0, 19);
        assertEquals(19, converter.getToColor());
        assertEquals(16 * 16 * 3 / 2, converter.colorConvert(rgb, 16, 16, yuv, 16, 16));
        int y = yuv.get(0) & 0xFF, u = yuv.get(256) & 0xFF, v = yuv.get(256 + 64) & 0xFF;
        assertTrue("Y " + y, Math.abs(y - 81) <= 3);
        assertTrue("U " + u, Math.abs(u - 90) <= 3);
        assertTrue("V " + v, Math.abs(v - 240) <= 3);
        converter.closeConverter();

        ColorConverterNative noEncoder = new ColorConverterNative(0, -1);
        assertTrue(noEncoder.colorConvert(rgb, 16, 16, yuv, 16, 16) < 0);
        noEncoder.closeConverter();
    }
}
