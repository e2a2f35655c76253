/*
 * Sets up an ordered list of named phases for the base pipeline. Type 1 gets seven phases in
 * encoding order, and any other type gets three.
 */
package unnamed;

public final class PipelinePhase extends PipelineBase {
    /**
     * Phases sharing a name, such as the two "Before" ones, are still separate objects and so
     * distinct by identity.
     */
    public static final PhaseName BEFORE_DEFAULT = new PhaseName("Before");
    public static final PhaseName TRANSFORM_DEFAULT = new PhaseName("Transform");
    public static final PhaseName AFTER_DEFAULT = new PhaseName("After");
    public static final PhaseName BEFORE_ENCODING = new PhaseName("Before");
    public static final PhaseName TRANSFORM_ENCODING = new PhaseName("Transform");
    public static final PhaseName RENDER = new PhaseName("Render");
    public static final PhaseName CONTENT_ENCODING = new PhaseName("ContentEncoding");
    public static final PhaseName TRANSFER_ENCODING = new PhaseName("TransferEncoding");
    public static final PhaseName AFTER_ENCODING = new PhaseName("After");
    public static final PhaseName ENGINE = new PhaseName("Engine");
    public final byte type;
    public final boolean required;

    public PipelinePhase(byte type, boolean required) {
        // The array is picked before the fields are set because super must run first, so the
        // decision uses the argument.
        super(type == 1 ? new PhaseName[]{
                BEFORE_ENCODING, TRANSFORM_ENCODING,
                RENDER,
                CONTENT_ENCODING, TRANSFER_ENCODING,
                AFTER_ENCODING, ENGINE
        } : new PhaseName[]{
                BEFORE_DEFAULT, TRANSFORM_DEFAULT,
                AFTER_DEFAULT
        });
        this.type = type;
        this.required = required;
    }

    @Override
    public final boolean isEnabled() {
        // isEnabled returns required whatever the type is.
        switch (type) {
            case 0:
                return required;
            default:
                return required;
        }
    }

}
