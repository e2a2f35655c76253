package unnamed;

abstract class Dimensions2 extends CameraStreamBase {

    public Dimensions2() {
    }

    public static final class Compact extends Dimensions2 {
        @Override
        public final int getChannelCount() {
            return 42;
        }

        @Override
        public final int getRecordCount() {
            return 56;
        }
    }

    public static final class Expanded extends Dimensions2 {
        @Override
        public final int getChannelCount() {
            return 42;
        }

        @Override
        public final int getRecordCount() {
            return 56;
        }
    }
}
