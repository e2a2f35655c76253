/*
 * Holds an immutable record of a numeric command, a float angle and a stop value. It is built
 * either from just the angle or from deserialized fields, and it compares by value.
 */
package unnamed;

public final class PtzCmdStart {
    public final int cmd;
    public final float angle;
    public final int stop;


    public static final TransferAccountSerializerHolder Companion = new TransferAccountSerializerHolder();


    /**
     * cmd defaults to 8 and stop to 0; only the angle is supplied.
     */
    public PtzCmdStart(float angle) {
        this.cmd = 8;
        this.angle = angle;
        this.stop = 0;

    }


    /**
     * seen0 is a bitmask of the fields present in the input. Bit value 2 marks angle, which is
     * required; bit value 1 marks cmd and bit value 4 marks stop. For seen0 = 2 the result is cmd
     * 8 and stop 0, seen0 = 7 keeps all passed values, and without bit value 2 a missing-field
     * exception is thrown.
     */
    public PtzCmdStart(float angle, int seen0, int cmd, int stop) {
        if (2 != (seen0 & 2)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen0, 2, TransferAccountSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.cmd = (seen0 & 1) == 0 ? 8 : cmd;
        this.angle = angle;
        if ((seen0 & 4) == 0) {
            this.stop = 0;
        } else {
            this.stop = stop;
        }

    }

    @Override
    public final boolean equals(Object o2) {
        if (this == o2) {
            return true;
        }
        if (!(o2 instanceof PtzCmdStart)) {
            return false;
        }
        PtzCmdStart ptzCmdStart = (PtzCmdStart) o2;
        if (this.cmd != ptzCmdStart.cmd) {
            return false;
        }
        if (Float.compare(this.angle, ptzCmdStart.angle) != 0) {
            return false;
        }
        return this.stop == ptzCmdStart.stop;
    }

    @Override
    public final int hashCode() {
        // Combines cmd, angle and stop with multiplier 31, matching the fields equals compares.
        return Integer.hashCode(this.stop) + ((Float.hashCode(this.angle) + (Integer.hashCode(this.cmd) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PtzCmdStart(cmd=").append(this.cmd).append(", angle=").append(this.angle).append(", stop=");
        return MessageBuilder2.appendIntSuffix(this.stop, ")", sb);
    }
}
