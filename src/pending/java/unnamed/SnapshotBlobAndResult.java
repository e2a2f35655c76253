/*
 * Holds a snapshot blob, which may be null, together with a protocol version. equals compares both
 * fields by reference, hashCode mixes the two with the constant 1000003, and toString lists both
 * fields.
 */
package unnamed;

public final class SnapshotBlobAndResult {
    public final SnapshotBlob snapshotBlob;
    public final ProtocolVersion snapshotResult;

    public SnapshotBlobAndResult(SnapshotBlob snapshotBlob, ProtocolVersion protocolVersion) {
        this.snapshotBlob = snapshotBlob;
        this.snapshotResult = protocolVersion;
    }

    public final boolean equals(Object obj) {
        boolean z;
        if (obj == this) {
            return true;
        }
        if (obj instanceof SnapshotBlobAndResult) {
            SnapshotBlobAndResult snapshotBlobAndResult = (SnapshotBlobAndResult) obj;
            SnapshotBlob snapshotBlob = snapshotBlobAndResult.snapshotBlob;
            SnapshotBlob snapshotBlob2 = this.snapshotBlob;
            // The blob is compared with == rather than equals, so two distinct blobs with the same
            // contents make the holders unequal.
            if (snapshotBlob2 == null ? snapshotBlob == null : snapshotBlob2 == snapshotBlob) {
                z = true;
            } else {
                z = false;
            }
            // snapshotResult is also compared by reference.
            return z && this.snapshotResult == snapshotBlobAndResult.snapshotResult;
        }
        return false;
    }

    public final int hashCode() {
        SnapshotBlob snapshotBlob = this.snapshotBlob;
        // Computes ((1000003 ^ blobHash) * 1000003) ^ resultHash, with a null blob counting as 0;
        // snapshotResult must not be null here or in toString.
        return this.snapshotResult.hashCode() ^ ((1000003 ^ (snapshotBlob == null ? 0 : snapshotBlob.hashCode())) * 1000003);
    }

    public final String toString() {
        String valueOf = String.valueOf(this.snapshotBlob);
        String protocolVersion = this.snapshotResult.toString();
        // 52 is the length of the two fixed labels (35 + 17) and the 1 is the closing brace; the
        // total only sizes the builder.
        StringBuilder sb = new StringBuilder(valueOf.length() + 52 + protocolVersion.length() + 1);
        sb.append("SnapshotBlobAndResult{snapshotBlob=");
        sb.append(valueOf);
        sb.append(", snapshotResult=");
        sb.append(protocolVersion);
        sb.append('}');
        return sb.toString();
    }
}
