package unnamed;

/**
 * A Tapo relay allocation (ListMerger.parseRelayAllocation): the relay URL and token, the client id
 * sent as X-Client-UUID (the device id the allocation was asked for), the load-balancer cookie and
 * the track id ("" when none). AppUtils2.openTapoRelayStream builds the tunnel request from it.
 */
public final class FlowResult {
    public final String url;
    public final String token;
    public final String clientUuid;
    public final String cookie;
    public final String trackId;

    public FlowResult(String url, String token, String clientUuid, String cookie, String trackId) {
        this.url = url;
        this.token = token;
        this.clientUuid = clientUuid;
        this.cookie = cookie;
        this.trackId = trackId;
    }
}
