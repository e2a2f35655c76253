package com.fenrevo.iotvideo.httpviap2p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The request's url and type that HttpViaP2PProxy writes under "http".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpViaP2PMethod {
    String url();

    String method() default "";
}
