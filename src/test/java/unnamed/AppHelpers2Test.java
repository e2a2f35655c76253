package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelpers2Test {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] NONCE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7};

    /** Tapo cloud frames: encrypt appends a 16-byte tag, decrypt checks and strips it. */
    @Test
    public void ccmRoundTripAndTamperedTag() throws Exception {
        byte[] plain = "{\"method\":\"getDeviceInfo\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AppHelpers2.ccmProcess(true, KEY, NONCE, plain);
        assertEquals(plain.length + 16, sealed.length);
        assertArrayEquals(plain, AppHelpers2.ccmProcess(false, KEY, NONCE, sealed));
        sealed[sealed.length - 1] ^= 1;
        try {
            AppHelpers2.ccmProcess(false, KEY, NONCE, sealed);
            fail("tampered tag accepted");
        } catch (InvalidCipherTextException expected) {
        }
    }

    /** WAV header rate at offset 24: known rates pass, anything else falls back to 8000. */
    @Test
    public void readSampleRateFallsBackTo8000() {
        byte[] header = new byte[44];
        header[24] = 0x44;
        header[25] = (byte) 0xAC;
        assertEquals(44100, AppHelpers2.readSampleRate(0, header));
        header[24] = 0x45;
        assertEquals(8000, AppHelpers2.readSampleRate(0, header));
    }
}
