/*
 * Holds a name fixed at construction and returns it as its string form.
 */
package unnamed;

public abstract class NamedItem implements Named {
   public final String name;

   public NamedItem(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
