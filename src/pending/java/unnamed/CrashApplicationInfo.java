/*
 * Immutable value holding an application section of a crash report: execution info, custom
 * attributes, internal keys, background flag, current and other process details, and UI
 * orientation. equals, hashCode and toString cover all seven fields and treat every reference
 * field except execution as nullable. toBuilder copies the fields into a fresh StreamDemuxer.
 */
package unnamed;

import java.util.List;

public final class CrashApplicationInfo extends CrashApplicationBase {
    public final ExecutionInfo execution;
    public final List customAttributes;
    public final List internalKeys;
    public final Boolean background;
    public final ProcessDetails currentProcessDetails;
    public final List appProcessDetails;
    public final int uiOrientation;

    public CrashApplicationInfo(ExecutionInfo execution, List customAttributes, List internalKeys, Boolean background, ProcessDetails currentProcessDetails, List appProcessDetails, int uiOrientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
        this.uiOrientation = uiOrientation;
    }

    /**
     * Fields are assigned by reference, so the lists are shared with the new StreamDemuxer rather
     * than copied. state is then set to 1.
     */
    public final StreamDemuxer toBuilder() {
        StreamDemuxer streamDemuxer = new StreamDemuxer();
        streamDemuxer.output = this.execution;
        streamDemuxer.seenPayloadTypes = this.customAttributes;
        streamDemuxer.buffer = this.internalKeys;
        streamDemuxer.audioSink = this.background;
        streamDemuxer.rtpState = this.currentProcessDetails;
        streamDemuxer.psmTypes = this.appProcessDetails;
        streamDemuxer.codecType = this.uiOrientation;
        streamDemuxer.state = 1;
        return streamDemuxer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof CrashApplicationBase)) {
                return false;
            }
            CrashApplicationInfo other = (CrashApplicationInfo) (CrashApplicationBase) obj;
            // execution is compared without a null guard, so instances are expected to carry a
            // non-null execution. Each other reference field matches when both sides are null or
            // equal, and uiOrientation is compared with ==.
            return this.execution.equals(other.execution) && (this.customAttributes == null ? other.customAttributes == null : this.customAttributes.equals(other.customAttributes)) && (this.internalKeys == null ? other.internalKeys == null : this.internalKeys.equals(other.internalKeys)) && (this.background == null ? other.background == null : this.background.equals(other.background)) && (this.currentProcessDetails == null ? other.currentProcessDetails == null : this.currentProcessDetails.equals(other.currentProcessDetails)) && (this.appProcessDetails == null ? other.appProcessDetails == null : this.appProcessDetails.equals(other.appProcessDetails)) && this.uiOrientation == other.uiOrientation;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starting from execution's hash XOR 1000003, each field's hash is multiplied by 1000003
        // and XORed in, in declaration order, with null fields contributing 0. uiOrientation is
        // XORed in last without a further multiply.
        int hashCode = ((this.execution.hashCode() ^ 1000003) * 1000003) ^ (this.customAttributes == null ? 0 : this.customAttributes.hashCode());
        int hashCode2 = ((hashCode * 1000003) ^ (this.internalKeys == null ? 0 : this.internalKeys.hashCode())) * 1000003;
        Boolean bool = this.background;
        int hashCode3 = (hashCode2 ^ (bool == null ? 0 : bool.hashCode())) * 1000003;
        ProcessDetails processDetails = this.currentProcessDetails;
        int hashCode4 = (hashCode3 ^ (processDetails == null ? 0 : processDetails.hashCode())) * 1000003;
        List list = this.appProcessDetails;
        return ((hashCode4 ^ (list != null ? list.hashCode() : 0)) * 1000003) ^ this.uiOrientation;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text starts with "Application{" and lists the fields in declaration order, ending
        // with uiOrientation and a closing brace.
        StringBuilder source = new StringBuilder("Application{execution=");
        source.append(this.execution);
        source.append(", customAttributes=");
        source.append(this.customAttributes);
        source.append(", internalKeys=");
        source.append(this.internalKeys);
        source.append(", background=");
        source.append(this.background);
        source.append(", currentProcessDetails=");
        source.append(this.currentProcessDetails);
        source.append(", appProcessDetails=");
        source.append(this.appProcessDetails);
        source.append(", uiOrientation=");
        return Formatter2.finish(this.uiOrientation, "}", source);
    }
}
