package unnamed;

/** A camera request connection with its own connect/read timeout (GeometryUtils.createConnection type 2). */
public final class TimedRequest extends StreamConnection {
    public TimedRequest(int timeoutMs, boolean ignoreCertificate) {
        super(timeoutMs, ignoreCertificate);
    }
}
