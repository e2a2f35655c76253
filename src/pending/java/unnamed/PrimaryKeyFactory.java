/*
 * A singleton checks that a keyset has a valid primary key, rejects keysets whose annotations map
 * holds an AudioCodecFactory entry, resolves the primary through the given resolver and returns a
 * new WrappedPrimitive. Both class getters report KeyPrimitive.
 */
package unnamed;

import java.util.HashMap;

public final class PrimaryKeyFactory implements KeysetWrapper {

    public static final PrimaryKeyFactory INSTANCE = new PrimaryKeyFactory();

    public static final PrimitiveBinding primaryKeyTemplate =
            new PrimitiveBinding(SourcePrimitive.class, KeyPrimitive.class, BindingFactories.WRAPPER_FACTORY);

    @Override
    public final Class getPrimitiveClass() {
        return KeyPrimitive.class;
    }

    @Override
    public final Object createKey(KeysetEntries keyset, PrimitiveResolver primitiveSet) {
        if (!KeysetChecks.hasValidPrimary(keyset)) {
            CrashTransportHelper.failGeneralSecurity("keyset doesn't contain a valid primary key");
            return null;
        }

        // The annotations field is cast to HashMap, so it must be one for this check to work.
        if (((HashMap) keyset.annotations).get(AudioCodecFactory.class) != null) {
            TalkNotifier.throwClassCast();
            return null;
        }

        KeyPrimitive key = (KeyPrimitive) primitiveSet.resolve(keyset.getPrimary());
        keyset.getPrimary();
        return new WrappedPrimitive();
    }

    @Override
    public final Class getKeyClass() {
        return KeyPrimitive.class;
    }
}
