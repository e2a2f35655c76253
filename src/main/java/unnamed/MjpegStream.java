package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.net.MalformedURLException;

/**
 * Written (in no source): the JPEG/MJPEG stream of a Surveillance Station camera
 * (VendorStreamSource.SynologyVendor, stream types snapshot and server push). Before each
 * connection it makes sure the owner has a session and the camera's info, then asks for the
 * camera's own snapshot path with the session id; without one it uses the model's requests.
 */
public final class MjpegStream extends MjpegStreamThread {

    public final VendorStreamSource.SynologyVendor owner;

    public MjpegStream(VendorStreamSource.SynologyVendor owner, Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int channelNum) {
        super(context, cameraSettings, modelSettings, channelNum);
        this.owner = owner;
    }

    @Override
    public String getUrl(boolean useSsl) throws MalformedURLException {
        if (!TextUtils.isEmpty(cameraSettings.streamUrl)) {
            return super.getUrl(useSsl);
        }
        owner.initSession();
        String path = owner.snapshotPath;
        if (path == null) {
            return super.getUrl(useSsl);
        }
        return SynologyApi.appendSid(path, owner.sessionId);
    }
}
