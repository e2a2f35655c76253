/*
 * Interface of operations over a graph model built from keys, items, groups, nodes, cursors, cells
 * and ranges, with lookups that convert one of these types into another. Besides those lookups it
 * has boolean queries and void operations on keys and items. Some lookups take an int index
 * alongside a group, cell, item or key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface GraphOperations {
    /**
     * openView and openCursor both return a StreamDirection, one from a GraphView and one from a
     * GraphCursor.
     */
    StreamDirection openView(GraphView graphView);

    GraphKey keyOf(GraphItem graphItem);

    GraphItem parentOf(GraphItem graphItem);

    GraphItem nodeOf(GraphNode graphNode);

    Collection childrenOf(GraphGroup graphGroup);

    boolean isRoot(GraphGroup graphGroup);

    GraphGroup itemOf(GraphKey graphKey);

    GraphInfo describe(GraphNode graphNode);

    boolean hasChildren(GraphItem graphItem);

    boolean isHidden(GraphItem graphItem);

    boolean isLocked(GraphKey graphKey);

    boolean isNull(GraphKey graphKey);

    CameraUtils3 resolveLink(GraphKey graphKey);

    Collection listOf(GraphKey graphKey);

    GraphItem copyOf(GraphItem graphItem);

    void release(GraphKey graphKey);

    int countOf(GraphGroup graphGroup);

    GraphKey keyFor(GraphItem graphItem);

    /**
     * wrap is the only operation taking a Marker3, and resolveLink the only one returning
     * CameraUtils3.
     */
    GraphNode wrap(Marker3 marker3);

    /**
     * merge takes an untyped ArrayList, so element types are not checked by the signature.
     */
    GraphItem merge(ArrayList arrayList);

    GraphCursor viewOf(GraphItem graphItem);

    /**
     * A GraphBinding from layoutOf can be passed to bindView to get a GraphCursor.
     */
    GraphCursor bindView(GraphBinding graphBinding);

    boolean sameKey(GraphKey graphKey, GraphKey graphKey2);

    boolean attach(GraphView graphView, GraphGroup graphGroup);

    /**
     * sliceAt, viewAt, viewAtIndex and viewFor each combine an object with an int index.
     */
    GraphView sliceAt(GraphGroup graphGroup, int i);

    boolean sameItem(GraphGroup graphGroup, GraphGroup graphGroup2);

    boolean isEmpty(GraphKey graphKey);

    void clearKey(GraphKey graphKey);

    boolean isVisible(GraphItem graphItem);

    /**
     * startKey and endKey each map a GraphRange from toRange back to a GraphKey.
     */
    GraphRange toRange(GraphItem graphItem);

    GraphKey normalizeKey(GraphKey graphKey);

    GraphKey startKey(GraphRange graphRange);

    GraphGroup itemAt(GraphItem graphItem);

    GraphKey endKey(GraphRange graphRange);

    boolean isExpanded(GraphGroup graphGroup);

    int depthOf(GraphItem graphItem);

    GraphKey parentKey(GraphKey graphKey);

    boolean isAttached(GraphNode graphNode);

    boolean isPinned(GraphKey graphKey);

    GraphKey idOf(GraphItem graphItem);

    GraphNode nodeFor(GraphKey graphKey);

    boolean isReady(GraphCursor graphCursor);

    boolean isSelected(GraphGroup graphGroup);

    int sizeOf(GraphCell graphCell);

    boolean isDirty(GraphNode graphNode);

    StreamDirection openCursor(GraphCursor graphCursor);

    boolean isCollapsed(GraphGroup graphGroup);

    /**
     * release, clearKey, invalidate and bindItem return nothing and act only through their
     * arguments.
     */
    void invalidate(GraphItem graphItem);

    GraphCursor viewAt(GraphCell graphCell, int i);

    GraphItem ownerOf(GraphCursor graphCursor);

    boolean canMove(GraphGroup graphGroup);

    boolean isEnabled(GraphGroup graphGroup);

    GraphBinding layoutOf(GraphNode graphNode);

    GraphCursor viewAtIndex(GraphItem graphItem, int i);

    boolean isMarked(GraphGroup graphGroup);

    boolean isOpen(GraphItem graphItem);

    boolean isCached(GraphKey graphKey);

    boolean isLoaded(GraphItem graphItem);

    boolean isActive(GraphKey graphKey);

    void bindItem(GraphKey graphKey, GraphGroup graphGroup);

    GraphCursor viewFor(GraphKey graphKey, int i);

    GraphCell cellOf(GraphKey graphKey);
}
