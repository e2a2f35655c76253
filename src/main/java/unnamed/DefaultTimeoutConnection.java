package unnamed;

/** A camera request connection with the default timeouts (GeometryUtils.createConnection). */
public final class DefaultTimeoutConnection extends StreamConnection {
    public DefaultTimeoutConnection(boolean ignoreCertificate) {
        super(0, ignoreCertificate);
    }
}
