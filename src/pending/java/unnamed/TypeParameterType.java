/*
 * Reflection-style model of a type parameter. It keeps the owner, name, variance and source
 * descriptor. The descriptor-based constructor computes upper bounds eagerly by substituting each
 * declared bound. Equality and hash use only name and owner, so variance and bounds do not affect
 * them. lazyType$delegate is a publication-strategy lazy value whose initializer is a
 * DispatchCallable over this object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TypeParameterType implements TypeParameterInfo, BoundedType, TypeClassifier {

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TypeParameterType)) {
            return false;
        }
        TypeParameterType otherParameter = (TypeParameterType) other;

        // The name comparison tolerates null on either side; after that the owners must be equal.
        if (!ObjectChecks.equalsNullable(this.name, otherParameter.name)) {
            return false;
        }

        return this.owner.equals(otherParameter.owner);
    }

    public final TypeOwner owner;

    public final LazyGraphConfigBundle lazyType$delegate;

    public final String name;

    public final VarianceKind variance;

    public volatile List upperBounds;

    /**
     * upperBounds is assigned only by the substitutor constructor. On an instance built by the
     * four-argument constructor alone, this call fails through failUninitialized.
     */
    public final List getUpperBounds() {
        List bounds = this.upperBounds;
        if (bounds == null) {
            ObjectChecks.failUninitialized("upperBounds");
            throw null;
        }
        return bounds;
    }

    @Override
    public final int hashCode() {
        // Owner hash times 31 plus name hash, so an owner hash of 2 and a name hash of 7 give 69.
        int result = this.owner.hashCode() * 31;

        return result + this.name.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Only ordinal 2 adds a prefix, "out ", so such a parameter T prints as out T. Ordinals 0
        // and 1 print the bare name.
        switch (variance.ordinal()) {
            case 0:
                break;
            case 1:
                sb.append("");
                break;
            case 2:
                sb.append("out ");
                break;
            default:
                ErrorReporter.unreachable();
                return null;
        }
        sb.append(name);
        return sb.toString();
    }

    public TypeParameterType(TypeParameterSource descriptor, TypeOwner owner, String name, VarianceKind variance) {
        this.owner = owner;
        DispatchCallable initializer = new DispatchCallable(this, (byte) 2);
        lazyType$delegate = LazyFactory.create(Strategy.PUBLICATION, initializer);
        this.name = name;
        this.variance = variance;
        this.typeParameter = descriptor;
    }

    public TypeParameterType(TypeOwner owner, TypeParameterSource descriptor) {
        // Uses the standard substitutor.
        this(owner, descriptor, BoundSubstitutor.standard);
    }

    public TypeParameterType(TypeOwner owner, TypeParameterSource descriptor, BoundSubstitutor substitutor) {
        VarianceKind invariant = VarianceKind.INVARIANT;
        String typeName = descriptor.getName().asText();
        DeclaredVariance declaredVariance = descriptor.getDeclaredVariance();

        VarianceKind resolvedVariance;
        // Declared variance ordinals 0, 1 and 2 map to INVARIANT, IN and OUT.
        switch (declaredVariance.ordinal()) {
            case 0:
                resolvedVariance = invariant;
                break;
            case 1:
                resolvedVariance = VarianceKind.IN;
                break;
            case 2:
                resolvedVariance = VarianceKind.OUT;
                break;
            default:
                ErrorReporter.unreachable();
                throw null;
        }

        // Resolution runs before the bounds are read below.
        descriptor.ensureResolved();
        this(descriptor, owner, typeName, resolvedVariance);

        // Upper bounds are always substituted as invariant.
        Iterable bounds = descriptor.getUpperBounds();
        // The list is pre-sized from the bounds, with 10 passed to sizeOrDefault as the fallback.
        ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(bounds, 10));

        for (AnnotationSet bound : (Iterable<AnnotationSet>) bounds) {
            // Each bound is wrapped in an Element and substituted with INVARIANT. A null result
            // aborts construction through failUnresolved with the owner.
            MediaCollection substituted = substitutor.substitute(new Element(bound, null, false), invariant).value;
            if (substituted == null) {
                ErrorHandler.failUnresolved(owner);
                throw null;
            }

            list.add(substituted);
        }

        // The field is assigned only after the list is complete. Because it is volatile, other
        // threads see either null or the finished list.
        this.upperBounds = list;
    }

    public final TypeParameterSource typeParameter;
}
