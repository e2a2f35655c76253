/*
 * Models a property getter whose name is "<get-" plus the property's name, built from a
 * corresponding property and checked arguments. The constructor rejects null annotations,
 * modality, visibility and source, and a zero kind, by calling q0, which formats a message and
 * always throws. P0 holds the original getter, or this one when none is given, and four accessors
 * return it. O0 holds the return type, which i() reports as null until o1 sets it.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class yu5 extends su5 {
    public ua4 O0;
    public final yu5 P0;

    public yu5(
            uu5 correspondingProperty,
            gf annotations,
            e25 modality,
            t42 visibility,
            boolean isDefault,
            boolean isExternal,
            boolean isInline,
            int kind,
            yu5 original,
            qd7 source
    ) {
        if (annotations == null) {
            // q0 always throws, so the throw null after it never runs; it only ends the branch for
            // the compiler.
            q0(1);
            throw null;
        }
        if (modality == null) {
            q0(2);
            throw null;
        }
        if (visibility == null) {
            q0(3);
            throw null;
        }
        // A kind of 0 is rejected the same way as a null argument.
        if (kind == 0) {
            q0(4);
            throw null;
        }
        if (source == null) {
            q0(5);
            throw null;
        }
        super(modality, visibility, correspondingProperty, annotations, z65.g(
                "<get-" + correspondingProperty.getName() + ">"
        ), isDefault, isExternal, isInline, kind, source);
        // Falling back to this means a getter built without an original is its own original.
        this.P0 = original != null ? original : this;
    }

    /**
     * For example, 2 gives an IllegalArgumentException naming parameter 'modality' of "<init>",
     * and 8 gives an IllegalStateException saying method getOriginal must not return null. Indexes
     * 6–8 use the two-argument return-value message, and any index outside 1–8 reports
     * correspondingProperty.
     */
    public static void q0(int paramIndex) {
        String ex = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        switch (paramIndex) {
            case 6:
            case 7:
            case 8:
                ex = "@NotNull method %s.%s must not return null";
        }

        Object[] arr = new Object[3];
        switch (paramIndex) {
            case 6:
            case 7:
            case 8:
                arr = new Object[2];
                break;
        }

        switch (paramIndex) {
            case 1:
                arr[0] = "annotations";
                break;
            case 2:
                arr[0] = "modality";
                break;
            case 3:
                arr[0] = "visibility";
                break;
            case 4:
                arr[0] = "kind";
                break;
            case 5:
                arr[0] = "source";
                break;
            case 6:
            case 7:
            case 8:
                arr[0] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/PropertyGetterDescriptorImpl";
                break;
            default:
                arr[0] = "correspondingProperty";
        }

        switch (paramIndex) {
            case 6:
                arr[1] = "getOverriddenDescriptors";
                break;
            case 7:
                arr[1] = "getValueParameters";
                break;
            case 8:
                arr[1] = "getOriginal";
                break;
            default:
                arr[1] = "kotlin/reflect/jvm/internal/impl/descriptors/impl/PropertyGetterDescriptorImpl";
        }

        switch (paramIndex) {
            case 6:
            case 7:
            case 8:
                break;
            default:
                arr[2] = "<init>";
        }

        String msg = String.format(ex, arr);
        if (paramIndex == 6 || paramIndex == 7 || paramIndex == 8)
            throw new IllegalStateException(msg);
        throw new IllegalArgumentException(msg);
    }

    @Override
    public final Object K(pu1 visitor, Object obj) {
        // Double dispatch: the visitor's a method receives this getter and the extra argument, and
        // its result is returned.
        return visitor.a(this, obj);
    }

    @Override
    public final List N() {
        // The shared immutable empty list is returned, so callers cannot add to it.
        List list = Collections.EMPTY_LIST;
        if (list == null) {
            q0(7);
            throw null;
        }
        return list;
    }

    @Override
    public final ua4 i() {
        return this.O0;
    }

    @Override
    public final nu1 l1_2() {
        return this.a_3();
    }

    @Override
    public final lu1 a_4() {
        return this.a_3();
    }

    @Override
    public final bf0 a() {
        return this.a_3();
    }

    @Override
    public final yu5 a_3() {
        yu5 original = this.P0;
        if (original == null) {
            q0(8);
            throw null;
        }

        return original;
    }

    public final void o1(ua4 type) {
        // A null type is replaced by J0.getType() rather than stored.
        this.O0 = type != null ? type : J0.getType();
    }

    @Override
    public final Collection p() {
        return m1(true);
    }
}
