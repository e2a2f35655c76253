package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Byte-order helpers for camera packets and PCM audio, worker-thread naming and tracking,
 * Basic authorization values, and recording-file helpers.
 */
public final class BitReader2 {

    /** Worker threads started through the configure helpers, with the name each was given. */
    private static final Map<Thread, String> THREADS = new WeakHashMap<>();

    private BitReader2() {
    }

    // ---- byte order ----

    /** A 32-bit value at offset, little-endian when littleEndian is set, else big-endian. */
    public static int readInt(int offset, boolean littleEndian, byte[] buffer) {
        int b0 = buffer[offset] & 0xFF, b1 = buffer[offset + 1] & 0xFF, b2 = buffer[offset + 2] & 0xFF,
                b3 = buffer[offset + 3] & 0xFF;
        return littleEndian ? b0 | b1 << 8 | b2 << 16 | b3 << 24 : b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    public static int readBits(int offset, boolean littleEndian, byte[] buffer) {
        return readInt(offset, littleEndian, buffer);
    }

    /** Writes value big-endian at offset. */
    public static void writeInt(int value, int offset, byte[] buffer) {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    public static void writeIntLittleEndian(int value, int offset, byte[] buffer) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset + 2] = (byte) (value >>> 16);
        buffer[offset + 3] = (byte) (value >>> 24);
    }

    /** A 16-bit PCM sample, little-endian, at index. */
    public static short readShort(int index, byte[] buffer) {
        return (short) ((buffer[index] & 0xFF) | buffer[index + 1] << 8);
    }

    /** An unsigned 16-bit value at offset, little-endian when littleEndian is set, else big-endian. */
    public static int readShort(int offset, boolean littleEndian, byte[] buffer) {
        int b0 = buffer[offset] & 0xFF, b1 = buffer[offset + 1] & 0xFF;
        return littleEndian ? b0 | b1 << 8 : b0 << 8 | b1;
    }

    public static void writeShort(short sample, int index, byte[] buffer) {
        buffer[index] = (byte) sample;
        buffer[index + 1] = (byte) (sample >> 8);
    }

    public static short readSample(int index, byte[] buffer) {
        return readShort(index, buffer);
    }

    public static void writeSample(short sample, int index, byte[] buffer) {
        writeShort(sample, index, buffer);
    }

    // ---- worker threads ----

    /**
     * Names a worker thread after its tag, camera and channel and keeps track of it, so that
     * threads still alive when the app closes can be reported by {@link #leakedThreads}.
     * settings is the camera's settings or null; kind is kept in the name only.
     */
    public static void configureThread(Thread thread, int channel, int kind, Object settings, String tag) {
        StringBuilder name = new StringBuilder(tag == null || tag.isEmpty() ? thread.getClass().getSimpleName() : tag);
        if (settings != null) {
            name.append(" [").append(settings).append(']');
        }
        if (channel != 0) {
            name.append(" ch").append(channel);
        }
        if (kind != 0) {
            name.append(" #").append(kind);
        }
        thread.setName(name.toString());
        synchronized (THREADS) {
            THREADS.put(thread, name.toString());
        }
    }

    public static void registerThread(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void register(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void setupThread(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void prepareThread(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void setup(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void configure(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void attach(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void startStreamThread(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    public static void startWorker(Thread thread, int channel, int kind, Object settings, String tag) {
        configureThread(thread, channel, kind, settings, tag);
    }

    /** Names of tracked threads that are still running. */
    public static ArrayList<String> leakedThreads() {
        ArrayList<String> names = new ArrayList<>();
        synchronized (THREADS) {
            for (Map.Entry<Thread, String> e : THREADS.entrySet()) {
                if (e.getKey().isAlive()) {
                    names.add(e.getValue());
                }
            }
        }
        return names;
    }

    // ---- authorization ----

    /** The value of a Basic Authorization header: "Basic " and the Base64 of user:password. */
    public static String basicAuth(String username, String password, Charset charset) {
        String pair = username + ":" + (password == null ? "" : password);
        return "Basic " + Base64.encodeToString(pair.getBytes(charset), Base64.NO_WRAP);
    }

    public static String base64Encode(String username, String password, Charset charset) {
        return basicAuth(username, password, charset);
    }

    public static String encodeBasic(String username, String password, Charset charset) {
        return basicAuth(username, password, charset);
    }

    // ---- files ----

    /** Replaces characters that file systems reject (\ / : * ? " < > |) with '_'. */
    public static String sanitizeFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }

    public static String toSafeFileName(String name) {
        return sanitizeFileName(name);
    }

    /** A recording marked to keep: its name ends in _pin.mp4 or _pin.jpg. */
    public static boolean isPinned(File file) {
        String name = file.getName();
        return name.endsWith("_pin.mp4") || name.endsWith("_pin.jpg");
    }

    /** The folder of one camera's recordings under the recording directory. */
    public static String getRecordingsDir(Context context, String cameraName) {
        return new File(HttpConfig.getRecordingsRoot(context), sanitizeFileName(cameraName)).getAbsolutePath();
    }

    /** Total size in bytes of the files under dir. */
    public static long getDirectorySize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? getDirectorySize(f) : f.length();
        }
        return size;
    }

    /**
     * Deletes the oldest recordings in dir until about megabytes MB are freed. Pinned recordings
     * are kept unless includePinned is set.
     */
    public static void deleteOldRecords(Context context, File dir, long megabytes, boolean includePinned) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long toFree = megabytes * 1024 * 1024;
        for (File f : files) {
            if (toFree <= 0) {
                break;
            }
            if (!includePinned && isPinned(f)) {
                continue;
            }
            long length = f.length();
            if (f.delete()) {
                toFree -= length;
                notifyFileChanged(context, f);
            }
        }
    }

    /** Lets the media store pick up a new, renamed or deleted file. */
    public static void notifyFileChanged(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void deleteFile(Context context, File file) {
        notifyFileChanged(context, file);
    }

    // ---- device ----

    public static boolean isLowRamDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return null;
    }

    /**
     * The app's running processes as flags: 1 UI (the main process), 2 :Background,
     * 4 :BackgroundAudio, 8 :WebServer, 16 :Watchdog, 32 :Automation, 64 :Streaming.
     */
    public static int getProcessFlags(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int flags = 0;
        if (am == null || am.getRunningAppProcesses() == null) {
            return flags;
        }
        String[] suffixes = {"", ":Background", ":BackgroundAudio", ":WebServer", ":Watchdog", ":Automation", ":Streaming"};
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            for (int i = 0; i < suffixes.length; i++) {
                if (p.processName.equals(context.getPackageName() + suffixes[i])) {
                    flags |= 1 << i;
                }
            }
        }
        return flags;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A YUV 4:2:0 input colour format the H.264 encoder supports, semi-planar first. */
    public static int selectColorFormat(MediaCodecInfo codecInfo) {
        int[] formats = codecInfo.getCapabilitiesForType("video/avc").colorFormats;
        int[] preferred = {
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible};
        for (int p : preferred) {
            for (int f : formats) {
                if (f == p) {
                    return f;
                }
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /**
     * Sets area to the bounding box of the set cells of a motion grid (rows by columns) scaled to a
     * width x height image. With reset unset the box is added to the area already there.
     */
    public static void gridToRect(boolean[][] grid, int width, int height, boolean reset, Rect area) {
        int rows = grid.length;
        int cols = rows == 0 ? 0 : grid[0].length;
        int minR = rows, minC = cols, maxR = -1, maxC = -1;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (grid[r][c]) {
                    minR = Math.min(minR, r);
                    maxR = Math.max(maxR, r);
                    minC = Math.min(minC, c);
                    maxC = Math.max(maxC, c);
                }
            }
        }
        if (reset) {
            area.setEmpty();
        }
        if (maxR < 0) {
            return;
        }
        Rect box = new Rect(minC * width / cols, minR * height / rows, (maxC + 1) * width / cols, (maxR + 1) * height / rows);
        if (area.isEmpty()) {
            area.set(box);
        } else {
            area.union(box);
        }
    }

    /**
     * True where MODE_MULTI_PROCESS is deprecated (API 23 on): the app preferences then open in
     * private mode (AppHelpers.getAppPreferences).
     */
    public static boolean shouldUsePrivateMode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
