package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Type information backed by a raw class.
 */
public final class RawClassType extends TypeInfo {

    public final Class rawType;

    /**
     * Creates a {@link TypeInfo} with a class as {@link #getType()}.
     *
     * @param rawType the class returned by {@link #getType()}
     */
    public RawClassType(final Class rawType) {
        this.rawType = rawType;
    }

    @Override
    public Type getType() {
        return rawType;
    }

    @Override
    public Collection getAnnotations() {
        return EmptyList.INSTANCE;
    }

}
