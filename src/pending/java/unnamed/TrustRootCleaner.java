/*
 * Rebuilds a server's certificate chain from the leaf upward. At each step it asks the trust root
 * index for a trusted issuer, and otherwise pulls the signing certificate out of the remaining
 * presented certificates. It returns the ordered chain once it reaches a self-signed trusted root,
 * or once no further signer exists after a trusted certificate was found; otherwise it throws
 * SSLPeerUnverifiedException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class TrustRootCleaner extends MediaUtils2 {

    public final TrustRootIndex trustRootIndex;

    public TrustRootCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    public static boolean verifySignedBy(X509Certificate current, X509Certificate candidate, int i) {
        // The candidate must be named as issuer, allow at least i CA levels below it, and verify
        // the signature. getBasicConstraints is -1 for non-CA certificates, so even i = 0 rejects
        // them.
        if (Intrinsics.areEqual(current.getIssuerDN(), candidate.getSubjectDN()) && candidate.getBasicConstraints() >= i) {
            try {
                current.verify(candidate.getPublicKey());
                return true;
            } catch (GeneralSecurityException unused) {
                return false;
            }
        }
        return false;
    }

    @Override 
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof TrustRootCleaner) && Intrinsics.areEqual(((TrustRootCleaner) obj).trustRootIndex, this.trustRootIndex));
    }

    @Override 
    public final int hashCode() {
        return this.trustRootIndex.hashCode();
    }

    @Override 
    public final List lookupAddresses(String hostname, List chain) throws SSLPeerUnverifiedException {
        ArrayDeque queue = new ArrayDeque(chain);
        ArrayList orderedChain = new ArrayList();
        // The first presented certificate is taken as the leaf; an empty chain makes removeFirst
        // throw.
        orderedChain.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        for (int i = 0; i < 9; i++) {
            Object obj = orderedChain.get(orderedChain.size() - 1);
            X509Certificate current = (X509Certificate) obj;
            X509Certificate trustedRoot = this.trustRootIndex.findTrustedIssuer(current);
            if (trustedRoot == null) {
                Iterator iterator = queue.iterator();
                boolean foundSigner = false;
                while (iterator.hasNext()) {
                    Object obj2 = iterator.next();
                    X509Certificate candidate = (X509Certificate) obj2;
                    // size - 1 counts the intermediates already below the candidate, so the leaf's
                    // signer needs a path length of at least 0.
                    if (verifySignedBy(current, candidate, orderedChain.size() - 1)) {
                        iterator.remove();
                        orderedChain.add(candidate);
                        foundSigner = true;
                        break;
                    }
                }
                if (foundSigner) {
                    continue;
                }
                if (!foundTrustedCertificate) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + current);
                }
                return orderedChain;
            }
            // Skips adding the trusted root when the leaf itself is that root.
            if (orderedChain.size() > 1 || !current.equals(trustedRoot)) {
                orderedChain.add(trustedRoot);
            }
            // A self-signed trusted root ends the chain; otherwise the loop keeps looking for the
            // certificate that signed it.
            if (verifySignedBy(trustedRoot, trustedRoot, orderedChain.size() - 2)) {
                return orderedChain;
            }
            foundTrustedCertificate = true;
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + orderedChain);
    }
}
