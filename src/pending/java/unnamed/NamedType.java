/*
 * Pairs a name with a Class; toString gives the name and the type's simple name, so "id" with
 * Long.class prints "id: Long".
 */
package unnamed;

import java.util.HashMap;

public final class NamedType {
    public final String name;
    public final Class type;

    public static final HashMap CACHE = new HashMap();

    public NamedType(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public final String toString() {
        String simpleName = this.type.getSimpleName();
        return StringConcat.concat(this.name, ": ", simpleName);
    }
}
