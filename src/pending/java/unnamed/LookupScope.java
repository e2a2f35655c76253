/*
 * Resolves type parameters by number through a chain of scopes, each with its own map and an
 * optional parent. EMPTY is the root, with an empty list, an empty map and no parent.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class LookupScope {
   public static final LookupScope EMPTY;
   public final List items;
   public final Map entries;
   public final LookupScope parent;

   static {
      Map emptyMap = kotlin.collections.MapsKt.emptyMap();
      EMPTY = new LookupScope(kotlin.collections.CollectionsKt.emptyList(), emptyMap, (LookupScope)null);
   }

   public LookupScope(List list, Map map, LookupScope lookupScope) {
      this.items = list;
      this.entries = map;
      this.parent = lookupScope;
   }

   public final TypeParameterType find(int number) {
      // The int is boxed to an Integer key. On a miss the search recurses into the parent, and it
      // returns null once the chain ends.
      TypeParameterType found = (TypeParameterType)this.entries.get(number);
      if (found == null) {
         LookupScope parentScope = this.parent;
         return parentScope != null ? parentScope.find(number) : null;
      } else {
         return found;
      }
   }
}
