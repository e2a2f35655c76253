/*
 * Holds a trigger code and two heap-dump flags. equals compares all three fields, hashCode mixes
 * them, and toString prints each under a descriptive label.
 */
package unnamed;

public final class ProfilingTrigger extends AbstractProfilingTrigger {
    public final boolean heapDumpEnabled;
    public final boolean heapDumpGenerated;
    public final int trigger;

    public ProfilingTrigger(int trigger, boolean heapDumpEnabled, boolean heapDumpGenerated) {
        this.trigger = trigger;
        this.heapDumpEnabled = heapDumpEnabled;
        this.heapDumpGenerated = heapDumpGenerated;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any AbstractProfilingTrigger is cast to this class and compared on all three fields.
        if (obj instanceof AbstractProfilingTrigger) {
            ProfilingTrigger profilingTrigger = (ProfilingTrigger) ((AbstractProfilingTrigger) obj);
            if (this.trigger == profilingTrigger.trigger && this.heapDumpEnabled == profilingTrigger.heapDumpEnabled && this.heapDumpGenerated == profilingTrigger.heapDumpGenerated) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the fields with the multiplier 1000003; each flag contributes Boolean's hash
        // values, 1231 for true and 1237 for false.
        return ((((this.trigger ^ 1000003) * 1000003) ^ (true != this.heapDumpEnabled ? 1237 : 1231)) * 1000003) ^ (true == this.heapDumpGenerated ? 1231 : 1237);
    }

    @Override // java.lang.Object
    public final String toString() {
        int i = this.trigger;
        boolean enabled = this.heapDumpEnabled;
        boolean generated = this.heapDumpGenerated;
        StringBuilder sb = new StringBuilder();
        sb.append("ProfilingTrigger{trigger=");
        sb.append(i);
        sb.append(", isHeapDumpCollectionEnabled=");
        sb.append(enabled);
        sb.append(", wasHeapDumpGenerated=");
        sb.append(generated);
        sb.append("}");
        return sb.toString();
    }
}
