package unnamed;

/**
 * Variant with fixed type 3 and limit 40.
 */
public class DefaultStubOptions extends CameraStreamBase.CameraStreamVariant {


    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final int getLimit() {
        return 40;
    }



}
