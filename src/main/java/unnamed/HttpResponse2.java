package unnamed;

/** A camera request connection with the default timeouts (GeometryUtils.createConnection). */
public final class HttpResponse2 extends StreamConnection {
    public HttpResponse2(boolean ignoreCertificate) {
        super(0, ignoreCertificate);
    }
}
