/*
 * Fixed parameter object that reports 40 channels and 56 records and lazily builds a
 * VendorUrlBuilder as its status source on the first getStatus() call. Concrete returns the same
 * counts but makes them final.
 */
package unnamed;

class BaseKeyParams extends CameraStreamBase {
    public BaseKeyParams() {
    }

    @Override
    public int getChannelCount() {
        return 40;
    }

    @Override
    public int getRecordCount() {
        return 56;
    }

    @Override
    public final AlertSource getStatus() {
        AlertSource alertSource = this.handler;
        if (alertSource == null) {
            // init() must have set appContext first; the builder is stored in handler so that
            // later calls reuse it.
            CoreUtils.assertNotNull(this.appContext, "init() should be run before");
            return this.handler = new VendorUrlBuilder(this.appContext, this.cameraSettings, this.modelSettings, getFlags(), (byte) 3);
        }
        return alertSource;
    }

    public static final class Concrete extends BaseKeyParams {
        @Override // unnamed.BaseKeyParams
        public final int getChannelCount() {
            return 40;
        }

        @Override // unnamed.BaseKeyParams
        public final int getRecordCount() {
            return 56;
        }
    }
}
