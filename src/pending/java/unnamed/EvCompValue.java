/*
 * Value holder for exposure compensation, made of a supported flag, a range and a rational step,
 * and compared and hashed over all three.
 */
package unnamed;

import android.util.Range;
import android.util.Rational;

public final class EvCompValue {
    public final Range range;
    public final boolean supported;
    public final Rational step;

    public EvCompValue(boolean supported, Range range, Rational rational) {
        this.supported = supported;
        this.range = range;
        this.step = rational;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EvCompValue) {
                EvCompValue evCompValue = (EvCompValue) obj;
                // Range and step are compared with equals, so a null in this instance throws
                // NullPointerException.
                if (this.supported != evCompValue.supported || !this.range.equals(evCompValue.range) || !this.step.equals(evCompValue.step)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Expands to the supported hash times 29791, plus the range hash times 31, plus the step
        // hash: the usual 31-based combination of three fields.
        return this.step.hashCode() + ((this.range.hashCode() + (Boolean.hashCode(this.supported) * 961)) * 31);
    }

    @Override
    public final String toString() {
        // index=0 is fixed text with no field behind it.
        return "EvCompValue(supported=" + this.supported + ", index=0, range=" + this.range + ", step=" + this.step + ")";
    }
}
