/*
 * Wraps another type descriptor to present its nullable form. Every structural query is passed to
 * the wrapped descriptor, so fields, annotations, element types and flags stay the same. The name
 * gains a trailing "?" and isNullable is always true, and the element set is computed once in the
 * constructor. Two instances are equal when their delegates are equal.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class NullableDescriptor implements TypeInfo2, TypeProperties {
    public final TypeInfo2 delegate;
    public final String nullableName;
    public final Set elements;

    public NullableDescriptor(TypeInfo2 delegate) {
        this.delegate = delegate;
        // For example, a delegate named Int yields Int?.
        this.nullableName = delegate.getName() + "?";
        this.elements = GeometryUtils.toSet(delegate);
    }

    @Override
    public final String getName() {
        return this.nullableName;
    }

    @Override
    public final Set getElements() {
        return this.elements;
    }

    @Override
    public final boolean isNullable() {
        return true;
    }

    @Override
    public final int indexOfName(String name) {
        return this.delegate.indexOfName(name);
    }

    @Override
    public final int getFieldCount() {
        return this.delegate.getFieldCount();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NullableDescriptor)) {
            return false;
        } else {
            NullableDescriptor that = (NullableDescriptor)other;
            return !Intrinsics.areEqual(this.delegate, that.delegate) ? false : true;
        }
    }

    @Override
    public final String getFieldName(int index) {
        return this.delegate.getFieldName(index);
    }

    @Override
    public final List getFieldAnnotations(int index) {
        return this.delegate.getFieldAnnotations(index);
    }

    @Override
    public final List getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override
    public final boolean isSealed() {
        return this.delegate.isSealed();
    }

    @Override
    public final int hashCode() {
        // Multiplying by 31 keeps the hash apart from the delegate's own; for example, a delegate
        // hash of 2 gives 62.
        return this.delegate.hashCode() * 31;
    }

    @Override
    public final TypeInfo2 getElementType(int index) {
        return this.delegate.getElementType(index);
    }

    @Override
    public final boolean hasFlag(int flag) {
        return this.delegate.hasFlag(flag);
    }

    @Override
    public final ByteEnumBase getParent() {
        return this.delegate.getParent();
    }

    @Override
    public final String toString() {
        return this.delegate + "?";
    }
}
