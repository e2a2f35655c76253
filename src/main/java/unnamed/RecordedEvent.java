package unnamed;

import java.util.Map;

/**
 * One result of an ONVIF event search (GetEventSearchResults): the recording it belongs to, its time, its topic, the
 * SimpleItem name/value pairs of its Source and Data, and whether it only reports the state at the start of the search
 * (StartStateEvent), which the clip builder skips for non-recording topics.
 */
public final class RecordedEvent {
    public final String recordingToken;
    public final long timestamp;
    public final String topic;
    public final Map<String, String> sourceItems;
    public final Map<String, String> dataItems;
    public final boolean ignored;

    public RecordedEvent(String recordingToken, long timestamp, String topic, Map<String, String> sourceItems,
            Map<String, String> dataItems, boolean ignored) {
        this.recordingToken = recordingToken;
        this.timestamp = timestamp;
        this.topic = topic;
        this.sourceItems = sourceItems;
        this.dataItems = dataItems;
        this.ignored = ignored;
    }

    @Override
    public String toString() {
        return "RecordedEvent(recordingToken=" + recordingToken + ", timestamp=" + timestamp + ", topic=" + topic
                + ", sourceItems=" + sourceItems + ", dataItems=" + dataItems + ", ignored=" + ignored + ")";
    }
}
