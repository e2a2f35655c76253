/*
 * Handles one response for a request session. A JSON body is decoded by the parser's decoder and
 * the result is posted to the event bus; a decode JSONException is posted instead. A text body
 * becomes a ConfigException, with or without the body as its message. Both paths release the
 * session in finally.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler implements JsonResponseCallback {

    public final ParserHolder parser;
    public final RequestSession session;
    public final EventBus sink;

    public JsonResponseHandler(RequestSession session, ParserHolder parser, EventBus sink) {
        this.parser = parser;
        this.session = session;
        this.sink = sink;
    }

    @Override
    public void onJson(JSONObject json) {
        RequestSession session1 = this.session;
        EventBus sink1 = this.sink;
        try {
            sink1.postResult(((JsonDecoder) this.parser.decoder).decode(json));
        } catch (JSONException e) {
            sink1.post(e);
        } catch (IllegalStateException ignored) {
        } finally {
            session1.release();
        }
    }

    @Override
    public void onText(String body) {
        RequestSession session1 = this.session;
        try {
            EventBus sink1 = this.sink;
            ConfigException ex = body == null
                    ? new ConfigException((byte) 13)
                    : new ConfigException(body, (byte) 13);
            sink1.post(ex);
        } catch (IllegalStateException ignored) {
        } finally {
            session1.release();
        }
    }
}
