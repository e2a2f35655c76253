/*
 * Finds a factory by the pair of the key object's runtime class and the requested primitive class,
 * then builds the primitive from that key object.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class PrimitiveRegistry {
    public final HashMap constructorsByKey;
    public final HashMap keyManagersByKey;

    public PrimitiveRegistry(PrimitiveRegistryBuilder builder) {
        // Copies the builder's maps, so later changes to the builder do not reach this registry.
        this.constructorsByKey = new HashMap(builder.constructors);
        this.keyManagersByKey = new HashMap(builder.keyManagers);
    }

    public final Object constructPrimitive(CameraIdFinder cameraIdFinder, Class cls) {
        // Uses getClass(), so only the exact registered class matches, and a subclass of it
        // misses.
        PrimitiveConstructorKey constructorKey = new PrimitiveConstructorKey(cameraIdFinder.getClass(), cls);
        HashMap hashMap = this.constructorsByKey;
        if (hashMap.containsKey(constructorKey)) {
            return ((PrimitiveConstructorEntry) hashMap.get(constructorKey)).factory.construct(cameraIdFinder);
        }
        String keyDescription = constructorKey.toString();
        StringBuilder sb = new StringBuilder(keyDescription.length() + 102);
        sb.append("No PrimitiveConstructor for ");
        sb.append(keyDescription);
        sb.append(" available, see https://developers.google.com/tink/faq/registration_errors");
        // A miss throws GeneralSecurityException unchecked through sneakyThrow. The leading throw
        // ends the method for the type checker, since sneakyThrow never returns normally.
        throw sneakyThrow(new GeneralSecurityException(sb.toString()));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
