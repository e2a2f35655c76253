/*
 * Type substitutor with two shared instances: IDENTITY returns types unchanged, and APPROXIMATING
 * rewrites captured types and nullable intersection types. substitute dispatches on the mode, and
 * any mode other than 0 approximates. approximate unwraps the type and applies
 * approximateDescriptor to a simple type or to both bounds of a flexible type. It then reattaches
 * the approximated form of the type returned by CameraUtils4.unwrapFilter. approximateDescriptor
 * caches the new captured constructor on the original one, so that state is shared across calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class TypeSubstitutor2 extends Observables {
    public static final TypeSubstitutor2 IDENTITY = new TypeSubstitutor2((byte)0);
    public static final TypeSubstitutor2 APPROXIMATING = new TypeSubstitutor2((byte)1);

    public final byte mode;

    public TypeSubstitutor2(byte mode) {
        super();
        this.mode = mode;
    }

    public static SimpleType approximateDescriptor(SimpleType type) {
        TypeConstructor constructor = type.getConstructor();
        if (constructor instanceof CapturedTypeConstructor) {
            CapturedTypeConstructor typeConstructor = (CapturedTypeConstructor) constructor;
            TypeProjection projection = typeConstructor.projection;
            TypeProjection inProjection = null;
            // Only an in-projection supplies a lower type to the new captured type. Out and
            // invariant projections leave it null.
            if (projection.getProjectionKind() == Variance.IN_VARIANCE) {
                inProjection = projection;
            }
            BaseType projectedType;
            UnwrappedType inVariance = null;
            if (inProjection != null && (projectedType = inProjection.getType()) != null) inVariance = projectedType.getUnwrapped();
            NewCapturedTypeConstructor delegate = typeConstructor.capturedType;
            // The new constructor is built once from the unwrapped supertypes and stored on the
            // old constructor, so later calls reuse the same instance.
            if (delegate == null) {
                Iterable supertypes = typeConstructor.getSupertypes();
                ArrayList<UnwrappedType> result = new ArrayList<>(CollectionUtils2.sizeOrDefault(supertypes, 10));
                for (BaseType o : (Iterable<BaseType>) supertypes) result.add(o.getUnwrapped());
                delegate = new NewCapturedTypeConstructor(projection, new SupertypeProvider(result, (byte)1), null, 8);
                typeConstructor.capturedType = delegate;
            }
            // Keeps the original annotations and nullability and marks the capture as being for
            // subtyping.
            return new NewCapturedType(CaptureStatus.FOR_SUBTYPING, delegate, inVariance, type.getAnnotations(), type.isNullable(), 32);
        } else if (constructor instanceof IntersectionTypeConstructor && type.isNullable()) {
            IntersectionTypeConstructor intersection = (IntersectionTypeConstructor) constructor;
            Iterable supertypes = intersection.intersectedTypes;
            ArrayList<UnwrappedType> newSupertypes = new ArrayList<>(CollectionUtils2.sizeOrDefault(supertypes, 10));
            boolean flag = false;
            for (BaseType o : (Iterable<BaseType>) supertypes) {
                newSupertypes.add(AdpcmDecoder.toType(o));
                flag = true;
            }

            IntersectionTypeConstructor replaced = null;
            // An intersection with no members is reused as is. Otherwise each member and the
            // alternative type go through AdpcmDecoder.toType, and the LinkedHashSet keeps member
            // order while dropping duplicates.
            if (flag) {
                BaseType alternative = intersection.alternativeType;
                UnwrappedType altType = alternative != null ? AdpcmDecoder.toType(alternative) : null;
                replaced = new IntersectionTypeConstructor(new LinkedHashSet<>(newSupertypes));
                replaced.alternativeType = altType;
            }
            return (replaced != null ? replaced : intersection).createType();
        }
        return type;
    }

    public final UnwrappedType approximate(TypeMarker ph) {
        if (!(ph instanceof BaseType)) {
            Preconditions.require("Failed requirement.");
            return null;
        }
        UnwrappedType type = ((BaseType) ph).getUnwrapped();
        UnwrappedType ret;
        if (type instanceof SimpleType) {
            ret = approximateDescriptor((SimpleType) type);
        } else if (type instanceof FlexibleType) {
            FlexibleType flexibleType = (FlexibleType) type;
            SimpleType upperDesc = flexibleType.upperBound;
            SimpleType lowerDesc = flexibleType.lowerBound;

            lowerDesc = approximateDescriptor(lowerDesc);
            upperDesc = approximateDescriptor(upperDesc);

            // When neither bound changed by identity, the original flexible type is kept.
            // Otherwise the two new bounds are combined.
            ret = (lowerDesc == flexibleType.lowerBound && upperDesc == flexibleType.upperBound) ? type : CommonUtils.combineTypes(lowerDesc, upperDesc);
        } else {
            ErrorReporter.report();
            return null;
        }

        BaseType filter = CameraUtils4.unwrapFilter(type);
        // Recurses on the type from unwrapFilter so that it is approximated the same way before
        // being reapplied. When there is no such type, null is passed.
        return CameraUtils4.applyFilter(ret, filter != null ? approximate(filter) : null);
    }

    @Override
    public final TypeMarker substitute(TypeMarker input) {
        // Mode 0 returns the input untouched, and every other mode approximates it.
        switch (mode) {
            case 0:
                return input;
            default:
                return approximate(input);
        }
    }
}
