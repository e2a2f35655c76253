package unnamed;

import org.json.JSONObject;

/**
 * The handlers of ScryptedRpcClient's two static proxies, called with (method, args) by MessageTask. Kind 2 is the
 * "getRemote" function: the peer passes its API object first, kept as rootProxy for getDevice, and gets the static
 * remote back. Kind 5 is that remote: setSystemState hands over the device states (deviceInfo) and completes the
 * connection, updateDeviceState changes one device's entry; the other one-way calls need no answer.
 */
public final class ProxyCallback implements SuspendFunction2 {
    public final ScryptedRpcClient client;
    public final ProxyDescriptor remote;
    public final byte kind;

    public ProxyCallback(ScryptedRpcClient client, ProxyDescriptor remote, byte kind) {
        this.client = client;
        this.remote = remote;
        this.kind = kind;
    }

    public ProxyCallback(ScryptedRpcClient client, byte kind) {
        this(client, null, kind);
    }

    @Override
    public Object invoke(Object method, Object args) {
        Object[] values = (Object[]) args;
        if (kind == 2) {
            if (values.length > 0 && values[0] instanceof RemoteProxy) {
                client.rootProxy = (RemoteProxy) values[0];
            }
            return remote;
        }
        try {
            if ("setSystemState".equals(method) && values.length > 0 && values[0] instanceof JSONObject) {
                client.deviceInfo = (JSONObject) values[0];
                client.connected = true;
                client.connectLatch.countDown();
            } else if ("updateDeviceState".equals(method) && values.length > 1 && values[0] != null) {
                if (values[1] instanceof JSONObject) {
                    client.deviceInfo.put(values[0].toString(), values[1]);
                } else {
                    client.deviceInfo.remove(values[0].toString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
