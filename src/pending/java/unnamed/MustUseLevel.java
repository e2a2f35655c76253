/*
 * Three levels, each stored as a byte code (0, 1, 2) that getValue returns widened to int.
 */
package unnamed;

public enum MustUseLevel implements IntValued {
    UNSPECIFIED(0),
    MUST_USE(1),
    EXPLICITLY_IGNORABLE(2);
    public final byte value;

    MustUseLevel(int i) {
        this.value = (byte) i;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
