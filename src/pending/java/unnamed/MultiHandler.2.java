// The rest of MultiHandler: library internals merged into it (ZXing's global-histogram binarizer, Data Matrix bit reader and RSS expanded decoder, emoji2 metadata scanning, tink AES-GCM/CMAC parameter builders, Firebase encoders, GMS ads components, Dropbox download request, guava futures and ToStringHelper, page indicator); not built.
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;

import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzx;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzfof;
import com.rd.PageIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MultiHandler implements DownloadCall, StreamListener, ResultCallback, ValueProvider, ComponentFactory, InterstitialShower {
    public static MultiHandler instance;
    public static final byte[] EMPTY_BYTES = new byte[0];
    public MultiHandler(ObjectPair cp, AdRequestSource bga1, AdComponent h6a) {
        this.kind = 26;
        this.first = cp;
        this.second = bga1;
    }
    /**
     * Copies both maps, so later changes to dx's maps are not seen here.
     */
    public MultiHandler(ObjectTriple dx) {
        this.kind = 20;
        HashMap map = new HashMap<>();
        this.first = map;
        HashMap map1 = new HashMap<>();
        this.second = map1;
        map.putAll((HashMap) dx.first);
        map1.putAll((HashMap) dx.second);
        this.third = (RepeatedEncoder) dx.third;
    }
    public MultiHandler(Context context, AdComponent h6a, AdComponent h6a1, ServiceClientProvider y8c1, VersionInfoParcel parcel, AdSettings bm, EventLogger jpa1) {
        this.kind = 24;
        this.first = y8c1;
        this.second = parcel;
        this.third = jpa1;
    }
    public MultiHandler(LazyProvider bs, SourceData vy, LazyProvider bs1, LazyProvider bs2) {
        this.kind = 19;
        this.first = bs;
        this.second = vy;
        this.third = bs1;
    }
    public MultiHandler(TaskGroup group, TaskFactory factory, TaskInput input) {
        this.kind = 23;
        this.second = group;
        this.third = factory;
        this.first = input;
    }
    /**
     * Kinds 28 and 29 start empty, 29 with the default CMAC variant. Any other kind gets a
     * single-thread executor over an unbounded queue and an empty deque.
     */
    public MultiHandler(byte b) {
        this.kind = b;
        switch (b) {
            case 28:
                this.first = null;
                this.second = null;
                this.third = null;
                break;
            case 29:
                this.first = null;
                this.second = null;
                this.third = CmacVariant.DEFAULT;
                break;
            default:
                this.second = new ArrayDeque<>();
                this.third = null;
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                this.first = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue);
                break;
        }
    }
    /**
     * third holds the adapter creator, which setAdapterCreator sets at most once.
     */
    public MultiHandler(Context context, LiteSdkInfoService ica1) {
        this.kind = 0;
        this.first = context;
        this.second = ica1;
        this.third = new AtomicReference(null);
    }
    /**
     * second is filled by createTracks, one sink per format.
     */
    public MultiHandler(List list) {
        this.kind = 21;
        this.first = list;
        this.second = new TrackSink[list.size()];
        this.third = new CaptionReader(new CaptionConsumer(this, (byte) 3));
    }
    /**
     * second starts empty and grows in binarize; third is the 32-bucket histogram.
     */
    public MultiHandler(LuminanceData fy) {
        this.kind = 1;
        this.first = fy;
        this.second = EMPTY_BYTES;
        this.third = new int[32];
    }
    public MultiHandler(byte b, boolean z) {
        this.kind = b;
    }
    /**
     * Decoding starts at bit 0 in numeric encoding (1).
     */
    public MultiHandler(BitRow r) {
        this.kind = 8;
        DecodeState sb = new DecodeState((byte) 2);
        sb.position = 0;
        sb.encoding = 1;
        this.second = sb;
        this.third = new StringBuilder();
        this.first = r;
    }
    public MultiHandler(HostComponent b, ComponentState tq, ComponentBinder binder, ComponentListener listener) {
        this.kind = 6;
        this.first = tq;
        this.second = binder;
        this.third = listener;
    }
    /**
     * Each code point sequence in set is scanned once, with a limit of one match and replaceAll
     * true, feeding a SequenceCollector for that string.
     */
    public MultiHandler(EmojiRepository h, EmojiSpanMaker z, PaintGlyphChecker ex, Set set) {
        this.kind = 7;
        this.first = z;
        this.second = h;
        this.third = ex;
        if (!set.isEmpty()) {
            for (int[] codePoints : (Set<int[]>) set) {
                String str = new String(codePoints, 0, codePoints.length);
                SequenceCollector collector = new SequenceCollector(str, (byte) 2);
                scanEmojis(str, 0, str.length(), 1, true, collector);
            }
        }
    }
    /**
     * second and third start as the same sentinel node; toString reads from second.
     */
    public MultiHandler(String str) {
        this.kind = 11;
        ValueNode head = new ValueNode((byte) 11, false);
        this.third = head;
        this.second = head;
        this.first = str;
    }
    public MultiHandler(DropboxSession nt, ArrayList list, byte[] bs) {
        this.kind = 5;
        DropboxSerializer g = DropboxSerializer.ARG_SERIALIZER;
        ErrorSerializer f = ErrorSerializer.DOWNLOAD;
        this.third = nt;
        this.first = list;
        this.second = bs;
    }
    /**
     * third tracks registered callbacks; unregisterCallback removes from it.
     */
    public MultiHandler(LiveViewActivity activity, ObjectTriple dx) {
        this.kind = 10;
        this.third = new ConcurrentHashMap<>();
        MediaSessionCompat$Token token = ((MediaSessionWrapper) dx.first).token;
        this.second = token;
        this.first = new android.support.v4.media.session.a(activity, token);
    }
    /**
     * The copy keeps the caller's iteration order and is independent of later changes to set.
     */
    public MultiHandler(LinkedHashSet set) {
        this.kind = 4;
        this.first = new LinkedHashSet<>(set);
    }
    /**
     * Matches the grid size to one of the 48 known symbol versions, then drops the one-module
     * border around each data region into a compact grid held in first. Rows must be even and
     * within 8..144, and columns must be even; no matching version throws. second is a same-size
     * grid that readModule marks as modules are read.
     */
    public MultiHandler(BitGrid t) {
        this.kind = 3;
        try {
            int rows = t.height;
            if (rows < 8 || rows > 144 || (rows & 1) != 0) {
                throw PreallocatedException.getInstance();
            }
            int columns = t.width;
            if ((rows & 1) != 0 || (columns & 1) != 0) {
                throw PreallocatedException.getInstance();
            }
            SymbolVersion[] versions = SymbolVersion.VERSIONS;
            SymbolVersion version = null;
            for (int index = 0; index < 48; index++) {
                SymbolVersion candidate = versions[index];
                if (candidate.rows == rows && candidate.columns == columns) {
                    version = candidate;
                    break;
                }
            }
            if (version == null) {
                throw PreallocatedException.getInstance();
            }
            this.third = version;
            if (t.height != version.rows) {
                Fail.illegalArgument("Dimension of bitMatrix must match the version size");
                throw null;
            }
            byte regionRows = version.regionRows;
            byte regionColumns = version.regionColumns;
            int regionsDown = version.rows / regionRows;
            int regionsAcross = version.columns / regionColumns;
            BitGrid mapped = new BitGrid(regionsAcross * regionColumns, regionsDown * regionRows);
            for (int regionY = 0; regionY < regionsDown; regionY++) {
                int regionTop = regionY * regionRows;
                for (int regionX = 0; regionX < regionsAcross; regionX++) {
                    int regionLeft = regionX * regionColumns;
                    for (int y = 0; y < regionRows; y++) {
                        // Each region spans regionRows + 2 source rows, with one border row above
                        // it. Example: with 8-row regions, source rows 1..8 and 11..18 map to 0..7
                        // and 8..15.
                        int sourceY = (regionRows + 2) * regionY + 1 + y;
                        int targetY = regionTop + y;
                        for (int x = 0; x < regionColumns; x++) {
                            if (t.get((regionColumns + 2) * regionX + 1 + x, sourceY)) {
                                mapped.set(regionLeft + x, targetY);
                            }
                        }
                    }
                }
            }
            this.first = mapped;
            this.second = new BitGrid(mapped.width, mapped.height);
        } catch (Throwable thrown) {
            // Rethrown unchanged, so the preallocated exception escapes a constructor that
            // declares none.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Lazily creates the process-wide instance under the class lock. It holds the application
     * context, so a short-lived context is not kept. The reflective lookup runs only when
     * LITE_SDK_MAX_VERSION is positive and no greater than the fixed bound. Any lookup or cast
     * failure is logged and leaves the service null.
     */
    public static MultiHandler getInstance(Context context) {
        MultiHandler g3b1;
        synchronized (MultiHandler.class) {
            if (instance == null) {
                Context applicationContext = context.getApplicationContext();
                long longValue = (Long) LiteSdkFlags.LITE_SDK_MAX_VERSION.value();
                LiteSdkInfoService ica1 = null;
                if (longValue > 0L && longValue <= 263305000L) {
                    try {
                        ica1 = LiteSdkInfoStub.asInterface((IBinder) applicationContext.getClassLoader().loadClass("com.google.android.gms.ads.internal.client.LiteSdkInfo").getConstructor(Context.class).newInstance(applicationContext));
                    } catch (ClassCastException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                        AdLog.warn("Failed to retrieve lite SDK info.", e);
                    }
                }
                instance = new MultiHandler(applicationContext, ica1);
            }
            g3b1 = instance;
        }
        return g3b1;
    }
    /**
     * Deletes a whole emoji span in one key press when the cursor is collapsed and touches it. For
     * backspace the cursor must sit at the span's end, for forward delete at its start, or
     * strictly inside in either case. Only the first matching span is deleted. Any modifier key, a
     * selection, or no touching span returns false.
     */
    public static boolean handleBackspace(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                EmojiGlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiGlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiGlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        if ((forwardDelete ? spanStart == selectionStart : spanEnd == selectionStart)
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Finds the two dominant histogram peaks and returns the deepest valley between them, scaled
     * back to luminance by << 3 (8 levels per bucket). Throws the preallocated cancellation when
     * the peaks are no more than length / 16 buckets apart, which is 2 for 32 buckets.
     */
    public static int computeThreshold(int[] histogram) throws PreallocatedCancellation {
        int maxCount = 0;
        int firstPeakCount = 0;
        int length = histogram.length;
        int firstPeak = 0;
        for (int bucket = 0; bucket < length; bucket++) {
            int count = histogram[bucket];
            if (count > firstPeakCount) {
                firstPeak = bucket;
                firstPeakCount = count;
            }
            if (count > maxCount) {
                maxCount = count;
            }
        }
        int secondPeakScore = 0;
        int secondPeak = 0;
        for (int bucket = 0; bucket < length; bucket++) {
            int distance = bucket - firstPeak;
            // Weighting by squared distance favours a large peak far from the first over the first
            // peak's own neighbours; the first peak itself scores 0.
            int score = histogram[bucket] * distance * distance;
            if (score > secondPeakScore) {
                secondPeak = bucket;
                secondPeakScore = score;
            }
        }
        if (firstPeak > secondPeak) {
            int swap = firstPeak;
            firstPeak = secondPeak;
            secondPeak = swap;
        }
        if (secondPeak - firstPeak <= length / 16) {
            throw PreallocatedCancellation.getInstance();
        }
        int bestValley = secondPeak - 1;
        int bucket = secondPeak - 1;
        int bestValleyScore = -1;
        while (bucket > firstPeak) {
            int fromFirst = bucket - firstPeak;
            // The score grows with distance from the first peak, with distance to the second, and
            // with how empty the bucket is (maxCount - count). An empty bucket midway between the
            // peaks therefore wins.
            int score = fromFirst * fromFirst * (secondPeak - bucket) * (maxCount - histogram[bucket]);
            if (score > bestValleyScore) {
                bestValley = bucket;
                bestValleyScore = score;
            }
            bucket--;
        }
        // Example: valley bucket 12 gives threshold 96.
        return bestValley << 3;
    }
    /**
     * Reads i2 bits starting at i, most significant first. Example: bits 1, 0, 1 give 5.
     */
    public static int readBits(int i, int i2, BitRow r) {
        int i3 = 0;
        for (int i4 = 0; i4 < i2; i4++) {
            if (r.get(i + i4)) {
                i3 |= 1 << ((i2 - i4) - 1);
            }
        }
        return i3;
    }
    /**
     * Widens a delete of before/after units around a collapsed cursor so that any emoji span it
     * touches is removed whole. Edits and returns true only when at least one span overlaps the
     * range; otherwise returns false without editing. A null editable, negative counts or a
     * selection return false.
     */
    public static boolean deleteSpansInRange(EditConnection connection, Editable editable, int before, int after, boolean inCodePoints) {
        if (editable != null && before >= 0 && after >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // In code-point mode a surrogate pair counts as one unit. A lone surrogate
                    // found while walking makes the range invalid, and the method returns false.
                    int remaining = Math.max(before, 0);
                    int length = editable.length();
                    findStart: {
                        if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                            scan: while (true) {
                                boolean pendingLow = false;
                                while (remaining != 0) {
                                    if (--selectionStart < 0) {
                                        // Running off the start clamps to 0, unless half a pair is
                                        // still pending.
                                        if (!pendingLow) {
                                            selectionStart = 0;
                                            break;
                                        }
                                        break scan;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingLow) {
                                        if (Character.isHighSurrogate(charAt)) {
                                            remaining--;
                                            continue scan;
                                        }
                                        break scan;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break scan;
                                    }
                                    pendingLow = true;
                                }
                                break findStart;
                            }
                        }
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(after, 0);
                    end = editable.length();
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            scan: while (true) {
                                boolean pendingHigh = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Reaching the text end keeps end at the length, unless a high
                                    // surrogate is still unpaired.
                                    if (selectionEnd >= end) {
                                        if (pendingHigh) {
                                            break scan;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingHigh) {
                                        if (Character.isLowSurrogate(charAt)) {
                                            remainingAfter--;
                                            selectionEnd++;
                                            break;
                                        }
                                        break scan;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break scan;
                                    }
                                    selectionEnd++;
                                    pendingHigh = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In char mode the range is clamped to the text; for example, cursor 3 with
                    // before 5 starts at 0.
                    selectionStart = Math.max(selectionStart - before, 0);
                    end = Math.min(selectionEnd + after, editable.length());
                }
                EmojiGlyphSpan[] spans = editable.getSpans(selectionStart, end, EmojiGlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiGlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Grows the range to cover every overlapping span in full.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int from = Math.max(selectionStart, 0);
                    int to = Math.min(end, editable.length());
                    connection.beginBatchEdit();
                    editable.delete(from, to);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Invalidates the view so the new value is drawn.
     */
    public final void setIndicatorValue(IndicatorValue value) {
        ((IndicatorRenderer) ((ObjectPair) first).second).value = value;
        ((PageIndicatorView) third).invalidate();
    }
    /**
     * Walks sequence from start to end through the emoji trie and calls the callback for each
     * complete match. It stops after maxEmojis matches or when the callback returns false. Action
     * 1 means no match here, 2 means the code point was consumed, and 3 means a match ended just
     * before the current code point. With replaceAll false, a match the paint can already draw is
     * skipped. Returns callback.result().
     */
    public final Object scanEmojis(CharSequence sequence, int start, int end, int maxEmojis, boolean replaceAll, EmojiMatchCallback callback) {
        EmojiMatcher matcher = new EmojiMatcher((EmojiNode) ((EmojiRepository) second).root);
        int codePoint = Character.codePointAt(sequence, start);
        int found = 0;
        boolean keepGoing = true;
        outer:
        while (true) {
            int matchStart = start;
            while (start < end && found < maxEmojis && keepGoing) {
                EmojiNode child = (EmojiNode) matcher.node.children.get(codePoint);
                int action;
                if (matcher.state != 2) {
                    if (child != null) {
                        matcher.state = 2;
                        matcher.node = child;
                        matcher.depth = 1;
                        action = 2;
                    } else {
                        matcher.reset();
                        action = 1;
                    }
                } else if (child != null) {
                    matcher.node = child;
                    matcher.depth++;
                    action = 2;
                } else if (codePoint == 65038) {
                    matcher.reset();
                    action = 1;
                } else if (codePoint == 65039) {
                    action = 2;
                } else {
                    EmojiNode current = matcher.node;
                    if (current.info != null) {
                        // A single code point counts only when matcher.isEmojiStyle() holds;
                        // longer sequences count whenever the node carries info.
                        if (matcher.depth == 1) {
                            if (!matcher.isEmojiStyle()) {
                                matcher.reset();
                                action = 1;
                            } else {
                                matcher.matchedNode = matcher.node;
                                matcher.reset();
                                action = 3;
                            }
                        } else {
                            matcher.matchedNode = current;
                            matcher.reset();
                            action = 3;
                        }
                    } else {
                        matcher.reset();
                        action = 1;
                    }
                }
                matcher.lastCodePoint = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        // A match does not advance start, so the code point that ended it is
                        // retried as the start of the next match.
                        if (action == 3) {
                            if (!replaceAll && hasGlyph(sequence, matchStart, start, matcher.matchedNode.info)) {
                                continue outer;
                            }
                            keepGoing = callback.handle(sequence, matchStart, start, matcher.matchedNode.info);
                            found++;
                            continue outer;
                        }
                        continue;
                    }
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(sequence, start);
                    }
                    continue;
                }
                // On no match, scanning resumes one code point after where this attempt began, not
                // after the current code point.
                start = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart;
                if (start < end) {
                    codePoint = Character.codePointAt(sequence, start);
                }
                continue outer;
            }
            // Input ended mid-match: the pending match is flushed under the same rules, and the
            // callback's return value is ignored.
            if (matcher.state == 2 && matcher.node.info != null && (matcher.depth > 1 || matcher.isEmojiStyle()) && found < maxEmojis && keepGoing
                    && (replaceAll || !hasGlyph(sequence, matchStart, start, matcher.node.info))) {
                callback.handle(sequence, matchStart, start, matcher.node.info);
            }
            return callback.result();
        }
    }
    /**
     * Reads one module, wrapping placement positions that fall off the matrix, and records it in
     * second. A negative row wraps to the bottom and shifts the column by 4 - ((numRows + 4) & 7);
     * for numRows 8 the shift is 0, and for 10 it is -2.
     */
    public final boolean readModule(int row, int column, int numRows, int numColumns) {
        if (row < 0) {
            row += numRows;
            column += 4 - (numRows + 4 & 7);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - (numColumns + 4 & 7);
        }
        // A row at or past the bottom, for example after the column wrap, is brought back by one
        // numRows.
        if (row >= numRows) {
            row -= numRows;
        }
        ((BitGrid) second).set(column, row);
        return ((BitGrid) first).get(column, row);
    }
    /**
     * Packs the eight modules of the L-shaped codeword placement ending at (row, column) into one
     * byte, most significant bit first. The call order fixes the bit order.
     */
    public final int readUtahPattern(int row, int column, int numRows, int numColumns) {
        int up2 = row - 2;
        int left2 = column - 2;
        int value = (readModule(up2, left2, numRows, numColumns) ? 1 : 0) << 1;
        int left1 = column - 1;
        value = (readModule(up2, left1, numRows, numColumns) ? value | 1 : value) << 1;
        int up1 = row - 1;
        value = (readModule(up1, left2, numRows, numColumns) ? value | 1 : value) << 1;
        value = (readModule(up1, left1, numRows, numColumns) ? value | 1 : value) << 1;
        value = (readModule(up1, column, numRows, numColumns) ? value | 1 : value) << 1;
        value = (readModule(row, left2, numRows, numColumns) ? value | 1 : value) << 1;
        value = (readModule(row, left1, numRows, numColumns) ? value | 1 : value) << 1;
        return readModule(row, column, numRows, numColumns) ? value | 1 : value;
    }
    /**
     * Unknown callbacks are logged and ignored. Removal from third happens before the call on
     * first, and the handler is cleared even if that call throws. A null callback goes to
     * Fail.illegalArgument.
     */
    public final void unregisterCallback(ControllerCallback callback) {
        if (callback != null) {
            if (((ConcurrentHashMap) third).remove(callback) == null) {
                Log.w("MediaControllerCompat", "the callback has never been registered");
                return;
            }
            try {
                ((android.support.v4.media.session.a) first).b(callback);
            } finally {
                callback.setHandler(null);
            }
            return;
        }
        Fail.illegalArgument("callback must not be null");
    }
    /**
     * size is in bytes and must be 16 or 32. The message reports bits, so 24 is shown as 192.
     */
    public final void setKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size != 16 && size != 32) {
            String s = String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                    Integer.valueOf(size << 3));
            throw new InvalidAlgorithmParameterException(s);
        }
        first = size;
    }
    /**
     * An entry with mode 0 suppresses the field entirely. Any other entry, or none, writes the
     * field. An inline field nested deeper than 20 goes to writer.writeReference instead of
     * field.write.
     */
    public final void encodeValue(FieldSpec field, Object value, ValueWriter writer) {
        EncoderEntry entry = (EncoderEntry) ((HashMap) first).get(field);
        if (entry != null) {
            switch (entry.mode) {
                case 0:
                    break;
                default:
                    if (field.inline && ((EncodeDepth) EncodeDepth.CURRENT.get()).depth > 20) {
                        writer.writeReference(value, field.key);
                        break;
                    }
                    field.write(value, writer);
                    break;
            }
            return;
        }
        if (field.inline && ((EncodeDepth) EncodeDepth.CURRENT.get()).depth > 20) {
            writer.writeReference(value, field.key);
        } else {
            field.write(value, writer);
        }
    }
    /**
     * Opens one track of type 3 per caption format, filling second in list order. checkArgument is
     * given false for any MIME type other than CEA-608 or CEA-708. A format without an id takes
     * the allocator's formatId.
     */
    public final void createTracks(ExtractorSink output, TrackIdAllocator idAllocator) {
        int i = 0;
        while (true) {
            TrackSink[] tracks = (TrackSink[]) second;
            if (i >= tracks.length) {
                return;
            }
            idAllocator.generate();
            idAllocator.check();
            TrackSink track = output.track(idAllocator.trackId, 3);
            StreamFormat format = (StreamFormat) ((List) first).get(i);
            String mimeType = format.sampleMimeType;
            boolean equals = "application/cea-608".equals(mimeType);
            boolean valid = true;
            if (!equals && !"application/cea-708".equals(mimeType)) {
                valid = false;
            }
            Checks.checkArgument(valid, "Invalid closed caption MIME type provided: %s", mimeType);
            String id = format.id;
            if (id == null) {
                idAllocator.check();
                id = idAllocator.formatId;
            }
            StreamFormatBuilder builder = new StreamFormatBuilder();
            builder.id = id;
            builder.setContainerMimeType("video/mp2t");
            builder.setSampleMimeType(mimeType);
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.accessibilityChannel = format.accessibilityChannel;
            builder.initializationData = format.initializationData;
            track.setFormat(new StreamFormat(builder));
            tracks[i] = track;
            i++;
        }
    }
    /**
     * Tag size is in bytes, 10..16 inclusive.
     */
    public final void setTagSize(int size) throws GeneralSecurityException {
        if (size < 10 || size > 16) {
            // Capacity is the number's digit count plus the 40-character message prefix.
            int capacity = String.valueOf(size).length() + 40;
            String s = MessageBuilder.build(size, "Invalid tag size for AesCmacParameters: ", new StringBuilder(capacity));
            throw new GeneralSecurityException(s);
        }
        second = size;
    }
    /**
     * Tries the field's own repeated encoder first, then the shared fallback (only for fields with
     * no entry in first), then element by element through encodeValue. An empty iterator writes
     * nothing on the last path.
     */
    public final void encodeValues(FieldSpec field, Iterator iterator, ValueWriter writer) {
        RepeatedEncoder encoder = (RepeatedEncoder) ((HashMap) second).get(field);
        if (encoder != null) {
            encoder.encodeAll(field, iterator, writer);
            return;
        }
        RepeatedEncoder fallback = (RepeatedEncoder) third;
        if (fallback != null && !((HashMap) first).containsKey(field)) {
            fallback.encodeAll(field, iterator, writer);
            return;
        }
        while (iterator.hasNext()) {
            encodeValue(field, iterator.next(), writer);
        }
    }
    /**
     * Stores a creator only if none is set yet: the first caller wins and later calls change
     * nothing. With USE_LITE_ADAPTER_CREATOR on, the lite service's creator is preferred. It falls
     * back to creator when the service is absent, returns null or throws RemoteException.
     */
    public final void setAdapterCreator(AdapterCreator creator) {
        AtomicReference reference = (AtomicReference) third;
        if ((Boolean) LiteSdkFlags.USE_LITE_ADAPTER_CREATOR.value()) {
            LiteSdkInfoService service = (LiteSdkInfoService) second;
            AdapterCreator adapterCreator;
            if (service != null) {
                try {
                    adapterCreator = service.getAdapterCreator();
                } catch (RemoteException e) {
                    adapterCreator = null;
                }
            } else {
                adapterCreator = null;
            }
            if (adapterCreator == null) {
                adapterCreator = creator;
            }
            // Retries only while the CAS failed and the slot is still empty; once another thread
            // has set it, the loop stops.
            while (!reference.compareAndSet(null, adapterCreator) && reference.get() == null) {}
        } else {
            while (!reference.compareAndSet(null, creator) && reference.get() == null) {}
        }
    }
    /**
     * Needs parameters, and key material whose length equals parameters.keySize. An ID must be
     * present exactly when the parameters require one. The output prefix follows the variant:
     * empty for NO_PREFIX and derived from the ID for the other two. An unknown variant fails.
     */
    public final GcmKey buildKey() {
        GcmParameters parameters = (GcmParameters) first;
        if (parameters != null) {
            KeyMaterial keyMaterial = (KeyMaterial) second;
            if (keyMaterial != null) {
                if (parameters.keySize == ((ByteSeq) keyMaterial.bytes).data.length) {
                    if (parameters.hasIdRequirement() && (Integer) third == null) {
                        KeyErrors.raise("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (!((GcmParameters) first).hasIdRequirement() && (Integer) third != null) {
                        KeyErrors.raise("Cannot create key with ID requirement with parameters without ID requirement");
                        return null;
                    }
                    GcmVariant variant = ((GcmParameters) first).variant;
                    ByteSeq prefix;
                    if (variant == GcmVariant.NO_PREFIX) {
                        prefix = OutputPrefixes.EMPTY;
                    } else if (variant == GcmVariant.ID_PREFIX) {
                        prefix = OutputPrefixes.idPrefix((Integer) third);
                    } else {
                        if (variant != GcmVariant.ALT_ID_PREFIX) {
                            Fail.illegalState("Unknown AesGcmParameters.Variant: ".concat(String.valueOf(variant)));
                            return null;
                        }
                        prefix = OutputPrefixes.altIdPrefix((Integer) third);
                    }
                    return new GcmKey((GcmParameters) first, (KeyMaterial) second, prefix, (Integer) third);
                }
                KeyErrors.raise("Key size mismatch");
                return null;
            }
        }
        KeyErrors.raise("Cannot build without parameters and/or key material");
        return null;
    }
    /**
     * Key size and tag size must both be set. The variant starts as CmacVariant.DEFAULT when built
     * by the kind-29 constructor.
     */
    public final CmacParameters buildParameters() {
        Integer keySize = (Integer) first;
        if (keySize != null) {
            if ((Integer) second != null) {
                return new CmacParameters(keySize, (Integer) second, (CmacVariant) third);
            }
            KeyErrors.raise("tag size not set");
            return null;
        }
        KeyErrors.raise("key size not set");
        return null;
    }
    public final AdRequestDescriptor buildRequest() {
        AdRequestInfo info = ((AdRequestSource) second).getRequest();
        zzm request = info.request;
        String adUnitId = info.adUnitId;
        zzx options = info.options;
        ObjectPair pair = (ObjectPair) first;
        zzfof config = (zzfof) pair.first;
        int format = new FormatResolver(config.X).resolve().format;
        return new AdRequestDescriptor(request, adUnitId, format, config.I0, options);
    }
    /**
     * The event is logged only after a successful call and only when PRECONNECT_EVENT_LOGGING is
     * on. NullPointerException and RemoteException are swallowed, and reported only when
     * PRECONNECT_ERROR_REPORTING is on.
     */
    public final void preconnect() {
        try {
            ((PreconnectService) ((ServiceClientProvider) first).getService()).preconnect(((VersionInfoParcel) second).X);
            FlagKey flag = Flags.PRECONNECT_EVENT_LOGGING;
            if ((Boolean) FlagRegistry.INSTANCE.store.read(flag)) {
                EventBuilder event = ((EventLogger) third).newEvent();
                event.put("action", "ptard");
                event.put("ptard", "l");
                event.send();
                return;
            }
        } catch (NullPointerException | RemoteException e) {
            FlagKey flag = Flags.PRECONNECT_ERROR_REPORTING;
            if ((Boolean) FlagRegistry.INSTANCE.store.read(flag)) {
                AdServices.INSTANCE.errorReporter.report("Preconnect Local", e);
            }
        }
    }
    public MultiHandler createFromSource(LuminanceData fy) {
        return new MultiHandler(fy);
    }
    /**
     * Status 200 and 206 (partial content) count as success. 409 is decoded as a download error,
     * and any other status throws an unexpected-status error. The body stream is handed to
     * FileDownload unread and is not closed here.
     */
    @Override
    public final Object downloadFile() {
        try {
            DropboxSession nt = (DropboxSession) third;
            ArrayList list = (ArrayList) first;
            nt.addAuthHeaders(list);
            RawResponse jh = DropboxHttp.startDownload(nt.config, "content.dropboxapi.com", "2/files/download", (byte[]) second, list);
            DropboxHttp.readHeader(jh, "X-Dropbox-Request-Id");
            Map map = (Map) jh.headers;
            DropboxHttp.readHeader(jh, "Content-Type");
            try {
                int i = jh.statusCode;
                if (i != 200 && i != 206) {
                    if (i != 409) {
                        throw DropboxHttp.unexpectedStatus(jh);
                    }
                    throw DropboxErrors.fromResponse(ErrorSerializer.DOWNLOAD, jh);
                }
                // The result JSON comes from the first value of this header, looked up by its
                // lower-case name. A missing, empty or null header throws.
                List list2 = (List) map.get("dropbox-api-result");
                if (list2 == null) {
                    throw new InvalidResponseException("Missing Dropbox-API-Result header; ".concat(String.valueOf(map)));
                }
                if (list2.size() == 0) {
                    throw new InvalidResponseException("No Dropbox-API-Result header; ".concat(String.valueOf(map)));
                }
                String str = (String) list2.get(0);
                if (str == null) {
                    throw new InvalidResponseException("Null Dropbox-API-Result header; ".concat(String.valueOf(map)));
                }
                Object result = DropboxSerializer.RESULT_SERIALIZER.deserialize(str);
                return new FileDownload(result, (InputStream) jh.body);
            } catch (BadJsonException e) {
                throw new InvalidResponseException("Bad JSON: ".concat(e.getMessage()), e);
            } catch (IOException e2) {
                throw new DropboxNetworkException(e2);
            }
        } catch (Throwable thrown) {
            // Checked exceptions escape unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Decodes consecutive segments into sb, passing each new string through AiFieldParser and
     * carrying a pending digit forward. Stops once a segment ends at the position it started from.
     * A null parse result appends nothing.
     */
    public final String decodeSegments(int position, StringBuilder sb) throws PreallocatedCancellation, PreallocatedException {
        String remaining = null;
        while (true) {
            DecodedInfo info = decodeSegment(position, remaining);
            String parsed = AiFieldParser.parseFields(info.newString);
            if (parsed != null) {
                sb.append(parsed);
            }
            remaining = info.remaining ? String.valueOf(info.remainingValue) : null;
            int next = info.newPosition;
            if (position == next) {
                return sb.toString();
            }
            position = next;
        }
    }
    @Override
    public final ContentHandle getContent() {
        return (ContentHandle) second;
    }
    /**
     * Decodes one run of general-purpose data from the bit row, starting at position and prefixed
     * with any carried-over text. Encoding 1 reads digit pairs, 2 is alphanumeric and 3 is the
     * ISO/IEC 646 set. Each block runs until it ends on an FNC1 or switches encoding. The do-loop
     * stops when a block finishes or when a pass leaves the position unchanged, so undecodable
     * bits end the segment instead of looping forever.
     */
    public final DecodedInfo decodeSegment(int position, String remaining) throws PreallocatedException {
        BitRow row = (BitRow) this.first;
        DecodeState state = (DecodeState) this.second;
        StringBuilder sb = (StringBuilder) this.third;
        // The builder is shared across calls, so it is cleared before use.
        sb.setLength(0);
        if (remaining != null) {
            sb.append(remaining);
        }
        state.position = position;
        int startPosition;
        BlockResult result;
        boolean finished;
        int endPosition;
        do {
            startPosition = state.position;
            int encoding = state.encoding;
            if (encoding == 2) {
                while (true) {
                    int pos = state.position;
                    alphaCheck: {
                        // Alphanumeric continues only if the next bits form a value in its table:
                        // 5 bits in 5..15, or else 6 bits in 16..62.
                        if (pos + 5 <= row.size) {
                            int fiveBits = readBits(pos, 5, row);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (pos + 6 > row.size) {
                                    break alphaCheck;
                                }
                                int sixBits = readBits(pos, 6, row);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break alphaCheck;
                                }
                            }
                            int charPos = state.position;
                            int value = readBits(charPos, 5, row);
                            DecodedSymbol decoded;
                            // In this stream the value 15 is FNC1. It is represented as '$' and
                            // ends the block with the text so far.
                            if (value == 15) {
                                charPos += 5;
                                decoded = new DecodedSymbol('$', charPos);
                            } else if (value >= 5 && value < 15) {
                                charPos += 5;
                                value += 43;
                                decoded = new DecodedSymbol((char) value, charPos);
                            } else {
                                int sixBits = readBits(charPos, 6, row);
                                // Six-bit values 32..57 map to 65..90, the uppercase letters; for
                                // example 32 + 33 = 65.
                                if (sixBits >= 32 && sixBits < 58) {
                                    charPos += 6;
                                    sixBits += 33;
                                    decoded = new DecodedSymbol((char) sixBits, charPos);
                                } else {
                                    int symbol;
                                    switch (sixBits) {
                                        case 58:
                                            symbol = 42;
                                            break;
                                        case 59:
                                            symbol = 44;
                                            break;
                                        case 60:
                                            symbol = 45;
                                            break;
                                        case 61:
                                            symbol = 46;
                                            break;
                                        case 62:
                                            symbol = 47;
                                            break;
                                        default:
                                            Fail.illegalState(ValueMessages.describe(sixBits, "Decoding invalid alphanumeric value: "));
                                            return null;
                                    }
                                    charPos += 6;
                                    decoded = new DecodedSymbol((char) symbol, charPos);
                                }
                            }
                            int next = state.position = decoded.newPosition;
                            char ch = decoded.value;
                            if (ch == '$') {
                                String text = sb.toString();
                                DecodedInfo info = new DecodedInfo(next, text);
                                result = new BlockResult(info, true);
                                break;
                            }
                            sb.append(ch);
                            continue;
                        }
                    }
                    // The next bits are not an alphanumeric value. Three zero bits latch back to
                    // numeric, and the pattern 00100 latches to ISO/IEC 646. Either way the block
                    // ends unfinished, so the outer loop re-dispatches on the new encoding.
                    int latchPos = state.position;
                    int latchEnd = latchPos + 3;
                    latch: {
                        // With fewer than three bits left there is no numeric latch, and control
                        // falls through to the 00100 check.
                        if (latchEnd <= row.size) {
                            while (true) {
                                if (latchPos >= latchEnd) {
                                    state.position += 3;
                                    state.encoding = 1;
                                    break latch;
                                }
                                if (row.get(latchPos)) {
                                    break;
                                }
                                latchPos++;
                            }
                        }
                        if (isLatchPattern(state.position)) {
                            int p = state.position;
                            int size = row.size;
                            // Skips the five latch bits, clamped so the position never passes the
                            // row end.
                            if (p + 5 < size) {
                                p += 5;
                                state.position = p;
                            } else {
                                state.position = size;
                            }
                            state.encoding = 3;
                        }
                    }
                    result = new BlockResult((byte) 1);
                    break;
                }
                finished = result.finished;
            } else if (encoding == 3) {
                while (true) {
                    int pos = state.position;
                    isoCheck: {
                        // ISO/IEC 646 continues only if the next bits fall in a known range: 5
                        // bits in 5..15, 7 bits in 64..115, or 8 bits in 232..252.
                        if (pos + 5 <= row.size) {
                            int fiveBits = readBits(pos, 5, row);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (pos + 7 > row.size) {
                                    break isoCheck;
                                }
                                int sevenBits = readBits(pos, 7, row);
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (pos + 8 > row.size) {
                                        break isoCheck;
                                    }
                                    int eightBits = readBits(pos, 8, row);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break isoCheck;
                                    }
                                }
                            }
                            int charPos = state.position;
                            int value = readBits(charPos, 5, row);
                            DecodedSymbol decoded;
                            if (value == 15) {
                                charPos += 5;
                                decoded = new DecodedSymbol('$', charPos);
                            } else if (value >= 5 && value < 15) {
                                charPos += 5;
                                value += 43;
                                decoded = new DecodedSymbol((char) value, charPos);
                            } else {
                                int sevenBits = readBits(charPos, 7, row);
                                // 7-bit values 64..89 become 65..90 (uppercase) and 90..115 become
                                // 97..122 (lowercase); for example 90 + 7 = 97.
                                if (sevenBits >= 64 && sevenBits < 90) {
                                    charPos += 7;
                                    sevenBits++;
                                    decoded = new DecodedSymbol((char) sevenBits, charPos);
                                } else if (sevenBits >= 90 && sevenBits < 116) {
                                    charPos += 7;
                                    sevenBits += 7;
                                    decoded = new DecodedSymbol((char) sevenBits, charPos);
                                } else {
                                    int symbol;
                                    // Only 232..252 have a mapping; any other 8-bit value throws
                                    // the preallocated exception.
                                    switch (readBits(charPos, 8, row)) {
                                        case 232:
                                            symbol = 33;
                                            break;
                                        case 233:
                                            symbol = 34;
                                            break;
                                        case 234:
                                            symbol = 37;
                                            break;
                                        case 235:
                                            symbol = 38;
                                            break;
                                        case 236:
                                            symbol = 39;
                                            break;
                                        case 237:
                                            symbol = 40;
                                            break;
                                        case 238:
                                            symbol = 41;
                                            break;
                                        case 239:
                                            symbol = 42;
                                            break;
                                        case 240:
                                            symbol = 43;
                                            break;
                                        case 241:
                                            symbol = 44;
                                            break;
                                        case 242:
                                            symbol = 45;
                                            break;
                                        case 243:
                                            symbol = 46;
                                            break;
                                        case 244:
                                            symbol = 47;
                                            break;
                                        case 245:
                                            symbol = 58;
                                            break;
                                        case 246:
                                            symbol = 59;
                                            break;
                                        case 247:
                                            symbol = 60;
                                            break;
                                        case 248:
                                            symbol = 61;
                                            break;
                                        case 249:
                                            symbol = 62;
                                            break;
                                        case 250:
                                            symbol = 63;
                                            break;
                                        case 251:
                                            symbol = 95;
                                            break;
                                        case 252:
                                            symbol = 32;
                                            break;
                                        default:
                                            throw PreallocatedException.getInstance();
                                    }
                                    charPos += 8;
                                    decoded = new DecodedSymbol((char) symbol, charPos);
                                }
                            }
                            int next = state.position = decoded.newPosition;
                            char ch = decoded.value;
                            if (ch == '$') {
                                String text = sb.toString();
                                DecodedInfo info = new DecodedInfo(next, text);
                                result = new BlockResult(info, true);
                                break;
                            }
                            sb.append(ch);
                            continue;
                        }
                    }
                    int latchPos = state.position;
                    int latchEnd = latchPos + 3;
                    latch: {
                        if (latchEnd <= row.size) {
                            while (true) {
                                if (latchPos >= latchEnd) {
                                    state.position += 3;
                                    state.encoding = 1;
                                    break latch;
                                }
                                if (row.get(latchPos)) {
                                    break;
                                }
                                latchPos++;
                            }
                        }
                        if (isLatchPattern(state.position)) {
                            int p = state.position;
                            int size = row.size;
                            if (p + 5 < size) {
                                p += 5;
                                state.position = p;
                            } else {
                                state.position = size;
                            }
                            state.encoding = 2;
                        }
                    }
                    result = new BlockResult((byte) 1);
                    break;
                }
                finished = result.finished;
            } else {
                while (true) {
                    int pos = state.position;
                    int size = row.size;
                    boolean numeric;
                    numericCheck: {
                        // With at least seven bits left, the block stays numeric unless the next
                        // four bits are all zero; a set bit among the first three decides it at
                        // once. With fewer than seven bits left, four remaining bits are enough to
                        // read a short digit.
                        if (pos + 7 <= size) {
                            int bit = pos;
                            while (true) {
                                int limit = pos + 3;
                                if (bit >= limit) {
                                    numeric = row.get(limit);
                                    break numericCheck;
                                }
                                if (row.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                            numeric = true;
                        } else {
                            pos += 4;
                            if (pos > size) {
                                numeric = false;
                            } else {
                                numeric = true;
                            }
                        }
                    }
                    int charPos = state.position;
                    int rowSize = row.size;
                    if (numeric) {
                        int next = charPos + 7;
                        NumericPair digits;
                        // Near the end only four bits are read. 0 means two FNC1s, and any other
                        // value v gives digit v - 1 followed by FNC1. The position then jumps to
                        // the row end.
                        if (next > rowSize) {
                            int value = readBits(charPos, 4, row);
                            int end = row.size;
                            if (value == 0) {
                                digits = new NumericPair(end, 10, 10);
                            } else {
                                value--;
                                digits = new NumericPair(end, value, 10);
                            }
                        } else {
                            // A full pair is 7 bits holding 11 * first + second + 8, where 10
                            // stands for FNC1. Example: 28 - 8 = 20 gives digits 1 and 9.
                            int value = readBits(charPos, 7, row) - 8;
                            int firstValue = value / 11;
                            int secondValue = value % 11;
                            digits = new NumericPair(next, firstValue, secondValue);
                        }
                        int newPosition = digits.newPosition;
                        state.position = newPosition;
                        int secondDigit = digits.secondDigit;
                        int firstDigit = digits.firstDigit;
                        // A leading FNC1 ends the block. A real second digit is returned as the
                        // remaining value, so the caller prepends it to the next segment.
                        if (firstDigit == 10) {
                            DecodedInfo info;
                            if (secondDigit == 10) {
                                String text = sb.toString();
                                info = new DecodedInfo(newPosition, text);
                            } else {
                                String text = sb.toString();
                                info = new DecodedInfo(newPosition, secondDigit, text);
                            }
                            result = new BlockResult(info, true);
                        } else {
                            sb.append(firstDigit);
                            // A digit followed by FNC1 ends the block after the digit is appended.
                            if (secondDigit != 10) {
                                sb.append(secondDigit);
                                continue;
                            }
                            int current = state.position;
                            String text = sb.toString();
                            DecodedInfo info = new DecodedInfo(current, text);
                            result = new BlockResult(info, true);
                        }
                    } else {
                        // Four zero bits, or the row ending within them, latch to alphanumeric and
                        // skip those four bits. Otherwise nothing moves, and the position check in
                        // the loop condition ends decoding.
                        if (charPos + 1 <= rowSize) {
                            int offset = 0;
                            while (true) {
                                if (offset < 4) {
                                    int bit = offset + charPos;
                                    if (bit < row.size) {
                                        if (!row.get(bit)) {
                                            offset++;
                                            continue;
                                        }
                                        break;
                                    }
                                }
                                state.encoding = 2;
                                state.position += 4;
                                break;
                            }
                        }
                        result = new BlockResult((byte) 1);
                    }
                    finished = result.finished;
                    break;
                }
            }
            endPosition = state.position;
        } while ((startPosition != endPosition || finished) && !finished);
        DecodedInfo info = (DecodedInfo) result.result;
        // Keeps the carried digit when the last block returned one.
        if (info != null && info.remaining) {
            String text = sb.toString();
            int remainingValue = info.remainingValue;
            return new DecodedInfo(endPosition, remainingValue, text);
        }
        String text = sb.toString();
        return new DecodedInfo(endPosition, text);
    }
    /**
     * Kind 18 expects SourceData in first. The default, built by the kind-19 constructor, expects
     * a LazyProvider in first and SourceData in second.
     */
    @Override
    public final Object buildComponent() {
        switch (kind) {
            case 18: {
                Context context = ((SourceData) first).getContext();
                Object config = ((LazyProvider) second).buildComponent();
                Object store = ((LazyProvider) third).buildComponent();
                return new ContextComponent(context, (ComponentConfig) config, (ComponentStore) store);
            }
            default: {
                Object source = ((LazyProvider) first).buildComponent();
                SourceData data = (SourceData) second;
                SourceAdapter adapter = new SourceAdapter(data, (byte) 24);
                LazyProvider lazy = new LazyProvider(adapter);
                Object config = ((LazyProvider) third).buildComponent();
                return new CompositeComponent((ComponentSource) source, lazy, (ComponentConfig) config);
            }
        }
    }
    @Override
    public final Object get() {
        ServiceContext context = (ServiceContext) ((InstanceHolder) first).value;
        ModuleConfig config = (ModuleConfig) ((ValueProvider) second).get();
        ModuleStore store = (ModuleStore) ((ValueProvider) third).get();
        return new ServiceModule(context, config, store);
    }
    /**
     * Kind 13 only clears the pending marker; other kinds propagate the result on a direct
     * executor.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 13:
                ((RequestTracker) third).pending = null;
                break;
            default:
                FutureChains.propagate(true, (PendingResult) first, (ResultSink) second, DirectExecutors.get());
                break;
        }
    }
    /**
     * Builds a bit grid where a set bit marks a pixel darker than one global threshold taken from
     * four sampled rows.
     */
    public LuminanceGrid binarize() throws PreallocatedCancellation {
        LuminanceData fy = (LuminanceData) this.first;
        int width = fy.width;
        int height = fy.height;
        BitGrid t = new BitGrid(width, height);
        byte[] bytes = (byte[]) this.second;
        // The row buffer only grows and is kept across calls.
        if (bytes.length < width) {
            this.second = new byte[width];
        }
        int[] histogram = (int[]) this.third;
        // The histogram array is reused, so it must be cleared on every call.
        for (int i = 0; i < 32; i++) {
            histogram[i] = 0;
        }
        // Samples the rows at 1/5, 2/5, 3/5 and 4/5 of the height across the middle three fifths
        // of the width; for width 100 that is x = 20..79.
        for (int y = 1; y < 5; y++) {
            byte[] localRow = fy.getRow(height * y / 5, (byte[]) this.second);
            int right = (width << 2) / 5;
            for (int x = width / 5; x < right; x++) {
                int pixel = localRow[x] & 255;
                // 256 luminance levels fall into 32 buckets of 8.
                histogram[pixel >> 3]++;
            }
        }
        int blackPoint = computeThreshold(histogram);
        byte[] localRow = fy.getPixels();
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Only pixels strictly darker than the black point are set.
                if ((localRow[offset + x] & 255) < blackPoint) {
                    t.set(x, y);
                }
            }
        }
        return t;
    }
    /**
     * Reports whether the paint can draw the matched text. The answer is cached in the low two
     * bits of glyphState (1 = cannot draw, 2 = can), and the paint check is skipped once either
     * bit is set. Bit 4 is preserved.
     */
    public final boolean hasGlyph(CharSequence charSequence, int i, int i2, EmojiInfo emojiInfo) {
        if ((emojiInfo.glyphState & 3) == 0) {
            PaintGlyphChecker checker = (PaintGlyphChecker) this.third;
            FlatTable table = emojiInfo.metadata();
            int offset = table.fieldOffset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            ThreadLocal builders = PaintGlyphChecker.BUILDER;
            if (builders.get() == null) {
                builders.set(new StringBuilder());
            }
            // A per-thread builder avoids allocating on every check; it is cleared before reuse.
            StringBuilder sb = (StringBuilder) builders.get();
            sb.setLength(0);
            while (i < i2) {
                sb.append(charSequence.charAt(i));
                i++;
            }
            boolean hasGlyph = checker.paint.hasGlyph(sb.toString());
            int i3 = emojiInfo.glyphState & 4;
            emojiInfo.glyphState = hasGlyph ? i3 | 2 : i3 | 1;
        }
        return (emojiInfo.glyphState & 3) == 2;
    }
    /**
     * True when the bits from position read 00100. Bits past the row end are not checked, so a
     * truncated tail such as 00 or 001 also matches. At least one bit must remain.
     */
    public final boolean isLatchPattern(int position) {
        BitRow row = (BitRow) first;
        if (position + 1 <= row.size) {
            for (int offset = 0; offset < 5; offset++) {
                int bit = offset + position;
                if (bit >= row.size) {
                    break;
                }
                if (offset == 2 ? !row.get(position + 2) : row.get(bit)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Kind 11 renders name{a=1, b=2}; an unnamed value appears without "name=". second is a
     * sentinel head, so entries start at its next node.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 11:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) first);
                sb.append('{');
                ValueNode node = (ValueNode) ((ValueNode) second).next;
                String str = "";
                while (node != null) {
                    String str2 = (String) node.value;
                    sb.append(str);
                    String str3 = (String) node.name;
                    if (str3 != null) {
                        sb.append(str3);
                        sb.append('=');
                    }
                    if (str2 != null && str2.getClass().isArray()) {
                        String deepToString = Arrays.deepToString(new Object[]{str2});
                        sb.append(deepToString, 1, deepToString.length() - 1);
                    } else {
                        sb.append((Object) str2);
                    }
                    node = (ValueNode) node.next;
                    str = ", ";
                }
                return sb.append('}').toString();
            default:
                return super.toString();
        }
    }
    /**
     * Kind 13 clears the pending marker, cancels every queued request through second and empties
     * the list. Other kinds turn a CancellationException into a failure naming third; any other
     * throwable sets a null result.
     */
    @Override
    public final void onFailure(Throwable th) {
        switch (kind) {
            case 13:
                ((RequestTracker) third).pending = null;
                ArrayList list = (ArrayList) first;
                if (!list.isEmpty()) {
                    for (PendingRequest request : (ArrayList<PendingRequest>) list) {
                        ((RequestQueueImpl) second).cancel(request);
                    }
                    list.clear();
                }
                break;
            default:
                ResultSink sink = (ResultSink) second;
                if (th instanceof CancellationException) {
                    StateChecks.check(null, sink.setFailure(new OperationCancelledException(((String) third).concat(" cancelled."), th)));
                } else {
                    sink.set(null);
                }
                break;
        }
    }
    /**
     * Adapters whose reported version is below CONTEXT_SHOW_MIN_VERSION get the context-less
     * show(). Any throwable from either call is rethrown as ShowException carrying the original
     * cause.
     */
    @Override
    public final void show(boolean immersive, Context context, ShowListener listener) throws ShowException {
        try {
            AdapterWrapper wrapper = (AdapterWrapper) ((AdapterHolder) first).wrapper;
            wrapper.setImmersiveMode(immersive);
            InterstitialAdapter adapter = wrapper.adapter;
            int version = ((VersionInfoParcel) ((AdapterConfig) third).versionInfo).Z;
            FlagKey flag = Flags.CONTEXT_SHOW_MIN_VERSION;
            if (version < ((Integer) FlagRegistry.INSTANCE.store.read(flag)).intValue()) {
                try {
                    adapter.show();
                    return;
                } catch (Throwable e) {
                    throw new AdapterException(e);
                }
            }
            try {
                adapter.showWithContext(new ContextHandle(context));
                return;
            } catch (Throwable e) {
                throw new AdapterException(e);
            }
        } catch (AdapterException e) {
            AdLog.error("Cannot show interstitial.");
            throw new ShowException(e.getCause());
        }
    }
    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
