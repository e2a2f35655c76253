package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * A local object offered to the Scrypted peer (ScryptedRpcClient.registerRemoteProxy): the peer's "apply"
 * calls on id go to handler; onewayMethods are the methods the peer calls without waiting for a reply.
 */
public final class ProxyDescriptor {
    public final SuspendFunction2 handler;
    public final String id;
    public final String constructorName;
    public final List onewayMethods;
    public final JSONObject props;

    public ProxyDescriptor(SuspendFunction2 handler, String id, String constructorName, List onewayMethods, JSONObject props) {
        this.handler = handler;
        this.id = id;
        this.constructorName = constructorName;
        this.onewayMethods = onewayMethods;
        this.props = props;
    }
}
