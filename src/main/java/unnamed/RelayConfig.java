package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

/**
 * Kind 1: the relay target of a Tapo preview (VideoStreamThread.startPreview's fallback when direct
 * P2P fails). TapoRelaySocket asks it for the allocation (a FlowResult: relay URL, token, client id,
 * cookie) just before connecting. The allocation request to the Tapo cloud (for the VGA or HD
 * stream) is not in the code, so asking fails plainly with an IOException, which the Tapo loop
 * reports and retries.
 */
public final class RelayConfig implements Function0<Object> {
    public final TapoCloudClient client;
    public final boolean streamVGA;
    public final byte kind;

    public RelayConfig(TapoCloudClient client, boolean streamVGA, byte kind) {
        this.client = client;
        this.streamVGA = streamVGA;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        throw sneakyThrow(new IOException(client.logPrefix() + " relay allocation request ("
                + (streamVGA ? "VGA" : "HD") + ") is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
