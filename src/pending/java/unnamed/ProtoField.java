/*
 * Annotation giving a field's tag number, and its integer encoding, which is DEFAULT unless set.
 */
package unnamed;

public @interface ProtoField {
    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    int tag();
}
