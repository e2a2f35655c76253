/*
 * Immutable triple of start time, speed and end time, copied from a TimeRange3Builder; equals
 * compares all three fields and hashCode feeds the same three to Objects.hash.
 */
package unnamed;

import java.util.Objects;

public final class TimeRange3 {
    public final long startTime;
    public final float speed;
    public final long endTime;

    /**
     * The fields are read once here, so later changes to the builder do not affect this object.
     */
    public TimeRange3(TimeRange3Builder builder) {
        this.startTime = builder.startTime;
        this.speed = builder.speed;
        this.endTime = builder.endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeRange3)) {
            return false;
        }
        TimeRange3 timeRange3 = (TimeRange3) obj;
        if (this.startTime == timeRange3.startTime && this.speed == timeRange3.speed && this.endTime == timeRange3.endTime) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Long.valueOf(this.startTime), Float.valueOf(this.speed), Long.valueOf(this.endTime)});
    }
}
