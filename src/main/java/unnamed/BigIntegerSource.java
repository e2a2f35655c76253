/*
 * Describes a value that can report its bit length and convert itself to a BigInteger.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerSource {

    int bitLength();

    BigInteger toBigInteger();
}
