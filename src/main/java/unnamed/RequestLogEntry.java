package unnamed;

import org.json.JSONObject;

/** The debug log line of a Blue Iris /json request, built only when debug entries are kept. */
public final class RequestLogEntry implements Supplier2 {
    public final String url;
    public final JSONObject body;

    public RequestLogEntry(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public Object invoke() {
        return "[BlueIris] >>> " + url + " " + body;
    }
}
