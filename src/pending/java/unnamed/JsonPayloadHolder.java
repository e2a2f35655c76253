/*
 * Immutable holder that keeps a payload context, a JSON object, a name and a callback together as
 * given.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonPayloadHolder
{
    public final PayloadContext context;
    public final JSONObject json;
    public final String name;
    public final AdRequestBuilder callback;

    public JsonPayloadHolder(
            final PayloadContext context,
            final JSONObject json,
            final String name,
            final AdRequestBuilder callback)
    {
        this.context = context;
        this.json = json;
        this.name = name;
        this.callback = callback;
    }
}
