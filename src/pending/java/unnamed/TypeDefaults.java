/*
 * Shared defaults: a DefaultValue created from 0, and OPTIONAL field presence.
 */
package unnamed;

public abstract class TypeDefaults {
    public static final DefaultValue DEFAULT_VALUE = PreferenceWriter.create(0);
    public static final FieldPresence DEFAULT_NULLABILITY = FieldPresence.OPTIONAL;
}
