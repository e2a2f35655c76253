package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Deferred value for a given owner; the kind says which one. Kind 15 (VideoCodecWrapper): the debug
 * message logged when the color converter is first built. Other kinds (UdtConnection 9,
 * RoutingHandler 1) are not written yet.
 */
public final class SeedProvider implements Function0<Object> {
    public final Object owner;
    public final byte kind;

    public SeedProvider(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 15:
                return "[" + ((VideoCodecWrapper) this.owner).getPixelFormat() + "] Color converter initialized";
            default:
                throw new UnsupportedOperationException("SeedProvider kind " + this.kind);
        }
    }
}
