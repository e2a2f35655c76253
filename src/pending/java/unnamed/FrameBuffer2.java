/*
 * Keeps recent event timestamps in deques keyed by an id and event type, bounded by settings read
 * from AdSettings on every call. When the queueEnabled flag is on, enqueue appends to the key's
 * deque under its per-type limit. It then calls evictExpired to drop entries past each type's
 * expiry window. Finally it trims the smallest timestamps across all deques until the total limit
 * holds.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class FrameBuffer2 {
    public final java.util.concurrent.ConcurrentHashMap<EventStorageKey, java.util.ArrayDeque<Long>> queues = new java.util.concurrent.ConcurrentHashMap<>();

    public final synchronized void enqueue(int eventType, long case1, long timestamp) {
        ConfigFlag queueEnabled = ExperimentFlags.queueEnabled;
        AdSettings settings = AdSettings.instance;
        if (!(Boolean) settings.store.get(queueEnabled)) return;

        // A type-2 event consumes the oldest type-1 timestamp for the same id, and drops that
        // deque once it is empty.
        if (eventType == 2) {
            EventStorageKey key = new EventStorageKey(case1, 1);
            java.util.ArrayDeque<Long> deque = queues.get(key);
            if (deque != null && !deque.isEmpty()) {
                deque.removeFirst();
                if (deque.isEmpty()) queues.remove(key);
            }
        }

        EventStorageKey key = new EventStorageKey(case1, eventType);
        // Types other than 1 to 3 keep limit 0, and like a non-positive configured limit, they
        // return without storing anything.
        int limit = 0;
        switch (eventType) {
            case 1:
                limit = (Integer) settings.store.get(ExperimentFlags.queueLimitType1); break;
            case 2:
                limit = (Integer) settings.store.get(ExperimentFlags.queueLimitType2); break;
            case 3:
                limit = (Integer) settings.store.get(ExperimentFlags.queueLimitType3); break;
        }
        if (limit <= 0) return;

        java.util.ArrayDeque<Long> deque = queues.get(key);
        if (deque == null) { deque = new java.util.ArrayDeque<>(); queues.put(key, deque); }
        // Past the limit, the oldest entries go first: limit 3 with [1,2,3] plus 4 leaves [2,3,4].
        deque.addLast(timestamp);
        while (deque.size() > limit) deque.removeFirst();

        evictExpired();
        int maxTotal = (Integer) AdSettings.instance.store.get(ExperimentFlags.totalLimit);
        // A non-positive total limit empties every deque.
        if (maxTotal <= 0) {
            queues.clear();
            return;
        }

        // Over the total limit: drop the oldest timestamp across all queues, one at a time
        while (true) {
            int total = 0;
            for (java.util.ArrayDeque<Long> q : queues.values()) total += q.size();
            if (total <= maxTotal) break;
            if (queues.isEmpty()) break;

            // Each pass removes the smallest head timestamp across the deques and deletes a deque
            // it empties.
            Map.Entry<EventStorageKey, java.util.ArrayDeque<Long>> oldestEntry = null;
            long oldestTime = Long.MAX_VALUE;
            for (Map.Entry<EventStorageKey, java.util.ArrayDeque<Long>> entry : queues.entrySet()) {
                java.util.ArrayDeque<Long> q = entry.getValue();
                if (q.isEmpty()) continue;
                Long first = q.peekFirst();
                if (first != null && first < oldestTime) { oldestTime = first; oldestEntry = entry; }
            }

            if (oldestEntry != null) {
                java.util.ArrayDeque<Long> q = oldestEntry.getValue();
                if (q != null && !q.isEmpty()) {
                    q.removeFirst();
                    if (q.isEmpty()) queues.remove(oldestEntry.getKey());
                }
            }
        }
    }

    public final void evictExpired() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<EventStorageKey, java.util.ArrayDeque<Long>>> it = queues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<EventStorageKey, java.util.ArrayDeque<Long>> entry = it.next();
            EventStorageKey key = entry.getKey();
            java.util.ArrayDeque<Long> q = entry.getValue();
            long window = 0;
            // Unknown types keep window 0 and lose their whole deque, as does a configured 0; a
            // negative window keeps everything.
            switch (key.eventType) {
                case 1:
                    window = (Long) AdSettings.instance.store.get(ExperimentFlags.expiryType1);
                    break;
                case 2:
                    window = (Long) AdSettings.instance.store.get(ExperimentFlags.expiryType2);
                    break;
                case 3:
                    window = (Long) AdSettings.instance.store.get(ExperimentFlags.expiryType3);
                    break;
            }
            if (window == 0) { it.remove(); continue; }
            if (window > 0) {
                // The scan stops at the first fresh entry, which assumes timestamps sit
                // oldest-first. For example, with window 60000 and now 100000, head 30000 (age
                // 70000) is removed and 50000 (age 50000) stops the scan.
                for (Iterator<Long> it2 = q.iterator(); it2.hasNext(); ) {
                    long ts = it2.next();
                    if (now - ts > window) it2.remove();
                    else break;
                }
                if (q.isEmpty()) it.remove();
            }
        }
    }
}
