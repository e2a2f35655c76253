/*
 * Holds sixteen separately created shared instances of the class and a static builder for a
 * fixed-size binary packet. buildPacket fills a 9-byte body with fixed byte values, the current
 * time and an on/off flag, writes a constant word and a few bytes into a 28-byte prefix, then
 * joins the two into one array. The instances and the builder share no state, and each call
 * allocates new arrays.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import android.util.Log;

import com.selsavo.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AmplifyHelper
{
    /**
     * Each of the sixteen fields gets its own object from the no-argument constructor, so they are
     * distinct instances, not aliases of one.
     */
    public static final AmplifyHelper sharedInstance1 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance2 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance3 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance4 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance5 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance6 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance7 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance8 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance9 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance10 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance11 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance12 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance13 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance14 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance15 = new AmplifyHelper();
    public static final AmplifyHelper sharedInstance16 = new AmplifyHelper();

    public AmplifyHelper(Application application) {
        int heightPixels = application.getResources().getDisplayMetrics().heightPixels;
    }

    // Builds a 37-byte packet: a 28-byte prefix followed by a 9-byte body carrying the timestamp and the flag.
    public static byte[] buildPacket(boolean enabled) {
        byte[] body = new byte[9];
        body[1] = 50;
        body[2] = 0;
        // Only the low 32 bits of the millisecond clock fit in bytes 4 to 7 of the body; bytes 0
        // and 3 stay zero.
        ByteIo.writeInt(4, (int) System.currentTimeMillis(), body);
        body[8] = enabled ? (byte) 1 : (byte) 0;
        byte[] prefix = new byte[28];
        ByteIo.writeInt(0, -1996488705, prefix);
        prefix[4] = 0;
        prefix[5] = 3;
        // copyOf zero-fills indexes 28 to 36; byte 6 then gets 9, the body length, and copyInto
        // places the body at offset 28, filling the packet to its end.
        byte[] packet = Arrays.copyOf(prefix, 37);
        ByteIo.writeByte(6, 9, packet);
        kotlin.collections.ArraysKt.copyInto(body, packet, 28, 0, body.length);
        return packet;
    }


















    public AmplifyHelper() {}
}
