/*
 * Stateless encoder shared through INSTANCE. It writes a compliance record's privacy context under
 * "privacyContext" and writes ProductIdOrigin.EVENT_OVERRIDE under "productIdOrigin", whatever the
 * record holds.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the privacy context and the product id origin of a compliance record.
 */
public final class PrivacyEventEncoder implements ValueEncoder {
      public static final PrivacyEventEncoder INSTANCE = new PrivacyEventEncoder();

    public static final FieldKey PRIVACY_CONTEXT_KEY = FieldKey.of("privacyContext");

    public static final FieldKey PRODUCT_ID_ORIGIN_KEY = FieldKey.of("productIdOrigin");

    @Override
    public void encode(Object obj, Object objectEncoderContext) throws IOException {
                        final ComplianceRecord record = (ComplianceRecord) obj;
            final ValueWriter writer = (ValueWriter) objectEncoderContext;
                        // The record must also be a ComplianceData; any other type fails with a
                        // ClassCastException before anything is written.
                        final ComplianceData complianceData = (ComplianceData) record;
                  writer.writeObject(
                    PRIVACY_CONTEXT_KEY,
                    complianceData.privacyContext);
                  writer.writeObject(
                    PRODUCT_ID_ORIGIN_KEY,
                    ProductIdOrigin.EVENT_OVERRIDE);
            }
}
