/*
 * Four feature switches, each holding a distinct bit for combining into masks, and all off by
 * default.
 */
package unnamed;

@SuppressWarnings({"unused"})
public enum YamlFeature implements ew3 {

    DUPLICATE_PROPERTIES,

    SCALARS_AS_OBJECTS,

    UNTYPED_SCALARS,

    EXACT_FLOATS;

    public final int flag;

    YamlFeature() {
        // Gives bits 1, 2, 4 and 8, so reordering the constants changes them.
        this.flag = 1 << ordinal();
    }

    @Override
    public final boolean enabledByDefault() {
        return false;
    }

    @Override
    public final int getMask() {
        return flag;
    }


}
