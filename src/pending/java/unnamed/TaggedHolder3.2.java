// The rest of TaggedHolder3: library internals merged into it (Rx observers, gms connection callbacks/measurement, media3 PS seeker/wake lock/timestamp adjuster, RecyclerView item animator callback pool, kotlin-reflect signature builder, Gservices lookups, ads options, Dagger component sets); not built.
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.PowerManager;
import android.view.Surface;

import com.dalralix.dvr.R;
import com.dalralix.widget.TimelineView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * kind decides which types primary and secondary hold and which branch a shared method takes. A
 * method must only be called on a holder built for it, or the casts fail.
 */
public class TaggedHolder3 implements SeekPointSearcher, SingleObserver, BaseMarkerInterface, ConnectionCallbacks, ConnectionFailedListener, SessionManagerApi, MarkerWriter, ResultListener, ValidatorListener, SurfaceErrorListener, SessionCallback, DateFormatter, SharedMarker {
    /**
     * Tag 13 keeps the context itself. Any other tag stores the resources and the package that
     * owns a known string, so getStringResourceByName looks names up in that package.
     */
    public TaggedHolder3(Context ctx, byte tag) {
        this.kind = tag;
        switch (tag) {
            case 13:
                this.primary = ctx;
                return;
            default: {
                MediaUtils2.checkNotNull(ctx);
                Resources resources = ctx.getResources();
                this.primary = resources;
                this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
            }
        }
    }
    public TaggedHolder3(AppMeasurementSdk amSdk, MultiHolder iid) {
        this.kind = 29;
        this.secondary = iid;
        amSdk.a(new AnalyticsCallback(this, (byte) 0));
        this.primary = new HashSet<>();
    }
    public TaggedHolder3(TaskRegistry p, TaskCompletion owner) {
        this.kind = 16;
        this.primary = owner;
        Objects.requireNonNull(p);
        this.secondary = p;
    }
    public TaggedHolder3(TimestampConverter p) {
        this.kind = 19;
        this.primary = p;
        this.secondary = new PacketByteArray();
    }
    public TaggedHolder3(Object value) {
        this.kind = 8;
        this.primary = value;
        this.secondary = Thread.currentThread();
    }
    /**
     * Tag 17 holds a 500-byte direct buffer and tag 23 holds nothing. Every other tag gets the
     * callback map and list used by the holder-tracking methods.
     */
    public TaggedHolder3(byte tag) {
        this.kind = tag;
        switch (tag) {
            case 17:
                this.primary = ByteBuffer.allocateDirect(500);
                return;
            case 23:
                return;
            default:
                this.primary = new MultiMap(0);
                this.secondary = new ObservableList();
                return;
        }
    }
    public TaggedHolder3(ScrAdjuster p) {
        this.kind = 2;
        this.primary = p;
        this.secondary = new ByteCursor();
    }
    public TaggedHolder3(byte tag, Object associated, Object value, boolean marker) {
        this.kind = tag;
        this.primary = value;
        this.secondary = associated;
    }
    @Override
    public final void reportFailure(Throwable throwable) {
        switch (this.kind) {
            case 25: {
                SplitTask task = (SplitTask) this.primary;
                ArrayList collectedData = task.collector.collect(task.sessionId, task.moduleName, false, (String) this.secondary, null, task.getRequests(), task.componentRef, task.clientSession);
                task.callback.deliver(collectedData, null);
                return;
            }
            // The pending operation is queued on the worker before the failure is forwarded, and
            // the same order holds in onResultReceived.
            default: {
                PendingOperation operation = (PendingOperation) this.secondary;
                TaskExecutors.WORKER.execute(new TaggedRunnable(operation, (byte) 3));
                ((ResultDelegate) this.primary).reportFailure(throwable);
                return;
            }
        }
    }
    @Override
    public final void onConnectionSuspended(int cause) {
        // 23 is the length of "onConnectionSuspended: ", so the builder fits the whole message;
        // cause 2 gives a capacity of 24.
        int capacity = String.valueOf(cause).length() + 23;
        String message = TextUtil.appendWithInt(cause, "onConnectionSuspended: ", new StringBuilder(capacity));
        RuntimeException e = new RuntimeException(message);
        ((ConnectionResultSink) this.primary).onError(e);
    }
    // Scans up to 20000 bytes for pack headers (0x1BA) and compares their SCR with the target time.
    @Override
    public final SeekResult searchPsSeekPoint(MediaInput input, long targetTimeUs) throws IOException {
        long inputPosition = input.position;
        // Reads at most 20000 bytes. For example, with 5000 bytes left in the input the window is
        // 5000 bytes.
        int bytesToSearch = (int) Math.min(20000L, input.length - inputPosition);
        PacketByteArray buffer = (PacketByteArray) this.secondary;
        buffer.reset(bytesToSearch);
        input.readFully(0, bytesToSearch, false, buffer.data);
        int lastPacketEnd = -1;
        // This value is used as the "no timestamp yet" marker, both for lastTimeUs and for an SCR
        // that could not be read.
        long lastTimeUs = -9223372036854775807L;
        int packStart = -1;
        while (buffer.bytesLeft() >= 4) {
            byte[] data = buffer.data;
            if (StartCodeReader.readBigEndianInt(buffer.position, data) != 442) {
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scr = TimestampReader.readTimestamp(buffer);
            if (scr != -9223372036854775807L) {
                long timeUs = ((TimestampConverter) this.primary).adjustNearestTimestamp(scr);
                // The first pack past the target returns the previous pack's offset. If no earlier
                // pack had a time, it returns the time with code -1 instead.
                if (timeUs > targetTimeUs) {
                    if (lastTimeUs == -9223372036854775807L) {
                        return new SeekResult(-1, timeUs, inputPosition, (byte) 1);
                    }
                    return new SeekResult(0, -9223372036854775807L, inputPosition + packStart, (byte) 1);
                }
                packStart = buffer.position;
                // A pack less than 100000 microseconds (100 ms) before the target counts as close
                // enough, and the search stops at it.
                if (timeUs + 100000L > targetTimeUs) {
                    return new SeekResult(0, -9223372036854775807L, inputPosition + packStart, (byte) 1);
                }
                lastTimeUs = timeUs;
            }
            int limit = buffer.limit;
            skipPack: {
                // Whenever the window ends inside a header, the position jumps to the limit. This
                // ends the outer loop and keeps any earlier lastTimeUs result.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skipBytes(9);
                    // Only the low 3 bits give the stuffing length, so at most 7 stuffing bytes
                    // are skipped.
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skipBytes(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            byte[] headerData = buffer.data;
                            // system header
                            if (StartCodeReader.readBigEndianInt(buffer.position, headerData) == 443) {
                                buffer.skipBytes(4);
                                int headerLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit);
                                    break skipPack;
                                }
                                buffer.skipBytes(headerLength);
                            }
                            while (buffer.bytesLeft() >= 4) {
                                byte[] packetData = buffer.data;
                                int startCode = StartCodeReader.readBigEndianInt(buffer.position, packetData);
                                // Packet skipping stops at the next pack header, at the program
                                // end code (0x1B9) or at any 4 bytes that are not a 0x000001xx
                                // start code. The outer loop then resyncs byte by byte.
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = buffer.readUnsignedShort();
                                // A packet length that runs past the window is clamped to the
                                // limit rather than failing.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
            }
            lastPacketEnd = buffer.position;
        }
        if (lastTimeUs != -9223372036854775807L) {
            return new SeekResult(-2, lastTimeUs, inputPosition + lastPacketEnd, (byte) 1);
        }
        return SeekResult.NOT_FOUND_V2;
    }
    @Override
    public final SeekResult searchPsSeekPoint(StreamInput input, long targetTimeUs) throws IOException {
        long inputPosition = input.position;
        int bytesToSearch = (int) Math.min(20000L, input.length - inputPosition);
        ByteCursor cursor = (ByteCursor) this.secondary;
        cursor.reset(bytesToSearch);
        input.readFully(0, bytesToSearch, false, cursor.data);
        int lastPacketEnd = -1;
        int packStart = -1;
        long lastTimeUs = -9223372036854775807L;
        while (cursor.bytesLeft() >= 4) {
            byte[] data = cursor.data;
            if (StartCodePeeker.readBigEndianInt(cursor.position, data) != 442) {
                cursor.skipBytes(1);
                continue;
            }
            cursor.skipBytes(4);
            long scr = PsTimestampReader.readTimestamp(cursor);
            if (scr != -9223372036854775807L) {
                long timeUs = ((ScrAdjuster) this.primary).adjust(scr);
                if (timeUs > targetTimeUs) {
                    if (lastTimeUs == -9223372036854775807L) {
                        return new SeekResult(-1, timeUs, inputPosition, (byte) 0);
                    }
                    return new SeekResult(0, -9223372036854775807L, inputPosition + packStart, (byte) 0);
                }
                packStart = cursor.position;
                if (timeUs + 100000L > targetTimeUs) {
                    return new SeekResult(0, -9223372036854775807L, inputPosition + packStart, (byte) 0);
                }
                lastTimeUs = timeUs;
            }
            int limit = cursor.limit;
            skipPack: {
                if (cursor.bytesLeft() < 10) {
                    cursor.setPosition(limit);
                } else {
                    cursor.skipBytes(9);
                    int stuffingLength = cursor.readUnsignedByte() & 7;
                    if (cursor.bytesLeft() < stuffingLength) {
                        cursor.setPosition(limit);
                    } else {
                        cursor.skipBytes(stuffingLength);
                        if (cursor.bytesLeft() >= 4) {
                            byte[] headerData = cursor.data;
                            // system header
                            if (StartCodePeeker.readBigEndianInt(cursor.position, headerData) == 443) {
                                cursor.skipBytes(4);
                                int headerLength = cursor.readUnsignedShort();
                                if (cursor.bytesLeft() < headerLength) {
                                    cursor.setPosition(limit);
                                    break skipPack;
                                }
                                cursor.skipBytes(headerLength);
                            }
                            while (cursor.bytesLeft() >= 4) {
                                byte[] packetData = cursor.data;
                                int startCode = StartCodePeeker.readBigEndianInt(cursor.position, packetData);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                cursor.skipBytes(4);
                                if (cursor.bytesLeft() < 2) {
                                    cursor.setPosition(limit);
                                    break;
                                }
                                int packetLength = cursor.readUnsignedShort();
                                cursor.setPosition(Math.min(cursor.limit, cursor.position + packetLength));
                            }
                        } else {
                            cursor.setPosition(limit);
                        }
                    }
                }
            }
            lastPacketEnd = cursor.position;
        }
        if (lastTimeUs != -9223372036854775807L) {
            return new SeekResult(-2, lastTimeUs, inputPosition + lastPacketEnd, (byte) 0);
        }
        return SeekResult.NOT_FOUND;
    }
    @Override
    public final void writePadding() {
        ByteCursor cursor = (ByteCursor) this.secondary;
        byte[] bytes = CrcUtil.PADDING_BYTES;
        cursor.appendBytes(bytes.length, bytes);
    }
    @Override
    public final void writeEndMarker() {
        byte[] bytes = CommonConstants.END_MARKER;
        int length = bytes.length;
        PacketByteArray buffer = (PacketByteArray) this.secondary;
        buffer.reset(length);
        System.arraycopy(bytes, 0, buffer.data, 0, length);
    }
    /**
     * Applies one session bundle. A session_id of 0 returns FALSE and changes nothing; every other
     * bundle returns TRUE or throws.
     */
    @Override
    public final Object processSessionUpdate() {
        SessionManager sessionManager = (SessionManager) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        int sessionId = bundle.getInt("session_id");
        if (sessionId == 0) {
            return Boolean.FALSE;
        }
        HashMap sessions = sessionManager.sessions;
        ObservableBuilder remoteApi = sessionManager.remoteApi;
        Integer sessionKey = sessionId;
        boolean containsKey = sessions.containsKey(sessionKey);
        boolean available = true;
        if (containsKey) {
            PackInfo pack = sessionManager.getSession(sessionId).pack;
            String packKey = pack.name;
            int newStatus = bundle.getInt(BackgroundLauncher.packKey("status", packKey));
            int status = pack.status;
            // A status change rejected as invalid is treated as stale. The stored status stays,
            // and for a stored status of 4, 5 or 6 the matching remote call is made again; other
            // statuses are only logged.
            if (FrameDecoder.isInvalidTransition(status, newStatus)) {
                SessionManager.LOGGER.log("Found stale update for session %s with status %d.", sessionKey, status);
                int currentStatus = pack.status;
                if (currentStatus == 4) {
                    ((RemoteControlApi) remoteApi.get()).setRouteName(sessionId, packKey);
                } else if (currentStatus == 5) {
                    ((RemoteControlApi) remoteApi.get()).setState(sessionId);
                } else if (currentStatus == 6) {
                    ((RemoteControlApi) remoteApi.get()).updateRoutes(Arrays.asList(new String[]{packKey}));
                }
            } else {
                pack.status = newStatus;
                // For statuses other than 4, 5 and 6, chunk flags are only ever switched on, at
                // the same index as an intent that carries data. This assumes each chunk has at
                // least as many flags as intents in the bundle.
                if (newStatus != 5 && newStatus != 6 && newStatus != 4) {
                    for (ChunkInfo chunk : (ArrayList<ChunkInfo>) pack.chunks) {
                        List intents = bundle.getParcelableArrayList(BackgroundLauncher.chunkKey("chunk_intents", packKey, chunk.name));
                        if (intents != null) {
                            for (int i = 0; i < intents.size(); i++) {
                                if (intents.get(i) != null
                                        && ((Intent) intents.get(i)).getData() != null) {
                                    ((IntentFlag) chunk.flags.get(i)).enabled = true;
                                }
                            }
                        }
                    }
                } else {
                    // Statuses 4, 5 and 6 post a follow-up task and cancel the worker for this
                    // pack without touching chunk flags.
                    sessionManager.post(new TypeTaggedHolder(sessionManager, sessionId, (byte) 13));
                    sessionManager.worker.cancel(packKey);
                }
            }
        } else {
            List packNames = bundle.getStringArrayList("pack_names");
            // A new session must name at least one pack; only the first name is used.
            if (packNames == null || packNames.isEmpty()) {
                throw new CodedException2("Session without pack received.");
            }
            String packName = (String) packNames.get(0);
            long version = bundle.getLong(BackgroundLauncher.packKey("pack_version", packName));
            String versionTag = bundle.getString(BackgroundLauncher.packKey("pack_version_tag", packName), "");
            int status = bundle.getInt(BackgroundLauncher.packKey("status", packName));
            long totalBytes = bundle.getLong(BackgroundLauncher.packKey("total_bytes_to_download", packName));
            List chunkNames = bundle.getStringArrayList(BackgroundLauncher.packKey("slice_ids", packName));
            ArrayList chunks = new ArrayList<>();
            for (Iterator iterator = (chunkNames == null ? Collections.EMPTY_LIST : chunkNames).iterator(); iterator.hasNext();) {
                String chunkName = (String) iterator.next();
                List intents = bundle.getParcelableArrayList(BackgroundLauncher.chunkKey("chunk_intents", packName, chunkName));
                ArrayList flags = new ArrayList<>();
                if (intents == null) {
                    intents = Collections.EMPTY_LIST;
                }
                // A null intent gives a disabled flag and any other intent an enabled one.
                // available is reset after each intent, so one null never carries over to the
                // next.
                for (Intent intent : (List<Intent>) intents) {
                    if (intent == null) {
                        available = false;
                    }
                    IntentFlag flag = new IntentFlag();
                    flag.enabled = available;
                    flags.add(flag);
                    available = true;
                }
                String sha256 = bundle.getString(BackgroundLauncher.chunkKey("uncompressed_hash_sha256", packName, chunkName));
                long size = bundle.getLong(BackgroundLauncher.chunkKey("uncompressed_size", packName, chunkName));
                int patchFormat = bundle.getInt(BackgroundLauncher.chunkKey("patch_format", packName, chunkName), 0);
                ChunkInfo info;
                // A nonzero patch format forces compression format 0, and compression format is
                // read only when there is no patch format.
                if (patchFormat != 0) {
                    info = new ChunkInfo(chunkName, sha256, size, flags, 0, patchFormat);
                } else {
                    int compressionFormat = bundle.getInt(BackgroundLauncher.chunkKey("compression_format", packName, chunkName), 0);
                    info = new ChunkInfo(chunkName, sha256, size, flags, compressionFormat, 0);
                }
                chunks.add(info);
                available = true;
            }
            PackInfo packInfo = new PackInfo(packName, version, status, totalBytes, chunks, versionTag);
            SessionInfo sessionInfo = new SessionInfo(sessionId, bundle.getInt("app_version_code"), packInfo);
            sessionManager.sessions.put(sessionId, sessionInfo);
        }
        return Boolean.TRUE;
    }
    @Override
    public final Object get() {
        TimeSource timeSource = (TimeSource) ((BaseMarkerInterface) this.primary).get();
        SingleMap singleMap = (SingleMap) ((BaseMarkerInterface) this.secondary).get();
        return new ChainedSessionFactory(timeSource, singleMap);
    }
    /**
     * Creates a pooled entry on first use and marks the post bit (8) that takeCallback checks.
     */
    public final void setPostCallback(ItemViewHolder entryKey, ItemInfo callback) {
        MultiMap map = (MultiMap) this.primary;
        CallbackEntry value = (CallbackEntry) map.get(entryKey);
        if (value == null) {
            value = CallbackEntry.obtain();
            map.put(entryKey, value);
        }
        value.post = callback;
        value.flags |= 8;
    }
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // The error is delivered while holding the connection holder's lock, which keeps it
        // ordered with other users of that lock.
        synchronized (((ConnectionHolder) this.secondary).lock) {
            ((CacheCallback) this.primary).onError(new RuntimeException("Connection failed."));
        }
    }
    public final void addFunction(String name, String descriptorPart, SignatureBlock block) {
        Map signatures = (LinkedHashMap) ((SignatureRegistry) this.primary).entries;
        FunctionSignatureBuilder builder = new FunctionSignatureBuilder(this, name, descriptorPart);
        block.apply(builder);
        String className = (String) this.secondary;
        ArrayList parameters = builder.parameters;
        ArrayList descriptors = new ArrayList<>(CollectionSizes.sizeOrDefault(parameters, 10));
        for (TypeEntry entry : (ArrayList<TypeEntry>) parameters) {
            descriptors.add((String) entry.first);
        }
        String returnDescriptor = (String) builder.returnType.first;
        // Builds "className.name(params)return" with parameter descriptors joined without
        // separators. A return descriptor longer than one character goes through
        // DescriptorStrings.wrap with "L" and ';'; a one-character primitive stays as it is.
        String signature = MessageTypes.joinWithChar('.', className,
                new StringBuilder(name).append('(').append(IterableJoiner.joinToString(descriptors, "", null, null, ElementFormatters.DEFAULT, 30)).append(')')
                .append(returnDescriptor.length() > 1 ? DescriptorStrings.wrap(';', "L", returnDescriptor) : returnDescriptor).toString());
        TypeQualifiers returnQualifiers = (TypeQualifiers) builder.returnType.second;
        ArrayList parameterQualifiers = new ArrayList<>(CollectionSizes.sizeOrDefault(parameters, 10));
        for (TypeEntry entry : (ArrayList<TypeEntry>) parameters) {
            parameterQualifiers.add((TypeQualifiers) entry.second);
        }
        // Keys are full signatures, so adding the same function twice replaces the earlier entry.
        signatures.put(signature, new FunctionInfo(returnQualifiers, parameterQualifiers, builder.flags));
    }
    /**
     * getIdentifier returns 0 for an unknown name, which becomes null here instead of a resource
     * exception.
     */
    public final String getStringResourceByName(String str) {
        String packageName = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        int identifier = resources.getIdentifier(str, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }
    /**
     * Removes and returns the pre (4) or post (8) callback if its bit is set. Once neither bit in
     * 0xc remains, the entry leaves the map, is cleared and goes back to the pool, so a holder
     * must not be used after both callbacks are taken.
     */
    public final ItemInfo takeCallback(ItemViewHolder holder, int mode) {
        MultiMap map = (MultiMap) this.primary;
        int idx = map.indexOf(holder);
        if (idx >= 0) {
            CallbackEntry entry = (CallbackEntry) map.valueAt(idx);
            if (entry != null) {
                int flags = entry.flags;
                if ((flags & mode) != 0) {
                    int remaining = entry.flags = flags & ~mode;
                    ItemInfo callback;
                    if (mode == 4) {
                        callback = entry.pre;
                    } else {
                        // Any mode other than 4 or 8 fails the check and returns null. The chosen
                        // bit has already been cleared from flags at this point.
                        if (mode != 8) {
                            Checks.fail("Must provide flag PRE or POST");
                            return null;
                        }
                        callback = entry.post;
                    }
                    if ((remaining & 0xc) == 0) {
                        map.removeAt(idx);
                        entry.flags = 0;
                        entry.pre = null;
                        entry.post = null;
                        CallbackEntry.POOL.release(entry);
                    }
                    return callback;
                }
            }
        }
        return null;
    }
    @Override
    public final void onConnected(Bundle bundle) {
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            ((ConnectionResultSink) this.primary).onResult((FetchedService) ((CacheFetcher) ((FetchRequest) this.secondary).fetcher).fetch());
            return;
        } catch (DeadObjectException e) {
            ((ConnectionResultSink) this.primary).onError(e);
            return;
        }
    }
    /**
     * Works on a copy, so the options held here stay unchanged. The listener is stored under the
     * identifier, which is also flagged TRUE in extras.
     */
    @Override
    public final AdRequestOptions registerListener(OptionEntry listener) {
        AdRequestOptions options = ((AdRequestOptions) this.primary).copy();
        String identifier = (String) this.secondary;
        options.put(identifier, listener);
        ((HashMap) options.extras).put(identifier, Boolean.TRUE);
        return options;
    }
    @Override
    public final void onError(Throwable throwable) {
        switch (this.kind) {
            case 4:
                ((SingleObserver) this.secondary).onError(throwable);
                return;
            default:
                ((SingleObserver) this.secondary).onError(throwable);
                return;
        }
    }
    @Override
    public final void onSubscribe(Disposable d) {
        // Kind 4 keeps the disposable in an AtomicReference and other kinds in a DisposableSlot.
        // In both cases setOnce accepts a single subscription.
        switch (this.kind) {
            case 4:
                DisposableHelper.setOnce((AtomicReference) this.primary, d);
                return;
            default:
                DisposableHelper.setOnce((DisposableSlot) this.primary, d);
                return;
        }
    }
    @Override
    public final void onSuccess(Object value) {
        switch (this.kind) {
            case 4:
                ((SingleObserver) this.secondary).onSuccess(value);
                return;
            case 7:
                ((SingleObserver) this.secondary).onSuccess(value);
                return;
            // Any kind other than 4 or 7 reports surface event 0 for the held surface;
            // reportSurfaceFailure reports event 1.
            default: {
                Consumer2 consumer = (Consumer2) this.primary;
                Surface surface = (Surface) this.secondary;
                consumer.accept(new SurfaceEvent(0, surface));
                return;
            }
        }
    }
    public final void clearEnabledFlag(ItemViewHolder entryKey) {
        CallbackEntry entry = (CallbackEntry) ((MultiMap) this.primary).get(entryKey);
        if (entry == null) {
            return;
        }
        // Clears only bit 1. The entry stays in the map even if no other bits remain.
        entry.flags &= ~1;
    }
    @Override
    public final void removeListener(AsyncResult p) {
        switch (this.kind) {
            case 15: {
                ListenerGroup group = (ListenerGroup) this.primary;
                TaskCompletion completion = (TaskCompletion) this.secondary;
                synchronized (group.lock) {
                    group.listeners.remove(completion);
                }
                return;
            }
            default:
                ((TaskRegistry) this.secondary).listeners.remove((TaskCompletion) this.primary);
                return;
        }
    }
    /**
     * Searches from the end, so only the last occurrence is replaced. The slot gets the shared
     * marker instead of being removed, which keeps other indices stable; dirty records that a slot
     * was replaced.
     */
    public final void removeEntry(ItemViewHolder holder) {
        ObservableList list = (ObservableList) this.secondary;
        int idx = list.size() - 1;
        while (idx >= 0) {
            if (holder != list.get(idx)) {
                idx--;
                continue;
            }
            Object[] elements = list.elements;
            Object element = elements[idx];
            Object removedMarker = ProtocolHelpers.lock;
            if (element != removedMarker) {
                elements[idx] = removedMarker;
                list.dirty = true;
            }
            break;
        }
        // The map entry is cleared before it goes back to the pool, so a later obtain never sees
        // old callbacks.
        CallbackEntry value = (CallbackEntry) ((MultiMap) this.primary).remove(holder);
        if (value != null) {
            value.flags = 0;
            value.pre = null;
            value.post = null;
            CallbackEntry.POOL.release(value);
        }
    }
    @Override
    public final void notifyValidatorLoaded(String message, int errorCode, String detail, boolean flag) {
        ValidatorHost validatorHost = (ValidatorHost) this.primary;
        Map request = (Map) this.secondary;
        HashMap postMessage = new HashMap<>();
        postMessage.put("messageType", "validatorHtmlLoaded");
        postMessage.put("id", (String) request.get("id"));
        validatorHost.bridge.send(postMessage);
    }
    @Override
    public final void onResultReceived(Object obj) {
        switch (this.kind) {
            case 25: {
                String moduleName = (String) this.secondary;
                String apkPath = (String) obj;
                SplitTask task = (SplitTask) this.primary;
                List requests = task.getRequests();
                ComponentRef componentRef = task.componentRef;
                ClientSession clientSession = task.clientSession;
                ArrayList collectedData = task.collector.collect(task.sessionId, task.moduleName, false, moduleName, apkPath, requests, componentRef, clientSession);
                ExtraData extra = task.extra;
                task.callback.deliver(collectedData, extra);
                return;
            }
            default: {
                PendingOperation operation = (PendingOperation) this.secondary;
                ResultPayload payload = (ResultPayload) obj;
                TaskExecutors.WORKER.execute(new TaggedRunnable(operation, (byte) 3));
                ((ResultDelegate) this.primary).onResultReceived(payload);
                return;
            }
        }
    }
    /**
     * Synchronized because the wake lock is created lazily and shared by all callers. It is
     * created only while playing; without the permission or a PowerManager nothing is created, and
     * a later call tries again.
     */
    public final synchronized void updateWakeLock(boolean playing, boolean stayAwake) {
        if (playing && this.secondary == null) {
            if (((Context) this.primary).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                HiChipUtils.logWarn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                return;
            }
            PowerManager powerManager = (PowerManager) ((Context) this.primary).getSystemService("power");
            if (powerManager == null) {
                HiChipUtils.logWarn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                return;
            }
            // Level 1 is a partial wake lock. It is not reference counted, so repeated acquire
            // calls are undone by a single release.
            PowerManager.WakeLock lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
            this.secondary = lock;
            lock.setReferenceCounted(false);
        }
        PowerManager.WakeLock lock = (PowerManager.WakeLock) this.secondary;
        if (lock == null) {
            return;
        }
        if (playing && stayAwake) {
            lock.acquire();
        } else {
            lock.release();
        }
    }
    @Override
    public final void reportSurfaceFailure(Throwable throwable) {
        boolean cancelled = throwable instanceof RequestCancelledException;
        // The check requires a RequestCancelledException; any other failure is reported through
        // StateChecks before the event is sent.
        StateChecks.check("Camera surface session should only fail with request cancellation. Instead failed due to:\n" + throwable, cancelled);
        Consumer2 consumer = (Consumer2) this.primary;
        Surface surface = (Surface) this.secondary;
        consumer.accept(new SurfaceEvent(1, surface));
    }
    /**
     * Looks up a name through a process-wide cache shared under the SettingsCache class lock. The
     * cache stores null for names with no row, so containsKey tells "known absent" apart from "not
     * yet queried" and repeated misses skip the content query.
     */
    public final Object queryGservicesString() {
        MultiHolder multiHolder = (MultiHolder) this.primary;
        String name = (String) this.secondary;
        ContentResolver resolver = ((Context) multiHolder.first).getContentResolver();
        Uri uri = SettingsCache.CONTENT_URI;
        Object generation;
        synchronized (SettingsCache.class) {
            HashMap cache = SettingsCache.cache;
            AtomicBoolean dirty = SettingsCache.dirty;
            String result = null;
            // The first call creates the cache, starts a new generation and registers the content
            // observer. Later calls clear every sub-cache and start a new generation only when the
            // dirty flag was set since the last check.
            if (cache == null) {
                dirty.set(false);
                SettingsCache.cache = new HashMap<>(16, 1.0F);
                SettingsCache.generation = new Object();
                resolver.registerContentObserver(SettingsCache.CONTENT_URI, true, new ContentChangeObserver(null, (byte) 0));
            } else if (dirty.getAndSet(false)) {
                SettingsCache.cache.clear();
                SettingsCache.cacheB.clear();
                SettingsCache.cacheC.clear();
                SettingsCache.cacheD.clear();
                SettingsCache.cacheE.clear();
                SettingsCache.generation = new Object();
            }
            generation = SettingsCache.generation;
            if (SettingsCache.cache.containsKey(name)) {
                String cached = (String) SettingsCache.cache.get(name);
                if (cached != null) {
                    result = cached;
                }
                return result;
            }
            int keyCount = SettingsCache.keys.length;
        }
        // The query runs outside the lock so provider I/O never blocks other lookups. Its result
        // is cached only if the generation is still the one read under the lock; if the cache was
        // cleared meanwhile, the possibly stale value is returned but not stored.
        Cursor cursor = resolver.query(SettingsCache.CONTENT_URI, null, null, new String[]{name}, null);
        if (cursor != null) {
            String value;
            try {
                // A name with no row is cached as null, so the next lookup returns without
                // querying.
                if (!cursor.moveToFirst()) {
                    synchronized (SettingsCache.class) {
                        if (generation == SettingsCache.generation) {
                            SettingsCache.cache.put(name, null);
                        }
                    }
                    return null;
                }
                value = cursor.getString(1);
            } finally {
                cursor.close();
            }
            if (value != null && value.equals(null)) {
                value = null;
            }
            synchronized (SettingsCache.class) {
                if (generation == SettingsCache.generation) {
                    SettingsCache.cache.put(name, value);
                }
            }
            if (value != null) {
                return value;
            }
        }
        return null;
    }
    public final void createFirstDescriptor(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            // Only the first payload with tag 1 builds a parser, and secondary keeps it. A
            // header exception leaves secondary set to null.
            if (((TaggedPayload) list.get(i)).tag == 1) {
                TaggedPayload payload = (TaggedPayload) list.get(i);
                StreamHeaderParser parser = null;
                try {
                    if (false) {
                        throw (StreamHeaderException) null;
                    }
                    parser = new StreamHeaderParser(payload);
                } catch (StreamHeaderException e) {
                }
                this.secondary = parser;
                return;
            }
        }
    }
    public Set createLoaderSet(ComponentKey p) {
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        return Collections.singleton(new ExecutorPair(p, executor));
    }
    public Set createWatcherSet(ComponentKey p1) {
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        return Collections.singleton(new ExecutorPair(p1, executor));
    }
    /**
     * Hour and date patterns come from resources with the default locale; formatHour uses primary
     * and formatDate uses secondary.
     */
    public TaggedHolder3(TimelineView view) {
        this.kind = (byte) 11;
        this.primary = new SimpleDateFormat(view.getResources().getString(R.string.TIME_FORMAT_TIMELINE_HOUR), Locale.getDefault());
        this.secondary = new SimpleDateFormat(view.getResources().getString(R.string.DATE_FORMAT_YEAR), Locale.getDefault());
    }
    @Override
    public final String formatDate(Date date) {
        return ((SimpleDateFormat) this.secondary).format(date);
    }
    @Override
    public final String formatHour(Date date) {
        return ((SimpleDateFormat) this.primary).format(date);
    }
}
