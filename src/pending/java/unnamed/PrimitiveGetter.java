package unnamed;

import java.security.GeneralSecurityException;

/**
 * Creates a primitive for the given placement.
 */
public interface PrimitiveGetter {

    /**
     * May throw GeneralSecurityException, so callers must handle it.
     */
    public Object getPrimitive(final Placement placement) throws GeneralSecurityException;
}
