package unnamed;

import sun.misc.Unsafe;

public abstract class ChannelSegmentUtil {
   public static final Marker2 closedMarker = new Marker2("CLOSED", (byte) 3);

   // Walks the node chain from start, appending nodes from the factory, until a live node with key >= id is found
   public static final Object findSegment(ReferencedNode start, long id, SuspendFunction2 factory) {
      while (true) {
         ReferencedNode current = start;

         while (true) {
            // A fully released node is skipped even when its key qualifies.
            if (current.nodeKey >= id && !current.isFullyReleased()) {
               return current;
            }

            Object next = UnsafeHolder.UNSAFE.getObjectVolatile(current, ConcurrentNode.NEXT_OFFSET);
            Marker2 closed = closedMarker;
            // The closed marker is returned so callers can stop.
            if (next == closed) {
               return closed;
            }

            start = (ReferencedNode) ((ConcurrentNode) next);
            if (start != null) {
               break;
            }

            // The new node's key is one above current, e.g. 7 then 8.
            ReferencedNode created = (ReferencedNode) factory.invoke(current.nodeKey + 1L, current);

            Unsafe unsafe;
            long offset;
            do {
               unsafe = UnsafeHolder.UNSAFE;
               offset = ConcurrentNode.NEXT_OFFSET;
               // The node is linked only if next is still null. If another thread linked one
               // first, the loop re-reads next and continues from that node.
               if (unsafe.compareAndSwapObject(current, offset, (Object) null, created)) {
                  // If current was released while the node was appended, it is removed now that it
                  // has a successor.
                  if (current.isFullyReleased()) {
                     current.remove();
                  }

                  current = created;
                  break;
               }
            } while (unsafe.getObjectVolatile(current, offset) == null);
         }
      }
   }
}
