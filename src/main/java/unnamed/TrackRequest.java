/*
 * Mutable record of one track request: request text, credentials, payload type, channel, and the
 * raw request and response payloads.
 */
package unnamed;

public abstract class TrackRequest {
    public String request, password, username;
    public int payloadType;
    public byte[] requestPayload, responsePayload;
    public int channel;

    @Override
    public final String toString() {
        // Only request and payloadType are shown, so the credentials and payloads stay out of the
        // text.
        return MessageTypes.formatTrack(new StringBuilder("Track{request='").append(request)
                .append("', payloadType="), payloadType, '}');
    }
}
