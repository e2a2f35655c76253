/*
 * Base of a multimap whose equality, hash code and string form all come from one map view.
 * Subclasses build that view on first use through createAsMap, and containsValue scans each
 * collection in it.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class MultimapBase {
   public transient Set keySet;
   public transient Collection values;
   public transient Map map;

   public MultimapBase() {
   }

   public abstract Collection createCollection();

   // Subclasses that rely on getMap() must override this.
   public Map createAsMap() {
      throw new AssertionError("should never be called");
   }

   /**
    * This is a linear scan over every key's collection, so its cost grows with the total number of
    * stored values.
    */
   public boolean containsValue(Object value) {
      for (Collection collection : (Collection<Collection>) this.getMap().values()) {
         if (collection.contains(value)) {
            return true;
         }
      }

      return false;
   }

   public Map getMap() {
      Map current;
      // The view is built once and cached in the field. No lock is taken, so two threads racing
      // here could each build one.
      return (current = this.map) == null ? (this.map = this.createAsMap()) : current;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof MultimapBase)) {
         return false;
      }
      // Equality ignores the concrete subclass: any two multimaps with equal map views compare
      // equal.
      return this.getMap().equals(((MultimapBase) other).getMap());
   }

   @Override
   public final int hashCode() {
      return this.getMap().hashCode();
   }

   @Override
   public final String toString() {
      return this.getMap().toString();
   }

   public MultimapBase(int i) {
   }
}
