/*
 * Collects timing events and request parameters, guarding both with one lock. Each event node
 * keeps a timestamp, a message and a link to an earlier node. serialize turns the queued nodes
 * into a comma-separated list of "message.span" entries, optionally also into merged groups keyed
 * by the earlier node's time, and empties the queue. mergeParam combines new parameter values with
 * existing ones through per-key policies taken from the service hub.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class TimingRecorder {

    public final LinkedList<TraceNode> events = new LinkedList<>();

    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public final Object lock = new Object();

    /**
     * The parameter map starts with "action" and "ad_format", and being a LinkedHashMap it keeps
     * insertion order.
     */
    public TimingRecorder(String adFormat) {
        params.put("action", "make_wv");
        params.put("ad_format", adFormat);
    }

    /**
     * The root node has no message and no previous node; serialize lists no entry for it, but
     * nodes that follow measure their spans from it.
     */
    public static TraceNode createEvent() {
        return new TraceNode(SystemClock.elapsedRealtime(), null, null);
    }

    public void addEvent(TraceNode previous, long timestamp, String... message) {
        synchronized (lock) {
            // Only the first message is used, so at least one string must be passed.
            events.add(new TraceNode(timestamp, message[0], previous));
        }
    }

    public LogEvent serialize() {
        final boolean shouldMergeEvents = (Boolean) AdSettings.shared.flags.get(ExperimentFlags.MERGE_EVENTS);

        StringBuilder events = new StringBuilder();
        HashMap<Long, StringBuilder> mergedEvents = new HashMap<>();
        synchronized (lock) {
            for (TraceNode node : this.events) {
                // A node at 1250 whose previous node is at 1000 becomes "load.250". Nodes with no
                // previous node or a timestamp of zero or less are skipped.
                if (node.previous != null && node.timestamp > 0) {
                    long span = node.timestamp - node.previous.timestamp;

                    events.append(node.message).append('.').append(span).append(',');

                    if (shouldMergeEvents) {
                        // Nodes that share a previous timestamp are joined with '+', giving "a+b"
                        // for one group.
                        if (!mergedEvents.containsKey(node.previous.timestamp)) {
                            mergedEvents.put(node.previous.timestamp, new StringBuilder(node.message));
                        } else {
                            StringBuilder mergedEvent = mergedEvents.get(node.previous.timestamp);
                            mergedEvent.append('+').append(node.message);
                        }
                    }
                }
            }
            // Clearing the list inside the lock means each event is serialized at most once.
            this.events.clear();

            if (events.length() > 0) {
                events.setLength(events.length() - 1);
            }

            StringBuilder mergedEventsAsString = new StringBuilder();

            if (shouldMergeEvents) {
                for (Map.Entry<Long, StringBuilder> entry : mergedEvents.entrySet()) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // The key is moved from the elapsedRealtime clock to wall-clock time: key
                    // 1000, elapsedRealtime 5000 and currentTimeMillis 90000 give 86000. HashMap
                    // order leaves the groups in no fixed order.
                    mergedEventsAsString.append(entry.getValue()).append('.')
                            .append(
                                    entry.getKey() - SystemClock.elapsedRealtime() +
                                            currentTimeMillis).append(',');
                }
                if (mergedEventsAsString.length() > 0) {
                    mergedEventsAsString.setLength(mergedEventsAsString.length() - 1);
                }

                return new LogEvent(events.toString(), mergedEventsAsString.toString());
            }

            return new LogEvent(events.toString(), null);
        }
    }

    public void mergeParam(String key, String value) {
        // Null or empty values, and calls made while no hub is available, leave the parameters
        // unchanged.
        if (!TextUtils.isEmpty(value)) {
            final ServiceHub hub = ServiceConstants.instance.hubProvider.get();
            if (hub != null) {
                synchronized (lock) {
                    MergePolicy policy = (MergePolicy) ((HashMap) hub.policies).get(key);
                    if (policy == null) {
                        policy = MergePolicy.DEFAULT;
                    }
                    // The policy receives the current value, which is null for a new key, along
                    // with the new value, and its result replaces the entry.
                    params.put(key, policy.merge(params.get(key), value));
                }
            }
        }
    }
}
