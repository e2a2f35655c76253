package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Type constructor for an integer literal that may take any of the given integer types.
 * Its supertypes are computed lazily.
 */
public final class IntegerLiteralType implements TypeShape {
    /**
     * Computed on first read through SupertypesFactory, which receives this instance before types
     * is assigned below.
     */
    public final LazyValue supertypes;
    public final Set types;

    public IntegerLiteralType(Set types) {
        TypeAttributeSet attributes = TypeAttributeSet.EMPTY;
        String[] scopeArgs = {"unknown integer literal type"};
        // Builds the literal's simple type; the result is not kept.
        TypeFactory.createSimpleType(ErrorScopes.create(ErrorScopeKind.INTEGER_LITERAL_TYPE_SCOPE, true, scopeArgs),
                attributes, this, EmptyItems.INSTANCE, false);
        SupertypesFactory supertypesFactory = new SupertypesFactory(this);
        supertypes = new LazyValue(supertypesFactory);
        this.types = types;
    }

    @Override
    public final boolean isDenotable() {
        // An integer literal type is never denotable, so it cannot be written out as a declared
        // type.
        return false;
    }

    @Override
    public final Collection getSupertypes() {
        // The lazy value is read as a List; each call after the first returns the value already
        // computed.
        return (List) supertypes.getValue();
    }

    @Override
    public final List getParameters() {
        return EmptyItems.INSTANCE;
    }

    @Override
    public final BuiltInTypes getBuiltIns() {
        throw null;
    }

    @Override
    public final String toString() {
        ValueFormatter formatter = ValueFormatter.FOR_TYPES;
        // Prints the class name and its types in brackets, joined by commas, for example
        // IntegerLiteralType[a,b].
        return "IntegerLiteralType".concat("[" + CollectionText.joinToString(types, ",", null, null, formatter, 30) + "]");
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return null;
    }
}
