/*
 * Entry node for a linked tree map: each node is both a binary tree node, through parent, left,
 * right and height, and a member of a circular doubly linked list, through next and prev, that a
 * header node closes on itself. The entry constructors splice the new node into that list between
 * two existing nodes, and leave tree links other than parent for callers to set. Equality and
 * hashing follow the Map.Entry contract, and both kinds behave alike in every method; only
 * toString builds its text differently.
 */
package unnamed;

import java.util.Map;

public final class MapNode implements Map.Entry {
    /**
     * 0 or 1 for entry nodes, depending on the constructor; the header constructor stores the
     * caller's byte.
     */
    public final byte kind;
    public final Object key;
    public Map.Entry left;
    public Map.Entry next;
    public Map.Entry parent;
    public Map.Entry prev;
    public Map.Entry right;
    /**
     * Every entry node starts at height 1, the height of a leaf.
     */
    public int height;
    public Object value;

    // A header node whose links point back to itself.
    public MapNode(byte b) {
        this.kind = b;
        this.key = null;
        this.next = this;
        this.prev = this;
    }

    /**
     * Creates a kind 1 entry under mapNode, placed after mapNode3 and before mapNode2 in the
     * linked list.
     */
    public MapNode(MapNode mapNode, Object obj, MapNode mapNode2, MapNode mapNode3, byte b) {
        this.kind = 1;
        this.parent = mapNode;
        this.key = obj;
        this.height = 1;
        this.next = mapNode2;
        this.prev = mapNode3;
        // The neighbours are relinked only after the node's own links are set; when both
        // neighbours are the lone header, the header and this node end up pointing at each other
        // both ways.
        mapNode3.next = this;
        mapNode2.prev = this;
    }

    /**
     * Kind 0 counterpart of the constructor above, with the same splice order.
     */
    public MapNode(MapNode mapNode, Object obj, MapNode mapNode2, MapNode mapNode3) {
        this.kind = 0;
        this.parent = mapNode;
        this.key = obj;
        this.height = 1;
        this.next = mapNode2;
        this.prev = mapNode3;
        mapNode3.next = this;
        mapNode2.prev = this;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any Map.Entry whose key and value both equal this node's, two nulls counting as
        // equal; the value is compared only after the keys match.
        boolean z = false;
        switch (this.kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key2 = entry.getKey();
                    Object obj2 = this.key;
                    if (obj2 == null ? key2 == null : obj2.equals(key2)) {
                        Object value2 = entry.getValue();
                        Object obj3 = this.value;
                        if (obj3 == null) {
                            if (value2 == null) {
                                z = true;
                            }
                            return z;
                        }
                        z = obj3.equals(value2);
                        return z;
                    }
                }
                return false;
            default:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry2 = (Map.Entry) obj;
                    Object key3 = entry2.getKey();
                    Object obj4 = this.key;
                    if (obj4 == null ? key3 == null : obj4.equals(key3)) {
                        Object value3 = entry2.getValue();
                        Object obj5 = this.value;
                        if (obj5 == null) {
                            if (value3 == null) {
                                z = true;
                            }
                            return z;
                        }
                        z = obj5.equals(value3);
                        return z;
                    }
                }
                return false;
        }
    }

    @Override
    public final Object getKey() {
        switch (this.kind) {
            case 0:
                return this.key;
            default:
                return this.key;
        }
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                return this.value;
            default:
                return this.value;
        }
    }

    @Override
    public final int hashCode() {
        int i;
        byte b = this.kind;
        Object obj = this.key;
        int i2 = 0;
        switch (b) {
            case 0:
                if (obj == null) {
                    i = 0;
                } else {
                    i = obj.hashCode();
                }
                Object obj2 = this.value;
                if (obj2 != null) {
                    i2 = obj2.hashCode();
                }
                return i ^ i2;
            default:
                if (obj == null) {
                    i = 0;
                } else {
                    i = obj.hashCode();
                }
                Object obj3 = this.value;
                if (obj3 != null) {
                    i2 = obj3.hashCode();
                }
                return i ^ i2;
        }
    }

    @Override
    public final Object setValue(Object obj) {
        switch (this.kind) {
            case 0:
                Object obj2 = null;
                if (obj != null) {
                    obj2 = this.value;
                    this.value = obj;
                    return obj2;
                }
                ErrorUtils.reportNull("value == null");
                return obj2;
            default:
                Object obj3 = null;
                if (obj != null) {
                    obj3 = this.value;
                    this.value = obj;
                    return obj3;
                }
                ErrorUtils.reportNull("value == null");
                return obj3;
        }
    }

    @Override
    public final String toString() {
        byte b = this.kind;
        Object obj = this.key;
        switch (b) {
            case 0:
                // Uses string concatenation, so a null key or value prints as null.
                return obj + "=" + this.value;
            default:
                String valueOf = String.valueOf(obj);
                String valueOf2 = String.valueOf(this.value);
                // The builder is sized to the exact result, e.g. key "a" and value "bc" need 1 + 1
                // + 2 = 4 chars.
                int length = valueOf.length();
                int length2 = valueOf2.length();
                return MessageTypes.concat(valueOf, "=", valueOf2, new StringBuilder(length + 1 + length2));
        }
    }
}
