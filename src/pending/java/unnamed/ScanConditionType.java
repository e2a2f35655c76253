/*
 * Lists three condition kinds, each with a fixed integer code stored as a byte and returned
 * through IntValued.
 */
package unnamed;

public enum ScanConditionType implements IntValued {
    CONCLUSION_CONDITION(0), RETURNS_CONDITION(1), HOLDSIN_CONDITION(2);
    public final byte value;

    ScanConditionType(int value) {
        this.value = (byte) value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
