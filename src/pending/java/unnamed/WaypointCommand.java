/*
 * An immutable command holding an int code, an index and an operation name, with defaults of code
 * 9 and "move". One constructor builds it from a bit mask of the fields present, and the other
 * takes only the index.
 */
package unnamed;

public final class WaypointCommand {
    public final int cmd;
    public final int idx;
    public final String op;

    // Deserialization constructor: bit 1 of seen0 (idx) is required, cmd and op fall back to their defaults.
    public WaypointCommand(int seen0, int cmd, int idx, String op) {
        // seen0 = 2 keeps idx and uses both defaults; seen0 = 7 takes all three arguments; seen0 =
        // 5 lacks bit value 2 and goes to the missing-fields path.
        if (2 != (seen0 & 2)) {
            CoroutineUtilsKt.throwMissingFields(seen0, 2, WaypointSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            if ((seen0 & 1) == 0) {
                this.cmd = 9;
            } else {
                this.cmd = cmd;
            }

            this.idx = idx;
            // Bit value 4 marks op as present; without it the op argument is ignored.
            if ((seen0 & 4) == 0) {
                this.op = "move";
            } else {
                this.op = op;
            }

        }
    }

    /**
     * Uses the same defaults as the mask constructor, so new WaypointCommand(i) equals a command
     * deserialized with only idx present.
     */
    public WaypointCommand(int idx) {
        this.cmd = 9;
        this.idx = idx;
        this.op = "move";
    }

    public int hashCode() {
        int result = Integer.hashCode(this.cmd) * 31;
        result = MessageBuilder2.combineHash(this.idx, result, 31);
        return this.op.hashCode() + result;
    }

    public String toString() {
        return ProtocolUtils.finishString(
                MessageBuilder2.appendIntFields(this.cmd, this.idx, "WaypointCmd(cmd=", ", idx=", ", op="),
                this.op, ")"
        );
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof WaypointCommand))
            return false;
        WaypointCommand that = (WaypointCommand) other;
        if (this.cmd != that.cmd)
            return false;
        if (this.idx != that.idx)
            return false;
        return Intrinsics.b(this.op, that.op);
    }

    public static final WaypointCompanion Companion = new WaypointCompanion();
}
