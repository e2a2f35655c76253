/*
 * Long-valued setting whose current value is volatile, so a value set on one thread is visible to
 * readers on other threads.
 */
package unnamed;

public final class LongSetting extends SettingBase {
    public final long $defaultValue;
    public volatile long value;

    public LongSetting(String str, SettingSource source, long defaultValue) {
        super(str, source);
        this.$defaultValue = defaultValue;
    }

    @Override
    public final Object getDefaultValue() { return this.$defaultValue; }
    @Override
    public final Object parse(String str) { return Long.parseLong(str); }
    @Override
    public final Object cast(Object obj) { return (Long) obj; }
    @Override
    public final Object getValue() { return this.value; }

    @Override
    public final void setValue(Object obj) {
        Long l = (Long) obj;
        this.value = l;
    }
}
