/*
 * Acts as a Converter that returns true only for a Discovery response whose sid, cid and conn
 * fields match this session id, the channel's client id and the connection name, and whose rsp
 * field is 0.
 */
package unnamed;

public final class SessionFilter implements Converter {
    public final long sessionId;
    public final ReolinkP2pClient channel;
    public final String connectionName;

    public SessionFilter(long sessionId, ReolinkP2pClient channel, String connectionName) {
        this.sessionId = sessionId;
        this.channel = channel;
        this.connectionName = connectionName;
    }

    @Override
    public final Object convert(Object input) {
        Discovery response = (Discovery) input;
        // A missing or non-numeric sid parses to null and is treated as 0, so it can only match a
        // session id of 0.
        Long sid = kotlin.text.StringsKt.toLongOrNull(response.getField("sid"), 10);
        return (sid != null ? sid.longValue() : 0L) == sessionId && response.parseIntField("cid") == channel.clientId && response.getField("conn").equals(this.connectionName) && response.parseIntField("rsp") == 0;
    }
}
