/*
 * Immutable record of one history entry: a ding id, a kind, a person-detection flag, an optional
 * detection type, creation time and duration in milliseconds, and an optional thumbnail URL.
 * Equality, hashing and the string form are all based on its values.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class RingHistoryEntry {
    public final long createdAtMs;
    public final String dingId;
    public final String detectionType;
    public final int durationMs;
    public final String kind;
    public final boolean personDetected;
    public final String thumbnailUrl;

    /**
     * Arguments are stored as given, without checks. equals and hashCode dereference dingId and
     * kind directly, so those two must not be null, while detectionType and thumbnailUrl may be.
     */
    public RingHistoryEntry(String dingId, String kind, boolean personDetected, String detectionType, long createdAtMs, int durationMs, String thumbnailUrl) {
        this.dingId = dingId;
        this.kind = kind;
        this.personDetected = personDetected;
        this.detectionType = detectionType;
        this.createdAtMs = createdAtMs;
        this.durationMs = durationMs;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // All seven fields take part. The two nullable strings use a null-tolerant comparison,
            // so two entries whose detection types are both null match on that field.
            return obj instanceof RingHistoryEntry && this.dingId.equals(((RingHistoryEntry) obj).dingId) && this.kind.equals(((RingHistoryEntry) obj).kind) && this.personDetected == ((RingHistoryEntry) obj).personDetected && Intrinsics.areEqual(this.detectionType, ((RingHistoryEntry) obj).detectionType) && this.createdAtMs == ((RingHistoryEntry) obj).createdAtMs && this.durationMs == ((RingHistoryEntry) obj).durationMs && Intrinsics.areEqual(this.thumbnailUrl, ((RingHistoryEntry) obj).thumbnailUrl);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the fields in constructor order, multiplying the running value by 31 between
        // them. It uses the same fields as equals, so equal entries hash equally.
        int hash = MessageBuilder2.hashBoolean((this.dingId.hashCode() * 31 + this.kind.hashCode()) * 31, 31, this.personDetected);
        String detection = this.detectionType;
        // A null detection type adds 0 instead of throwing; thumbnailUrl is handled the same way
        // below.
        int withCreated = MessageTypes.hashLong((hash + (detection == null ? 0 : detection.hashCode())) * 31, 31, this.createdAtMs);
        int withDuration = MessageBuilder2.hashInt(this.durationMs, withCreated, 31);
        String thumbnail = this.thumbnailUrl;
        return withDuration + (thumbnail != null ? thumbnail.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Fields appear in constructor order, as in RingHistoryEntry(dingId=..., kind=...,
        // personDetected=..., ...).
        StringBuilder builder = Strings.builderOf("RingHistoryEntry(dingId=", this.dingId, ", kind=", this.kind, ", personDetected=");
        builder.append(this.personDetected);
        builder.append(", detectionType=");
        builder.append(this.detectionType);
        builder.append(", createdAtMs=");
        builder.append(this.createdAtMs);
        builder.append(", durationMs=");
        builder.append(this.durationMs);
        return MessageTypes.appendAndBuild(", thumbnailUrl=", this.thumbnailUrl, ")", builder);
    }
}
