/*
 * Wraps a fixed BigInteger as a BigIntegerSource; toBigInteger hands back the stored value
 * unchanged, and equality and hashing follow that value alone.
 */
package unnamed;

import java.math.BigInteger;

public final class IntegerConstant implements BigIntegerSource {
	public final BigInteger value;

	public IntegerConstant(BigInteger bigInteger) {
		this.value = bigInteger;
	}

	@Override
	public final int bitLength() {
		return 1;
	}

	@Override
	public final BigInteger toBigInteger() {
		return this.value;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Two constants are equal only when both are IntegerConstant and their values match by
		// BigInteger.equals.
		if (!(obj instanceof IntegerConstant)) {
			return false;
		}
		IntegerConstant integerConstant = (IntegerConstant) obj;
		return this.value.equals(integerConstant.value);
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}
}
