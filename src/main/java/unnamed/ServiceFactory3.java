package unnamed;

import okhttp3.OkHttpClient;

/**
 * Lazily built shared HTTP clients (kind 0: ClientHolder.httpClient, kind 4: the MIoT spec
 * client of DeviceCommandRegistry). Like every client of the app it logs through DefaultPolicy.
 */
public final class ServiceFactory3 implements Supplier2 {
    public final byte kind;

    public ServiceFactory3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(DefaultPolicy.DEFAULT);
        return builder.build();
    }
}
