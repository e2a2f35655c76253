/*
 * Adapts the shared command queue to one of two host cameras, picked by the constructor used.
 * Variant 0 sends each path through the ZmCameraBase host's URL builder before the base class
 * finishes it. Variant 1 makes sure the BlueIris host has a selected camera, points the URL at
 * that camera and logs every request with its HTTP status. Both overrides branch on the variant
 * byte, so each cast of host depends on the constructor that set it.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

public final class BlueIrisHttpClient extends CameraCommandQueue {
    public final byte variant;
    public final ModelSettingsHandler host;

    /**
     * Variant 0: buildUrl later casts host back to ZmCameraBase.
     */
    public BlueIrisHttpClient(ZmCameraBase zmCamera, Context context, CameraSettings cameraSettings, ModelSettings vendorSettings$ModelSettings, int i) {
        super(context, cameraSettings, vendorSettings$ModelSettings, i);
        this.variant = 0;
        this.host = zmCamera;
    }

    /**
     * Variant 1: executeCommand later casts host back to BlueIrisAlertCamera.
     */
    public BlueIrisHttpClient(BlueIrisAlertCamera blueIrisCamera, Context context, CameraSettings cameraSettings, ModelSettings vendorSettings$ModelSettings, int i) {
        super(context, cameraSettings, vendorSettings$ModelSettings, i);
        this.variant = 1;
        this.host = blueIrisCamera;
    }

    @Override
    public final String buildUrl(String path) {
        switch (this.variant) {
            case 0:
                // The host rewrites the path first, then the base class builds the final URL from
                // that result.
                return super.buildUrl(ZmCameraBase.buildUrl((ZmCameraBase) this.host, path));
            default:
                return super.buildUrl(path);
        }
    }

    @Override
    public final int executeCommand(String url) {
        switch (this.variant) {
            case 1:
                // Login runs only while no camera is selected; if selectedCamera is still null
                // afterwards, the URL is sent unchanged.
                if (((BlueIrisAlertCamera) this.host).selectedCamera == null) {
                    ((BlueIrisAlertCamera) this.host).login();
                }
                String selectedCamera = ((BlueIrisAlertCamera) this.host).selectedCamera;
                if (selectedCamera != null) {
                    // Route the request to the selected camera instead of the numbered default path
                    url = kotlin.text.StringsKt.replace(url, ProtocolUtils.concatIntPair(this.cameraSettings.quality, "/cam/Cam", "/"), "/cam/" + selectedCamera + '/', false);
                }
                int httpStatus = super.executeCommand(url);
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("lk0");
                LogLevel level = LogLevel.INFO;
                // The Throwable is made before the level check and is passed to the log call, so a
                // logged entry carries a stack trace from here.
                Throwable trace = new Throwable();
                if (logger.isLoggable(level)) {
                    String message = "[BlueIris] >>> GET " + url + " <<< HTTP " + httpStatus;
                    Logger2.INSTANCE.log(level, message, null, trace);
                }
                return httpStatus;
            default:
                return super.executeCommand(url);
        }
    }
}
