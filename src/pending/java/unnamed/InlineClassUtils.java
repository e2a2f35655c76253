/*
 * Type checks on lu1 descriptors. The first check passes for an h25 whose u0() is a zr3. The
 * second also accepts a u0() that is a g45. Loading the class builds l33 names for
 * kotlin.jvm.JvmInline and kotlin.jvm.JvmName.
 */
package unnamed;

public abstract class InlineClassUtils {
    public static final int NO_FLAGS = 0;


    public static final boolean isInlineClassType(lu1 descriptor) {

        return descriptor instanceof h25 && ((h25) descriptor).u0() instanceof zr3;
    }

    public static final boolean isInlineOrNullableType(lu1 descriptor) {

        // The || short-circuits, so descriptors that pass the first check skip the g45 test.
        return isInlineClassType(descriptor) || (descriptor instanceof h25 && ((h25) descriptor).u0() instanceof g45);
    }

    static {
        l33 inlineName = new l33("kotlin.jvm.JvmInline");

        inlineName.b();
        z65 converted = inlineName.a.g();
        l33 shared = l33.c;
        g22.t(converted).a.c();
        new l33("kotlin.jvm.JvmName");

    }
}
