package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Goes with TrustAllCertificates: when a camera's certificate is ignored, its host name is not
 * checked against it either.
 */
public final class HostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
