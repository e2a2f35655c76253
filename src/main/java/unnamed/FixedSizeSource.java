/*
 * Answers four queries of BaseCameraStreamFragment with constants, keeping no state and never
 * reading arguments. FallbackSource and SentinelSource are the concrete forms. Each overrides the
 * same four methods again with identical bodies and marks them final, so no further subclass can
 * change them.
 */
package unnamed;

/**
 * Fixed answers: capabilities 3, codec 0 for any name, and record count 40. Each nested subclass repeats
 * the same values, so changing one class does not change the others.
 */
abstract class FixedSizeSource extends BaseCameraStreamFragment {
    public FixedSizeSource() {
    }

    @Override
    public int getChannelCount() {
        return 3;
    }

    @Override
    public short getFallbackCodec() {
        return 0;
    }

    @Override
    public short resolveCodec(String name) {
        // The name is not read, so null, empty and unknown names all get the same codec as
        // getFallbackCodec.
        return 0;
    }

    @Override
    public int getRecordCount() {
        return 40;
    }

    public static final class FallbackSource extends FixedSizeSource {
        @Override
        public final int getChannelCount() {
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
        public final int getRecordCount() {
            return 40;
        }
    }

    public static final class SentinelSource extends FixedSizeSource {
        @Override
        public final int getChannelCount() {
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
        public final int getRecordCount() {
            return 40;
        }
    }

}
