/*
 * Static registration objects for the Tink ChaCha20Poly1305 key type are built once at class
 * initialization, alongside two conversions between key variants and output prefix types. Both
 * conversions throw GeneralSecurityException for any value they do not map.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class ChaCha20Poly1305Registry {
   public static final TypedHandler keyManager = new TypedHandler(irb.class, KeyParamsType.TINK);
   public static final KeyTemplateHandler keyTemplate;
   public static final MappingHandler keyManagerMapping;
   public static final TemplateMappingHandler keyTemplateMapping;

   static {
      keyTemplate = new KeyTemplateHandler("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ProtoKeyFormat.RAW);
      keyManagerMapping = new MappingHandler(erb.class, KeyFormatMapping.TINK);
      keyTemplateMapping = new TemplateMappingHandler("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", OutputFormat.TINK);
   }

   /**
    * The TINK, CRUNCHY and NO_PREFIX defaults map to the TINK, CRUNCHY and RAW prefixes; any other
    * variant throws with its profile name in the message.
    */
   public static Marker2 toOutputPrefixType(StreamProfileSwitch variant) throws GeneralSecurityException {
      if (variant == StreamProfileSwitch.TINK_DEFAULT) {
         return Marker2.TINK;
      } else if (variant == StreamProfileSwitch.CRUNCHY_DEFAULT) {
         return Marker2.CRUNCHY;
      } else if (variant == StreamProfileSwitch.NO_PREFIX_DEFAULT) {
         return Marker2.RAW;
      } else {
         throw new GeneralSecurityException("Unable to serialize variant: ".concat(variant.profileName));
      }
   }

   public static StreamProfileSwitch toVariant(Marker2 outputPrefixType) throws GeneralSecurityException {
      if (outputPrefixType == Marker2.TINK) {
         return StreamProfileSwitch.TINK_DEFAULT;
      } else if (outputPrefixType != Marker2.CRUNCHY && outputPrefixType != Marker2.LEGACY) {
         if (outputPrefixType == Marker2.RAW) {
            return StreamProfileSwitch.NO_PREFIX_DEFAULT;
         } else {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(outputPrefixType.name));
         }
      } else {
         return StreamProfileSwitch.CRUNCHY_DEFAULT;
      }
   }
}
