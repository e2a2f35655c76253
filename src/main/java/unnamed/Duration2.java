/*
 * Splits a long by ten into quotient and last-digit remainder, e.g. 47 gives 4 and 7, and -47
 * gives -4 and -7.
 */
package unnamed;

public final class Duration2 {

    public static final Duration2 HALF_MAX = new Duration2(4611686018427387903L, true);

    public final long quotient;
    public final long remainder;

    public Duration2(long value, boolean flag) {
        quotient = value / 10;
        remainder = value % 10;
    }
}
