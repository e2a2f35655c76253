/*
 * Immutable type descriptor holding an owner, a list of type arguments, a nullability flag, a
 * source type and a refiner function. The constructor throws NullPointerException for a null
 * owner, argument list or source type. It throws IllegalStateException when the source type is a
 * DescriptorSource but not an ErrorType. The with* and substitute methods never change this
 * object: withNullable and withAnnotations return this when nothing would change and otherwise
 * wrap it. withOptions and substitute ask the refiner for a replacement and fall back to this when
 * it returns null. Annotations are always reported as the shared empty set.
 */
package unnamed;

import java.util.List;

public final class SimpleType extends BaseDescriptor {
    public final List arguments;
    public final boolean nullable;
    public final DescriptorOwner owner;
    /**
     * Called by withOptions and substitute. A null result from it means this type is kept as is.
     */
    public final Converter refiner;
    public final DescriptorSourceType sourceType;

    public SimpleType(DescriptorOwner dataClassDescriptor, List list, boolean z, DescriptorSourceType descriptorSourceType, Converter converter) {
        dataClassDescriptor.getClass();
        list.getClass();
        descriptorSourceType.getClass();
        super();
        this.owner = dataClassDescriptor;
        this.arguments = list;
        this.nullable = z;
        this.sourceType = descriptorSourceType;
        this.refiner = converter;
        if ((descriptorSourceType instanceof DescriptorSource) && !(descriptorSourceType instanceof ErrorType)) {
            throw new IllegalStateException("SimpleTypeImpl should not be created for error type: " + descriptorSourceType + "\n" + dataClassDescriptor);
        }
    }

    @Override
    public final DescriptorSourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public final List getArguments() {
        return this.arguments;
    }

    @Override
    public final BuiltInsHolder getAnnotations() {
        BuiltInsHolder.INSTANCE.getClass();
        return BuiltInsHolder.EMPTY_ANNOTATIONS;
    }

    @Override
    public final DescriptorOwner getOwner() {
        return this.owner;
    }

    @Override
    public final boolean isMarkedNullable() {
        return this.nullable;
    }

    /**
     * withCallback and withEnabled only forward to withAnnotations and withNullable.
     */
    @Override
    public final ResolvedDescriptor withCallback(BuiltInsHolder builtInsHolder) {
        return withAnnotations(builtInsHolder);
    }

    @Override
    public final ResolvedDescriptor withEnabled(boolean z) {
        return withNullable(z);
    }

    @Override
    public final DescriptorBase withOptions(ValueCaster valueCaster) {
        BaseDescriptor baseDescriptor = (BaseDescriptor) this.refiner.convert(valueCaster);
        return baseDescriptor != null ? baseDescriptor : this;
    }

    @Override
    public final ResolvedDescriptor substitute(ValueCaster valueCaster) {
        BaseDescriptor baseDescriptor = (BaseDescriptor) this.refiner.convert(valueCaster);
        return baseDescriptor != null ? baseDescriptor : this;
    }

    @Override
    public final BaseDescriptor withAnnotations(BuiltInsHolder builtInsHolder) {
        builtInsHolder.getClass();
        // An empty annotation set keeps this type; a non-empty one wraps it in a
        // ScopedCameraSession.
        if (builtInsHolder.isEmpty()) {
            return this;
        }
        return new ScopedCameraSession(this, builtInsHolder);
    }

    @Override
    public final BaseDescriptor withNullable(boolean z) {
        // The same flag returns this. Otherwise a NullableType wrapper is built with 1 for
        // nullable and 0 for not nullable, so withNullable(true) on a non-nullable type gives
        // NullableType(this, 1).
        if (z == this.nullable) {
            return this;
        }
        if (z) {
            return new NullableType(this, (byte) 1);
        }
        return new NullableType(this, (byte) 0);
    }
}
