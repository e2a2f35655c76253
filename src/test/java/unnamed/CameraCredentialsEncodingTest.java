package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stored credentials must come back unchanged, and camera requests carry them as Basic auth. */
@RunWith(RobolectricTestRunner.class)
public class CameraCredentialsEncodingTest {

    @Test
    public void storedValuesRoundTrip() {
        String password = "p@ss wörd+&=%";
        assertEquals(password, IntParser2.decrypt(IntParser2.encrypt(password)));
        assertEquals(password, IntParser2.decode(IntParser2.encode(password)));
        // an absent stored value reads back as empty, which callers treat as "not set"
        assertEquals("", IntParser2.decrypt(""));
    }

    @Test
    public void basicAuthorizationValue() {
        assertEquals("Basic YWRtaW46MTIzNA==", BitReader2.basicAuth("admin", "1234", StandardCharsets.UTF_8));
        assertEquals("Basic YWRtaW46", BitReader2.basicAuth("admin", null, StandardCharsets.UTF_8));
    }

    @Test
    public void valueBetweenMarkers() {
        String reply = "<Model>DS-2CD</Model><Model>second</Model>";
        assertEquals("DS-2CD", IntParser2.between(reply, "Model>", "<", 0));
        assertNull(IntParser2.between(reply, "Serial>", "<", 0));
        assertNull(IntParser2.between(null, "Model>", "<", 0));
    }
}
