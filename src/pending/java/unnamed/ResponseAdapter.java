/*
 * Turns a ResponseProvider's ModelInfo into one of two results chosen by kind. Kind 0 parses the
 * info body as a JSONObject, and any other kind wraps the info in a ModelInfoWrapper. Each get
 * call fetches from the provider again, so nothing is cached.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseAdapter implements ExtendedMarker {
    public final byte kind;
    public final ResponseProvider provider;

    @Override
    public final Object get() {
        byte kind = this.kind;
        ResponseProvider responseProvider = this.provider;
        switch (kind) {
            case (byte) 0:
                {
                    ModelInfo info = responseProvider.fetch();
                    JSONObject object = null;
                    try {
                        object = new JSONObject(info.body);
                    } catch (JSONException unused) {
                        // Invalid JSON yields null
                    }
                    return object;
                }
            default:
                {
                    ModelInfo info = responseProvider.fetch();
                    return new ModelInfoWrapper(info);
                }
        }
    }

    public ResponseAdapter(ResponseProvider responseProvider, byte b) {
        kind = b;
        provider = responseProvider;
    }
}
