/*
 * Implements Converter with one class whose byte type selects what is done with the converted
 * object. Type 0 reads a camera session's imaging URL and profile token, builds one ONVIF imaging
 * setting as XML and sends it. Type 1 stores a bitmap, stamped with the current time, in the
 * app-wide cache under an integer key. Type 2 tests whether a discovery reply answers a given
 * request. Types 0 and 1 return kotlin.Unit and type 2 returns a Boolean.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalralix.dvr.core.CameraSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The value of type picks the behaviour. 0 sends an imaging setting, 1 caches a frame, 2 matches a
 * discovery reply; the role of any other value (a channel event posted to an IO handler) is in
 * ImagingSettingsTask.2.java.
 */
public final class ImagingSettingsTask implements Converter {
    /**
     * Selects the branch in convert; the two-argument constructor always sets 2.
     */
    public final byte type;
    /**
     * Holds the setting value for type 0, the cache key for type 1 and the expected transaction id
     * for type 2.
     */
    public final int value;
    /**
     * Cast in convert to AnalyticsType, ImageLayout or ReolinkP2pClient, depending on type.
     */
    public final Object target;

    public ImagingSettingsTask(Object obj, int i, byte b) {
        this.type = b;
        this.target = obj;
        this.value = i;
    }

    public ImagingSettingsTask(int witem, ReolinkP2pClient walk) {
        this.type = (byte) 2;
        this.value = witem;
        this.target = walk;
    }

    @Override
    public final Object convert(Object obj) {
        Object result = kotlin.Unit.INSTANCE;
        switch (this.type) {
            case 0:
                AnalyticsType captureType = (AnalyticsType) this.target;
                int transform = this.value;
                OnvifCameraSession arg = (OnvifCameraSession) obj;
                // Throws NullPointerException when obj is null, before any field is read.
                arg.getClass();
                PtzInfo centreToFit = arg.ptzInfo;
                // A request goes out only when ptzInfo exists, imagingUrl is non-empty and the
                // profile token is non-empty; if any piece is missing, Unit is returned with
                // nothing sent or logged.
                if (centreToFit != null) {
                    String captured = centreToFit.imagingUrl;
                    if (captured != null) {
                        if (captured.length() <= 0) {
                            captured = null;
                        }
                        if (captured != null) {
                            StringPair text = centreToFit.profile;
                            if (text != null) {
                                String kept = text.value;
                                if (kept != null) {
                                    if (kept.length() <= 0) {
                                        kept = null;
                                    }
                                    if (kept != null) {
                                        // Reading this field makes sure the helper class is initialized.
                                        kotlin.text.Regex patternHolder = OnvifHelper.SCOPES_PATTERN;
                                        Context workDone = arg.context;
                                        CameraSettings cameraSettings = arg.cameraSettings;
                                        // The int becomes a float, so a value of 50 is written as
                                        // 50.0 in both the log line and the XML element.
                                        float zoomRequested = transform;
                                        String str = "lg5";
                                        Logger2 instance = Logger2.INSTANCE;
                                        instance.setTag(str);
                                        Throwable throwable = new Throwable();
                                        LogLevel requestedOnvifType = LogLevel.INFO;
                                        if (instance.isLoggable(requestedOnvifType)) {
                                            Logger2.INSTANCE.log(requestedOnvifType, new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings)).append("Updating settings ").append(captureType).append("=").append(zoomRequested).toString(), null, throwable);
                                        }
                                        String setting;
                                        // Only ordinals 0 to 3 map to an XML element; any other
                                        // setting logs an error and returns without sending a
                                        // request.
                                        switch (captureType.ordinal()) {
                                            case 0:
                                                setting = "<Brightness>" + zoomRequested + "</Brightness>";
                                                break;
                                            case 1:
                                                setting = "<Contrast>" + zoomRequested + "</Contrast>";
                                                break;
                                            case 2:
                                                setting = "<Sharpness>" + zoomRequested + "</Sharpness>";
                                                break;
                                            case 3:
                                                setting = "<ColorSaturation>" + zoomRequested + "</ColorSaturation>";
                                                break;
                                            default:
                                                instance.setTag(str);
                                                Throwable throwable2 = new Throwable();
                                                LogLevel onvifType = LogLevel.ERROR;
                                                if (instance.isLoggable(onvifType)) {
                                                    Logger2.INSTANCE.log(onvifType, new StringBuilder(CoreUtils.cameraLogPrefix(cameraSettings)).append("Settings ").append(captureType).append(" is not supported.").toString(), null, throwable2);
                                                }
                                                return result;
                                        }
                                        // Reading this field makes sure the HTTP helper class is initialized.
                                        ConcurrentHashMap cache = OnvifHttp.responseCache;
                                        // The profile token fills VideoSourceToken and the chosen
                                        // element fills ImagingSettings; the reply goes to
                                        // IntParser2.contains together with the response element
                                        // name expected on success.
                                        IntParser2.contains(OnvifHttp.sendRequest(workDone, cameraSettings, captured, "http://www.onvif.org/ver20/imaging/wsdl/SetImagingSettings", String.format("<SetImagingSettings xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken><ImagingSettings>%2$s</ImagingSettings></SetImagingSettings>", Arrays.copyOf(new Object[]{kept, setting}, 2)), 20000), "SetImagingSettingsResponse");
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            case 1:
                final ImageLayout imageLayout = (ImageLayout) this.target;
                final int key = this.value;
                final Bitmap frame = (Bitmap) obj;
                int i = ImageLayout.DEFAULT_ZERO;
                // A null bitmap is ignored; otherwise a new CachedBitmap replaces whatever the
                // cache held for this key.
                if (frame != null) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    AppComponents currentCacheProvider = AppComponents.get(imageLayout.getContext());
                    Integer valueOf2 = Integer.valueOf(key);
                    CachedBitmap cachedFrame = new CachedBitmap();
                    cachedFrame.bitmap = frame;
                    cachedFrame.timestamp = currentTimeMillis;
                    currentCacheProvider.put(valueOf2, cachedFrame);
                }
                return result;
            case 2:
                final ReolinkP2pClient sb = (ReolinkP2pClient) this.target;
                final int sizeCache = this.value;
                Discovery typing = (Discovery) obj;
                typing.getClass();
                // All four conditions must hold: the same transaction id, reply type D2C_C_R, a
                // cid equal to the client's id, and an rsp of 0. For example, an otherwise
                // matching reply with rsp 1 gives false.
                if (typing.tid == sizeCache && typing.type.equals("D2C_C_R") && typing.parseIntField("cid") == sb.clientId && typing.parseIntField("rsp") == 0) {
                    return true;
                }
                return false;
        }
        // Other types: their role is in ImagingSettingsTask.2.java (not built).
        return result;
    }
}
