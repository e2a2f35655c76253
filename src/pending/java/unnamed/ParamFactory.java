/*
 * Supplier whose type chooses the product: type 0 builds a fresh ZoomValue spanning zoomSettings'
 * min and max ratios with 1.0f values, and any other type builds a ZoomController over the value
 * held by lazyZoomValue.
 */
package unnamed;

public final class ParamFactory implements Supplier2 {
    public final byte type;
    public final ZoomSettings zoomSettings;

    public ParamFactory(ZoomSettings zoomSettings, byte b) {
        this.type = b;
        this.zoomSettings = zoomSettings;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        ZoomSettings zoomSettings = this.zoomSettings;
        switch (b) {
            case 0:
                return new ZoomValue(0, 1.0f, zoomSettings.minZoomRatio, zoomSettings.maxZoomRatio, 1.0f);
            default:
                return new ZoomController((ZoomValue) zoomSettings.lazyZoomValue.getValue());
        }
    }
}
