/*
 * Contract with a single no-argument reset method that implementers supply.
 */
package unnamed;

public interface Resettable2 {
   void reset();
}
