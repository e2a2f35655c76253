/*
 * Value type for an annotation: a name plus an attribute map. equals and hashCode both use the
 * name and the map together, so instances can serve as keys. toString renders "@" + name +
 * "(...)", turning each map entry into an ObjectPair and joining them with PAIR_FORMATTER.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AnnotationInstance {
    public final String annotationName;
    public final Map attributes;

    /**
     * Only the name is checked for null; attributes must also be non-null, since equals, hashCode
     * and toString call methods on it.
     */
    public AnnotationInstance(String annotationName, Map attributes) {
        if (annotationName == null) {
            throw new NullPointerException();
        } else {
            this.annotationName = annotationName;
            this.attributes = attributes;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean isLhsSameInstance = this == other;
        if (isLhsSameInstance) return true;

        // Two instances are equal only when their names are equal and their attribute maps are
        // equal under Map.equals, which ignores entry order.
        if (other instanceof AnnotationInstance) {
            AnnotationInstance that = (AnnotationInstance) other;
            boolean isNameEqual = Equality.areEqual(this.annotationName, that.annotationName);
            if (isNameEqual) {
                Map thisAttrs = this.attributes;
                Map thatAttrs = that.attributes;
                boolean equal = thisAttrs.equals(thatAttrs);
                if (equal) return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Combines as name hash times 31 plus map hash, so equal instances share the same hash, as
        // equals requires.
        int hash = this.annotationName.hashCode() * 31;
        int attrsHash = this.attributes.hashCode();
        return hash + attrsHash;
    }

    @Override
    public final String toString() {
        Map attrs = this.attributes;
        int size = attrs.size();
        List entryList = EmptyListSingleton.INSTANCE;
        // An empty map joins the shared empty list, so no pair objects are allocated.
        if (size == 0) {
            String joinedText = CollectionUtils.joinToString((Iterable) entryList, (CharSequence) null, (CharSequence) null, (CharSequence) null,
                    ToStringTransform.PAIR_FORMATTER, 31);
            return "@" + this.annotationName + "(" + joinedText + ")";
        } else {
            Iterator iterator = attrs.entrySet().iterator();
            // Pairs follow the map's own iteration order, so the text can differ between equal
            // instances whose maps iterate differently.
            if (iterator.hasNext()) {
                Map.Entry entryToTransform = (Map.Entry) iterator.next();
                boolean hasMore = iterator.hasNext();
                // A single entry becomes a singleton list; two or more fill an ArrayList sized to
                // the map.
                if (!hasMore) {
                    // single entry branch — build ObjectPair from entryToTransform
                    ObjectPair pair = new ObjectPair(entryToTransform.getKey(), entryToTransform.getValue());
                    entryList = ProtocolHelpers.singletonListOf(pair);
                } else {
                    ArrayList list = new ArrayList(attrs.size());
                    // add first entry as ObjectPair
                    ObjectPair first = new ObjectPair(entryToTransform.getKey(), entryToTransform.getValue());
                    list.add(first);
                    // loop remaining entries
                    while (iterator.hasNext()) {
                        Map.Entry e = (Map.Entry) iterator.next();
                        ObjectPair pair2 = new ObjectPair(e.getKey(), e.getValue());
                        list.add(pair2);
                    }
                    entryList = list;
                }
            }

            String joinedText2 = CollectionUtils.joinToString((Iterable) entryList, (CharSequence) null, (CharSequence) null, (CharSequence) null,
                    ToStringTransform.PAIR_FORMATTER, 31);
            return "@" + this.annotationName + "(" + joinedText2 + ")";
        }
    }
}
