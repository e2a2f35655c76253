/*
 * Base class for one end of a range, holding a Comparable endpoint and ordering bounds by it. The
 * RangeBoundLimits singletons BELOW_ALL and ABOVE_ALL are recognised by identity as lying below or
 * above every other bound. equals is defined through that same ordering.
 */
package unnamed;

import java.io.Serializable;

public abstract class RangeBound implements Comparable, Serializable {
    public final Comparable endpoint;

    public RangeBound(Comparable comparable) {
        this.endpoint = comparable;
    }

    @Override
    public int compareTo(Object obj) {
        return compareBound((RangeBound) obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RangeBound)) {
            return false;
        }
        try {
            if (compareBound((RangeBound) obj) == 0) {
                return true;
            }
            return false;
        } catch (ClassCastException unused) {
            return false;
        }
    }

    public int compareBound(RangeBound other) {
        if (other == RangeBoundLimits.BELOW_ALL) {
            return 1;
        }
        if (other == RangeBoundLimits.ABOVE_ALL) {
            return -1;
        }
        Comparable comparable = other.endpoint;
        int marker = RangeSupport.MARKER;
        int compareTo = this.endpoint.compareTo(comparable);
        if (compareTo != 0) {
            return compareTo;
        }
        // With equal endpoints, an AboveValueBound sorts after any other bound, since
        // Boolean.compare(false, true) is -1.
        return Boolean.compare(this instanceof AboveValueBound, other instanceof AboveValueBound);
    }

    /**
     * By default the lower end is written open, as "(" then the endpoint, and the upper end
     * closed, as the endpoint then "]".
     */
    public void appendLowerBound(StringBuilder sb) {
        sb.append('(');
        sb.append(this.endpoint);
    }

    public void appendUpperBound(StringBuilder sb) {
        sb.append(this.endpoint);
        sb.append(']');
    }

    public Comparable getEndpoint() {
        return this.endpoint;
    }

    public boolean isLessThan(Comparable comparable) {
        int marker = RangeSupport.MARKER;
        return this.endpoint.compareTo(comparable) < 0;
    }

    @Override
    public int hashCode() {
        // XOR with -1 flips every bit, giving ~endpoint.hashCode().
        return this.endpoint.hashCode() ^ -1;
    }
}
