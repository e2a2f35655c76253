/*
 * Describes a type by its name, its parent, its annotations and its indexed fields; by default a
 * type is not nullable, not sealed and has no annotations.
 */
package unnamed;

import java.util.List;

public interface TypeInfo2 {
    ByteEnumBase getParent();

    default boolean isNullable() {
        return false;
    }

    String getName();

    int getFieldCount();

    default boolean isSealed() {
        return false;
    }

    default List getAnnotations() {
        return EmptyList.INSTANCE;
    }

    int indexOfName(String str);

    String getFieldName(int index);

    List getFieldAnnotations(int index);

    boolean hasFlag(int index);

    TypeInfo2 getElementType(int index);
}
