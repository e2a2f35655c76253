/*
 * Presents a NodeMap as a live set: kind 0 gives the entry view, any other kind the key view, and
 * every operation reads or changes the backing map directly. Lookups go through findNode, whose
 * ClassCastException for an incomparable key counts as absence, and removals go through
 * removeNode. Both views share clear and size, and differ only in how contains, remove and
 * iteration treat their argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapView extends AbstractSet {
    public final byte kind;
    public final NodeMap map;

    public MapView(NodeMap map, byte b) {
        super();
        this.kind = b;
        this.map = map;
    }

    @Override
    public final void clear() {
        byte b = this.kind;
        NodeMap nodeMap = this.map;
        switch (b) {
            case 0:
                nodeMap.clear();
                return;
            default:
                nodeMap.clear();
                return;
        }
    }

    /**
     * An entry is contained only when its key is non-null and present and maps to an equal value;
     * Objects.equals makes two null values count as equal.
     */
    @Override
    public final boolean contains(Object obj) {
        byte b = this.kind;
        NodeMap nodeMap = this.map;
        switch (b) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    MapNode mapNode = null;
                    MapNode findNode;
                    if (key != null) {
                        // a key of an incomparable type is treated as absent
                        try {
                            findNode = nodeMap.findNode(key, false);
                        } catch (ClassCastException e) {
                            findNode = null;
                        }
                    } else {
                        findNode = null;
                    }
                    if (findNode != null && Objects.equals(findNode.value, entry.getValue())) {
                        mapNode = findNode;
                    }
                    if (mapNode != null) {
                        return true;
                    }
                }
                return false;
            default:
                // The key view delegates to the map's own containsKey.
                return nodeMap.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        byte b = this.kind;
        NodeMap nodeMap = this.map;
        switch (b) {
            case 0:
                return new MapViewIterator(nodeMap, (byte) 0);
            default:
                return new MapViewIterator(nodeMap, (byte) 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        byte b = this.kind;
        MapNode mapNode = null;
        NodeMap nodeMap = this.map;
        boolean z = false;
        switch (b) {
            case 0:
                // An entry is removed only when the mapped value also matches; a same-key entry
                // with a different value leaves the map untouched and returns false.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    MapNode findNode;
                    if (key != null) {
                        try {
                            findNode = nodeMap.findNode(key, false);
                        } catch (ClassCastException e) {
                            findNode = null;
                        }
                    } else {
                        findNode = null;
                    }
                    if (findNode != null && Objects.equals(findNode.value, entry.getValue())) {
                        mapNode = findNode;
                    }
                    if (mapNode != null) {
                        nodeMap.removeNode(mapNode, true);
                        return true;
                    }
                }
                return false;
            default:
                // The key view removes by key alone and reports whether a node was found; a null
                // key is never found.
                MapNode findNode2 = null;
                if (obj != null) {
                    try {
                        findNode2 = nodeMap.findNode(obj, false);
                    } catch (ClassCastException e) {
                        // not a key of this map
                    }
                }
                if (findNode2 != null) {
                    nodeMap.removeNode(findNode2, true);
                }
                if (findNode2 != null) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final int size() {
        byte b = this.kind;
        NodeMap nodeMap = this.map;
        switch (b) {
            case 0:
                // The view keeps no count of its own; both kinds report the backing map's size.
                return nodeMap.size;
            default:
                return nodeMap.size;
        }
    }
}
