/*
 * Holds an immutable pairing of a type, a fallback type and a nullability flag. Equality, hashing
 * and text all use kotlinType and fall back to kotlinTypeFallback only when kotlinType is null.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a type reference with a nullability flag, using kotlinType when present and
 * kotlinTypeFallback otherwise.
 */
public final class TypeInfo {
   public final TypeReference kotlinTypeFallback;
   public final boolean isNullable;
   public final MediaCollection kotlinType;

   public TypeInfo(TypeReference kotlinTypeFallback, boolean isNullable, MediaCollection kotlinType) {
      this.kotlinTypeFallback = kotlinTypeFallback;
      this.isNullable = isNullable;
      this.kotlinType = kotlinType;
      // A kotlinType whose isActive() is true requires isNullable to be true; construction fails
      // otherwise.
      if (!isNullable && kotlinType != null && kotlinType.isActive()) {
         throw new IllegalArgumentException(("TypeInfo for nullable kotlinType " + kotlinType + " must have isNullable set to true").toString());
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TypeInfo)) {
         return false;
      } else {
         TypeInfo that = (TypeInfo)other;
         MediaCollection otherType = that.kotlinType;
         boolean otherNullable = that.isNullable;
         // Nullability is checked first. The fallbacks decide equality only when both sides lack
         // kotlinType; otherwise kotlinType values are compared, so an instance with kotlinType
         // never matches one without it.
         if (this.isNullable != otherNullable) {
            return false;
         } else if (this.kotlinType == null && otherType == null) {
            return Intrinsics.areEqual(this.kotlinTypeFallback, that.kotlinTypeFallback);
         } else {
            return Intrinsics.areEqual(this.kotlinType, otherType);
         }
      }
   }

   @Override
   public final int hashCode() {
      MediaCollection type = this.kotlinType;
      int hash;
      if (type != null) {
         hash = type.hashCode();
      } else {
         // With no kotlinType, kotlinTypeFallback must be non-null here.
         hash = this.kotlinTypeFallback.hashCode();
      }

      // This matches equals, since equal instances share the flag and the chosen type. For
      // example, a type hash of 7 with isNullable true gives 1231 + 7 * 31 = 1448.
      return Boolean.hashCode(this.isNullable) + hash * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("TypeInfo(");
      Object type = this.kotlinType;
      // Only the chosen type is printed. isNullable does not appear in the output.
      if (type == null) {
         type = this.kotlinTypeFallback;
      }

      builder.append(type);
      builder.append(')');
      return builder.toString();
   }
}
