package unnamed;

/**
 * Variant with fixed channel count 3 and record count 40.
 */
public class DefaultStubOptions extends CameraStreamBase.CameraStreamVariant {


    @Override
    public final int getChannelCount() {
        return 3;
    }

    @Override
    public final int getRecordCount() {
        return 40;
    }



}
