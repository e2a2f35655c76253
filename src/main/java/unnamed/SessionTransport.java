package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * TapoClient's lazily built transports, one kind each: 0 the HTTPS client of the camera's own
 * address (the camera's certificate is self-signed), 1 the cloud account client of the camera
 * (stream format 8 passthrough), 2 the camera's device entry in that cloud account, which the
 * passthrough requests are addressed to.
 */
public final class SessionTransport implements Function0<Object> {
    public final TapoClient client;
    public final byte kind;

    public SessionTransport(TapoClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return CameraUtil.createHttpClient(this.client.context, true, null, null);
            case 1:
                return new TapoCloudClient(this.client.context, this.client.settings);
            default:
                TapoCloudClient cloud = (TapoCloudClient) this.client.passthroughHolder.getValue();
                try {
                    return cloud.withSession(new TapoCloudResolver(cloud, (byte) 2));
                } catch (java.io.IOException e) {
                    throw sneakyThrow(e);
                }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
