/*
 * Fixed sizing constants for BaseCameraStreamFragment. The base class reports 40 records and 3
 * channels. The two final variants repeat those values and add a codec count of 4096, with codec 0
 * as both default and fallback. The variants return identical values and differ only as separate
 * types.
 */
package unnamed;

abstract class BaseMediaHeader extends BaseCameraStreamFragment{

    public BaseMediaHeader(){
    }

    @Override
    public int getRecordCount(){
        return 40;
    }

    @Override
    public int getChannelCount(){
        return 3;
    }

    public static final class FirstVariant extends BaseMediaHeader{
        @Override
        public final int getRecordCount(){
            return 40;
        }

        @Override
        public final int getChannelCount(){
            return 3;
        }

        @Override
        public final int getCodecCount(){
            return 4096;
        }

        @Override
        public final int getDefaultCodec(){
            return 0;
        }

        @Override
        public final short getFallbackCodec(){
            // The fallback is returned as a short while the default is an int; both are zero here.
            return 0;
        }
    }

    public static final class SecondVariant extends BaseMediaHeader{
        @Override
        public final int getRecordCount(){
            return 40;
        }

        @Override
        public final int getChannelCount(){
            return 3;
        }

        @Override
        public final int getCodecCount(){
            return 4096;
        }

        @Override
        public final int getDefaultCodec(){
            return 0;
        }

        @Override
        public final short getFallbackCodec(){
            return 0;
        }
    }
}
