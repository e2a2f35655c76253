// The rest of AppHelpers2: library internals merged into it (BouncyCastle AES-CCM engine inlined into ccmProcess (ccmProcess now calls the real org.bouncycastle CCMBlockCipher), androidx privacy-sandbox measurement hooks, TypefaceCompat font hooks, Firebase/GMS service client and SQLite table checks, WorkManager/GMS backoff, CameraX Camera2 AE/AF/AWB mode queries, kotlin-reflect erasure, SavedState getRequiredBundle, coroutines debug loadAsync, media3 Samsung device quirk, nio moveFile; and readPacketHeader and mergeByNames, which nothing calls); not built.
package unnamed;

import kotlin.coroutines.Continuation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InputEvent;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AppHelpers2 {
    /**
     * Shared client, created once by getOrCreateInstance under the class lock; later calls return
     * it unchanged.
     */
    public static ServiceClient instance;
    public static final Wrapper DEFAULT_WRAPPER = new Wrapper((byte) 8);
    /**
     * One AES-CCM pass with a 16-byte tag and no associated text: input1 is the key, input2 the
     * nonce and input3 the data, and doSwitch selects encryption. Encryption returns the
     * ciphertext followed by the encrypted tag. Decryption returns the plaintext after checking
     * the tag and throws CipherTextException when the tag differs.
     */
    public static byte[] ccmProcess(boolean doSwitch, byte[] input1, byte[] input2, byte[] input3)
            throws IOException, CipherTextException {
        BlockEngine secretKey = new BlockEngine();
        secretKey.workingKey = null;
        CipherRegistry.register(new MultiPurposeHolder("AES", (byte) 6));

        CcmCipher aesEngine = new CcmCipher();
        aesEngine.associatedText = new ExposedByteArrayOutputStream();

        ExposedByteArrayOutputStream buffer = new ExposedByteArrayOutputStream();
        aesEngine.data = buffer;
        aesEngine.engine = secretKey;
        byte[] macBlock = new byte[16];

        KeyBytes parameters = new KeyBytes(input1.length, input1);
        byte[] copyOfInput2 = CopyUtils.copy(input2);

        aesEngine.forEncryption = doSwitch;

        byte[] nonce = CopyUtils.copy(copyOfInput2);
        aesEngine.initialAssociatedText = CopyUtils.copy(null);
        aesEngine.macSize = 16;
        byte[] keyBytes = parameters.key;

        // Encryption is refused when both the nonce and the key equal those stored from the
        // previous packet on this cipher object, since CCM must not reuse a nonce under one key.
        if (doSwitch) {
            byte[] previousNonce = aesEngine.nonce;

            if (previousNonce != null
                    && Arrays.equals(previousNonce, nonce)
                    && Arrays.equals(aesEngine.lastKey, keyBytes)) {
                Exceptions.illegalArgument("cannot reuse nonce for CCM encryption");
                return null;
            }
        }

        aesEngine.nonce = nonce;
        aesEngine.keyParam = parameters;
        aesEngine.lastKey = keyBytes;
        // CCM takes nonces of 7 to 13 bytes; any other length, or null, goes to the final else
        // branch.
        if (nonce != null && nonce.length >= 7 && nonce.length <= 13) {
            aesEngine.reset();
            // The output size counts bytes already buffered plus input3. Encryption adds the
            // 16-byte tag and decryption removes it, floored at zero: 20 bytes encrypt to 36, 36
            // decrypt to 20, and 10 bytes of ciphertext give 0.
            int totalLength = buffer.size() + input3.length;
            boolean isEncryption = aesEngine.forEncryption;
            int tLen = aesEngine.macSize;
            int resultLen;

            if (isEncryption) {
                resultLen = totalLength + tLen;
            } else {
                resultLen = totalLength < tLen ? 0 : totalLength - tLen;
            }

            byte[] result = new byte[resultLen];
            int writeLength = input3.length;
            if (input3.length < writeLength) {
                throw new InputLengthException("Input buffer too short");
            }

            String output;

            // All data is gathered in buffer so that the tag and counter passes below see the
            // whole message at once.
            buffer.write(input3, 0, writeLength);

            byte[] input = buffer.getBuffer();
            int inputLength = buffer.size();

            if (aesEngine.keyParam != null) {
                byte[] n = aesEngine.nonce;
                int nonceLength = n.length;
                // q is the number of counter-block bytes left for the message length. A 12-byte
                // nonce gives q = 3, so a message must stay under 2^24 = 16,777,216 bytes. A q of
                // 4 or more is not checked, because any int length fits in it.
                int q = 15 - nonceLength;

                // the message length has to fit into q bytes
                if (q < 4 && inputLength - (!aesEngine.forEncryption ? aesEngine.macSize : 0) >= 1 << (q << 3)) {
                    Exceptions.illegalState("CCM packet too large for choice of q");
                    return null;
                }

                byte[] counterBlock = new byte[16];
                // The first counter byte holds q - 1, the nonce fills bytes 1 to n, and the last q
                // bytes stay zero as the block counter. With a 12-byte nonce this is 02, then
                // twelve nonce bytes, then 00 00 00.
                counterBlock[0] = (byte) (q - 1 & 7);
                System.arraycopy(n, 0, counterBlock, 1, n.length);

                CounterModeCipher ctrCipher = new CounterModeCipher(secretKey);
                ParamsWithIv iv = new ParamsWithIv(aesEngine.keyParam, counterBlock);

                if (iv instanceof ParamsWithIv) {
                    byte[] ivCopy = CopyUtils.copy(iv.iv);
                    ctrCipher.iv = ivCopy;
                    int count = ivCopy.length;
                    int maxCount = ctrCipher.blockSize;
                    if (maxCount < count) {
                        output = ProtocolUtils.concat(
                                maxCount,
                                "CTR/SIC mode requires IV no greater than: ",
                                " bytes."
                        );
                        Exceptions.illegalArgument(output);
                    } else {
                        // The IV must be no longer than the block size and no shorter than the
                        // block size minus min(half the block, 8). For a 16-byte block that is 8
                        // to 16 bytes, and a 16-byte IV sets ivFillsBlock.
                        int maxCounterSize = maxCount / 2;
                        if (8 <= maxCounterSize) {
                            maxCounterSize = 8;
                        }

                        if (maxCount - ctrCipher.iv.length > maxCounterSize) {
                            Errors.throwArgument("CTR/SIC mode requires IV of at least: ", maxCount - maxCounterSize, " bytes.");
                        } else {
                            // IV.length == block size
                            if (ctrCipher.iv.length == maxCount) {
                                ctrCipher.ivFillsBlock = true;
                            } else {
                                ctrCipher.ivFillsBlock = false;
                            }

                            if (ctrCipher.ivFillsBlock) {
                                if (ctrCipher.ivSize > 0) {
                                    ctrCipher.rollOverByte = (byte) (ctrCipher.iv[ctrCipher.ivSize - 1] + 1);
                                }
                            }

                            CipherParams keyParameters = iv.parameters;
                            if (keyParameters != null) {
                                ctrCipher.engine.setKey(keyParameters);
                            }

                            // Resets the counter to the IV and clears byteCount, blockCount and
                            // overflowed, so processing starts again from the counter block built
                            // above.
                            byte[] temp_buffer = ctrCipher.counter;
                            Arrays.fill(temp_buffer, (byte) 0);
                            System.arraycopy(ctrCipher.iv, 0, temp_buffer, 0, ctrCipher.iv.length);

                            ctrCipher.byteCount = 0;
                            ctrCipher.blockCount = 0L;
                            ctrCipher.overflowed = false;
                        }
                    }
                } else {
                    output = "CTR/SIC mode requires ParametersWithIV";
                    Exceptions.illegalArgument(output);
                }

                int outputLength;
                if (aesEngine.forEncryption) {
                    outputLength = aesEngine.macSize + inputLength;
                    if (resultLen < outputLength) {
                        throw new OutputTooShortException("Output buffer too short.");
                    }

                    // The MAC is computed over the plaintext and passed through the counter cipher
                    // before any data block. The data then follows, and the encrypted tag is
                    // written after the ciphertext at offset inputLength.
                    aesEngine.calculateMac(input, macBlock, inputLength);
                    byte[] encryptedMac = new byte[16];
                    ctrCipher.processBlock(macBlock, 0, encryptedMac, 0);
                    int i = 0;
                    int outOffset = 0;

                    // The loop stops short of the final bytes (up to 16), so those always go
                    // through the zero-padded lastBlock. 40 bytes run full blocks at 0 and 16 and
                    // leave 8; 32 bytes run one full block and leave 16.
                    for (; i < inputLength - 16; i += 16) {
                        ctrCipher.processBlock(input, i, result, outOffset);
                        outOffset += 16;
                    }

                    byte[] lastBlock = new byte[16];
                    int remaining = inputLength - i;
                    System.arraycopy(input, i, lastBlock, 0, remaining);
                    ctrCipher.processBlock(lastBlock, 0, lastBlock, 0);
                    System.arraycopy(lastBlock, 0, result, outOffset, remaining);
                    System.arraycopy(encryptedMac, 0, result, inputLength, aesEngine.macSize);
                } else {
                    int macSize = aesEngine.macSize;
                    if (inputLength < macSize) {
                        throw new CipherTextException("data too short");
                    }

                    outputLength = inputLength - macSize;
                    if (resultLen < outputLength) {
                        throw new OutputTooShortException("Output buffer too short.");
                    }

                    // The received tag is the last macSize bytes. It goes through the counter
                    // cipher before any data block, matching encryption, and bytes past macSize
                    // are zeroed so that the comparison covers 16 bytes.
                    System.arraycopy(input, outputLength, macBlock, 0, macSize);
                    ctrCipher.processBlock(macBlock, 0, macBlock, 0);

                    for (int j = aesEngine.macSize; j != 16; j++) {
                        macBlock[j] = 0;
                    }

                    byte[] plain = new byte[outputLength];
                    int i = 0;
                    int outOffset = 0;
                    // Same block split as in encryption, applied to the ciphertext without its
                    // tag.
                    for (; i < outputLength - 16; i += 16) {
                        ctrCipher.processBlock(input, i, plain, outOffset);
                        outOffset += 16;
                    }

                    byte[] lastBlock = new byte[16];
                    int remaining = outputLength - i;
                    System.arraycopy(input, i, lastBlock, 0, remaining);
                    ctrCipher.processBlock(lastBlock, 0, lastBlock, 0);
                    System.arraycopy(lastBlock, 0, plain, outOffset, remaining);
                    byte[] calculatedMac = new byte[16];
                    aesEngine.calculateMac(plain, calculatedMac, outputLength);

                    // Compares all 16 bytes without stopping at the first difference, and wipes
                    // the decrypted data before throwing, so unverified plaintext never leaves the
                    // method.
                    int difference = 0;
                    for (int j = 0; j != 16; j++) {
                        difference |= macBlock[j] ^ calculatedMac[j];
                    }

                    if (difference != 0) {
                        Arrays.fill(plain, (byte) 0);
                        Arrays.fill(lastBlock, (byte) 0);
                        throw new CipherTextException("mac check in CCM failed");
                    }

                    System.arraycopy(plain, 0, result, 0, outputLength);
                    Arrays.fill(plain, (byte) 0);
                    Arrays.fill(lastBlock, (byte) 0);
                }

                // Clears the cipher state after the packet. The result is returned directly when
                // outputLength equals the size computed above; otherwise it is copied down to
                // outputLength bytes.
                aesEngine.reset();
                if (outputLength == resultLen) {
                    return result;
                }
                return Arrays.copyOf(result, outputLength);
            }
            // Reached when no key parameter is set on the cipher.
            output = "CCM cipher unitialized.";
            Exceptions.illegalState(output);
            return null;
        } else {
            String output = "nonce must have length from 7 to 13 octets";
            Exceptions.illegalArgument(output);
            return null;
        }
    }
    public abstract Object resolveSuspend(ResumeHandle var1);
    public abstract Object resolveUri(Uri var1, ResumeHandle var2);
    public abstract Object resolveWithEvent(Uri var1, InputEvent var2, ResumeHandle var3);
    public abstract Typeface createFromFontInfo(Context var1, FontInfo[] var2, int var3);
    /**
     * This base version always throws, so a call with a fallback list only works on subclasses
     * that override it.
     */
    public Typeface createFromFontInfoWithFallback(Context var1, List var2, int var3) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }
    public abstract Typeface createFromFile(Context context, Resources res, int id, String path);
    public abstract Typeface createFromFontFamily(Context context, FontFamilyEntry family, Resources res, int id);
    /**
     * Reads exactly 20 bytes and checks 4 of them against ProtocolConstants.HEADER_MAGIC. The
     * other 16 are read little-endian as sequence (bytes 4-7), session (8-11), an ignored short
     * (12-13), request type (14-15) and size (16-19). The payload size is the size field minus 2,
     * floored at zero: 10 gives 8 and 1 gives 0. A mismatch goes to ErrorLog.fail.
     */
    public static CameraState2 readPacketHeader(InputStream inputStream)
    {
        byte[] headerBytes = new byte[20];
        SocketUtils.readFully(inputStream, headerBytes, 0, 20);

        if (AppHelpers.regionMatches(
                0, ProtocolConstants.HEADER_MAGIC, 0, headerBytes, 4))
        {
            // Wrapping with offset 4 starts relative reads at byte 4 and limits them to byte 20,
            // so the first getInt reads the sequence and not the magic.
            ByteBuffer headerBuffer = ByteBuffer.wrap(headerBytes, 4, 16);
            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);

            int sequence = headerBuffer.getInt();
            int session = headerBuffer.getInt();
            headerBuffer.getShort();
            short requestType = headerBuffer.getShort();
            int payloadSize = Math.max(headerBuffer.getInt() - 2, 0);

            return new CameraState2(sequence, session, requestType, payloadSize);
        }

        ErrorLog.fail("Invalid packet header received");
        return null;
    }
    /**
     * Without an existing value: one name returns the map's own object rather than a new one,
     * several names are merged into a fresh Mergeable, and null or empty names return null. With
     * an existing value, each named entry is merged into it and that value is returned.
     */
    public static Mergeable mergeByNames(Mergeable existing,
                                        String[] names,
                                        Map data)
    {
        if (existing == null)
        {
            if (names == null)
            {
                return null;
            }
            else
            {
                int nameCount = names.length;
                if (nameCount == 1) {
                    return (Mergeable) data.get(names[0]);
                } else if (nameCount > 1) {
                    Mergeable merged = new Mergeable();

                    for (int i = 0; i < nameCount; i++)
                    {
                        Mergeable item = (Mergeable) data.get(names[i]);
                        merged.merge(item);
                    }

                    return merged;
                } else
                {
                    return existing;
                }
            }
        }
        else
        {
            if (names != null)
            {
                if (names.length == 1)
                {
                    existing.merge(
                            (Mergeable) data.get(names[0])
                    );
                }
                else
                {
                    int nameCount = names.length;
                    if (nameCount > 1)
                    {
                        for (int i = 0; i < nameCount; i++)
                        {
                            Mergeable item = (Mergeable) data.get(names[i]);
                            existing.merge(item);
                        }
                    }
                }
            }

            return existing;
        }
    }
    /**
     * Creates (if needed) and returns the shared client. The application
     * context of the given context is used.
     */
    public static synchronized RemoteService getOrCreateInstance(
            Context context, Intent intent)
    {
        // The context and intent only matter on the first call; later calls return the stored
        // client and ignore both. The new client registers itself as a listener on its own
        // registry before it is stored in instance.
        ServiceClient serviceClient = instance;

        if (serviceClient == null) {
            serviceClient = new ServiceClient(context.getApplicationContext(), intent);

            serviceClient.handler = new ConnectionHandler(serviceClient);

            ((CopyOnWriteArrayList) serviceClient.registry.listeners).add(serviceClient);
            instance = serviceClient;
        }

        return serviceClient;
    }
    /**
     * Creates the given table if it does not exist yet and checks its columns.
     *
     * <p>A missing required column throws; a missing optional column is added with its statement.
     *
     * @param serviceLogger owner of the logs.
     * @param db the database.
     * @param table the table name.
     * @param columnsSql statement that creates the table.
     * @param requiredColumns comma-separated required columns in this table.
     * @param optionalColumns pairs of an optional column and the statement that adds it.
     */
    public static void ensureTable(ServiceLogger serviceLogger,
                            SQLiteDatabase db,
                            String table,
                            String columnsSql,
                            String requiredColumns,
                            String[] optionalColumns)
    {
        LogChannel log = serviceLogger.logChannel;

        boolean tableNotExists = true;
        Cursor query = null;

        try
        {
            // Looks the table name up in SQLITE_MASTER. A query error is logged and treated as a
            // missing table, so the create statement runs anyway.
            query = db.query(
                    "SQLITE_MASTER",
                    new String[]{"name"},
                    "name=?",
                    new String[]{table},
                    null,
                    null,
                    null
            );

            if (query.moveToFirst())
            {
                tableNotExists = false;
            }
        }
        catch (SQLiteException queryError)
        {
            log.logWithArgs("Error querying for table", table, queryError);
        }
        finally
        {
            if (query != null)
            {
                query.close();
            }
        }

        if (tableNotExists)
        {
            db.execSQL(columnsSql);
        }

        String requiredColumn;

        try
        {
            HashSet<String> columnSet = new HashSet<>();

            // LIMIT 0 returns no rows but still yields the table's column names.
            String selectAllWithEmpty = ("SELECT * FROM " + table) + " LIMIT 0";
            Cursor columnsQuery = db.rawQuery(selectAllWithEmpty, null);

            try
            {
                Collections.addAll(columnSet, columnsQuery.getColumnNames());
            }
            finally
            {
                columnsQuery.close();
            }

            // Required names are split on commas and matched exactly, so the list must carry no
            // spaces. Each match is removed from the set, so only unclaimed columns remain at the
            // end.
            String[] required = requiredColumns.split(",");

            for (String string : required) {
                requiredColumn = string;

                if (!columnSet.remove(requiredColumn)) {
                    String tableWithoutColumn = ("Table " + table) + " is missing required column: " + requiredColumn;

                    throw new SQLiteException(tableWithoutColumn);
                }
            }

            if (optionalColumns != null)
            {
                // optionalColumns alternates a column name and the statement that adds it, so its
                // length must be even; for example, {"size", "ALTER TABLE t ADD COLUMN size
                // INTEGER"} runs the ALTER only when size is missing.
                for (int index = 0; index < optionalColumns.length; index += 2)
                {
                    String column = optionalColumns[index];
                    if (!columnSet.remove(column))
                    {
                        String column1 = optionalColumns[index + 1];
                        db.execSQL(column1);
                    }
                }
            }

            // Columns claimed by neither list are only logged.
            if (!columnSet.isEmpty())
            {
                log.logWithArgs(
                        "Table has extra columns. table, columns",
                        table, TextUtils.join(
                                ", ",
                                columnSet
                        )
                );
            }
        }
        catch (SQLiteException verifyError)
        {
            // Any SQLiteException from the column check, including the missing-required-column one
            // above, is reported with the table name and rethrown.
            serviceLogger.errorChannel.report(
                    table,
                    "Failed to verify columns on table that was just created"
            );
            throw verifyError;
        }
    }
    public static void restrictDatabaseFile(ServiceLogger serviceLogger,
                                         SQLiteDatabase sqLiteDatabase)
    {
        LogChannel log = serviceLogger.logChannel;

        File databaseFile = new File(sqLiteDatabase.getPath());

        // Read and write are cleared for everyone before they are granted to the owner alone; in
        // the reverse order, the clearing would also remove the owner's access. Each failure is
        // logged, not thrown.
        if(!databaseFile.setReadable(false, false))
            log.logMessage(
                    "Failed to turn off database read permission"
            );
        if(!databaseFile.setWritable(false, false))
            log.logMessage(
                    "Failed to turn off database write permission"
            );
        if(!databaseFile.setReadable(true, true))
            log.logMessage(
                    "Failed to turn on database read permission for owner"
            );
        if(!databaseFile.setWritable(true, true))
            log.logMessage(
                    "Failed to turn on database write permission for owner"
            );
    }
    public static final void moveFile(File file, File second) throws IOException {
        Path pathFirst = file.toPath();
        Path pathSecond = second.toPath();

        // With ATOMIC_MOVE, Files.move may ignore REPLACE_EXISTING and fail on an existing target.
        // So both that case and an unsupported atomic move fall back to a plain replacing move. If
        // the fallback also fails, the first exception is handed to ByteIo.addSuppressed and the
        // fallback's exception is rethrown.
        try {
            Files.move(pathFirst, pathSecond, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            return;
        } catch (AtomicMoveNotSupportedException anye) {
            // fall back to a non-atomic move
            try {
                Files.move(pathFirst, pathSecond, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ie) {
                ByteIo.addSuppressed(ie, anye);
                throw ie;
            }
        } catch (FileAlreadyExistsException fae) {
            try {
                Files.move(pathFirst, pathSecond, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ie) {
                ByteIo.addSuppressed(ie, fae);
                throw ie;
            }
        }
    }
    /**
     * Picks the next alarm time in milliseconds. With a backend delay and empty set, that delay
     * wins, but a non-zero nextAlarmMax raises it to at least lastAlarm + 900000 (15 minutes).
     * Batch backoff adds periodMs * errors (LINEAR) or periodMs * 2^(errors - 1) to lastAlarm,
     * capped at 18000000 (5 hours); periodMs 30000 with errors 3 adds 90000 or 120000.
     */
    public static long computeBackoffDelay(boolean isBatchBackoff, int errors, BackoffMode scope, long periodMs, long lastAlarm, int nextAlarmMax, boolean empty, long batchingDelay, long now, long nextAlarm, long backendDelay) {
        if (backendDelay != Long.MAX_VALUE && empty) {
            if (nextAlarmMax != 0) {
                long earliest = lastAlarm + 900000L;
                if (backendDelay < earliest) {
                    return earliest;
                }
            }
            return backendDelay;
        }
        if (isBatchBackoff) {
            long backoff = scope == BackoffMode.LINEAR ? periodMs * errors : (long) Math.scalb(periodMs, errors - 1);
            return lastAlarm + (backoff > 18000000L ? 18000000L : backoff);
        }
        if (empty) {
            long schedule = nextAlarmMax == 0 ? lastAlarm + batchingDelay : lastAlarm + nextAlarm;
            // When nextAlarmMax is 0 and now differs from nextAlarm, the gap nextAlarm - now is
            // added: lastAlarm 1000, batchingDelay 500, nextAlarm 4000 and now 3000 give 1500 +
            // 1000 = 2500.
            return now != nextAlarm && nextAlarmMax == 0 ? (nextAlarm - now) + schedule : schedule;
        }
        // A lastAlarm of -1 yields Long.MAX_VALUE instead of a time.
        if (lastAlarm == -1L) {
            return Long.MAX_VALUE;
        }
        return lastAlarm + batchingDelay;
    }
    /**
     * Reads the key through the marker cast to CharacteristicsReader. When no list is reported,
     * the one-element list {0} is used, so callers always get a monitor.
     */
    public static final monitor getAeAvailableModes(Marker4 marker)
    {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES;
        Object fallback = new int[]{0};
        Object value = ((CharacteristicsReader) marker).get(key);
        int[] modes = (int[]) (value != null ? value : fallback);
        return new monitor(modes);
    }
    /**
     * Same lookup for the autofocus modes, with the same {0} fallback.
     */
    public static final monitor getAfAvailableModes(Marker4 marker)
    {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
        Object fallback = new int[]{0};
        Object value = ((CharacteristicsReader) marker).get(key);
        int[] modes = (int[]) (value != null ? value : fallback);
        return new monitor(modes);
    }
    /**
     * Same lookup for the auto-white-balance modes.
     */
    public static final monitor getAwbAvailableModes(Marker4 marker)
    {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES;
        Object fallback = new int[]{0};
        Object value = ((CharacteristicsReader) marker).get(key);
        int[] modes = (int[]) (value != null ? value : fallback);
        return new monitor(modes);
    }
    /**
     * A ClassRef is its own erasure. A type variable erases to its first upper bound whose
     * classifier is a class that is neither an interface nor an annotation; failing that, to its
     * first bound; failing that, to Object. Bounds [interface I, class C] give C, and [I, J] give
     * I. The chosen bound resolves through erasureOfType, which calls back here, and any other
     * classifier fails.
     */
    public static final ClassRef erasureOf(Settings2 settings2)
    {
        if (settings2 instanceof ClassRef) {
            return (ClassRef) settings2;
        }
        if (settings2 instanceof TypeVariableInfo) {
            TypeVariableInfo typeParameter = (TypeVariableInfo) settings2;
            List upperBounds = typeParameter.getUpperBounds();
            Iterator iterator = upperBounds.iterator();

            // prefer the first bound that is a class, neither an interface nor an annotation
            Object candidate;
            while (true) {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }

                candidate = iterator.next();
                Settings2 upperBoundClassifier = ((MediaCollection) candidate).getSettings();
                ClassTypeInfo classInfo;
                if (upperBoundClassifier instanceof ClassTypeInfo) {
                    classInfo = (ClassTypeInfo) upperBoundClassifier;
                } else {
                    classInfo = null;
                }

                ClassTypeInfo upperBoundClass = classInfo;
                if (upperBoundClass != null && upperBoundClass.getClassKind() != DeclarationKind.INTERFACE && upperBoundClass.getClassKind() != DeclarationKind.ANNOTATION_CLASS) {
                    break;
                }
            }

            MediaCollection firstUpperBound = (MediaCollection) candidate;
            if (firstUpperBound == null) {
                firstUpperBound = (MediaCollection) CollectionUtils.firstOrNull(upperBounds);
            }

            return firstUpperBound != null ? erasureOfType(firstUpperBound) : ClassRefs.factory.create(Object.class);
        } else {
            ErrorLog.failWithValue(settings2, "Cannot calculate JVM erasure for type: ");
            return null;
        }
    }
    /**
     * Takes the type's classifier and recurses into erasureOf; a type without a classifier fails,
     * with the type in the message.
     */
    public static final ClassRef erasureOfType(MediaCollection mediaCollection) {
        Settings2 type = mediaCollection.getSettings();
        if (type != null) {
            return AppHelpers2.erasureOf(type);
        } else {
            ErrorLog.failWithValue(mediaCollection, "Cannot calculate JVM erasure for type: ");
            return null;
        }
    }
    /**
     * Bundle.getBundle returns null both for a missing key and for a value of another type, and
     * both cases reach the illegal-argument path.
     */
    public static final Bundle getRequiredBundle(String key, Bundle savedState) {
        Bundle bundle = savedState.getBundle(key);
        if (bundle != null) {
            return bundle;
        }

        String errorMessage = TextConcat.concat(
                "No valid saved state was found for the key '",
                key,
                "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
        );
        Exceptions.illegalArgument(errorMessage);

        return null;
    }
    /**
     * Keeps the requested value when the AE list has it, otherwise falls back to 1 if listed, else
     * 0. A request of 3 against {0, 1} gives 1, and against {0} gives 0. The list is fetched again
     * for the second check.
     */
    public static final int selectSupportedMode(Marker4 marker, int requestedValue)
    {
        if (getAeAvailableModes(marker).contains(requestedValue)) {
            return requestedValue;
        }

        int value = getAeAvailableModes(marker).contains(1) ? 1 : 0;
        return value;
    }
    /**
     * Without a debugger, the block runs straight on the caller's continuation; with one, it runs
     * through ArgChecks2.runWithContext with a ContextMarker added to the coroutine context.
     */
    public static final Object loadAsync(Converter block, Continuation frame)
    {
        if (!DebuggerDetector.isDebuggerAttached()) {
            return block.convert(frame);
        } else {
            return ArgChecks2.runWithContext(
                    frame.getContext().plus(new ContextMarker()),
                    new CoroutineLambda2(block, null, (byte) 0),
                    frame
            );
        }
    }
    /**
     * Whether the device is Samsung M55xq.
     */
    public static boolean isSamsungM55Device()
    {
        // A match of either the manufacturer or the brand with the vendor literal, ignoring case,
        // is enough. Only then is Build.DEVICE compared; otherwise false is returned without
        // reading it.
        String manufacturer = Build.MANUFACTURER;
        if (
                !manufacturer.equalsIgnoreCase("Samsung")
                &&
                !Build.BRAND.equalsIgnoreCase("Samsung")
        ) {
            return false;
        } else {
            return StringUtils2.equalsText(
                    Build.DEVICE, "m55xq", true
            );
        }
    }
}
