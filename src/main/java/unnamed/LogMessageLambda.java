package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * The lazily built log line of the Tapo P2P request (kind 18, TapoP2pClient.connect): the camera's
 * last P2P answer, once it reported ready.
 */
public final class LogMessageLambda implements Function0<Object> {
    public final Ref.ObjectRef response;
    public final TapoP2pClient client;
    public final byte kind;

    public LogMessageLambda(Ref.ObjectRef response, TapoP2pClient client, byte kind) {
        this.response = response;
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return this.client.apiClient.logPrefix() + " P2P ready: " + TapoJson.toShortString((org.json.JSONObject) this.response.element);
    }
}
