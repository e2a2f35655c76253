/*
 * Fixes the stream's channel count at 9 and its record count at 40; the nested default variant
 * returns the same values and marks them final.
 */
package unnamed;

abstract class CameraModeBase extends CameraStreamBase
{
    @Override
    public int getChannelCount() {
        return 9;
    }

    @Override
    public int getRecordCount() {
        return 40;
    }

    public static final class CameraModeDefault extends CameraModeBase
    {
        @Override
        public final int getChannelCount() {
            return 9;
        }

        @Override
        public final int getRecordCount() {
            return 40;
        }
    }
}
