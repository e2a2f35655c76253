/*
 * Fixed frame size variants of the stream base, each returning constant counts. The small one
 * gives 12 channels and 32 records, and the large one gives 41 and 40.
 */
package unnamed;

abstract class FrameSizeSpec extends CameraStreamBase {

    public FrameSizeSpec() {
    }

    public static final class SmallFrameSpec extends FrameSizeSpec {
        @Override
        public final int getChannelCount() {
            return 12;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }
    }

    public static final class LargeFrameSpec extends FrameSizeSpec {
        @Override
        public final int getChannelCount() {
            return 41;
        }

        @Override
        public final int getRecordCount() {
            return 40;
        }
    }
}
