/*
 * Builds an empty EnumMap when mode is 0, and an empty EnumSet for any other mode. In both cases
 * the enum class comes from the first type argument of the declared generic type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionFactory implements CollectionBuilder {

    public final byte mode;
    public final Type elementType;

    public EnumCollectionFactory(Type type, byte mode) {
        this.mode = mode;
        elementType = type;
    }

    @Override
    public final Object construct() {
        switch (this.mode) {
            case 0:
                if (!(this.elementType instanceof ParameterizedType)) {
                    throw new DecodeException3("Invalid EnumMap type: " + this.elementType, (byte) 8);
                }
                // For a type such as Map<Color, V> or Set<Color>, the first argument is the enum
                // class. A raw type, or an argument that is a wildcard, type variable or nested
                // generic rather than a plain Class, throws DecodeException3.
                Type type = ((ParameterizedType) this.elementType).getActualTypeArguments()[0];
                if (!(type instanceof Class)) {
                    throw new DecodeException3("Invalid EnumMap type: " + this.elementType, (byte) 8);
                }
                return new EnumMap((Class) type);
            default:
                if (!(this.elementType instanceof ParameterizedType)) {
                    throw new DecodeException3("Invalid EnumSet type: " + this.elementType, (byte) 8);
                }
                Type type2 = ((ParameterizedType) this.elementType).getActualTypeArguments()[0];
                if (!(type2 instanceof Class)) {
                    throw new DecodeException3("Invalid EnumSet type: " + this.elementType, (byte) 8);
                }
                return EnumSet.noneOf((Class) type2);
        }
    }
}
