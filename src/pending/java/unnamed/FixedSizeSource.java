package unnamed;

/**
 * Fixed answers: type 3, codec 0 for any name, and default length 40. Each nested subclass repeats
 * the same values, so changing one class does not change the others.
 */
abstract class FixedSizeSource extends BaseCameraStreamFragment {
    public FixedSizeSource() {
    }

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    public short getFallbackCodec() {
        return 0;
    }

    @Override
    public short resolveCodec(String name) {
        return 0;
    }

    @Override
    public int getDefaultLength() {
        return 40;
    }

    public static final class FallbackSource extends FixedSizeSource {
        @Override
        public final int getTypeCode() {
            return 3;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final short resolveCodec(String name) {
            return 0;
        }

        @Override
        public final int getDefaultLength() {
            return 40;
        }
    }

    public static final class SentinelSource extends FixedSizeSource {
        @Override
        public final int getTypeCode() {
            return 3;
        }

        @Override
        public final short getFallbackCodec() {
            return 0;
        }

        @Override
        public final short resolveCodec(String name) {
            return 0;
        }

        @Override
        public final int getDefaultLength() {
            return 40;
        }
    }

}
