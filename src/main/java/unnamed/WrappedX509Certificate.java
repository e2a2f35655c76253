/*
 * Presents an existing X509Certificate with a separately supplied encoded form: each method
 * overridden here, apart from getEncoded, forwards to the delegate, including the validity checks,
 * signature verification and toString. getEncoded instead returns the byte array given at
 * construction. java.security.cert.Certificate bases equals and hashCode on getEncoded, and
 * neither is overridden here, so two wrappers compare equal when their supplied bytes match,
 * whatever their delegates. The constructor does not compare those bytes with the delegate's own
 * encoding.
 */
package unnamed;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

public final class WrappedX509Certificate extends X509Certificate {
  public final X509Certificate delegate;
  public final byte[] encodedBytes;

  /**
   * Neither argument is checked: a null delegate fails on the first forwarded call, and getEncoded
   * returns a null array as it is.
   */
  public WrappedX509Certificate(X509Certificate delegate, byte[] encodedBytes) {
    this.delegate = delegate;
    this.encodedBytes = encodedBytes;
  }

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
    delegate.checkValidity();
  }

  @Override
  public void checkValidity(Date date)
      throws CertificateExpiredException, CertificateNotYetValidException {
    delegate.checkValidity(date);
  }

  @Override
  public int getVersion() {
    return delegate.getVersion();
  }

  @Override
  public BigInteger getSerialNumber() {
    return delegate.getSerialNumber();
  }

  @Override
  public Principal getIssuerDN() {
    return delegate.getIssuerDN();
  }

  @Override
  public Principal getSubjectDN() {
    return delegate.getSubjectDN();
  }

  @Override
  public Date getNotBefore() {
    return delegate.getNotBefore();
  }

  @Override
  public Date getNotAfter() {
    return delegate.getNotAfter();
  }

  @Override
  public byte[] getTBSCertificate() throws CertificateEncodingException {
    return delegate.getTBSCertificate();
  }

  @Override
  public byte[] getSignature() {
    return delegate.getSignature();
  }

  @Override
  public String getSigAlgName() {
    return delegate.getSigAlgName();
  }

  @Override
  public String getSigAlgOID() {
    return delegate.getSigAlgOID();
  }

  @Override
  public byte[] getSigAlgParams() {
    return delegate.getSigAlgParams();
  }

  @Override
  public boolean[] getIssuerUniqueID() {
    return delegate.getIssuerUniqueID();
  }

  @Override
  public boolean[] getSubjectUniqueID() {
    return delegate.getSubjectUniqueID();
  }

  @Override
  public boolean[] getKeyUsage() {
    return delegate.getKeyUsage();
  }

  @Override
  public int getBasicConstraints() {
    return delegate.getBasicConstraints();
  }

  /**
   * Returns the stored array itself, not a copy, so a caller that writes into it changes what
   * later callers, and the inherited equals and hashCode, see.
   */
  @Override
  public byte[] getEncoded() {
    return encodedBytes;
  }

  /**
   * Both verify overloads check the delegate's own signed data, not encodedBytes.
   */
  @Override
  public void verify(PublicKey key)
      throws CertificateException, NoSuchAlgorithmException,
          InvalidKeyException, NoSuchProviderException,
          SignatureException {
    delegate.verify(key);
  }

  @Override
  public void verify(PublicKey key, String sigProvider)
      throws CertificateException, NoSuchAlgorithmException,
          InvalidKeyException, NoSuchProviderException,
          SignatureException {
    delegate.verify(key, sigProvider);
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public PublicKey getPublicKey() {
    return delegate.getPublicKey();
  }

  @Override
  public boolean hasUnsupportedCriticalExtension() {
    return delegate.hasUnsupportedCriticalExtension();
  }

  @Override
  public Set getCriticalExtensionOIDs() {
    return delegate.getCriticalExtensionOIDs();
  }

  @Override
  public Set getNonCriticalExtensionOIDs() {
    return delegate.getNonCriticalExtensionOIDs();
  }

  @Override
  public byte[] getExtensionValue(String oid) {
    return delegate.getExtensionValue(oid);
  }
}
