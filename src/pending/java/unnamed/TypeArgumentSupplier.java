/*
 * Supplies one type argument at a fixed index, computed on each invoke() and chosen by mode. Mode
 * 0 asks a Supplier2 for an Element2 and inspects the reflective Type from its typeProvider. Array
 * classes yield their component type, other classes yield Object, and generic arrays answer only
 * index 0. Parameterized types take the indexed argument and reduce wildcards to a bound, while
 * any other type logs a warning and yields null. Mode 1 reads the index from a plain List, and
 * every other mode reads it from an EventQueue's arguments.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

public final class TypeArgumentSupplier implements Supplier2 {
    public final Object source;
    public final int index;
    public final byte mode;

    public TypeArgumentSupplier(Object source, int index, byte mode) {
        this.mode = mode;
        this.source = source;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        int index = this.index;
        Object source = this.source;
        switch (mode) {
            case 0: {
                Element2 ancestor = (Element2) ((Supplier2) source).invoke();
                TypeAccessor accessor = new TypeAccessor(ancestor, (byte) 8);
                // The argument list is wrapped lazily, so it is computed only when the
                // ParameterizedType branch calls getValue.
                LazyGraphConfigBundle savedStateBundle = Observables.lazy(Strategy.PUBLICATION, accessor);
                TypeProvider typeProvider = ancestor.typeProvider;
                Type typeArgument = null;
                Type javaType;
                // A missing typeProvider leaves javaType null, which reaches the non-generic
                // branch: a warning is logged and null is returned.
                if (typeProvider != null) {
                    javaType = (Type) typeProvider.invoke();
                } else {
                    javaType = null;
                }

                if (javaType instanceof Class) {
                    Class typeClass = (Class) javaType;
                    if (typeClass.isArray()) {
                        typeArgument = typeClass.getComponentType();
                    } else {
                        // A non-array class answers Object for every index.
                        typeArgument = (Type) Object.class;
                    }
                } else if (javaType instanceof GenericArrayType) {
                    if (index == 0) {
                        typeArgument = ((GenericArrayType) javaType).getGenericComponentType();
                    } else {
                        // Any other index logs a warning and leaves the result null.
                        ErrorLog.w(ancestor, "Array type has been queried for a non-0th argument: ");
                    }
                } else if (javaType instanceof ParameterizedType) {
                    typeArgument = (Type) ((List) savedStateBundle.getValue()).get(index);
                    if (typeArgument instanceof WildcardType) {
                        // A wildcard resolves to its lower bound, else to its upper bound
                        WildcardType wildcard = (WildcardType) typeArgument;
                        Type[] lowerBounds = wildcard.getLowerBounds();
                        // For "? super Integer" the result is Integer; for "? extends Number"
                        // there is no lower bound, so the last upper bound, Number, is used.
                        typeArgument = (Type) ArraysKt.firstOrNull(lowerBounds);
                        if (typeArgument == null) {
                            Type[] upperBounds = wildcard.getUpperBounds();
                            typeArgument = (Type) ArraysKt.lastOrNull(upperBounds);
                        }
                    }
                } else {
                    ErrorLog.w(ancestor, "Non-generic type has been queried for arguments: ");
                }
                return typeArgument;
            }
            case 1: {
                // An element of another type fails here with a ClassCastException.
                return (TypeArgument2) ((List) source).get(index);
            }
            default: {
                Object argument = ((EventQueue) source).getArguments().get(index);
                return (TypeArgument2) argument;
            }
        }
    }
}
