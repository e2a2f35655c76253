/*
 * Runtime-retained annotation holding one required name in value and optional extra names in
 * alternate.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameAlias {
    String[] alternate() default {};
    String value();
}
