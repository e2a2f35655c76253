/*
 * Represents a captured type built from a projection kind and a CapturedTypeImpl constructor, with
 * annotations and a nullability flag. It has no type arguments, and its member scope is an error
 * scope of the captured-type kind. The with and refine methods return new instances rather than
 * changing this one.
 */
package unnamed;

import java.util.List;

public final class CapturedType extends BaseDescriptor implements ExtendedListener {
    public final ProjectionKind projection;
    public final CapturedTypeImpl constructor;
    public final BaseOptions delegate;
    public final BuiltInsHolder annotations;
    public final boolean nullable;
    public final boolean definitelyNotNull;

    public CapturedType(ProjectionKind projection, CapturedTypeImpl cti, BaseOptions base, BuiltInsHolder builtInsHolder, boolean nullable, boolean definitelyNotNull) {
        this.projection = projection;
        this.constructor = cti;
        this.delegate = base;
        this.annotations = builtInsHolder;
        this.nullable = nullable;
        this.definitelyNotNull = definitelyNotNull;
    }

    public CapturedType(ProjectionKind projection, CapturedTypeImpl constructor, BaseOptions base, BuiltInsHolder builtInsHolder, boolean nullable, int mask) {
        // Bit 8 of mask replaces the annotations with EMPTY, and bit 16 forces nullable to false.
        // definitelyNotNull is set to false in every case. The value 32 used below sets neither
        // bit, so annotations and nullability pass through unchanged.
        this(projection, constructor, base, (mask & 8) != 0 ? BuiltInsHolder.EMPTY : builtInsHolder, (mask & 16) != 0 ? false : nullable, false);
    }

    @Override
    public final DescriptorSourceType getMemberScope() {
        return ErrorTypes.create(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true, new String[0]);
    }

    @Override
    public final List getArguments() {
        return EmptyList.X;
    }

    @Override
    public final BuiltInsHolder getAnnotations() {
        return this.annotations;
    }

    @Override
    public final DescriptorOwner getConstructor() {
        return this.constructor;
    }

    @Override
    public final boolean isNullable() {
        return this.nullable;
    }

    @Override
    public final BaseOptions withNullability(boolean nullable) {
        BuiltInsHolder builtInsHolder = this.annotations;
        // Going through the mask constructor resets definitelyNotNull to false on the copy.
        return new CapturedType(this.projection, this.constructor, this.delegate, builtInsHolder, nullable, 32);
    }

    @Override
    public final BaseOptions refine(ValueCaster valueCaster) {
        return refineKotlinType(valueCaster);
    }

    @Override
    public final BaseOptions withAttributes(BuiltInsHolder builtInsHolder) {
        return withAttributesImpl(builtInsHolder);
    }

    @Override
    public final BaseDescriptor withNullabilityImpl(boolean nullable) {
        BuiltInsHolder builtInsHolder = this.annotations;
        return new CapturedType(this.projection, this.constructor, this.delegate, builtInsHolder, nullable, 32);
    }

    @Override
    public final BaseDescriptor withAttributesImpl(BuiltInsHolder builtInsHolder) {
        // Unlike the nullability and refine copies, this copy keeps definitelyNotNull.
        return new CapturedType(this.projection, this.constructor, this.delegate, builtInsHolder, this.nullable, this.definitelyNotNull);
    }

    @Override
    public final CapturedType refineKotlinType(ValueCaster c) {
        CapturedTypeImpl cti = this.constructor;
        // The inner constructor is refined with the given refiner. A SourceWrapper over the old
        // constructor is created only when that constructor has a projection.
        FilterResult filterResult = cti.constructor.refine(c);
        SourceWrapper sourceWrapper = cti.projection != null ? new SourceWrapper((byte) 19, cti, c, false) : null;
        // original points at the first constructor of a refinement chain, so refining again never
        // nests originals more than one level deep.
        CapturedTypeImpl cti2 = cti.original;
        if (cti2 == null) {
            cti2 = cti;
        }
        TypeParameterDescriptor typeParameter = cti.typeParameter;
        CapturedTypeImpl capturedTypeImpl = new CapturedTypeImpl(filterResult, sourceWrapper, cti2, typeParameter);
        BaseOptions baseOptions = this.delegate;
        return new CapturedType(this.projection, capturedTypeImpl, baseOptions == null ? null : baseOptions, this.annotations, this.nullable, 32);
    }
}
