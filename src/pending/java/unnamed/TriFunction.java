/*
 * Declares a three-argument function over Object values, extending f63.
 */
package unnamed;

public interface TriFunction extends f63 {
   Object apply(Object first, Object second, Object third);
}
