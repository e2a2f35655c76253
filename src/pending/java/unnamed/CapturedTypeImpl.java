/*
 * A type that can never be written out, built around a constructor plus an optional projection,
 * original and type parameter. It has no parameters and no declaration descriptor, its member
 * scope comes from the constructor's type, and its supertypes are computed lazily on first use.
 * Equality compares by identity through the original, so copies that point at the same original
 * are equal.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CapturedTypeImpl implements TypeConstructorLike {
    public final FilterResult constructor;
    public TypeArgument projection;
    public final CapturedTypeImpl original;
    public final TypeParameterInfo typeParameter;
    public final LazyGraphConfigBundle supertypesLazy;

    public CapturedTypeImpl(FilterResult constructor, TypeArgumentImpl projection, TypeParameterInfo typeParameter, int mask) {
        // The mask turns off optional arguments: bit 2 drops the projection and bit 8 drops the
        // type parameter. For example mask 10 passes both as null; original is always null here.
        this(constructor, (mask & 2) != 0 ? null : projection, null, (mask & 8) != 0 ? null : typeParameter);
    }

    public CapturedTypeImpl(FilterResult constructor, TypeArgument projection, CapturedTypeImpl original, TypeParameterInfo typeParameter) {
        super();
        constructor.getClass();
        this.constructor = constructor;
        this.projection = projection;
        this.original = original;
        this.typeParameter = typeParameter;
        TaggedFunction supertypesComputation = new TaggedFunction(this, ((byte)6));
        // The supertype list is computed only on first access, using the PUBLICATION strategy of
        // LazyFactory.
        this.supertypesLazy = LazyFactory.lazyOf(Strategy.PUBLICATION, supertypesComputation);
    }

    @Override
    public final List getParameters() {
        return EmptyLists.INSTANCE;
    }

    @Override
    public final MemberScopeView getMemberScope() {
        SimpleType2 type = this.constructor.getType();
        type.getClass();
        return AdpcmDecoder.memberScopeOf(type);
    }

    @Override
    public final boolean isDenotable() {
        return false;
    }

    @Override
    public final FilterResult getConstructor() {
        return this.constructor;
    }

    @Override
    public final Collection getSupertypes() {
        // A lazy result of null is reported as an empty list, so callers never get null.
        List supertypes = (List)this.supertypesLazy.getValue();
        if(supertypes == null) {
            supertypes = EmptyLists.INSTANCE;
        }

        return supertypes;
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        Class otherClass = o == null ? null : o.getClass();
        // Requires exactly this class, not a subclass; null gives a null class and so returns
        // false.
        if(!CapturedTypeImpl.class.equals(otherClass)) {
            return false;
        }

        o.getClass();
        CapturedTypeImpl ownOriginal = this.original;
        if(ownOriginal == null) {
            ownOriginal = this;
        }

        Object otherOriginal = ((CapturedTypeImpl)o).original;
        if(otherOriginal == null) {
            otherOriginal = o;
        }

        // Each side stands in for its original, or for itself when it has none. Two copies of the
        // same original compare equal, and otherwise only the same object does.
        return ownOriginal == otherOriginal;
    }

    @Override
    public final int hashCode() {
        CapturedTypeImpl ownOriginal = this.original;
        // Uses the original's hash so that it matches equals; without an original, identity
        // hashing is used.
        return ownOriginal == null ? super.hashCode() : ownOriginal.hashCode();
    }

    @Override
    public final ClassifierRef getDeclarationDescriptor() {
        return null;
    }

    @Override
    public final String toString() {
        return "CapturedType(" + this.constructor + ")";
    }
}
