/*
 * Value type for XAES-GCM parameters, made of a variant and a salt size. create checks the salt
 * size before constructing, equals and hashCode compare both fields, and toString writes both out.
 */
package unnamed;

import java.util.Objects;

public final class XAesGcmParameters
  extends AbstractBase
{
  public final ModuleLogger variant;
  public final int saltSizeBytes;
  
  public XAesGcmParameters(ModuleLogger variant, int saltSizeBytes)
  {
    this.variant = variant;
    this.saltSizeBytes = saltSizeBytes;
  }
  
  /**
   * Only 8 to 12 bytes inclusive are accepted, so 7 or 13 go to failGeneralSecurity. The public
   * constructor performs no such check.
   */
  public static XAesGcmParameters create(ModuleLogger variant, int saltSizeBytes)
  {
    if ((saltSizeBytes >= 8) && (saltSizeBytes <= 12)) {
      return new XAesGcmParameters(variant, saltSizeBytes);
    }
    CrashTransportHelper.failGeneralSecurity("Salt size must be between 8 and 12 bytes");
    return null;
  }
  
  @Override
  public final boolean hasVariant()
  {
    // True for every variant except ModuleLogger.NONE.
    return variant != ModuleLogger.NONE;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (other instanceof XAesGcmParameters)
    {
      XAesGcmParameters parameters = (XAesGcmParameters) other;
      if ((parameters.variant == variant) && (parameters.saltSizeBytes == saltSizeBytes)) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    Class type = XAesGcmParameters.class;
    Integer size = saltSizeBytes;
    ModuleLogger variant = this.variant;
    // The hash mixes the class object with both fields, so objects that are equal by variant
    // identity and salt size hash alike.
    return Objects.hash(new Object[] { type, variant, size });
  }
  
  @Override
  public final String toString()
  {
    String name = variant.name;
    int size = saltSizeBytes;
    // The fixed text takes 49 characters, covered by 48 plus the extra 1 below. A 4-character
    // variant name and a size of 12 give a capacity of 4 + 48 + 2 + 1 = 55.
    int capacity = name.length() + 48 + String.valueOf(size).length();
    StringBuilder builder = new StringBuilder(capacity + 1);
    builder.append("X-AES-GCM Parameters (variant: ");
    builder.append(name);
    builder.append("salt_size_bytes: ");
    builder.append(size);
    builder.append(")");
    return builder.toString();
  }
}
