/*
 * Supplies fixed channel and record counts in place of the base stream's methods.
 */
package unnamed;

public final class FixedLimits extends CameraStreamBase {

    @Override
    public final int getChannelCount() {
        return 43;
    }


    @Override
    public final int getRecordCount() {
        return 56;
    }
}
