package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;

/**
 * The generic ONVIF camera's commands (CameraControlHandler mode 0, run on PlaybackRenderer's
 * executor), on the session the handler keeps (openSession). Kind 0 runs custom command value:
 * 0 is Reboot, the only one the handler offers. Kind 1 sets the IR cut filter to the mode value
 * (1 off, 2 on, 3 auto, as MessageTypes.toModeIndex reads it), as the ONVIF camera source does.
 */
public final class IndexedCommandTask implements Runnable {
    public final CameraControlHandler owner;
    public final int value;
    public final byte kind;

    public IndexedCommandTask(CameraControlHandler owner, int value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraControlHandler handler = this.owner;
        handler.openSession();
        BaseMediaSource source = (BaseMediaSource) handler.target;
        Context context = source.appContext;
        CameraSettings settings = source.cameraSettings;
        PtzInfo info = (PtzInfo) handler.executor;
        switch (this.kind) {
            case 0: {
                if (this.value != 0) {
                    return;
                }
                String deviceUrl = info != null ? info.deviceUrl : null;
                if (deviceUrl == null || deviceUrl.length() <= 0) {
                    deviceUrl = "/onvif/device_service";
                }
                OnvifHttp.sendRequest(context, settings, deviceUrl, "http://www.onvif.org/ver10/device/wsdl/SystemReboot", "<SystemReboot xmlns=\"http://www.onvif.org/ver10/device/wsdl\"/>", 20000);
                return;
            }
            default: {
                String imagingUrl = info != null ? info.imagingUrl : null;
                String sourceToken = info != null && info.profile != null ? info.profile.value : null;
                if (imagingUrl == null || imagingUrl.length() <= 0 || sourceToken == null || sourceToken.length() <= 0) {
                    return;
                }
                String mode;
                switch (MessageTypes.toModeIndex(this.value)) {
                    case 0:
                        mode = "OFF";
                        break;
                    case 1:
                        mode = "ON";
                        break;
                    case 2:
                        mode = "AUTO";
                        break;
                    default:
                        return;
                }
                OnvifHelper.setImagingSettings(context, settings, imagingUrl, sourceToken, String.format("<IrCutFilter xmlns=\"http://www.onvif.org/ver10/schema\">%1$s</IrCutFilter>", Arrays.copyOf(new Object[]{mode}, 1)));
                return;
            }
        }
    }
}
