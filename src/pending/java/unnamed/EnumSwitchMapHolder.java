/*
 * Builds a table from ItemType ordinals to case numbers 1 to 6. It is sized by the enum's value
 * count, so unlisted ordinals stay 0. Each slot is set in its own try, so a NoSuchFieldError skips
 * only that slot. Example: ordinal 2 maps to case 1.
 */
package unnamed;

public abstract class EnumSwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$ItemType;

    static {
        int[] map = new int[ItemType.values().length];
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[0] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ItemTypeInfo info = ItemType.INFO;
            map[1] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ItemType = map;
    }
}
