/*
 * Maps an int's sign to an mb1 constant: negative gives b, positive gives c, zero gives a.
 */
package unnamed;

public final class SignResults extends mb1 {
    public static mb1 ofSign(int value) {
        if (value < 0) {
            return mb1.b;
        }
        if (value > 0) {
            return mb1.c;
        }
        return mb1.a;
    }
}
