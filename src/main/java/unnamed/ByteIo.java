package unnamed;

import java.util.Locale;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Byte and JSON helpers of the camera protocols (Raltara, Tuya P2P). Multi-byte values are big-endian
 * (network order) and every method takes the offset first and the buffer last, as the callers write them.
 */
public final class ByteIo {
    private ByteIo() {
    }

    /** Bytes this app has received over the network since boot (the traffic watchdog's counter). */
    public static long getRxBytes(android.content.Context context) {
        return android.net.TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
    }

    /**
     * Ends the app's process (AppMonitorTask, once leaked threads outlive the last screen). The code shows
     * nothing more done with the application first, so this only kills the own process.
     */
    public static void killApp(android.app.Application app) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void writeByte(int offset, int value, byte[] buffer) {
        buffer[offset] = (byte) value;
    }

    public static void writeShort(int offset, int value, byte[] buffer) {
        buffer[offset] = (byte) (value >>> 8);
        buffer[offset + 1] = (byte) value;
    }

    public static void writeInt(int offset, int value, byte[] buffer) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static void writeLong(int offset, long value, byte[] buffer) {
        writeInt(offset, (int) (value >>> 32), buffer);
        writeInt(offset + 4, (int) value, buffer);
    }

    /** The byte at offset, 0..255. */
    public static int readByte(int offset, byte[] buffer) {
        return buffer[offset] & 0xFF;
    }

    public static short readShort(int offset, byte[] buffer) {
        return (short) readUnsignedShort(offset, buffer);
    }

    public static int readUnsignedShort(int offset, byte[] buffer) {
        return (buffer[offset] & 0xFF) << 8 | (buffer[offset + 1] & 0xFF);
    }

    public static int readInt(int offset, byte[] buffer) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
                | (buffer[offset + 2] & 0xFF) << 8 | (buffer[offset + 3] & 0xFF);
    }

    public static long readLong(int offset, byte[] buffer) {
        return ((long) readInt(offset, buffer)) << 32 | (readInt(offset + 4, buffer) & 0xFFFFFFFFL);
    }

    /** length bytes from offset as space-separated hex pairs, e.g. "0a ff 01". */
    public static String hexDump(int offset, int length, byte[] buffer) {
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = offset; i < offset + length && i < buffer.length; i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.ROOT, "%02x", buffer[i] & 0xFF));
        }
        return sb.toString();
    }

    /** A JSON object with one member per pair (first = name, second = value). */
    public static JSONObject jsonOf(Pair... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (Pair pair : pairs) {
                json.put((String) pair.getFirst(), pair.getSecond());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Stores the Eufy account's country (account name -> country code) in the "eufy_account_countries"
     * preferences, where the settings import reads the previous values back.
     */
    public static void saveEufyCountry(android.content.Context context, String account, String country) {
        context.getApplicationContext().getSharedPreferences("eufy_account_countries", 0).edit().putString(account, country).apply();
    }
}
