/*
 * Field kinds, each holding a default value: zero, false or the empty string for scalars, and null
 * for ENUM and MESSAGE.
 */
package unnamed;

public enum FieldType3 {

   INT(0),
   LONG(0L),
   FLOAT(0.0f),
   DOUBLE(0.0d),
   BOOLEAN(false),
   STRING(""),
   BYTE_STRING(pc0.X),
   ENUM(null),
   MESSAGE(null);

   public final Object defaultDefault;

   private FieldType3(Object defaultDefault) {
      this.defaultDefault = defaultDefault;
   }
}
