/*
 * Type adapter with fixed answers: type id 41, fixed short 4, and parseShort giving 4 for any
 * non-null string and -1 for null.
 */
package unnamed;

abstract class FixedTypeAdapter extends TypeAdapterBase {

    public FixedTypeAdapter() {
    }

    @Override
    public short getFixedShort() {
        return 4;
    }

    @Override
    public short parseShort(String str) {
        return str != null ? 4 : (short) -1;
    }

    @Override
    public int getTypeId() {
        return 41;
    }
}
