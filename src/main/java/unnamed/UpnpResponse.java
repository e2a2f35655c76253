package unnamed;

/**
 * The headers of one SSDP reply that MultiHolder.parseResponse keeps: the device description URL
 * (LOCATION) and one more header's value.
 */
public final class UpnpResponse {
    public String location;
    public String headerValue;
}
