/*
 * Reads sourceFile in full on the first call to readBytes and caches the bytes. Each call returns
 * a fresh copy, so callers cannot change the cache. A failed read is not cached, so the next call
 * tries again.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class CachedFileBytes {
    public final RecordingInfo recordingInfo;
    public final File primaryFile, backupFile, sourceFile;
    public byte[] cachedBytes;

    public CachedFileBytes(final RecordingInfo recordingInfo, final File primaryFile, final File sourceFile, final File backupFile) {
        this.recordingInfo = recordingInfo;
        this.primaryFile = primaryFile;
        this.backupFile = backupFile;
        this.sourceFile = sourceFile;
    }

    public final byte[] readBytes() {
        if (cachedBytes == null) {
            byte[] rawBytes = null;
            final File file = this.sourceFile;
            FileInputStream fileInputStream = null;

            try {
                fileInputStream = new FileInputStream(file);
                final ByteString2 byteString = ByteString3.EMPTY;
                final ArrayList byteStrings = new ArrayList();
                // Chunk sizes double from 256 up to a limit of 8192. For a 300-byte file, a full
                // 256-byte chunk is read first, then a 512-byte buffer gets 44 bytes before EOF,
                // and then a 1024-byte buffer gets 0 bytes, which ends the loop.
                int bufferSize = 256;
                int position;

                do {
                    final byte[] buffer = new byte[bufferSize];
                    position = 0;

                    while (true) {
                        if (position < bufferSize) {
                            final int bytesRead = fileInputStream.read(buffer, position, bufferSize - position);
                            if (bytesRead != -1) {
                                position += bytesRead;
                                continue;
                            }
                        }

                        // A partly filled buffer is still kept; only a chunk with no bytes at all
                        // stops the outer loop.
                        final ByteString2 byteString2 = position == 0 ? null : ByteString3.copyFrom(0, position, buffer);
                        if (byteString2 != null) {
                            byteStrings.add(byteString2);
                            bufferSize = Math.min(bufferSize << 1, 8192);
                        }
                        break;
                    }
                } while (position != 0);

                rawBytes = ByteString3.concatAll(byteStrings).toByteArray();
            } catch (IOException ignored) {
                // An I/O failure leaves the result null.
            } finally {
                AppHelpers2.closeQuietly(fileInputStream);
            }

            // An IOException leaves cachedBytes null, so the caller gets null and the next call
            // reads the file again.
            if (rawBytes == null) {
                return null;
            }
            cachedBytes = rawBytes;
        }

        return cachedBytes == null ? null : Arrays.copyOf(cachedBytes, cachedBytes.length);
    }
}
