package com.fenrevo.iotvideo.utils.qrcode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tags a QRCode field with its entry tag in the QR payload. QRCode reads it at run time through
 * field.getAnnotation(QRField.class).value().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QRField {
    byte value();
}
