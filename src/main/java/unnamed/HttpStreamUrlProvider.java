/*
 * Supplies an HTTP stream URL for a camera and takes its audio from the video stream's audio
 * track. The constructor passes context, settings and index to the base provider with
 * AudioFromVideoAudioStream. buildUrl then reads every URL part from the stored stream variant,
 * not from those constructor arguments.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

public final class HttpStreamUrlProvider extends BaseStreamProvider {

    public final CameraStreamBase.CameraStreamVariant streamSource;

    public HttpStreamUrlProvider(
            CameraStreamBase.CameraStreamVariant cameraStreamVariant,
            Context context,
            CameraSettings cameraSettings,
            ModelSettings vendorSettings$ModelSettings,
            int i) {
        super(context, cameraSettings, vendorSettings$ModelSettings, i, StreamAudioSource.AudioFromVideoAudioStream);
        streamSource = cameraStreamVariant;
    }

    @Override
    public String buildUrl(int i, boolean z) {
        // Host and HTTP port are resolved through CameraSettings with the variant's context. The
        // path is null when the variant has no model settings. Credentials and quality come
        // straight from the variant's camera settings.
        return GeometryUtils.buildStreamUrl(
                "http",
                CameraSettings.getHost(streamSource.getContext(), streamSource.getCameraSettings()),
                CameraSettings.getHttpPort(streamSource.getContext(), streamSource.getCameraSettings()),
                streamSource.modelSettings != null ? streamSource.modelSettings.streamPath : null,
                streamSource.getCameraSettings().username,
                streamSource.getCameraSettings().password,
                streamSource.getCameraSettings().quality
        );
    }
}
