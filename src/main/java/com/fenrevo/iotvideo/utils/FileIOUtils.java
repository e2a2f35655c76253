package com.fenrevo.iotvideo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;

/**
 * File helpers of the SDK.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static long fileLength(String filePath) {
        File file = new File(filePath);
        return file.isFile() ? file.length() : -1;
    }

    /** CRC-32 of the whole file, or -1 when it cannot be read. */
    public static long getCRC32(String filePath) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(filePath)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.e("FileIOUtils", "getCRC32 failure:" + e.getMessage());
            return -1;
        }
        return crc.getValue();
    }

    /**
     * Writes the bytes through a file channel, appending or replacing, and forcing them to disk
     * when asked. Returns false when the file cannot be written.
     */
    public static boolean writeFileFromBytesByChannel(File file, byte[] bytes, boolean append, boolean isForce) {
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, append);
             FileChannel channel = out.getChannel()) {
            channel.write(ByteBuffer.wrap(bytes));
            if (isForce) {
                channel.force(true);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("FileIOUtils", "writeFileFromBytesByChannel failure:" + e.getMessage());
            return false;
        }
    }
}
