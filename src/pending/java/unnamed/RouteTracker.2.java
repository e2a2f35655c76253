// The rest of RouteTracker: library internals merged into it (OkHttp's dispatcher and route selector, kotlin-metadata annotation visitors, a Jackson duplicate-field detector, a custom-tabs session, media3 and coil helpers, under minified names); not built.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.dvr.protocols.wyze.WyzeLogin$LoginData;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RouteTracker implements m94, k94, l94, qc7, cy0, x96 {
    public static final Checker eventBus = new Checker();
    public static volatile RouteTracker sharedInstance;
    public static final ok5 retryPolicy = new ok5();
    public static final cq2 jsonCodec = new cq2((byte) 22);
    public RouteTracker(ms0 primary, tl0 secondary, ow0 loginData, mg5 dataSource) {
        this.kind = (byte) 13;
        primary.getClass();
        secondary.getClass();
        loginData.getClass();
        dataSource.getClass();
        this.primary = primary;
        this.secondary = secondary;
        this.loginData = loginData;
        this.dataSource = dataSource;
    }
    public RouteTracker(hx3 primary, o38 secondary, LazyGraphConfigBundle lazyGraphConfigBundle) {
        this.kind = (byte) 27;
        this.primary = primary;
        this.secondary = secondary;
        this.loginData = lazyGraphConfigBundle;
        this.dataSource = new MultiRoleHelper(this, secondary);
    }
    public RouteTracker(f52 owner) {
        this.kind = (byte) 19;
        this.dataSource = owner;
        Iterable entries = owner.G0.V0;
        entries.getClass();
        int capacity = iq4.X(i91.g0(entries, 10));
        // The map gets at least 16 slots. LinkedHashMap keeps the entries in their source order.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map linkedHashMap = new LinkedHashMap<>(initialCapacity);
        for (Object entry : entries) {
            zv5 value = (zv5) entry;
            linkedHashMap.put(i38.u((a75) owner.N0.Z, value.F0), entry);
        }
        this.primary = linkedHashMap;
        f52 current = (f52) this.dataSource;
        this.secondary = ((tk4) ((v42) current.N0.Y).a).c(new j3(this, current, (byte) 2));
        tk4 storage = (tk4) ((v42) ((f52) this.dataSource).N0.Y).a;
        p3 compute = new p3(this, (byte) 15);
        storage.getClass();
        this.loginData = new qk4(storage, compute);
    }
    public RouteTracker(URL url, nv nvValue, String str, String str2) {
        this.kind = (byte) 14;
        this.primary = url;
        this.secondary = nvValue;
        this.dataSource = str;
        this.loginData = str2;
    }
    public RouteTracker(AudioTrack audioTrack, qq6 secondary) {
        this.kind = (byte) 6;
        this.primary = audioTrack;
        this.secondary = secondary;
        Handler handler = ga8.p(null);
        this.loginData = handler;
        rr routingListener = new rr(this);
        this.dataSource = routingListener;
        // The listener runs on the handler stored in loginData and stays registered while the
        // AudioTrack lives.
        audioTrack.addOnRoutingChangedListener(routingListener, handler);
    }
    public RouteTracker(ClassLoader classLoader, tl4 secondary, vva loginData) {
        this.kind = (byte) 0;
        this.secondary = secondary;
        qq6 dataSource = new qq6((byte) 12);
        this.primary = classLoader;
        this.loginData = loginData;
        this.dataSource = dataSource;
    }
    public RouteTracker(Object primary, Object secondary, Object loginData, Object dataSource, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.loginData = loginData;
        this.dataSource = dataSource;
    }
    public RouteTracker(w54 primary, ey2 secondary, di2 loginData, ArrayList bitFields) {
        this.kind = (byte) 24;
        loginData.getClass();
        this.primary = primary;
        this.secondary = secondary;
        this.loginData = loginData;
        this.dataSource = bitFields;
    }
    public RouteTracker(cv2 collector, RouteTracker parent, ArrayList elements) {
        this.kind = (byte) 10;
        this.secondary = collector;
        this.loginData = parent;
        this.dataSource = elements;
        this.primary = collector;
    }
    public RouteTracker(cga loader, z65 name, cv2 collector) {
        this.kind = (byte) 11;
        this.secondary = loader;
        this.loginData = name;
        this.dataSource = collector;
        this.primary = new ArrayList();
    }
    public RouteTracker(androidx.media3.common.b bVar) {
        this.kind = (byte) 5;
        this.primary = bVar;
        this.secondary = null;
        this.loginData = vu7.a;
        this.dataSource = null;
    }
    public RouteTracker(Closeable closeable) {
        this.kind = (byte) 22;
        this.primary = closeable;
    }
    @Override
    public final void q() {
        switch (this.kind) {
            case 4:
                ArrayList arrayList = (ArrayList) this.secondary;
                // An empty list is not stored, so signatures with no annotations leave no entry in
                // the map.
                if (!arrayList.isEmpty()) {
                    ((HashMap) ((zja) this.loginData).Z).put((yy4) this.primary, arrayList);
                }
                break;
            case 10:
                ((cv2) this.secondary).q();
                ((ArrayList) ((RouteTracker) this.loginData).primary).add(new ef((ve) g91.O0((ArrayList) this.dataSource)));
                break;
            default:
                cv2 collector = (cv2) this.dataSource;
                z65 name = (z65) this.loginData;
                ArrayList elements = (ArrayList) this.primary;
                jb8 parameter = gd1.l(name, (h25) collector.G0);
                // A known parameter gets its compacted values with the parameter's type. Otherwise
                // only the "value" argument of a matching class contributes, and only its nested
                // annotation elements (ef) are kept.
                if (parameter != null) {
                    HashMap arguments = (HashMap) collector.Z;
                    List compacted = dl9.e(elements);
                    ua4 type = parameter.getType();
                    type.getClass();
                    arguments.put(name, new e48(compacted, type));
                } else if (((cga) collector.F0).m((p51) collector.H0) && Intrinsics.areEqual(name.b(), "value")) {
                    ArrayList annotations = new ArrayList<>();
                    for (Object element : elements) {
                        if (element instanceof ef) {
                            annotations.add(element);
                        }
                    }
                    Collection collection = (List) collector.I0;
                    for (ef annotation : (ArrayList<ef>) annotations) {
                        collection.add((ve) annotation.a);
                    }
                }
                break;
        }
    }
    public RouteTracker(BaseRequestDelegate baseRequestDelegate, DiskCache3 diskCache, MemoryCache memoryCache) {
        this.kind = (byte) 12;
        baseRequestDelegate.getClass();
        diskCache.getClass();
        memoryCache.getClass();
        this.primary = baseRequestDelegate;
        this.secondary = diskCache;
        this.loginData = memoryCache;
        this.dataSource = ju1.d(new RequestContinuation(this, null, (byte) 1));
    }
    public RouteTracker(qq6 primary, gg secondary) {
        this.kind = (byte) 1;
        this.primary = primary;
        this.secondary = secondary;
    }
    /**
     * Keeps the item with the largest e. Strict comparison means the first of equal items wins,
     * and an empty list leaves dataSource null.
     */
    public RouteTracker(ArrayList items, ArrayList others) {
        this.kind = (byte) 2;
        this.primary = items;
        this.loginData = new SparseBooleanArray();
        int i = 0;
        this.secondary = new ObjectMap(0);
        int size = items.size();
        int bestValue = Integer.MIN_VALUE;
        pk5 best = null;
        for (; i < size; i++) {
            pk5 item = (pk5) items.get(i);
            int value = item.e;
            if (value > bestValue) {
                best = item;
                bestValue = value;
            }
        }
        this.dataSource = best;
    }
    public RouteTracker(Socket socket) throws IOException {
        this.kind = (byte) 17;
        this.primary = socket;
        this.secondary = new AtomicInteger();
        this.loginData = new yy1(this);
        this.dataSource = new xy1(this);
    }
    public RouteTracker(Context context) {
        this.kind = (byte) 7;
        this.primary = context.getApplicationContext();
        this.loginData = pe3.F0;
    }
    /**
     * loginData and dataSource refer to the same loader on purpose; different methods read it
     * through either field.
     */
    public RouteTracker(zja loader, yy4 signature) {
        this.kind = (byte) 4;
        this.dataSource = loader;
        this.kind = (byte) 4;
        this.loginData = loader;
        this.primary = signature;
        this.secondary = new ArrayList();
    }
    public RouteTracker(xj3 service, dn1 callback, ComponentName componentName) {
        this.kind = (byte) 16;
        this.primary = new Object();
        this.secondary = service;
        this.loginData = callback;
        this.dataSource = componentName;
    }
    public RouteTracker(byte kind, boolean flag) {
        this.kind = kind;
    }
    // Bits of the mask mark the arguments that are to be treated as absent
    public static void finished(RouteTracker dispatcher, se6 readyCall, ve6 syncCall, se6 asyncCall, int mask) {
        if ((mask & 1) != 0) {
            readyCall = null;
        }
        if ((mask & 2) != 0) {
            syncCall = null;
        }
        if ((mask & 4) != 0) {
            asyncCall = null;
        }
        dispatcher.getClass();
        TimeZone timeZone = mr8.a;
        // Read once so the promotion pass and the failure pass agree, even if the executor shuts
        // down while the lock is held.
        boolean shutdown = dispatcher.executorService().isShutdown();
        qm9 result;
        synchronized (dispatcher) {
            // A finished synchronous call must still be in the running-sync deque (dataSource). A
            // second finish throws.
            if (syncCall != null && !((ArrayDeque) dispatcher.dataSource).remove(syncCall)) {
                throw new IllegalStateException("Call wasn't in-flight!");
            }
            if (asyncCall != null) {
                // The per-host running count drops before the call leaves the running-async deque
                // (loginData).
                asyncCall.Y.decrementAndGet();
                if (!((ArrayDeque) dispatcher.loginData).remove(asyncCall)) {
                    throw new IllegalStateException("Call wasn't in-flight!");
                }
            }
            if (readyCall != null) {
                ((ArrayDeque) dispatcher.secondary).add(readyCall);
                ve6 readyRealCall = readyCall.Z;
                // Unless Z is set, the new call shares the per-host counter of a running or
                // waiting call to the same host, so the per-host limit counts them together.
                if (!readyRealCall.Z) {
                    se6 existing = dispatcher.findCallForHost(readyRealCall.Y.a.d);
                    if (existing != null) {
                        readyCall.Y = existing.Y;
                    }
                }
            }
            if ((syncCall != null || asyncCall != null) && (shutdown || ((ArrayDeque) dispatcher.loginData).isEmpty())) {
                ((ArrayDeque) dispatcher.dataSource).isEmpty();
            }
            if (!shutdown) {
                ArrayList executable = new ArrayList<>();
                Iterator iterator = ((ArrayDeque) dispatcher.secondary).iterator();
                iterator.getClass();
                while (iterator.hasNext()) {
                    se6 candidate = (se6) iterator.next();
                    // At most 64 async calls run at once. Calls past that point stay in the ready
                    // deque.
                    if (((ArrayDeque) dispatcher.loginData).size() >= 64) {
                        break;
                    }
                    // A host with 5 or more running calls is skipped but kept in the queue, so
                    // later calls to other hosts can still start.
                    if (candidate.Y.get() < 5) {
                        iterator.remove();
                        candidate.Y.incrementAndGet();
                        executable.add(candidate);
                        ((ArrayDeque) dispatcher.loginData).add(candidate);
                    }
                }
                result = new qm9(executable, (byte) 10);
            } else {
                // After shutdown every waiting call is drained and failed below instead of being
                // run.
                List executable = g91.Y0((ArrayDeque) dispatcher.secondary);
                ((ArrayDeque) dispatcher.secondary).clear();
                result = new qm9(executable, (byte) 10);
            }
        }
        int size = ((List) result.Y).size();
        // Set to 0 once readyCall is among the promoted calls, so it is handled only once at the
        // end.
        int readyCallNotPromoted = 1;
        for (int i = 0; i < size; i++) {
            se6 call = (se6) ((List) result.Y).get(i);
            if (call == readyCall) {
                readyCallNotPromoted = 0;
            } else {
                call.Z.G0.getClass();
            }
            if (shutdown) {
                call.getClass();
                InterruptedIOException rejected = new InterruptedIOException("executor rejected");
                rejected.initCause(null);
                ve6 realCall = call.Z;
                realCall.i(rejected);
                call.X.onFailure(realCall, rejected);
            } else {
                Executor executor = dispatcher.executorService();
                call.getClass();
                ve6 realCall = call.Z;
                realCall.X.a.getClass();
                try {
                    try {
                        executor.execute(call);
                        // On success the call finishes later by itself. Only rejected or failed
                        // launches fall through.
                        continue;
                    } catch (RejectedExecutionException e) {
                        InterruptedIOException rejected = new InterruptedIOException("executor rejected");
                        rejected.initCause(e);
                        ve6 failedCall = call.Z;
                        failedCall.i(rejected);
                        call.X.onFailure(failedCall, rejected);
                    }
                } catch (Throwable t) {
                    RouteTracker owner = realCall.X.a;
                    owner.getClass();
                    // Mask 3 nulls readyCall and syncCall, so only the async call is finished.
                    // That also frees its running slot and per-host count, which may promote more
                    // calls.
                    finished(owner, null, null, call, 3);
                    throw t;
                }
                RouteTracker owner = realCall.X.a;
                owner.getClass();
                finished(owner, null, null, call, 3);
            }
        }
        if (readyCallNotPromoted != 0 && readyCall != null) {
            readyCall.Z.G0.getClass();
        }
    }
    /**
     * Keys are collected first and removed afterwards, because removing inside the entry loop
     * would throw ConcurrentModificationException. An expiry equal to now counts as expired.
     */
    public static void removeExpired(long now, HashMap expirations) {
        ArrayList expired = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) expirations.entrySet()) {
            if ((Long) entry.getValue() <= now) {
                expired.add(entry.getKey());
            }
        }
        for (int i = 0; i < expired.size(); i++) {
            expirations.remove(expired.get(i));
        }
    }
    public final i40 select(List baseUrls) {
        HashMap selections = (HashMap) this.loginData;
        ArrayList candidates = filterExcluded(baseUrls);
        // With zero or one candidates there is nothing to weigh.
        if (candidates.size() < 2) {
            return (i40) wi6.o(candidates, null);
        }
        Collections.sort(candidates, new xp((byte) 2));
        ArrayList key = new ArrayList<>();
        int i = 0;
        // After sorting, the candidates sharing the first priority c are at the front. The key
        // lists their (b, d) pairs.
        int priority = ((i40) candidates.get(0)).c;
        int index = 0;
        while (index < candidates.size()) {
            i40 candidate = (i40) candidates.get(index);
            if (priority == candidate.c) {
                key.add(new Pair(candidate.b, Integer.valueOf(candidate.d)));
                index++;
                continue;
            }
            // A single top-priority candidate is returned directly and is not cached.
            if (key.size() == 1) {
                return (i40) candidates.get(0);
            }
            break;
        }
        // The choice is cached per key, so the same set of equal-priority candidates always yields
        // the same pick until it changes.
        i40 previous = (i40) selections.get(key);
        if (previous == null) {
            List top = candidates.subList(0, key.size());
            // The weights must sum above zero; nextInt throws IllegalArgumentException on zero.
            int totalWeight = 0;
            for (int j = 0; j < top.size(); j++) {
                totalWeight += ((i40) top.get(j)).d;
            }
            // Weighted random choice among the candidates of equal priority
            int target = ((Random) this.dataSource).nextInt(totalWeight);
            // For weights 1 and 3, targets 0 pick the first candidate and targets 1 to 3 pick the
            // second.
            int cumulative = 0;
            i40 selected;
            while (true) {
                // If no candidate matched, the last one is used.
                if (i >= top.size()) {
                    selected = (i40) wi6.p(top);
                    break;
                }
                selected = (i40) top.get(i);
                cumulative += selected.d;
                if (target < cumulative) {
                    break;
                }
                i++;
            }
            selections.put(key, selected);
            return selected;
        }
        return previous;
    }
    public final void setEnum(a84 owner, l64 property, Enum value) {
        property.getClass();
        w54 store = (w54) this.primary;
        ay2 field = (ay2) ((ArrayList) this.dataSource).get(value.ordinal());
        int current = ((Number) store.get(owner)).intValue();
        // The field is b bits wide, starting at bit a. With b = 2 and a = 3 the mask 0b11 clears
        // bits 3 to 4, and c is written there. Adding acts as OR because those bits are cleared
        // first, as long as c fits in b bits.
        int mask = (1 << field.b) - 1;
        int shift = field.a;
        store.E(owner, (current & ~(mask << shift)) + (field.c << shift));
    }
    public final cv2 visitParameterAnnotation(int index, p51 classId, rh6 source) {
        yy4 signature = (yy4) this.primary;
        // The key is the member signature plus '@' and the parameter index, for example "f()V@2".
        yy4 parameterSignature = new yy4(new StringBuilder(signature.a).append('@').append(index).toString());
        zja loader = (zja) this.dataSource;
        HashMap map = (HashMap) loader.Z;
        List list = (List) map.get(parameterSignature);
        // One list per parameter is created on first use and shared by later annotations on the
        // same parameter.
        if (list == null) {
            list = new ArrayList<>();
            map.put(parameterSignature, list);
        }
        return ((cga) loader.Y).p(classId, source, list);
    }
    @Override
    public final void M(Object value) {
        ArrayList elements = (ArrayList) this.primary;
        cga loader = (cga) this.secondary;
        z65 name = (z65) this.loginData;
        ff1 constant = b62.G0((k25) loader.Z, value);
        // An unsupported value becomes an error constant instead of being dropped, so the element
        // positions stay in step with the source.
        if (constant == null) {
            String message = "Unsupported annotation argument: " + name;
            constant = new hj2(message);
        }
        elements.add(constant);
    }
    @Override
    public final void R(p51 classId, z65 entryName) {
        ((ArrayList) this.primary).add(new ji2(classId, entryName));
    }
    @Override
    public final k94 a(p51 classId, rh6 source) {
        return ((cga) ((zja) this.loginData).Y).p(classId, source, (ArrayList) this.secondary);
    }
    public final void addMetadata(s05 entry) {
        // z35, x35 and a45 each fill a single slot, and a later entry replaces an earlier one. ks4
        // entries accumulate. Any other type fails through kk.q.
        if (entry instanceof z35) {
            this.primary = (z35) entry;
            return;
        }
        if (entry instanceof x35) {
            this.secondary = (x35) entry;
            return;
        }
        if (entry instanceof a45) {
            this.dataSource = (a45) entry;
            return;
        }
        if (entry instanceof ks4) {
            ((HashSet) this.loginData).add((ks4) entry);
            return;
        }
        kk.q("Unsupported metadata");
    }
    @Override
    public final nd7 c() {
        return (yy1) this.loginData;
    }
    @Override
    public final void cancel() {
        try {
            ((Socket) this.primary).close();
        } catch (Throwable thrown) {
            // Socket.close throws a checked IOException, which is rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }
    public final ArrayList filterExcluded(List baseUrls) {
        // Expired exclusions are dropped first, so a location or priority becomes usable again as
        // soon as its time passes.
        long now = SystemClock.elapsedRealtime();
        HashMap excludedLocations = (HashMap) this.primary;
        removeExpired(now, excludedLocations);
        HashMap excludedPriorities = (HashMap) this.secondary;
        removeExpired(now, excludedPriorities);
        ArrayList remaining = new ArrayList<>();
        for (int i = 0; i < baseUrls.size(); i++) {
            i40 baseUrl = (i40) baseUrls.get(i);
            // A base URL is excluded if either its location b or its priority c is excluded.
            if (!excludedLocations.containsKey(baseUrl.b) && !excludedPriorities.containsKey(baseUrl.c)) {
                remaining.add(baseUrl);
            }
        }
        return remaining;
    }
    // Depth-first walk that appends each node after its dependencies
    public final void sortDependencies(Object node, ArrayList sorted, HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }
        // visiting holds the nodes on the current path. Meeting one of them again means a cycle,
        // which is reported through je2.h.
        if (!visiting.contains(node)) {
            visiting.add(node);
            ArrayList edges = (ArrayList) ((d87) this.secondary).get(node);
            if (edges != null) {
                int size = edges.size();
                for (int i = 0; i < size; i++) {
                    sortDependencies(edges.get(i), sorted, visiting);
                }
            }
            visiting.remove(node);
            // A node is appended only after all its dependencies, so sorted lists dependencies
            // first.
            sorted.add(node);
            return;
        }
        je2.h("This graph contains cyclic dependencies");
    }
    public final synchronized ExecutorService executorService() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.primary;
        if (executor == null) {
            TimeUnit unit = TimeUnit.SECONDS;
            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
            String threadName = mr8.b + " Dispatcher";
            lr8 threadFactory = new lr8(threadName, false);
            // No core threads and a SynchronousQueue: each task goes to an idle thread or a new
            // one, with no upper bound. Idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
            this.primary = executor;
        }
        executor.getClass();
        return executor;
    }
    @Override
    public final Object get() {
        nw2 fromPrimary = (nw2) ((kbb) this.primary).Y;
        h47 fromSecondary = (h47) ((x96) this.secondary).get();
        vi1 fromLoginData = (vi1) ((kbb) this.loginData).Y;
        f47 fromDataSource = (f47) ((x96) this.dataSource).get();
        return new yw2(fromPrimary, fromSecondary, fromLoginData, fromDataSource);
    }
    public final se6 findCallForHost(String host) {
        // Running calls are searched before waiting ones. The first call whose host matches is
        // returned.
        Iterator runningIterator = ((ArrayDeque) this.loginData).iterator();
        runningIterator.getClass();
        while (runningIterator.hasNext()) {
            se6 call = (se6) runningIterator.next();
            if (Intrinsics.areEqual(call.Z.Y.a.d, host)) {
                return call;
            }
        }
        Iterator readyIterator = ((ArrayDeque) this.secondary).iterator();
        readyIterator.getClass();
        while (readyIterator.hasNext()) {
            se6 call = (se6) readyIterator.next();
            if (Intrinsics.areEqual(call.Z.Y.a.d, host)) {
                return call;
            }
        }
        return null;
    }
    public final Enum getEnum(l64 property, Object owner) {
        property.getClass();
        return (Enum) ((di2) this.loginData).get(((ut3) ((ey2) this.secondary).h(((Number) ((w54) this.primary).get(owner)).intValue())).a());
    }
    // Returns true when the value has been seen before
    public final boolean deduplicate(String value) {
        // The first two distinct values are kept in fields. The set is created only when a third
        // distinct value arrives, seeded with the first two.
        String first = (String) this.secondary;
        if (first == null) {
            this.secondary = value;
            return false;
        }
        if (value.equals(first)) {
            return true;
        }
        String second = (String) this.loginData;
        if (second == null) {
            this.loginData = value;
            return false;
        }
        if (value.equals(second)) {
            return true;
        }
        if ((HashSet) this.dataSource == null) {
            HashSet seen = new HashSet<>(16);
            this.dataSource = seen;
            seen.add((String) this.secondary);
            ((HashSet) this.dataSource).add((String) this.loginData);
        }
        // HashSet.add returns false for a value already present, which becomes true here.
        return !((HashSet) this.dataSource).add(value);
    }
    public final void postMessage(String message) {
        Bundle extras = new Bundle();
        // Calls through the service are serialized on primary. A RemoteException drops the message
        // silently.
        synchronized (this.primary) {
            try {
                xj3 service = (xj3) this.secondary;
                dn1 callback = (dn1) this.loginData;
                ((vj3) service).h0(callback, message, extras);
            } catch (RemoteException e) {
                return;
            }
        }
    }
    @Override
    public final void onCancel() {
        View view = (View) this.primary;
        view.clearAnimation();
        ((ViewGroup) this.secondary).endViewTransition(view);
        ((androidx.fragment.app.d) this.loginData).a();
        if (androidx.fragment.app.t.H(2)) {
            Log.v("FragmentManager",
                    "Animation from operation " + (androidx.fragment.app.z) this.dataSource + " has been cancelled.");
        }
    }
    @Override
    public final void p0(s51 literal) {
        ((ArrayList) this.primary).add(new h54(new f54(literal)));
    }
    @Override
    public final gb7 r() {
        return (xy1) this.dataSource;
    }
    @Override
    public final void s(z65 name, Object value) {
        ((cv2) this.primary).s(name, value);
    }
    @Override
    public final String toString() {
        // For a socket-backed tracker (kind 17) the socket's own description is shown.
        switch (this.kind) {
            case 17:
                String description = ((Socket) this.primary).toString();
                description.getClass();
                return description;
            default:
                return super.toString();
        }
    }
    @Override
    public final void u(z65 name, s51 literal) {
        ((cv2) this.primary).u(name, literal);
    }
    @Override
    public final k94 v(p51 classId) {
        ArrayList elements = new ArrayList<>();
        // The nested collector fills elements, and the returned tracker wraps them into one value
        // in this tracker's list when it finishes.
        cv2 collector = ((cga) this.secondary).o(classId, qd7.M, elements);
        return new RouteTracker(collector, this, elements);
    }
    @Override
    public final l94 w(z65 name) {
        return ((cv2) this.primary).w(name);
    }
    @Override
    public final void x(z65 name, p51 enumClassId, z65 entryName) {
        ((cv2) this.primary).x(name, enumClassId, entryName);
    }
    @Override
    public final k94 y(p51 classId, z65 name) {
        return ((cv2) this.primary).y(classId, name);
    }
    // The library cases of RouteTracker(byte kind); the app's default case stays in RouteTracker.java.
    public RouteTracker(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                Random randomInstance = new Random();
                this.loginData = new HashMap();
                this.dataSource = randomInstance;
                this.primary = new HashMap();
                this.secondary = new HashMap();
                return;
            case 20:
                this.primary = new fp5(10);
                this.secondary = new d87(0);
                this.loginData = new ArrayList();
                this.dataSource = new HashSet();
                return;
            case 21:
                this.secondary = new ArrayDeque();
                this.loginData = new ArrayDeque();
                this.dataSource = new ArrayDeque();
                return;
            case 23:
                this.primary = new int[10];
                this.secondary = new int[10];
                this.loginData = new int[10];
                this.dataSource = new int[10];
                return;
            case 28:
                this.primary = new Object();
                this.secondary = new ax4(this);
                this.loginData = new WeakReference(null);
                return;
            case 29:
                this.primary = new z35(0);
                this.loginData = new HashSet();
                // Seconds since 1904-01-01, the epoch used by MP4 timestamps
                long currentSeconds = System.currentTimeMillis() / 1000L + 2082844800L;
                this.dataSource = new a45(currentSeconds, currentSeconds);
                return;
        }
    }
}
