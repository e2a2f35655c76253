/*
 * Builds, when invoked, the log text for a rejected Talk request: the stream's server URL, its
 * response headers with auth values redacted, and the body in quotes. messageKind chooses only the
 * label, with 0 for a 401 and any other value for a rejected login.
 */
package unnamed;

/** Builds the log message for a rejected Talk request with its headers and body. */
public final class TalkHeadersLogMessage implements Supplier2 {
    public final byte messageKind;
    public final TapoTalkStream owner;
    public final ApiResponse response;
    public final String body;

    public TalkHeadersLogMessage(TapoTalkStream owner, ApiResponse response, String body, byte messageKind) {
        this.messageKind = messageKind;
        this.owner = owner;
        this.response = response;
        this.body = body;
    }

    @Override
    public final Object invoke() {
        String uid;
        String headers;
        String label;
        // Both branches read the same URL and headers; only the label text differs. response.value
        // must be a ResponseHeaders, or the cast throws.
        switch (messageKind) {
            case 0:
                uid = owner.settings.serverUrl;
                headers = TapoTalkStream.redactAuth(((ResponseHeaders) response.value).headers.toString());
                label = "] Talk 401 headers: ";
                break;
            default:
                uid = owner.settings.serverUrl;
                headers = TapoTalkStream.redactAuth(((ResponseHeaders) response.value).headers.toString());
                label = "] Talk login rejected, headers: ";
                break;
        }
        // Gives, e.g., "[Tapo] [uid <serverUrl>] Talk 401 headers: <redacted headers>, body:
        // '<body>'".
        return ProtocolUtils.appendStrings(new StringBuilder("[Tapo] [uid ").append(uid).append(label).append(headers).append(", body: '"), body, "'");
    }
}
