/*
 * Shared type values for Object, Cloneable, Serializable and a default, built once when the class
 * loads, through ReflectionHolder and its factory.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;

public abstract class TypeConstants {
    public static final MediaCollection cloneableType;
    public static final TypeModel defaultType;
    public static final MediaCollection objectNullableType;
    public static final MediaCollection objectType;
    public static final MediaCollection serializableType;

    static {
        // One factory instance serves every type built directly below.
        final TypeCreator reflection = ReflectionHolder.factory;
        objectType = ReflectionHolder.typeOf(Object.class);
        // Unlike objectType, this is built directly from an Object instance provider with no
        // arguments and the flag set true.
        objectNullableType = reflection.createFunction(reflection.createInstanceProvider(Object.class), Collections.EMPTY_LIST, true);
        cloneableType = ReflectionHolder.typeOf(Cloneable.class);
        serializableType = ReflectionHolder.typeOf(Serializable.class);
        // Default type over kotlin.Unit, with empty lists, all flags false and no extra values.
        defaultType = new TypeModel(
                reflection.createInstanceProvider(kotlin.Unit.class), EmptyValueList.INSTANCE,
                false, EmptyValueList.INSTANCE, null, false, false, false, null,
                LazyValue3.DEFAULT);
    }
}
