/*
 * A list of strings whose elements may be stored as String, ByteChunk or byte arrays and are
 * decoded as UTF-8 when read. get decodes an element and, when its bytes are valid UTF-8, stores
 * the String back in place so later reads skip decoding. Mutating methods call checkMutable first,
 * and most of them bump modCount. The no-argument constructor wraps the shared empty list as
 * immutable. remove and set return the previous element as decoded text.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringList extends BaseMutableList implements RandomAccess, LazyStringSource {
    public final List list;

    static {
        new LazyStringList();
    }

    /**
     * A mutable list with the given initial capacity.
     */
    public LazyStringList(int i) {
        super(true);
        this.list = new ArrayList(i);
    }

    public LazyStringList() {
        super(false);
        this.list = Collections.EMPTY_LIST;
    }

    /**
     * A mutable list that uses the given ArrayList itself as storage.
     */
    public LazyStringList(ArrayList arrayList) {
        super(true);
        this.list = arrayList;
    }

    @Override
    public final String get(int i) {
        List list = this.list;
        Object object = list.get(i);
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) object;
            Charset charset = TextEncoding.UTF_8;
            // An empty chunk gives "" without decoding.
            String string = chunk.size() == 0 ? "" : new String(chunk.bytes, 0, chunk.size(), charset);
            byte[] bytes = chunk.bytes;
            int size = chunk.size();
            Utf8Validator validator = Utf8Support.VALIDATOR;
            validator.getClass();
            // Invalid UTF-8 decodes with replacement characters but stays stored as bytes, so
            // every read of it decodes again.
            if (Utf8Validator.isValid(0, size, bytes)) {
                list.set(i, string);
            }
            return string;
        }
        // Any other element must be a byte array, or the cast fails.
        byte[] bytes2 = (byte[]) object;
        String str = new String(bytes2, TextEncoding.UTF_8);
        Utf8Validator validator2 = Utf8Support.VALIDATOR;
        int length = bytes2.length;
        validator2.getClass();
        if (Utf8Validator.isValid(0, length, bytes2)) {
            list.set(i, str);
        }
        return str;
    }

    @Override
    public final CapacityList getUnmodifiableView(int i) {
        List list = this.list;
        // The capacity must be at least the current size; for example, size 3 with capacity 10
        // copies the 3 elements into a new mutable list. A smaller value takes the failure path.
        if (i >= list.size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(list);
            return new LazyStringList(arrayList);
        }
        CrashTransportHelper.failIllegalArgument();
        return null;
    }

    @Override
    public final Object remove(int i) {
        checkMutable();
        Object removed = this.list.remove(i);
        this.modCount++;
        if (removed instanceof String) {
            return (String) removed;
        }
        if (removed instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) removed;
            Charset charset = TextEncoding.UTF_8;
            return chunk.size() == 0 ? "" : new String(chunk.bytes, 0, chunk.size(), charset);
        }
        return new String((byte[]) removed, TextEncoding.UTF_8);
    }

    @Override
    public final void add(int i, Object obj) {
        checkMutable();
        // Only String values can be inserted; any other type fails the cast.
        this.list.add(i, (String) obj);
        this.modCount++;
    }

    @Override
    public final void clear() {
        checkMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final List getElements() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final Object set(int i, Object obj) {
        checkMutable();
        List list = this.list;
        // Unlike add, remove and clear, set leaves modCount unchanged.
        Object previous = list.set(i, (String) obj);
        if (previous instanceof String) {
            return (String) previous;
        }
        if (previous instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) previous;
            Charset charset = TextEncoding.UTF_8;
            return chunk.size() == 0 ? "" : new String(chunk.bytes, 0, chunk.size(), charset);
        }
        return new String((byte[]) previous, TextEncoding.UTF_8);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(this.list.size(), collection);
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        boolean added;
        checkMutable();
        // Another lazy source contributes its raw elements, so entries stored as bytes are copied
        // without decoding.
        if (collection instanceof LazyStringSource) {
            collection = ((LazyStringSource) collection).getElements();
        }
        added = this.list.addAll(i, collection);
        // modCount rises even when the collection added nothing.
        this.modCount++;
        return added;
    }

    @Override
    public final LazyStringSource mutableCopy() {
        // A mutable list is wrapped in a ReadOnlyStringList; an immutable one is returned as is.
        return this.isMutable ? new ReadOnlyStringList(this) : this;
    }
}
