package unnamed;

import java.math.BigInteger;

/**
 * {@link BigInteger} related constants.
 */
public interface BigIntegerConstants {

  BigInteger ZERO = BigInteger.valueOf(0L);
  BigInteger ONE = BigInteger.valueOf(1L);
  BigInteger TWO = BigInteger.valueOf(2L);
  BigInteger THREE = BigInteger.valueOf(3L);
  BigInteger FOUR = BigInteger.valueOf(4L);
  boolean INITIALIZED = initialize();

  // Runs while the interface is initialized; the created value is not kept.
  static boolean initialize() {
    BigInteger.valueOf(8L);
    return true;
  }
}
