/*
 * Adapts the shared mutable registry to the key-serialization interface by sending each call to
 * the snapshot its reference holds at call time. The parse methods first look up the proto's type
 * URL among the snapshot's parsers and wrap unmatched protos in placeholders. The serialize
 * methods pass straight through.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Every call reads the current registry snapshot, so parsers and serializers registered later take
 * effect.
 */
public final class SerializationRegistryWrapper implements KeySerializationRegistry {
    @Override
    public final CameraIdFinder parseKey(SerializedKey keyProto) {
        MutableRegistry registry = MutableRegistry.INSTANCE;
        // Check whether there's a registered parser.
        if (!((RegistrySnapshot) registry.registryRef.get()).keyParsers.containsKey((String) keyProto.typeUrl)) {
            // An unknown type URL yields a placeholder holding the raw proto rather than reaching
            // the snapshot's parser.
            return new UnregisteredKey(keyProto);
        }
        return ((RegistrySnapshot) registry.registryRef.get()).parseKey(keyProto);
    }

    @Override
    public final SerializedKey serializeKey(CameraIdFinder key) throws GeneralSecurityException {
        // Serialization has no placeholder fallback, so whatever the snapshot throws propagates to
        // the caller.
        return ((RegistrySnapshot) MutableRegistry.INSTANCE.registryRef.get()).serializeKey(key);
    }

    @Override
    public final BiometricPromptInfoBuilder parseParameters(Parameters2 paramsProto) throws GeneralSecurityException {
        MutableRegistry registry = MutableRegistry.INSTANCE;
        // Check whether there's a registered parser.
        if (!((RegistrySnapshot) registry.registryRef.get()).parameterParsers.containsKey((String) paramsProto.typeUrl)) {
            // Same fallback as for keys, checked against the separate parameter-parser map.
            return new UnregisteredParameters(paramsProto);
        }
        return ((RegistrySnapshot) registry.registryRef.get()).parseParameters(paramsProto);
    }

    @Override
    public final Parameters2 serializeParameters(BiometricPromptInfoBuilder params) throws GeneralSecurityException {
        return ((RegistrySnapshot) MutableRegistry.INSTANCE.registryRef.get()).serializeParameters(params);
    }
}
