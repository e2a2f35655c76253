/*
 * Encodes a RolloutEntry into a ValueWriter as four named fields in a fixed order: rolloutVariant,
 * parameterKey and parameterValue as objects, then templateVersion as a long. The keys and the
 * shared INSTANCE are created once and reused by every call.
 */
package unnamed;

import java.io.IOException;

public final class RolloutVariantEncoder implements ValueEncoder {

    /**
     * These strings are the field names that are written out, so renaming one changes the encoded
     * output.
     */
    public static final FieldKey rolloutVariantKey = FieldKey.of("rolloutVariant");

    public static final FieldKey parameterKeyKey = FieldKey.of("parameterKey");

    public static final FieldKey parameterValueKey = FieldKey.of("parameterValue");

    public static final FieldKey templateVersionKey = FieldKey.of("templateVersion");

    public static final RolloutVariantEncoder INSTANCE = new RolloutVariantEncoder();

    @Override
    public final void encode(Object rolloutVariant, Object objectEncoderContext)
            throws IOException {
        RolloutEntry variant = (RolloutEntry) rolloutVariant;
        ValueWriter context = (ValueWriter) objectEncoderContext;
        context.writeObject(rolloutVariantKey, ((RolloutEntryData) variant).rolloutVariant);
        context.writeObject(parameterKeyKey, ((RolloutEntryData) variant).parameterKey);
        context.writeObject(parameterValueKey, ((RolloutEntryData) variant).parameterValue);
        context.writeLong(templateVersionKey, ((RolloutEntryData) variant).templateVersion);
    }
}
