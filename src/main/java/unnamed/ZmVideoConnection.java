package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.net.MalformedURLException;

/**
 * A ZoneMinder camera's video (ZmCameraBase.addListener): the model's MJPEG/JPEG requests as
 * MjpegStreamThread reads them, each path first rewritten by ZmCameraBase.buildUrl (monitor
 * number, credentials, auth hash), as BlueIrisHttpClient does for the camera's commands.
 */
public final class ZmVideoConnection extends MjpegStreamThread {
    public final ZmCameraBase camera;

    public ZmVideoConnection(ZmCameraBase camera, Context context, CameraSettings cameraSettings,
                             VendorSettings.ModelSettings modelSettings, int channelNum) {
        super(context, cameraSettings, modelSettings, channelNum);
        this.camera = camera;
    }

    @Override
    public String getUrl(boolean useSsl) throws MalformedURLException {
        return ZmCameraBase.buildUrl(camera, super.getUrl(useSsl));
    }
}
