/*
 * Array-backed builder that appends objects in bulk and produces an ImmutableObjectArrayList.
 */
package unnamed;

public final class ObjectArrayBuilder extends ArrayBuilderBase {

    public ObjectArrayBuilder(int capacity) {
        super(capacity);
    }

    public final void appendAll(Object... elements) {
        int count = elements.length;
        // If this check throws, nothing has been copied and size is unchanged.
        CameraHelpers.requireNoNullElements(count, elements);
        this.ensureCapacity(count);
        System.arraycopy(elements, 0, this.contents, this.size, count);
        this.size += count;
    }

    public final ImmutableObjectArrayList build() {
        // shared is set before the builder's own contents array is handed to fromArray with the
        // current size.
        this.shared = true;
        Object[] contents = this.contents;
        return ImmutableCollection2.fromArray(this.size, contents);
    }
}
