/*
 * Immutable value that pairs a cmd code with a stop flag, which default to 8 and 1. Equality,
 * hashing and text output all cover both fields.
 */
package unnamed;

public final class PtzStopCommand {
    public static final SerializerCompanion Companion = new SerializerCompanion();
    public final int cmd;
    public final int stop;

    // bits 0 and 1 of presentMask tell whether cmd and stop were given; missing ones take their defaults
    public PtzStopCommand(int presentMask, int cmd, int stop) {
        // Example: presentMask 2 with cmd 5 and stop 0 keeps the default cmd 8 and takes stop 0.
        if ((presentMask & 1) == 0) {
            this.cmd = 8;
        } else {
            this.cmd = cmd;
        }
        if ((presentMask & 2) == 0) {
            this.stop = 1;
        } else {
            this.stop = stop;
        }
    }

    /**
     * Gives the same result as the masked constructor with presentMask 0.
     */
    public PtzStopCommand() {
        this.cmd = 8;
        this.stop = 1;
    }

    public final String toString() {
        return "PtzCmdStop(cmd=" + this.cmd + ", stop=" + this.stop + ")";
    }

    public final int hashCode() {
        // Uses the usual multiply-by-31 combination over the same two fields that equals compares.
        return (Integer.hashCode(this.cmd) * 31) + Integer.hashCode(this.stop);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PtzStopCommand)) {
            return false;
        }
        PtzStopCommand ptzStopCommand = (PtzStopCommand) obj;
        return this.cmd == ptzStopCommand.cmd && this.stop == ptzStopCommand.stop;
    }
}
