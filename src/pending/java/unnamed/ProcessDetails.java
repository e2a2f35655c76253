package unnamed;

public final class ProcessDetails extends AbstractProcessDetails {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean defaultProcess;

    public ProcessDetails(final String processName, final int pid, final boolean defaultProcess, final int importance) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof AbstractProcessDetails) {
                final AbstractProcessDetails details = (AbstractProcessDetails) o;
                if (this.processName.equals(((ProcessDetails) details).processName) && this.pid == ((ProcessDetails) details).pid && this.importance == ((ProcessDetails) details).importance && this.defaultProcess == ((ProcessDetails) details).defaultProcess) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return (((this.processName.hashCode() ^ 0xF4243) * 1000003 ^ this.pid) * 1000003 ^ this.importance) * 1000003 ^ (this.defaultProcess ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ProcessDetails{processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", defaultProcess=" + this.defaultProcess + "}";
    }
}
