package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one "apply" call of the Scrypted peer (kind 5) off the socket thread: the local proxy registered under
 * proxyId handles (method, args); unless the call is one-way, the result, or the failure as an RPCResultError, goes
 * back under the call's id.
 */
public final class MessageTask implements Runnable {
    public final ScryptedRpcClient client;
    public final JSONObject message;
    public final ArrayList buffers;
    public final byte kind;

    public MessageTask(ScryptedRpcClient client, JSONObject message, ArrayList buffers, byte kind) {
        this.client = client;
        this.message = message;
        this.buffers = buffers;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean oneway = message.optBoolean("oneway");
        String id = message.optString("id");
        JSONObject reply = new JSONObject();
        try {
            reply.put("type", "result").put("id", id);
            ProxyDescriptor target = (ProxyDescriptor) client.localProxies.get(message.optString("proxyId"));
            if (target == null) throw new java.io.IOException("Unknown proxy " + message.optString("proxyId"));
            String method = message.isNull("method") ? null : message.optString("method", null);
            JSONArray args = message.optJSONArray("args");
            Object[] values = new Object[args == null ? 0 : args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = client.deserializeValue(args.opt(i), buffers);
            }
            Object result = target.handler.invoke(method, values);
            reply.put("result", ScryptedRpcClient.serializeValue(result));
        } catch (Throwable failure) {
            try {
                String text = failure.getMessage() != null ? failure.getMessage() : failure.toString();
                reply.put("throw", true).put("result", new JSONObject()
                        .put("__remote_constructor_name", "RPCResultError")
                        .put("__serialized_value", new JSONObject().put("message", text)));
            } catch (Exception ignored) {
                return;
            }
        }
        if (!oneway) client.sendMessage(reply);
    }
}
