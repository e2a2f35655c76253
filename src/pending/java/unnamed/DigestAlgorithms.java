/*
 * Holds shared constants: a two-way map that pairs SHA-256, SHA-384 and SHA-512 between the
 * HashAlgorithm2 and HashAlgorithm types, plus an empty byte array and a one-byte array holding
 * zero. All three are built once in the static initializer.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class DigestAlgorithms implements SignatureVerifier2 {
   public static final BidirectionalMap DIGEST_ALGORITHM_MAP;
   public static final byte[] EMPTY_BYTES;
   public static final byte[] ZERO_BYTE_ARRAY;

   static {
      HashMap forward = new HashMap();
      HashMap reverse = new HashMap();
      HashAlgorithm2 hashType = HashAlgorithm2.SHA256;
      HashAlgorithm algorithm = HashAlgorithm.SHA_256;
      forward.put(hashType, algorithm);
      reverse.put(algorithm, hashType);
      hashType = HashAlgorithm2.SHA384;
      algorithm = HashAlgorithm.SHA_384;
      forward.put(hashType, algorithm);
      reverse.put(algorithm, hashType);
      hashType = HashAlgorithm2.SHA512;
      algorithm = HashAlgorithm.SHA_512;
      forward.put(hashType, algorithm);
      reverse.put(algorithm, hashType);
      // Both directions are wrapped as unmodifiable views, so the map cannot be changed through
      // them after class initialization.
      DIGEST_ALGORITHM_MAP = new BidirectionalMap(Collections.unmodifiableMap(forward), Collections.unmodifiableMap(reverse));
      EMPTY_BYTES = new byte[0];
      ZERO_BYTE_ARRAY = new byte[]{0};
   }
}
