/*
 * Holds a curve and an encoded point and turns them into an encodable primitive. Objects made with
 * no arguments have kind 0 and encode as a sequence. When cachedKey is an identifier matching one
 * of two field-type ids, the curve's A and B coefficients are appended as fixed-length octet
 * strings, followed by the bytes in data if present. Objects made from a curve and bytes have kind
 * 1 and encode as the stored octet string. getCachedKey decodes that string into a normalized
 * point on first use.
 */
package unnamed;

public final class CertSigner extends EncodableObject implements CurveIdentifiers {
	@Override
	public final EncodedPrimitive toPrimitive() {
		return switch (kind) {
			case 0 -> {
				// Capacity 3 covers the two coefficients plus the optional trailing bytes.
				EncodableVector vector = new EncodableVector(3);
				// each coefficient is written as a fixed-length big-endian octet string
				if (((ObjectId) cachedKey).matches(CurveIdentifiers.FIELD_TYPE_ID)) {
					FieldElement first = keyPair.coefficientA;
					int length = first.getByteLength();
					byte[] realOctets = first.toBigInteger().toByteArray();
					// toByteArray is two's-complement and can carry an extra leading sign byte; a
					// 32-byte element with its top bit set yields 33 bytes, and copying the last
					// 32 drops the extra byte.
					if (length < realOctets.length) {
						byte[] trimmed = new byte[length];
						System.arraycopy(realOctets, realOctets.length - length, trimmed, 0, length);
						realOctets = trimmed;
					} else if (length > realOctets.length) {
						byte[] padded = new byte[length];
						System.arraycopy(realOctets, 0, padded, length - realOctets.length, realOctets.length);
						realOctets = padded;
					}
					vector.add(new OctetString(realOctets));
					FieldElement second = keyPair.coefficientB;
					int length1 = second.getByteLength();
					byte[] realOctets1 = second.toBigInteger().toByteArray();
					if (length1 < realOctets1.length) {
						byte[] trimmed = new byte[length1];
						System.arraycopy(realOctets1, realOctets1.length - length1, trimmed, 0, length1);
						realOctets1 = trimmed;
					} else if (length1 > realOctets1.length) {
						byte[] padded = new byte[length1];
						System.arraycopy(realOctets1, 0, padded, length1 - realOctets1.length, realOctets1.length);
						realOctets1 = padded;
					}
					vector.add(new OctetString(realOctets1));
				} else if (((ObjectId) cachedKey).matches(CurveIdentifiers.ALT_FIELD_TYPE_ID)) {
					FieldElement first = keyPair.coefficientA;
					int length = first.getByteLength();
					byte[] realOctets = first.toBigInteger().toByteArray();
					if (length < realOctets.length) {
						byte[] trimmed = new byte[length];
						System.arraycopy(realOctets, realOctets.length - length, trimmed, 0, length);
						realOctets = trimmed;
					} else if (length > realOctets.length) {
						byte[] padded = new byte[length];
						System.arraycopy(realOctets, 0, padded, length - realOctets.length, realOctets.length);
						realOctets = padded;
					}
					vector.add(new OctetString(realOctets));
					FieldElement second = keyPair.coefficientB;
					int length1 = second.getByteLength();
					byte[] realOctets1 = second.toBigInteger().toByteArray();
					if (length1 < realOctets1.length) {
						byte[] trimmed = new byte[length1];
						System.arraycopy(realOctets1, realOctets1.length - length1, trimmed, 0, length1);
						realOctets1 = trimmed;
					} else if (length1 > realOctets1.length) {
						byte[] padded = new byte[length1];
						System.arraycopy(realOctets1, 0, padded, length1 - realOctets1.length, realOctets1.length);
						realOctets1 = padded;
					}
					vector.add(new OctetString(realOctets1));
				}
				// In this kind, data is read as a raw byte array rather than as an octet string.
				byte[] bytes = (byte[]) data;
				if (bytes != null) vector.add(new EncodedBytes(bytes));
				yield new EncodedSequence(vector);
			}
			// Kind 1 returns the stored point encoding directly.
			default -> (OctetString) data;
		};
	}

	public CertSigner() {
		kind = 0;
	}

	public CertSigner(Curve keyPair, byte[] data) {
		kind = 1;
		this.keyPair = keyPair;
		this.data = new OctetString(ByteArrays.copy(data));
	}

	public Object data;
	public Curve keyPair;
	public Object cachedKey;
	/**
	 * Fixed by the constructor used: 0 for the no-argument form, 1 for the curve-and-bytes form.
	 */
	public final byte kind;

	/**
	 * Synchronized so concurrent callers decode at most once; the first call parses the octets
	 * with the curve and caches the normalized point.
	 */
	public final synchronized CurvePoint getCachedKey() {
		CurvePoint tmp = (CurvePoint) cachedKey;
		if (tmp == null) {
			tmp = keyPair.decodePoint(((OctetString) data).octets).normalize();
			cachedKey = tmp;
		}
		return tmp;
	}
}
