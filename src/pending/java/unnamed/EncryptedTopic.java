/*
 * Holds a key identifier and two byte arrays. equals and hashCode compare the arrays by content
 * rather than by identity, so two instances built from equal bytes and equal identifiers match.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class EncryptedTopic {
    public final byte[] encryptedTopic;
    public final String keyIdentifier;
    public final byte[] encapsulatedKey;

    public EncryptedTopic(String keyIdentifier, byte[] encryptedTopic, byte[] encapsulatedKey) {
        this.encryptedTopic = encryptedTopic;
        this.keyIdentifier = keyIdentifier;
        this.encapsulatedKey = encapsulatedKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptedTopic)) {
            return false;
        }
        EncryptedTopic other = (EncryptedTopic) obj;
        // contentEquals compares characters, so identifiers held in different String objects still
        // match when their text is equal.
        if (Arrays.equals(this.encryptedTopic, other.encryptedTopic) && keyIdentifier.contentEquals(other.keyIdentifier) && Arrays.equals(encapsulatedKey, other.encapsulatedKey)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The array hashes are computed from contents before Objects.hash combines them, which
        // keeps hashCode consistent with equals.
        return Objects.hash(new Object[]{Integer.valueOf(Arrays.hashCode(this.encryptedTopic)), this.keyIdentifier, Integer.valueOf(Arrays.hashCode(this.encapsulatedKey))});
    }

    @Override
    public final String toString() {
        // The arrays go through bytesToString, not the default array toString, which would show
        // only the array's type and identity hash.
        return "EncryptedTopic { ".concat("EncryptedTopic=" + StringUtils2.bytesToString(this.encryptedTopic) + ", KeyIdentifier=" + this.keyIdentifier + ", EncapsulatedKey=" + StringUtils2.bytesToString(this.encapsulatedKey) + " }");
    }
}
