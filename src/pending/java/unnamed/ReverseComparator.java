/*
 * Presents a comparison order with its arguments swapped, so sorting with it gives the base order
 * backwards. Reversing it again returns the base itself. Equality follows the base, and the hash
 * is the base's hash negated.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseComparator extends ComparisonOrder implements Serializable {
	public final ComparisonOrder base;

	public ReverseComparator(ComparisonOrder forwardOrder) {
		super(0);
		base = forwardOrder;
	}

	@Override
	public final int compare(Object a, Object b) {
		return base.compare(b, a);
	}

	@Override
	public final ComparisonOrder reverse() {
		return base;
	}

	@Override
	public final int hashCode() {
		return -base.hashCode();
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) return true;
		if (object instanceof ReverseComparator) {
			ReverseComparator that = (ReverseComparator) object;
			return this.base.equals(that.base);
		}
		return false;
	}

	@Override
	public final String toString() {
		return base + ".reverse()";
	}
}
