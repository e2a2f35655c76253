/*
 * Immutable value holding session details, an optional background time mark and an optional
 * process data map, with masked copy, value equality and a constructor for deserialization that
 * checks which fields were present.
 */
package unnamed;

import java.util.Map;

public final class SessionData2 {
    public final Session2 sessionDetails;
    public final TimeMark backgroundTime;
    public final Map processDataMap;

    public static final SessionDataCompanion Companion = new SessionDataCompanion();
    /**
     * Per-field serializers in field order; only the map has one, created lazily on first use.
     */
    public static final KSerializerArray[] childSerializers;

    static {
        ChildSerializerSupplier mapSerializer = new ChildSerializerSupplier((byte) 25);
        childSerializers = new KSerializerArray[]{null, null, LazyFactory.create(LazyMode.PUBLICATION, mapSerializer)};
    }

    /**
     * Each set mask bit keeps the original's field instead of the argument: bit 1 for
     * sessionDetails, 2 for backgroundTime, 4 for processDataMap; e.g. mask 6 takes sessionDetails
     * from the arguments and the other two from original.
     */
    public static SessionData2 copy(SessionData2 original, Session2 sessionDetails, TimeMark backgroundTime, Map processDataMap, int mask) {
        if ((mask & 1) != 0) {
            sessionDetails = original.sessionDetails;
        }

        if ((mask & 2) != 0) {
            backgroundTime = original.backgroundTime;
        }

        if ((mask & 4) != 0) {
            processDataMap = original.processDataMap;
        }

        return new SessionData2(sessionDetails, backgroundTime, processDataMap);
    }

    @Override
    public final String toString() {
        return "SessionData(sessionDetails=" + this.sessionDetails + ", backgroundTime=" + this.backgroundTime + ", processDataMap=" + this.processDataMap + ")";
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, where a null time mark or map adds 0;
        // sessionDetails is dereferenced directly, so it must not be null.
        int result = this.sessionDetails.hashCode() * 31;
        TimeMark time = this.backgroundTime;
        int combined = (result + (time != null ? Long.hashCode(time.value) : 0)) * 31;
        Map map = this.processDataMap;
        return combined + (map != null ? map.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SessionData2) {
                SessionData2 that = (SessionData2) other;
                if (!ObjectsUtil.equal(this.sessionDetails, that.sessionDetails) || !ObjectsUtil.equal(this.backgroundTime, that.backgroundTime) || !ObjectsUtil.equal(this.processDataMap, that.processDataMap)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public SessionData2(Session2 sessionDetails, TimeMark backgroundTime, Map processDataMap) {
        this.sessionDetails = sessionDetails;
        this.backgroundTime = backgroundTime;
        this.processDataMap = processDataMap;
    }

    public SessionData2(int seen1, Session2 sessionDetails, TimeMark backgroundTime, Map processDataMap) {
        // Bit 1 of seen1 marks sessionDetails as present and is required; absent optional fields
        // default to null, and an absent sessionDetails is reported against the serializer
        // descriptor instead of building the object.
        if (1 == (seen1 & 1)) {
            this.sessionDetails = sessionDetails;
            if ((seen1 & 2) == 0) {
                this.backgroundTime = null;
            } else {
                this.backgroundTime = backgroundTime;
            }

            if ((seen1 & 4) == 0) {
                this.processDataMap = null;
            } else {
                this.processDataMap = processDataMap;
            }

        } else {
            CoroutineUtilsKt.reportMissingFields(seen1, 1, SessionDataSerializer.INSTANCE.descriptor());
            throw null;
        }
    }
}
