/*
 * Adapts ObjectPredicate to characters: test unboxes its argument as a Character and delegates to
 * matches.
 */
package unnamed;

public abstract class CharPredicate implements ObjectPredicate {
   public abstract boolean matches(char c);

   @Override
   public final boolean test(Object c) {
      return this.matches((Character)c);
   }
}
