package unnamed;

import android.content.Context;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

/**
 * The web server's HTTPS certificates (WebServerSettingsFragment): a self-signed certificate in the Android key store
 * under the alias the settings screen reads it back from, and the subject and expiry of a custom PKCS#12 file.
 */
public final class WebServerCertificates {
    private WebServerCertificates() {
    }

    /** Replaces the key-store certificate under alias with a new self-signed RSA one, valid for ten years. */
    public static void generate(String alias) throws Exception {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 10);
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSubject(new X500Principal("CN=" + alias))
                .setCertificateSerialNumber(BigInteger.valueOf(start.getTimeInMillis()))
                .setCertificateNotBefore(start.getTime())
                .setCertificateNotAfter(end.getTime())
                .build());
        generator.generateKeyPair();
    }

    /**
     * Subject and expiry (Pair<String, Date>) of the first certificate in the PKCS#12 file at uri, opened with
     * password; null when no file is set or the file holds no X.509 certificate. A wrong password or an unreadable
     * file throws.
     */
    public static Pair<String, Date> find(Context context, String uri, String password) throws Exception {
        if (TextUtils.isEmpty(uri)) return null;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            store.load(in, password == null ? new char[0] : password.toCharArray());
        }
        for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
            Certificate certificate = store.getCertificate(aliases.nextElement());
            if (certificate instanceof X509Certificate) {
                X509Certificate x509 = (X509Certificate) certificate;
                return new Pair<>(x509.getSubjectX500Principal().getName(), x509.getNotAfter());
            }
        }
        return null;
    }
}
