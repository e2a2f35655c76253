/*
 * RecordBase subtype that adds a nullable Long sequence to the inherited source, details and
 * timestamp. Equality covers all four fields. format() and toString() both call
 * Formats.DEFAULT.serialize and differ only in the boolean they pass.
 */
package unnamed;

import java.util.Arrays;
import java.util.Date;

public final class TimedRecord extends RecordBase {
    public final Long sequence;

    public TimedRecord(RecordSource a, RecordDetails b, Date c, Long l) {
        super(a, b, c);
        this.sequence = l;
    }

    @Override
    public final String format() {
        return Formats.DEFAULT.serialize(this, true);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;

        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!obj.getClass().equals(TimedRecord.class)) {
            return false;
        } else {
            TimedRecord timedRecord = (TimedRecord) obj;
            RecordSource otherSource = timedRecord.source;
            // Each field matches when both references are the same, including both null, or when
            // it is non-null and equals the other.
            if ((this.source == otherSource || this.source != null && this.source.equals(otherSource)) && (this.details == timedRecord.details || this.details != null && this.details.equals(timedRecord.details)) && (this.timestamp == timedRecord.timestamp || this.timestamp != null && this.timestamp.equals(timedRecord.timestamp)) && (this.sequence == timedRecord.sequence || this.sequence != null && this.sequence.equals(timedRecord.sequence))) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[1];
        objArr[0] = this.sequence;
        // Arrays.hashCode of one element is 31 + the element's hash, or 31 when sequence is null.
        // For example, a null sequence gives super.hashCode() * 31 + 31.
        return Arrays.hashCode(objArr) + (super.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Formats.DEFAULT.serialize(this, false);
    }
}
