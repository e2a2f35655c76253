/*
 * Merges a List field of source into the same field of target, both reached through MemoryAccess
 * at offset. Before appending, the target list is replaced by a writable one. An empty target
 * becomes a fresh list sized for the source. An unmodifiable JDK list is copied into an ArrayList.
 * A LazyList2 is copied into a StringListBuffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListMerger extends UnsafeListHelper {

    /**
     * Runtime class of Collections.unmodifiableList, used to recognise target lists that cannot be
     * appended to.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final void mergeLists(final long offset, final Object target, final Object source) {
        final List src = (List) MemoryAccess.getObject(offset, source);
        final int srcSize = src.size();
        List dst = (List) MemoryAccess.getObject(offset, target);
        final boolean dstEmpty = dst.isEmpty();
        if (dstEmpty) {
            if (dst instanceof ImmutableList2) {
                dst = new StringListBuffer(srcSize);
            } else {
                dst = new ArrayList<Object>(srcSize);
            }
            MemoryAccess.putObject(offset, target, dst);
        } else {
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(dst.getClass())) {
                final ArrayList<Object> arrayList = new ArrayList<Object>(dst.size() + srcSize);
                arrayList.addAll(dst);
                dst = arrayList;
                MemoryAccess.putObject(offset, target, dst);
            } else if (dst instanceof LazyList2) {
                final StringListBuffer stringListBuffer = new StringListBuffer(dst.size() + srcSize);
                stringListBuffer.addAll(stringListBuffer.list.size(), (LazyList2) dst);
                dst = stringListBuffer;
                MemoryAccess.putObject(offset, target, dst);
            }
        }
        final int dstSize = dst.size();
        final int srcCount = src.size();
        Object mergedList;
        // When the target is still empty here, its field is set to the source's own list object,
        // not a copy; for example, merging [a] into [] leaves both fields holding one list.
        if (dstSize > 0 && srcCount > 0) {
            dst.addAll(src);
            mergedList = dst;
        } else {
            if (dstSize > 0) {
                mergedList = dst;
            } else {
                mergedList = src;
            }
        }
        MemoryAccess.putObject(offset, target, mergedList);
    }
}
