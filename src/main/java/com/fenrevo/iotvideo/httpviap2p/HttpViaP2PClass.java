package com.fenrevo.iotvideo.httpviap2p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service interface for HttpViaP2PProxy; functionType "vas" makes the proxy add the stored serviceId.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpViaP2PClass {
    String functionType() default "";
}
