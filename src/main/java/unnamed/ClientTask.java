package unnamed;

import java.util.Set;
import kotlin.jvm.functions.Function0;
import org.json.JSONArray;

/**
 * Lazy log message (Logger2.logLazy). Kind 8: BlinkCloudService.getRecordings posts the first media page with the
 * event tags found on it; the message names the camera's account, the page's media count and the tags.
 */
public final class ClientTask implements Function0<Object> {
    public final BlinkCloudCamera client;
    public final JSONArray media;
    public final Set<String> eventTypes;
    public final int kind;

    public ClientTask(BlinkCloudCamera client, JSONArray media, Set<String> eventTypes, int kind) {
        this.client = client;
        this.media = media;
        this.eventTypes = eventTypes;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return "[Blink] [uid " + client.settings.serverUrl + "] First page: " + media.length() + " media, tags " + eventTypes;
    }
}
