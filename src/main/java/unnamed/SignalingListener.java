/*
 * Callbacks for a connection closing with a reason, a named string event, and a typed JSON
 * message.
 */
package unnamed;

import org.json.JSONObject;

public interface SignalingListener {
    void onClose(String reason);

    void onEvent(String name, String value);

    void onMessage(String type, JSONObject message);
}
