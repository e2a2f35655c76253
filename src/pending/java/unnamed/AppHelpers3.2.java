// The rest of AppHelpers3: library internals merged into it (FastDoubleParser's FFT big-integer multiply and
// its twiddle tables, WorkManager's WorkDatabase builder, media3's WAV chunk reader and TTML style merge,
// RxJava BackpressureHelper, OkHttp ResponseBody.create, AppCompat's input-connection hint scan, socket
// address equivalence, file-sink write, ads JS engine runAsync, kotlin-metadata ByteValue); not built.
// Their callers are copies of those libraries, which stay in src/pending; the app uses the real libraries.
package unnamed;

import okhttp3.MediaType;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.fenrevo.iotvideo.IoTVideoSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppHelpers3 {

    /**
     * Per-size caches for getTwiddleTables and getTripleTwiddleTable. Only indices 0..19 are
     * cached; larger sizes are rebuilt on each call.
     */
    public static volatile ComplexBuffer[] twiddleCache = new ComplexBuffer[20];
    public static volatile ComplexBuffer[] tripleTwiddleCache = new ComplexBuffer[20];
    public static final byte[] prefixBytesA = new byte[]{0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113};
    public static final byte[] prefixBytesB = new byte[]{0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0};
    public static final ByteValue defaultInstance = new ByteValue((byte) 15);
    /**
     * Resolves style names through namedEntries and merges them in array order. With a base, each
     * named style is inherited into base in place and base is returned. Without a base, a single
     * name returns the mapped object itself, not a copy, so changing the result alters the map's
     * entry. Several names produce a new TextStyle instead. A null base with null or empty names
     * returns null.
     */
    public static TextStyle mergeNamedEntries(TextStyle base, String[] entryNames, Map namedEntries) {
        int i = 0;
        if (base == null) {
            if (entryNames == null) {
                return null;
            }

            if (entryNames.length == 1) {
                return (TextStyle) namedEntries.get(entryNames[0]);
            }

            if (entryNames.length > 1) {
                TextStyle processedTextStyle = new TextStyle();
                int length = entryNames.length;

                for (; i < length; i++) {
                    processedTextStyle.inheritFrom((TextStyle) namedEntries.get(entryNames[i]));
                }

                return processedTextStyle;
            }
        } else if (entryNames != null) {
            if (entryNames.length == 1) {
                base.inheritFrom((TextStyle) namedEntries.get(entryNames[0]));
                return base;
            }

            if (entryNames.length > 1) {
                int length = entryNames.length;

                for (; i < length; i++) {
                    base.inheritFrom((TextStyle) namedEntries.get(entryNames[i]));
                }
            }
        }

        return base;
    }

    /**
     * Splits a big-endian magnitude into balanced base-2^bitsPerValue digits, least significant
     * first, writing real parts only. Every digit ends up in (-radix/2, radix/2]. A digit above
     * radix/2 is stored as digit - radix and a 1 is carried into the next digit. Example with
     * bitsPerValue 4: raw digits 11 then 2 become -5 then 3, and -5 + 3 * 16 = 43 = 11 + 2 * 16.
     * capacity must leave one slot beyond the digit count for the final carry.
     */
    public static ComplexBuffer unpackBits(int capacity, int bitsPerValue, byte[] bytes) {
        ComplexBuffer result = new ComplexBuffer(capacity);
        // The loop always reads a four-byte window, so shorter inputs are left-padded with zeros.
        // Leading zeros do not change a big-endian value.
        if (bytes.length < 4) {
            byte[] paddedBytes = new byte[4];
            System.arraycopy(bytes, 0, paddedBytes, 4 - bytes.length, bytes.length);
            bytes = paddedBytes;
        }

        int radix = 1 << bitsPerValue;
        int radixMid = radix / 2;
        int mask = radix - 1;
        int shiftCount = 32 - bitsPerValue;
        int bitOffset = (bytes.length << 3) - bitsPerValue;
        int carryBit = 0;
        int outIdx = 0;

        // Splits the big-endian magnitude into balanced digits of bitsPerValue bits
        for (; bitOffset > -bitsPerValue; bitOffset -= bitsPerValue) {
            // bitOffset counts from the most significant bit. The window start is clamped into [0,
            // length - 4] and the shift below compensates. For the top digit the offset may be
            // negative, and it then reads only real bits with zeros above them. Because bitOffset
            // stays above -bitsPerValue, the shift stays within 0..31.
            int byteIdx = Math.min(Math.max(0, bitOffset >> 3), bytes.length - 4);
            int value = (((bytes[byteIdx] & 0xff) << 24
                    | (bytes[byteIdx + 1] & 0xff) << 16
                    | (bytes[byteIdx + 2] & 0xff) << 8
                    | bytes[byteIdx + 3] & 0xff)
                    >>> shiftCount - bitOffset + (byteIdx << 3) & mask) + carryBit;
            // carryBit is the sign bit of radixMid - value, so it is 1 exactly when value exceeds
            // radixMid.
            carryBit = radixMid - value >>> 31;
            result.setReal(outIdx, value - (-carryBit & radix));
            outIdx++;
        }

        // A carry left after the most significant digit needs a slot of its own.
        if (carryBit > 0) {
            result.setReal(outIdx, carryBit);
        }

        return result;
    }

    /**
     * Comparing the class name avoids linking against java.net.UnixDomainSocketAddress, which not
     * every runtime has. Subclasses of it are not recognised. Unknown types are reported and yield
     * null, and a null address throws from getClass().
     */
    public static final Equivalence wrapSocketAddress(SocketAddress sk) {
        if (sk instanceof InetSocketAddress) {
            return new InetSocketAddressWrapper((InetSocketAddress) sk);
        }
        if (sk.getClass().getName().equals("java.net.UnixDomainSocketAddress")) {
            return new UnixSocketAddressWrapper(sk);
        }
        Preconditions.reportError("Unknown socket address type");
        return null;
    }

    public static void runAsync(CallbackFuture variant, String threadName, Executor executor) {
        Marker2 marker2 = new Marker2(threadName, (byte) 4);
        variant.addListener(new ListenerRunnable(variant, marker2, (byte) 0), executor);
    }

    /**
     * Overwrites the file unless the default mode set contains APPEND. The stream is closed even
     * when the write throws.
     */
    public static void writeBytesToFile(File file, byte[] bytes) throws IOException {
        int sinkFlags = FileSinkDefaults.FLAGS;
        ModeSet modes = FileModes.DEFAULT;
        try (OutputStream stream = new FileOutputStream(file, modes.contains(WriteMode.APPEND))) {
            stream.write(bytes);
        }
    }

    /**
     * Returns true only for a RIFF or RF64 outer chunk whose form type is WAVE. Any other form
     * type is logged before returning false. Here nanos holds the chunk id read from the header.
     */
    public static boolean checkWavRiffHeader(DefaultExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(8);
        int chunkId = EpochTimestamp.readFromStream(input, scratch).nanos;
        // 'RIFF' or 'RF64'
        if (chunkId != 1380533830 && chunkId != 1380333108) {
            return false;
        }
        input.readFully(0, 4, false, scratch.data);
        scratch.setPosition(0);
        int formType = scratch.readInt();
        // 'WAVE'
        if (formType != 1463899717) {
            int length = String.valueOf(formType).length();
            MediaUtils2.logError("WavHeaderReader",
                    new StringBuilder(length + 23).append("Unsupported form type: ").append(formType).toString());
            return false;
        }
        return true;
    }

    /**
     * Scans the tagged messages in byteBuf. For each tag-5 message whose leading varint is 4, it
     * overwrites the payload's first byte, where that varint was read, with 31. When
     * hasExtendedFields is set, messages whose bytes after the varint start with the Constants3
     * prefix are left alone. Entries too short to hold a varint are skipped.
     */
    public static void patchPayloadFlags(ByteBuffer byteBuf, boolean hasExtendedFields) {
        // Parsing runs on a read-only duplicate, so byteBuf's own position and limit stay
        // unchanged.
        for (TaggedPayload entry : (ArrayList<TaggedPayload>) AppUtils.parseMessages(byteBuf.asReadOnlyBuffer())) {
            byte tag = entry.tag;
            ByteBuffer payload = entry.payload;
            if (tag == 5) {
                boolean isExpectedTag = tag == 5;
                ByteBuffer buffer;
                int value;
                try {
                    Preconditions2.check(isExpectedTag);
                    buffer = payload.asReadOnlyBuffer();
                    value = AppUtils.readVarint(buffer);
                } catch (BufferUnderflowException e) {
                    continue;
                }
                if (value == 4) {
                    if (hasExtendedFields) {
                        byte[] defaultBytes = Constants3.DEFAULT_BYTES;
                        if (Constants3.startsWithPrefix(buffer, buffer.position(), buffer.limit())) {
                            continue;
                        }
                    }
                    // This is an absolute put, so byteBuf's position does not move.
                    // payload.position() is used as an index into byteBuf, which means the
                    // payloads from parseMessages must share byteBuf's indexing.
                    byteBuf.put(payload.position(), (byte) 31);
                }
            }
        }
    }

    /**
     * Reads chunk headers until one has the given id, and returns that header. In this header,
     * nanos carries the chunk id and epochSecond the chunk size.
     */
    public static EpochTimestamp findWavChunk(int id, DefaultExtractorInput in, ParsableByteArray littleEndianBuf) throws IOException {
        EpochTimestamp header = EpochTimestamp.readFromStream(in, littleEndianBuf);
        int chunkId;

        while (true) {
            chunkId = header.nanos;
            if (chunkId == id) {
                return header;
            }
            int length = String.valueOf(chunkId).length();
            CodeMapper.logUnknownChunk(new StringBuilder(length + 28), "Ignoring unknown WAV chunk: ", chunkId, "WavHeaderReader");
            long chunkSize = header.epochSecond;
            // Chunks are padded to an even size
            long bytesToSkip = 8L + chunkSize;
            // Example: a 5-byte chunk skips 8 header bytes, 5 data bytes and 1 pad byte, 14 in
            // all.
            if ((1L & chunkSize) != 0L) {
                bytesToSkip = 9L + chunkSize;
            }

            // skipFully takes an int, so a skip past Integer.MAX_VALUE ends the scan with
            // MalformedDataException rather than overflowing the cast.
            if (bytesToSkip > 2147483647L) {
                break;
            }

            in.skipFully((int) bytesToSkip, false);
            header = EpochTimestamp.readFromStream(in, littleEndianBuf);
        }

        int length = String.valueOf(chunkId).length();
        throw MalformedDataException.ofMessage(new StringBuilder(length + 40)
                .append("Chunk is too large (~2GB+) to skip; id: ").append(chunkId).toString());
    }

    /**
     * Larger operands get fewer bits per digit, because each convolution output sums more digit
     * products and must still round to the exact integer in a double. Example: up to 9728 bits
     * uses 19-bit digits, 40000 bits uses 17, and anything beyond 1207959552 bits bottoms out at
     * 8.
     */
    public static int chooseRadixBits(int totalBits) {
        return totalBits <= 9728 ? 19 :
                (totalBits <= 18432 ? 18 :
                        (totalBits <= 69632 ? 17 :
                                (totalBits <= 262144 ? 16 :
                                        (totalBits <= 983040 ? 15 :
                                                (totalBits <= 3670016 ? 14 :
                                                        (totalBits <= 13631488 ? 13 :
                                                                (totalBits <= 25165824 ? 12 :
                                                                        (totalBits <= 92274688 ? 11 :
                                                                                (totalBits <= 335544320 ? 10 :
                                                                                        (totalBits <= 1207959552 ? 9 :
                                                                                                8))))))))));
    }

    /**
     * Builds size entries, where entry j is the unit complex number at angle j * pi / (2 * size),
     * a quarter turn spread over the table. Only the first half calls cos and sin. Entry size - j
     * is the same pair swapped, since the angles of j and size - j add up to pi / 2. Example for
     * size 4: the step is pi/8, entry 1 is (cos pi/8, sin pi/8), entry 3 is (sin pi/8, cos pi/8),
     * and entry 2 is the 45-degree value.
     */
    public static ComplexBuffer buildTwiddleTable(int size) {
        // size 1 is special-cased because size / 2 would be 0, and the 45-degree write below would
        // overwrite entry 0.
        if (size == 1) {
            ComplexBuffer dft = new ComplexBuffer(1);
            dft.setReal(0, 1.0D);
            dft.setImag(0, 0.0D);
            return dft;
        } else {
            ComplexBuffer dft = new ComplexBuffer(size);
            dft.setComplex(0, 1.0D, 0.0D);
            // The middle entry sits at angle pi/4 for even size, where cosine and sine both equal
            // the square root of one half.
            dft.setComplex(size / 2, 0.7071067811865476D, 0.7071067811865475D);
            double angleStep = Math.PI / 2 / size;
            int angleIdx = 1;

            for (int mid = size / 2; angleIdx < mid; ++angleIdx) {
                double angle = angleIdx * angleStep;
                double cosAngle = Math.cos(angle);
                double sinAngle = Math.sin(angle);
                dft.setComplex(angleIdx, cosAngle, sinAngle);
                dft.setComplex(size - angleIdx, sinAngle, cosAngle);
            }

            return dft;
        }
    }

    public static ByteStreamSource wrapBytesStream(byte[] bytes, MediaType cipherConstants) {
        DataBuffer buffer = new DataBuffer();
        buffer.setData(bytes.length, bytes);
        long length = bytes.length;
        return new ByteStreamSource(cipherConstants, length, buffer);
    }

    /**
     * Builds the work database together with its schedulers and trackers. Several configuration
     * problems are reported through Preconditions and return null. Any thrown exception, checked
     * ones included, is rethrown unchanged through sneakyThrow.
     */
    public static final ObservableResult buildWorkDatabase(Context context, WorkerConfig config) {
        try {
            Executor configExecutor = (Executor) config.executor;
            MultiRoleHolder taskExecutor = new MultiRoleHolder(configExecutor);
            Context applicationContext = context.getApplicationContext();
            SerialTaskExecutor schedulerExecutor = (SerialTaskExecutor) taskExecutor.primary;
            Object clock = config.clock;
            WorkDatabaseBuilder builder;
            // The test-configuration resource selects a builder with a null name in test mode.
            // Otherwise the on-disk name is used, with TransportCallbacks as the open helper
            // factory.
            if (context.getResources().getBoolean(R.bool.workmanager_test_configuration)) {
                builder = new WorkDatabaseBuilder(applicationContext, null);
                builder.testMode = true;
            } else {
                if (StringUtils.isNullOrEmpty("androidx.work.workdb")) {
                    Preconditions.reportFailure("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    return null;
                }
                builder = new WorkDatabaseBuilder(applicationContext, "androidx.work.workdb");
                builder.openHelperFactory = new TransportCallbacks(applicationContext);
            }
            builder.queryExecutor = schedulerExecutor;
            SimpleCallback cleanupCallback = new SimpleCallback();
            ArrayList callbacks = builder.callbacks;
            callbacks.add(cleanupCallback);
            builder.addMigration(WorkMigrations.MIGRATION_1_2);
            builder.addMigration(new RangeMigration(applicationContext, 2, 3));
            builder.addMigration(WorkMigrations.MIGRATION_3_4);
            builder.addMigration(WorkMigrations.MIGRATION_4_5);
            builder.addMigration(new RangeMigration(applicationContext, 5, 6));
            builder.addMigration(WorkMigrations.MIGRATION_6_7);
            builder.addMigration(WorkMigrations.MIGRATION_7_8);
            builder.addMigration(WorkMigrations.MIGRATION_8_9);
            builder.addMigration(new RangeMigration(applicationContext));
            builder.addMigration(new RangeMigration(applicationContext, 10, 11));
            builder.addMigration(WorkMigrations.MIGRATION_11_12);
            builder.addMigration(WorkMigrations.MIGRATION_12_13);
            builder.addMigration(WorkMigrations.MIGRATION_14_15);
            builder.addMigration(WorkMigrations.MIGRATION_16_17);
            builder.addMigration(new RangeMigration(applicationContext, 21, 22));
            builder.allowMainThreadQueries = false;
            builder.enableMultiInstance = true;
            builder.allowDowngrade = true;
            Executor queryExecutor = builder.queryExecutor;
            Executor transactionExecutor = builder.transactionExecutor;
            // If only one executor is set, it serves both queries and transactions. With neither
            // set, both fall back to AppController.DEFAULT_CONFIG.
            if (queryExecutor == null) {
                if (transactionExecutor == null) {
                    builder.queryExecutor = builder.transactionExecutor = AppController.DEFAULT_CONFIG;
                } else {
                    builder.queryExecutor = transactionExecutor;
                }
            } else if (transactionExecutor == null) {
                builder.transactionExecutor = queryExecutor;
            }

            LinkedHashSet fallbackVersions = builder.fallbackVersions;
            boolean empty = fallbackVersions.isEmpty();
            LinkedHashSet destructiveVersions = builder.destructiveVersions;
            // A version present in both fallbackVersions and destructiveVersions is a
            // configuration error and aborts with null.
            if (!empty) {
                Iterator iterator = fallbackVersions.iterator();
                while (iterator.hasNext()) {
                    int version = ((Number) iterator.next()).intValue();
                    if (destructiveVersions.contains(version)) {
                        Preconditions.reportWarning(MessageBuilder2.format(version,
                                "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: "));
                        return null;
                    }
                }
            }

            Callback3 configuredFactory = builder.openHelperFactory;
            Callback3 factory = configuredFactory == null ? new MiscHelper((byte) 2) : configuredFactory;
            boolean useTestMode = builder.testMode;
            Context ctx = builder.context;
            Object systemServiceObj = ctx.getSystemService("activity");
            ActivityManager activityManager;
            if (systemServiceObj instanceof ActivityManager) {
                activityManager = (ActivityManager) systemServiceObj;
            } else {
                activityManager = null;
            }
            // Uses write-ahead logging unless the device reports low RAM or no ActivityManager is
            // available; in those cases it uses TRUNCATE.
            JournalMode journalMode = activityManager != null && !activityManager.isLowRamDevice()
                    ? JournalMode.WRITE_AHEAD_LOGGING
                    : JournalMode.TRUNCATE;
            Executor resolvedQueryExecutor = builder.queryExecutor;
            if (resolvedQueryExecutor != null) {
                Executor resolvedTransactionExecutor = builder.transactionExecutor;
                if (resolvedTransactionExecutor != null) {
                    boolean allowMainThreadQueries = builder.allowMainThreadQueries;
                    boolean multiInstance = builder.enableMultiInstance;
                    ArrayList typeConverters = builder.typeConverters;
                    boolean allowDowngrade = builder.allowDowngrade;
                    String name = builder.databaseName;
                    ContextHolder2 containerHelper = builder.migrationContainer;
                    ArrayList autoMigrationSpecs = builder.autoMigrationSpecs;
                    DatabaseConfig configuration = new DatabaseConfig(ctx,
                            name,
                            factory,
                            containerHelper,
                            callbacks,
                            useTestMode,
                            journalMode,
                            resolvedQueryExecutor,
                            resolvedTransactionExecutor,
                            allowMainThreadQueries,
                            multiInstance,
                            destructiveVersions,
                            autoMigrationSpecs,
                            typeConverters,
                            allowDowngrade);
                    Class klass = ProtocolHelpers.getRawClass(builder.klass);
                    Package pkg = klass.getPackage();
                    String packageName;
                    if (pkg == null || (packageName = pkg.getName()) == null) {
                        packageName = "";
                    }
                    // The generated class name drops the package, turns nested-class dots into
                    // underscores and appends _Impl. It is then loaded from the same package and
                    // class loader. Example: a.b.Outer.Db becomes a.b.Outer_Db_Impl. Class.forName
                    // with initialize set to true runs that class's static initializer here.
                    String fullClassName = klass.getCanonicalName();
                    String adjustedClassName = (packageName.length() != 0
                            ? fullClassName.substring(packageName.length() + 1)
                            : fullClassName).replace('.', '_');
                    String implClassName = adjustedClassName.concat("_Impl");
                    Object impl;
                    try {
                        Class<?> implClass = Class.forName(
                                packageName.length() == 0 ? implClassName : packageName + "." + implClassName,
                                true,
                                klass.getClassLoader());
                        impl = implClass.getDeclaredConstructor().newInstance();
                    } catch (ClassNotFoundException e) {
                        String message = "Cannot find implementation for " + klass.getCanonicalName() + ". " + implClassName
                                + " does not exist. Is Room annotation processor correctly configured?";
                        throw new RuntimeException(message, e);
                    } catch (IllegalAccessException e) {
                        String message = "Cannot access the constructor " + klass.getCanonicalName();
                        throw new RuntimeException(message, e);
                    } catch (InstantiationException e) {
                        String message = "Failed to create an instance of " + klass.getCanonicalName();
                        throw new RuntimeException(message, e);
                    }

                    Channel2 db = (Channel2) impl;
                    db.isOpen = true;
                    OpenHelper helper;
                    try {
                        helper = db.createOpenHelper();
                    } catch (UnimplementedError e) {
                        helper = null;
                    }

                    if (helper == null) {
                        ResultMapper2 mapper = new ResultMapper2(db);
                        new MultiRoleHolder(configuration, mapper);
                        throw null;
                    }

                    db.connectionManager = new MultiRoleHolder(configuration, helper);
                    db.invalidationTracker = db.createInvalidationTracker();
                    LinkedHashMap autoMigrationMap = new LinkedHashMap<>();
                    Set expectedSpecs = db.getRequiredAutoMigrationSpecs();
                    int expectedCount = expectedSpecs.size();
                    boolean[] usedSpecs = new boolean[expectedCount];
                    Iterator specIterator = expectedSpecs.iterator();
                    List providedSpecs;

                    // Match every required auto migration spec with a provided one, searching from the end
                    while (true) {
                        boolean hasNext = specIterator.hasNext();
                        int matchIndex = -1;
                        providedSpecs = configuration.autoMigrationSpecs;
                        if (!hasNext) {
                            break;
                        }
                        // Each required spec takes the last provided instance it matches. A
                        // required spec with no match aborts with null.
                        ClassRef expectedSpec = (ClassRef) specIterator.next();
                        int index = providedSpecs.size() - 1;
                        if (index >= 0) {
                            while (true) {
                                int previous = index - 1;
                                if (expectedSpec.isInstance(providedSpecs.get(index))) {
                                    usedSpecs[index] = true;
                                    matchIndex = index;
                                    break;
                                }
                                if (previous < 0) {
                                    break;
                                }
                                index = previous;
                            }
                        }
                        if (matchIndex < 0) {
                            CrashTransportHelper.failIllegalArgumentWithValues("A required auto migration spec (", expectedSpec.getName(),
                                    ") is missing in the database configuration.");
                            return null;
                        }
                        autoMigrationMap.put(expectedSpec, providedSpecs.get(matchIndex));
                    }

                    // Every provided spec must have been matched by some required spec; any
                    // leftover aborts with null.
                    int specIndex = providedSpecs.size() - 1;
                    if (specIndex >= 0) {
                        while (true) {
                            int previous = specIndex - 1;
                            if (specIndex < expectedCount && usedSpecs[specIndex]) {
                                if (previous >= 0) {
                                    specIndex = previous;
                                    continue;
                                }
                                break;
                            }
                            Preconditions.reportFailure("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                            return null;
                        }
                    }

                    // A migration already registered for the same start and end version takes
                    // precedence. An automatic migration is added only when that pair is missing.
                    for (Migration next : (List<Migration>) db.getAutoMigrations(autoMigrationMap)) {
                        byte start = next.startVersion;
                        byte end = next.endVersion;
                        ContextHolder2 migrationContainer = configuration.migrationContainer;
                        LinkedHashMap migrationsByStart = (LinkedHashMap) migrationContainer.value;
                        boolean containsKey;
                        if (migrationsByStart.containsKey((int) start)) {
                            Map endMigrationMap = (Map) migrationsByStart.get((int) start);
                            if (endMigrationMap == null) {
                                endMigrationMap = EmptyMap.INSTANCE;
                            }
                            containsKey = endMigrationMap.containsKey((int) end);
                        } else {
                            containsKey = false;
                        }
                        if (!containsKey) {
                            migrationContainer.addMigration(next);
                        }
                    }

                    // Type converters follow the same rules as the specs. Each required converter
                    // class binds the last provided instance it matches, a missing one aborts with
                    // null, and a provided converter left unused aborts as well.
                    LinkedHashMap requiredConverters = db.getRequiredTypeConverters();
                    boolean[] usedConverters = new boolean[configuration.typeConverters.size()];
                    Iterator converterIterator = requiredConverters.entrySet().iterator();
                    List providedConverters;
                    while (true) {
                        boolean hasNext = converterIterator.hasNext();
                        providedConverters = configuration.typeConverters;
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) converterIterator.next();
                        ClassRef owner = (ClassRef) entry.getKey();
                        for (ClassRef converterClass : (List<ClassRef>) entry.getValue()) {
                            int index = providedConverters.size() - 1;
                            search: {
                                if (index >= 0) {
                                    while (true) {
                                        int previous = index - 1;
                                        if (converterClass.isInstance(providedConverters.get(index))) {
                                            usedConverters[index] = true;
                                            break search;
                                        }
                                        if (previous < 0) {
                                            break;
                                        }
                                        index = previous;
                                    }
                                }
                                index = -1;
                            }
                            if (index >= 0) {
                                Object converter = providedConverters.get(index);
                                db.typeConverterMap.put(converterClass, converter);
                                continue;
                            }
                            TalkNotifier.throwIllegalArgumentFormatted("A required type converter (", converterClass.getName(), ") for ",
                                    owner.getName(), " is missing in the database configuration.");
                            return null;
                        }
                    }

                    int converterIndex = providedConverters.size() - 1;
                    if (converterIndex >= 0) {
                        while (true) {
                            int previous = converterIndex - 1;
                            if (usedConverters[converterIndex]) {
                                if (previous >= 0) {
                                    converterIndex = previous;
                                    continue;
                                }
                                break;
                            }
                            Preconditions.reportUnexpected("Unexpected type converter ", providedConverters.get(converterIndex),
                                    ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                            return null;
                        }
                    }

                    db.queryExecutor = configuration.queryExecutor;
                    Executor configTransactionExecutor = configuration.transactionExecutor;
                    db.transactionExecutor = new OrderedExecutor(configTransactionExecutor);
                    Executor internalQueryExecutor = db.queryExecutor;
                    if (internalQueryExecutor == null) {
                        LateInit.throwUninitialized("internalQueryExecutor");
                        throw null;
                    }
                    ScopeContext scopeContext = (db.coroutineScope = ByteEnumBase.createScope(
                            ScopeContexts.combine(DeviceUtils.getDispatcherFor(internalQueryExecutor), CoreUtils.newEmptyInstance()))).scheduler;
                    OrderedExecutor internalTransactionExecutor = db.transactionExecutor;
                    if (internalTransactionExecutor == null) {
                        LateInit.throwUninitialized("internalTransactionExecutor");
                        throw null;
                    }
                    scopeContext.setDispatcher(DeviceUtils.getDispatcherFor(internalTransactionExecutor));
                    db.testMode = configuration.testMode;
                    MultiRoleHolder connectionManager = db.connectionManager;
                    if (connectionManager == null) {
                        LateInit.throwUninitialized("connectionManager");
                        throw null;
                    }

                    // Unwrap delegating handles until a leaf database is found
                    DatabaseHandle leafHandle = connectionManager.getSupportDatabase();
                    leafFound: {
                        noLeaf: {
                            if (leafHandle != null) {
                                for (; !(leafHandle instanceof DatabaseLeaf); leafHandle = ((DelegatingHandle) leafHandle).getDelegate()) {
                                    if (!(leafHandle instanceof DelegatingHandle)) {
                                        break noLeaf;
                                    }
                                }
                                break leafFound;
                            }
                        }
                        leafHandle = null;
                    }
                    DatabaseLeaf leaf = (DatabaseLeaf) leafHandle;

                    MultiRoleHolder rootConnectionManager = db.connectionManager;
                    if (rootConnectionManager == null) {
                        LateInit.throwUninitialized("connectionManager");
                        throw null;
                    }
                    DatabaseHandle rootHandle = rootConnectionManager.getSupportDatabase();
                    // Same walk as above, this time looking for a DatabaseRoot. A handle that
                    // neither matches nor delegates yields null.
                    rootFound: {
                        if (rootHandle != null) {
                            while (true) {
                                if (rootHandle instanceof DatabaseRoot) {
                                    break rootFound;
                                }
                                if (!(rootHandle instanceof DelegatingHandle)) {
                                    break;
                                }
                                rootHandle = ((DelegatingHandle) rootHandle).getDelegate();
                            }
                        }
                        rootHandle = null;
                    }
                    DatabaseRoot root = (DatabaseRoot) rootHandle;

                    WorkDatabase workDatabase = (WorkDatabase) db;
                    Context schedulerContext = context.getApplicationContext();
                    CameraControl runnableScheduler = new CameraControl(Objects.requireNonNull(schedulerContext), taskExecutor);
                    BuilderContext trackers = new BuilderContext(context.getApplicationContext(), config, taskExecutor, workDatabase);
                    int schedulerFlag = SchedulerFlags.DEFAULT;
                    SchedulerList schedulerListBuilder = ProtocolHelpers.newBuilder();
                    String schedulerTag = SchedulerTags.TAG;
                    SystemJobBackend systemJobScheduler = new SystemJobBackend(context, workDatabase, config);
                    String helperTag = SystemJobHelper.TAG;
                    PackageManager packageManager = context.getPackageManager();
                    // SystemJobService is enabled before its scheduler is added, first in the list
                    // and ahead of SecondaryScheduler.
                    SystemJobHelper.setComponentEnabled(packageManager,
                            new ComponentName(context, SystemJobService.class),
                            true,
                            ComponentStates.ENABLED);
                    Logger3.get().info(SchedulerTags.TAG, "Created SystemJobScheduler and enabled SystemJobService");
                    schedulerListBuilder.add(systemJobScheduler);
                    schedulerListBuilder.add(new SecondaryScheduler(context,
                            config,
                            runnableScheduler,
                            trackers,
                            new TaggedHolder2(trackers, taskExecutor),
                            taskExecutor));
                    SchedulerList schedulers = ProtocolHelpers.finalizeOrEmpty(schedulerListBuilder);
                    return new ObservableResult(context.getApplicationContext(), config, taskExecutor, workDatabase,
                            schedulers, trackers, runnableScheduler);
                }
                Preconditions.reportFailure("Required value was null.");
                return null;
            }
            Preconditions.reportFailure("Required value was null.");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * After requesting count, consumes no more than the state reports available.
     */
    public static final void requestBounded(BoundedRequest request, long count) {
        request.request(count);
        long consumed = Math.min(count, request.getState().available);
        request.getState().consume(consumed);
    }

    /**
     * In-place forward power-of-two transform over buffer.columns, which must be a power of two.
     * Stages run from the largest block down with no bit-reversal pass, so the spectrum is left in
     * scrambled order. Callers only multiply it slot by slot and then pass it to
     * inverseButterflyStages, which runs the stages in the opposite order. Index through realIndex
     * and imagIndex, because buffer can be a view into a larger array.
     */
    public static void butterflyStages(ComplexBuffer buffer, ComplexBuffer[] twiddle) {
        int n = buffer.columns;
        double[] arr = (double[]) buffer.data;

        // Example: n = 32 runs radix-4 blocks of 32 and 8, then k is 1 and the radix-2 pass below
        // runs. n = 16 runs blocks of 16 and 4 and ends with k = 0, so there is no radix-2 pass.
        int k;
        // Radix-4 stages, two bits per pass
        for (k = 31 - Integer.numberOfLeadingZeros(n); k >= 2; k -= 2) {
            // For a block of 2^k slots, table k - 2 has 2^(k-2) entries, one per butterfly in the
            // block's first quarter.
            ComplexBuffer tc = twiddle[k - 2];
            int stage = 1 << k;

            for (int i = 0; i < n; i += stage) {
                int jx = 0;
                while (true) {
                    int quarter = stage / 4;
                    if (jx >= quarter) {
                        break;
                    }
                    double wr = tc.getReal(jx);
                    double wi = tc.getImag(jx);
                    // w2 is w squared, the rotation applied to the middle output.
                    double w2r = wr * wr + -wi * wi;
                    double w2i = 2.0 * wr * wi;
                    int i0 = i + jx;
                    int i1 = quarter + i0;
                    int i2 = stage / 2 + i0;
                    int i3 = IndexMath.scaleAndOffset(stage, 3, 4, i0);
                    double base0Re = arr[buffer.realIndex(i0)];
                    double step0Re = buffer.getReal(i1) + base0Re;
                    double base0Im = arr[buffer.imagIndex(i0)];
                    double step0Im = buffer.getImag(i1) + base0Im;
                    double mid0Re = buffer.getReal(i2) + step0Re;
                    double mid0Im = buffer.getImag(i2) + step0Im;
                    double out0Re = buffer.getReal(i3) + mid0Re;
                    double out0Im = buffer.getImag(i3) + mid0Im;
                    double base1Re = arr[buffer.realIndex(i0)];
                    double step1Re = buffer.getImag(i1) + base1Re;
                    double step1Im = arr[buffer.imagIndex(i0)] - buffer.getReal(i1);
                    double mid1Re = step1Re - buffer.getReal(i2);
                    double mid1Im = step1Im - buffer.getImag(i2);
                    double out1Re = mid1Re - buffer.getImag(i3);
                    double out1Im = buffer.getReal(i3) + mid1Im;
                    double rot1Re = out1Re * wr + out1Im * wi;
                    double step2Re = arr[buffer.realIndex(i0)] - buffer.getReal(i1);
                    double step2Im = arr[buffer.imagIndex(i0)] - buffer.getImag(i1);
                    double mid2Re = buffer.getReal(i2) + step2Re;
                    double mid2Im = buffer.getImag(i2) + step2Im;
                    double out2Re = mid2Re - buffer.getReal(i3);
                    double out2Im = mid2Im - buffer.getImag(i3);
                    double step3Re = arr[buffer.realIndex(i0)] - buffer.getImag(i1);
                    double base3Im = arr[buffer.imagIndex(i0)];
                    double step3Im = buffer.getReal(i1) + base3Im;
                    double mid3Re = step3Re - buffer.getReal(i2);
                    double mid3Im = step3Im - buffer.getImag(i2);
                    double out3Re = buffer.getImag(i3) + mid3Re;
                    double out3Im = mid3Im - buffer.getReal(i3);
                    buffer.setReal(i0, out0Re);
                    buffer.setImag(i0, out0Im);
                    buffer.setReal(i1, rot1Re);
                    buffer.setImag(i1, -out1Re * wi + out1Im * wr);
                    buffer.setReal(i2, out2Re * w2r + out2Im * w2i);
                    buffer.setImag(i2, -out2Re * w2i + out2Im * w2r);
                    buffer.setReal(i3, out3Re * wr + -out3Im * wi);
                    buffer.setImag(i3, out3Re * wi + out3Im * wr);
                    jx++;
                }
            }
        }

        // Remaining radix-2 stage for odd powers of two
        if (k > 0) {
            // Sum and difference of adjacent pairs; no twiddle is needed at this size.
            for (int i = 0; i < n; i += 2) {
                double firstRe = arr[buffer.realIndex(i)];
                double firstIm = arr[buffer.imagIndex(i)];
                int next = i + 1;
                double secondRe = arr[buffer.realIndex(next)];
                double secondIm = arr[buffer.imagIndex(next)];
                arr[buffer.realIndex(i)] += secondRe;
                arr[buffer.imagIndex(i)] += secondIm;
                buffer.setReal(next, firstRe - secondRe);
                buffer.setImag(next, firstIm - secondIm);
            }
        }
    }

    /**
     * Length-3 transform applied slot by slot across three equally long buffers. The first gets
     * the sum a + b + c; the other two get the combinations built from -1/2 and the ±sqrt(3)/2
     * term. invFlag is +1 forward and -1 inverse, which flips the sign of the sqrt(3) term. norm
     * scales every output: 1 forward and 1/3 inverse. Together with the 2^-m scaling in each
     * third, the round trip divides by the full length.
     */
    public static void radix3Butterfly(ComplexBuffer real, ComplexBuffer imag, ComplexBuffer dft, int invFlag, double norm) {
        double sqrt3Sign = invFlag * -0.5 * 1.7320508075688772;

        for (int i = 0; i < real.columns; i++) {
            double real0 = real.getReal(i);
            double partialReal = imag.getReal(i) + real0;
            double sumReal = dft.getReal(i) + partialReal;
            double imag0 = real.getImag(i);
            double partialImag = imag.getImag(i) + imag0;
            double sumImag = dft.getImag(i) + partialImag;
            double rotReal = (dft.getImag(i) - imag.getImag(i)) * sqrt3Sign;
            double rotImag = (imag.getReal(i) - dft.getReal(i)) * sqrt3Sign;
            double real1 = imag.getReal(i);
            double realBase = (dft.getReal(i) + real1) * 0.5;
            double imag1 = imag.getImag(i);
            double imagBase = (dft.getImag(i) + imag1) * 0.5;
            double outReal1 = real.getReal(i) - realBase + rotReal;
            double outImag1 = real.getImag(i) + rotImag - imagBase;
            double outReal2 = real.getReal(i) - realBase - rotReal;
            double outImag2 = real.getImag(i) - rotImag - imagBase;
            real.setReal(i, sumReal * norm);
            real.setImag(i, sumImag * norm);
            imag.setReal(i, outReal1 * norm);
            imag.setImag(i, outImag1 * norm);
            dft.setReal(i, outReal2 * norm);
            dft.setImag(i, outImag2 * norm);
        }
    }

    /**
     * Forward transform for a length of 3 * 2^k. It applies a radix-3 step across the three
     * thirds, then twiddles on the second and third thirds, and finally an independent
     * power-of-two transform on each third. The third third gets the twiddle twice, that is
     * squared. inverseTransform runs the matching inverse steps in reverse order.
     */
    public static void forwardTransform(ComplexBuffer buffer, ComplexBuffer[] twiddle, ComplexBuffer dft) {
        int size = buffer.columns;
        int third = size / 3;
        int index = 0;
        // The three views share buffer's storage, so writes through them land in buffer.
        ComplexBuffer buf1 = new ComplexBuffer(0, third, buffer);
        int twoThirds;
        ComplexBuffer buf2 = new ComplexBuffer(third, twoThirds = third << 1, buffer);
        ComplexBuffer buf3 = new ComplexBuffer(twoThirds, size, buffer);
        radix3Butterfly(buf1, buf2, buf3, 1, 1.0D);
        COMPLEX tc = new COMPLEX();
        int quarter;

        while (true) {
            // dft holds only size/4 entries. Indices from size/4 up to size/3 reuse entry i -
            // size/4 through the negated variant rather than needing a longer table. Example: size
            // 3072 reads entries 0..767 directly and reuses the first 256 for indices 768..1023.
            quarter = size / 4;
            if (index >= quarter) {
                break;
            }
            tc.real = dft.getReal(index);
            tc.imag = dft.getImag(index);
            buf2.multiplyByInverseTwiddle(index, tc);
            buf3.multiplyByInverseTwiddle(index, tc);
            buf3.multiplyByInverseTwiddle(index, tc);
            index++;
        }

        for (int i = quarter; i < third; i++) {
            int offset = i - quarter;
            tc.real = dft.getReal(offset);
            tc.imag = dft.getImag(offset);
            buf2.multiplyByNegatedTwiddle(i, tc);
            buf3.multiplyByNegatedTwiddle(i, tc);
            buf3.multiplyByNegatedTwiddle(i, tc);
        }

        butterflyStages(buf1, twiddle);
        butterflyStages(buf2, twiddle);
        butterflyStages(buf3, twiddle);
    }

    /**
     * Reassembles the digits left by an inverse transform into a BigInteger with the given sign.
     * All real parts are read first, then all imaginary parts, as one digit sequence from least
     * significant up, so the result holds twice as many digits as the buffer has slots. Each value
     * is rounded to the nearest integer and may be negative. value >> bitsPerValue carries or
     * borrows into the next digit, and only the low bitsPerValue bits are stored. A carry after
     * the last imaginary digit is dropped.
     */
    public static BigInteger toBigInteger(int signum, int bitsPerValue, ComplexBuffer buffer) {
        long columns = buffer.columns;
        long bits = bitsPerValue;
        // count is capped so that count * bits stays close to 2^31, the largest bit length handled
        // here.
        int count = (int) Math.min(columns, 2147483648L / bits + 1L);
        // The shift binds after the addition, so this is (count * bits + 31) / 4: enough bytes for
        // 2 * count digits, rounded up. Example: 3072 slots of 17 bits give (52224 + 31) / 4 =
        // 13063 bytes, which covers 104448 bits.
        int byteCount = (int) ((count * bits + 31L << 3) / 32L);
        byte[] newMag = new byte[byteCount];
        int mask = (1 << bitsPerValue) - 1;
        int shiftCount = 32 - bitsPerValue;
        int bitOffset = (byteCount << 3) - bitsPerValue;
        int firstIdx = Math.max(0, bitOffset >> 3);
        int lastStart = byteCount - 4;
        int outIdxPrev = Math.min(firstIdx, lastStart);
        long carry = 0L;
        int window = 0;

        // Real parts first, then imaginary parts, propagating the carry between digits
        for (int part = 0; part <= 1; part++) {
            int idx = 0;
            while (idx < count) {
                long value = Math.round(((double[]) buffer.data)[(idx << 1) + part]) + carry;
                int outIdx = Math.min(Math.max(0, bitOffset >> 3), lastStart);
                // Digits straddle byte boundaries, so window keeps the bytes already written.
                // Moving the write position down by d bytes shifts window right by 8 * d bits
                // before the new digit is ORed in, and all four bytes are rewritten each time.
                window = (int) (window >>> (outIdxPrev - outIdx << 3) | (value & mask) << shiftCount - bitOffset + (outIdx << 3));
                newMag[outIdx] = (byte) (window >>> 24);
                newMag[outIdx + 1] = (byte) (window >>> 16);
                newMag[outIdx + 2] = (byte) (window >>> 8);
                newMag[outIdx + 3] = (byte) window;
                bitOffset -= bitsPerValue;
                idx++;
                outIdxPrev = outIdx;
                // This is an arithmetic shift, so a negative value propagates a borrow.
                carry = value >> bitsPerValue;
            }
        }

        return new BigInteger(signum, newMag);
    }

    /**
     * Walks the store's keys in sorted order and returns the first value that is a FallbackValue,
     * or FallbackValue.DEFAULT when none is.
     */
    public static final FallbackValue findCollectedValue(ComponentOwner owner) {
        Iterator iterator = CollectionUtils.toSortedList(ObjectsUtil.getStore(owner).getEntries().keySet()).iterator();
        FallbackValue tracker;

        do {
            boolean hasNext = iterator.hasNext();
            tracker = null;
            if (!hasNext) {
                break;
            }
            ComponentKey key = (ComponentKey) iterator.next();
            ComponentStore store = ObjectsUtil.getStore(owner);
            Object value = store.getEntries().get(key);
            if (value instanceof FallbackValue) {
                tracker = (FallbackValue) value;
            }
        } while (tracker == null);

        if (tracker == null) {
            return FallbackValue.DEFAULT;
        }
        return tracker;
    }

    public static final long getRequestedCount(BoundedRequest request) {
        return request.getState().available;
    }

    /**
     * Returns tables indexed by the log2 of their size. Only log2Size, log2Size - 2, and so on
     * down to 1 or 0 are filled; the other entries stay null. butterflyStages and
     * inverseButterflyStages only index entries with the same parity as the transform's log2
     * length, and multiplyBig reads entry log2Size for its weights.
     */
    public static ComplexBuffer[] getTwiddleTables(int log2Size) {
        ComplexBuffer[] cache = AppHelpers3.twiddleCache;
        ComplexBuffer[] result = new ComplexBuffer[log2Size + 1];

        for (int k = log2Size; k >= 0; k -= 2) {
            // Tables below 2^20 entries are memoized in the shared cache. Larger tables are
            // rebuilt on every call.
            if (k < 20) {
                if (cache[k] == null) {
                    cache[k] = AppHelpers3.buildTwiddleTable(1 << k);
                }

                result[k] = cache[k];
            } else {
                result[k] = AppHelpers3.buildTwiddleTable(1 << k);
            }
        }

        return result;
    }

    /**
     * Same table layout with 3 * 2^log2Size entries, for transforms whose length is three times a
     * power of two. The same below-20 caching rule applies.
     */
    public static ComplexBuffer getTripleTwiddleTable(int log2Size) {
        ComplexBuffer[] cache = AppHelpers3.tripleTwiddleCache;
        if (log2Size < 20) {
            if (cache[log2Size] == null) {
                cache[log2Size] = AppHelpers3.buildTwiddleTable(3 << log2Size);
            }

            return cache[log2Size];
        } else {
            return AppHelpers3.buildTwiddleTable(3 << log2Size);
        }
    }

    /**
     * Inverse of butterflyStages. The radix-2 pass comes first when log2 n is odd, then radix-4
     * blocks grow, and finally everything is divided by n. Example: n = 32 runs radix-2, then
     * blocks of 8 with table 1 and 32 with table 3. n = 16 runs blocks of 4 with table 0 and 16
     * with table 2. These are the same tables the forward pass uses for the same block sizes.
     */
    public static void inverseButterflyStages(ComplexBuffer buffer, ComplexBuffer[] twiddle) {
        int n = buffer.columns;
        double[] arr = (double[]) buffer.data;
        int m = 31 - Integer.numberOfLeadingZeros(n);
        int k;

        // Leading radix-2 stage for odd powers of two
        if (m % 2 != 0) {
            for (int i = 0; i < n; i += 2) {
                int next = i + 1;
                double secondRe = arr[buffer.realIndex(next)];
                double secondIm = arr[buffer.imagIndex(next)];
                double firstRe = arr[buffer.realIndex(i)];
                double firstIm = arr[buffer.imagIndex(i)];
                arr[buffer.realIndex(i)] += secondRe;
                arr[buffer.imagIndex(i)] += secondIm;
                buffer.setReal(next, firstRe - secondRe);
                buffer.setImag(next, firstIm - secondIm);
            }

            k = 2;
        } else {
            // Starting at k = 1 makes the first radix-4 block four slots long.
            k = 1;
        }

        for (; k <= m; k += 2) {
            ComplexBuffer twiddleFactor = twiddle[k - 1];
            int e = 1 << k + 1;

            for (int i = 0; i < n; i += e) {
                int j = 0;
                while (true) {
                    int quarter = e / 4;
                    if (j >= quarter) {
                        break;
                    }
                    double cpr = twiddleFactor.getReal(j);
                    double cpi = twiddleFactor.getImag(j);
                    double dpr = cpr * cpr + -cpi * cpi;
                    int i3 = i + j;
                    int i2 = quarter + i3;
                    int i1 = e / 2 + i3;
                    double dpi = 2.0D * cpr * cpi;
                    int i0 = IndexMath.scaleAndOffset(e, 3, 4, i3);
                    double p0r = arr[buffer.realIndex(i3)];
                    double p0i = arr[buffer.imagIndex(i3)];
                    double p1r = arr[buffer.realIndex(i2)];
                    double p1i = arr[buffer.imagIndex(i2)];
                    double t1r = p1r * cpr + -p1i * cpi;
                    double t1i = p1r * cpi + p1i * cpr;
                    double p2r = arr[buffer.realIndex(i1)];
                    double p2i = arr[buffer.imagIndex(i1)];
                    double t2r = p2r * dpr + -p2i * dpi;
                    double t2i = p2r * dpi + p2i * dpr;
                    double p3r = arr[buffer.realIndex(i0)];
                    double p3i = arr[buffer.imagIndex(i0)];
                    double t3r = p3r * cpr + p3i * cpi;
                    double t3i = -p3r * cpi + p3i * cpr;
                    buffer.setReal(i3, p0r + t1r + t2r + t3r);
                    buffer.setImag(i3, p0i + t1i + t2i + t3i);
                    buffer.setReal(i2, p0r - t1i - t2r + t3i);
                    buffer.setImag(i2, p0i + t1r - t2i - t3r);
                    buffer.setReal(i1, p0r - t1r + t2r - t3r);
                    buffer.setImag(i1, p0i - t1i + t2i - t3i);
                    buffer.setReal(i0, p0r + t1i - t2r - t3i);
                    buffer.setImag(i0, p0i - t1r - t2i + t3r);
                    j++;
                }
            }
        }

        // scalb only adjusts the exponent, so dividing by n = 2^m here adds no rounding to normal
        // values.
        for (int i = 0; i < n; i++) {
            int scale = -m;
            int realIdx = buffer.realIndex(i);
            int imagIdx = buffer.imagIndex(i);
            double real = arr[realIdx];
            double imag = arr[imagIdx];
            // Scale by 2^-m
            arr[realIdx] = Math.scalb(real, scale);
            arr[imagIdx] = Math.scalb(imag, scale);
        }
    }

    /**
     * Undoes forwardTransform in reverse order: per-third inverse power-of-two transforms first,
     * then twiddles, and last the radix-3 step with 1/3 scaling.
     */
    public static void inverseTransform(ComplexBuffer buffer, ComplexBuffer[] twiddle, ComplexBuffer dft) {
        int size = buffer.columns;
        int third = size / 3;
        ComplexBuffer buf1 = new ComplexBuffer(0, third, buffer);
        int twoThirds;
        ComplexBuffer buf2 = new ComplexBuffer(third, twoThirds = third << 1, buffer);
        int index = 0;
        ComplexBuffer buf3 = new ComplexBuffer(twoThirds, size, buffer);
        inverseButterflyStages(buf1, twiddle);
        inverseButterflyStages(buf2, twiddle);
        inverseButterflyStages(buf3, twiddle);
        COMPLEX tc = new COMPLEX();
        int quarter;

        while (true) {
            quarter = size / 4;
            if (index >= quarter) {
                break;
            }
            tc.real = dft.getReal(index);
            tc.imag = dft.getImag(index);
            buf2.multiplyByTwiddle(index, tc);
            buf3.multiplyByTwiddle(index, tc);
            buf3.multiplyByTwiddle(index, tc);
            index++;
        }

        for (int i = quarter; i < third; i++) {
            int offset = i - quarter;
            tc.real = dft.getReal(offset);
            tc.imag = dft.getImag(offset);
            buf2.multiplyByConjugateTwiddle(i, tc);
            buf3.multiplyByConjugateTwiddle(i, tc);
            buf3.multiplyByConjugateTwiddle(i, tc);
        }

        radix3Butterfly(buf1, buf2, buf3, -1, 0.3333333333333333D);
    }

    public static StreamState createSession(String host, String port, String secure, String options) {
        return new StreamState(host, StringToNumberParser.parse(port), secure, options);
    }

    /**
     * Uses a floating-point FFT on balanced digits once both operands are large, and
     * BigInteger.multiply otherwise. Zero on either side returns ZERO before any other work.
     */
    public static BigInteger multiplyBig(BigInteger left, BigInteger right) {
        if (right.signum() != 0 && left.signum() != 0) {
            // The squaring path is taken only when both arguments are the same reference. Equal
            // values held in two objects go through the general path.
            if (right == left) {
                if (right.signum() == 0) {
                    return BigInteger.ZERO;
                }
                if (right.bitLength() < 33220) {
                    return right.multiply(right);
                }
                byte[] magnitude = right.toByteArray();
                // Worked sizing: a 5000-byte magnitude gives 40000 bits, 17-bit digits and 2353
                // digits. That means a 4096-slot power of two and a triple size of 3072. Since
                // 2354 < 3072, the 3 * 1024 transform is chosen.
                int totalBits = magnitude.length << 3;
                int radixBits = chooseRadixBits(totalBits);
                int digitCount = (totalBits + radixBits - 1) / radixBits;
                int leadingZeros = Integer.numberOfLeadingZeros(digitCount);
                int log2Size = 32 - leadingZeros;
                int size = 1 << log2Size;
                int tripleSize = size * 3 / 4;
                // A 3 * 2^k transform is used when the digits fit into it
                if (digitCount + 1 < tripleSize) {
                    ComplexBuffer digits = unpackBits(tripleSize, radixBits, magnitude);
                    // tripleLog2 is log2Size - 2, so tripleSize equals 3 << tripleLog2 and each
                    // third of the buffer holds 2^tripleLog2 slots. The root table from 28 -
                    // leadingZeros has a quarter of tripleSize entries, which is the range
                    // forwardTransform and inverseTransform index.
                    int tripleLog2 = 30 - leadingZeros;
                    ComplexBuffer[] twiddles = getTwiddleTables(tripleLog2);
                    ComplexBuffer weights = getTripleTwiddleTable(tripleLog2);
                    ComplexBuffer rootTable = getTripleTwiddleTable(28 - leadingZeros);
                    // The same weight table is applied before the forward transform and folded
                    // back in after the inverse. Both calls must use the table that matches the
                    // buffer length.
                    digits.multiplyRowsInPlace(weights);
                    forwardTransform(digits, twiddles, rootTable);
                    digits.squareInPlace();
                    inverseTransform(digits, twiddles, rootTable);
                    digits.accumulateProduct(weights);
                    return toBigInteger(1, radixBits, digits);
                }
                // Otherwise a plain power-of-two transform over size slots is used, with the
                // largest twiddle table as weights.
                ComplexBuffer digits = unpackBits(size, radixBits, magnitude);
                ComplexBuffer[] twiddles = getTwiddleTables(log2Size);
                digits.multiplyRowsInPlace(twiddles[log2Size]);
                butterflyStages(digits, twiddles);
                digits.squareInPlace();
                inverseButterflyStages(digits, twiddles);
                digits.accumulateProduct(twiddles[log2Size]);
                return toBigInteger(1, radixBits, digits);
            }
            int leftBits = left.bitLength();
            int rightBits = right.bitLength();
            // The product can have up to leftBits + rightBits bits, and more than 2^31 cannot be
            // represented, so this fails early.
            if ((long) leftBits + rightBits > 2147483648L) {
                throw new ArithmeticException("BigInteger would overflow supported range");
            }
            if (leftBits > 1920 && rightBits > 1920 && (leftBits > 33220 || rightBits > 33220)) {
                int leftSign = left.signum();
                int resultSign = right.signum() * leftSign;
                // Magnitudes come from absolute values, so toByteArray yields no two's-complement
                // sign bits. A leading zero byte it may add only contributes zero high digits. The
                // sign is reapplied in toBigInteger.
                byte[] leftMag = (left.signum() < 0 ? left.negate() : left).toByteArray();
                byte[] rightMag = (right.signum() < 0 ? right.negate() : right).toByteArray();
                // Both operands are split with the digit size of the longer one, so their spectra
                // line up slot for slot before they are multiplied.
                int totalBits = Math.max(leftMag.length, rightMag.length) << 3;
                int radixBits = chooseRadixBits(totalBits);
                int digitCount = (totalBits + radixBits - 1) / radixBits;
                int leadingZeros = Integer.numberOfLeadingZeros(digitCount);
                int log2Size = 32 - leadingZeros;
                int size = 1 << log2Size;
                int tripleSize = size * 3 / 4;
                // Unlike the squaring path, this path also skips the triple transform when
                // log2Size is 3 or less.
                if (digitCount + 1 < tripleSize && log2Size > 3) {
                    int tripleLog2 = 30 - leadingZeros;
                    ComplexBuffer[] twiddles = getTwiddleTables(tripleLog2);
                    ComplexBuffer weights = getTripleTwiddleTable(tripleLog2);
                    ComplexBuffer rootTable = getTripleTwiddleTable(28 - leadingZeros);
                    ComplexBuffer leftDigits = unpackBits(tripleSize, radixBits, leftMag);
                    leftDigits.multiplyRowsInPlace(weights);
                    forwardTransform(leftDigits, twiddles, rootTable);
                    ComplexBuffer rightDigits = unpackBits(tripleSize, radixBits, rightMag);
                    rightDigits.multiplyRowsInPlace(weights);
                    forwardTransform(rightDigits, twiddles, rootTable);
                    leftDigits.multiplyComplexInPlace(rightDigits);
                    inverseTransform(leftDigits, twiddles, rootTable);
                    leftDigits.accumulateProduct(weights);
                    return toBigInteger(resultSign, radixBits, leftDigits);
                }
                ComplexBuffer[] twiddles = getTwiddleTables(log2Size);
                ComplexBuffer leftDigits = unpackBits(size, radixBits, leftMag);
                leftDigits.multiplyRowsInPlace(twiddles[log2Size]);
                butterflyStages(leftDigits, twiddles);
                ComplexBuffer rightDigits = unpackBits(size, radixBits, rightMag);
                rightDigits.multiplyRowsInPlace(twiddles[log2Size]);
                butterflyStages(rightDigits, twiddles);
                leftDigits.multiplyComplexInPlace(rightDigits);
                inverseButterflyStages(leftDigits, twiddles);
                leftDigits.accumulateProduct(twiddles[log2Size]);
                return toBigInteger(resultSign, radixBits, leftDigits);
            }
            return left.multiply(right);
        }
        return BigInteger.ZERO;
    }

    public static void scanParentViews(EditorInfo outAttrs, InputConnection ic, TextView targetView) {
        if (ic != null && outAttrs.hintText == null) {
            for (ViewParent parent = targetView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }
}
