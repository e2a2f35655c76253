/*
 * Holds an attribute map, a list of child maps and a name. A named node also builds parent as an
 * unnamed snapshot that copies type and each child. Because the snapshot's name is null, it builds
 * no snapshot of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueNode {
   public final AttributeMap type;
   public final List children;
   public final String name;
   public final ValueNode parent;

   public ValueNode(AttributeMap type, List children, String name) {
      super();
      this.type = type;
      this.children = children;
      this.name = name;
      ValueNode copy = null;
      if(name != null) {
         AttributeMap typeCopy = type != null ? type.copy() : null;
         // children must not be null when name is set; null entries stay null in the copy.
         ArrayList childCopies = new ArrayList(CollectionUtils2.capacityFor(children, 10));

         for(AttributeMap child : (List<AttributeMap>)children) {
            childCopies.add(child != null ? child.copy() : null);
         }

         copy = new ValueNode(typeCopy, childCopies, null);
      }

      this.parent = copy;
   }
}
