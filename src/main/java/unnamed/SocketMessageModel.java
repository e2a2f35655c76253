/*
 * Holds a message payload, its type and an optional correlation id, built by a Kotlin
 * serialization plugin constructor that receives a bitmask of the fields present in the input.
 * Equality, hashing and the string form all use the same three fields, so two messages decoded
 * from identical input compare equal.
 */
package unnamed;

public final class SocketMessageModel {
    public final String messagePayload;
    public final String messageType;
    public final String correlationId;

    // Bits 0 and 1 of seenFields mark the required fields, bit 2 marks correlationId.
    public SocketMessageModel(
            String messagePayload,
            String messageType,
            String correlationId,
            int seenFields) {
        // Both required fields must be present. For example, seenFields 5 gives 5 & 3 = 1, so a
        // missing-field exception naming the serializer's descriptor is raised, while 3 or 7
        // passes.
        if (3 != (seenFields & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seenFields, 3, SocketMessageModelSerializer.INSTANCE.getDescriptor());
            // Stops the constructor if the helper returns instead of throwing; throwing null
            // raises a NullPointerException.
            throw null;
        }
        this.messagePayload = messagePayload;
        this.messageType = messageType;
        // Without bit 2 the passed correlationId is ignored and the field is null; seenFields 3 is
        // an example.
        if ((seenFields & 4) == 0) {
            this.correlationId = null;
            return;
        }
        this.correlationId = correlationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SocketMessageModel)) return false;

        SocketMessageModel other = (SocketMessageModel) obj;
        // areEqual counts two nulls as equal, so fields that were absent on both sides match.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.messagePayload, other.messagePayload)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.messageType, other.messageType)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.correlationId, other.correlationId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, which keeps the hash consistent with the null-tolerant
        // equals.
        int result = messagePayload == null ? 0 : messagePayload.hashCode();
        result = 31 * result + (messageType == null ? 0 : messageType.hashCode());
        result = 31 * result + (correlationId == null ? 0 : correlationId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SocketMessageModel(" +
                "messagePayload=" + messagePayload + ", " +
                "messageType=" + messageType + ", " +
                "correlationId=" + correlationId +
                ")";
    }

    public static final SocketMessageModelCompanion Companion = new SocketMessageModelCompanion();
}
