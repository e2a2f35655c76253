package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.xmlpull.v1.XmlPullParser;

/**
 * Camera helpers (start's part: the intro's sample cameras). Other roles callers give this name
 * (findShortestPath, applyFilter, FrameDecoder2's supertype) belong to their own parts.
 */
public class CameraUtils4 {

    /** Adds the cameras of R.xml.samplecameras (name, vendor, model, url) and saves them. */
    public static void importSampleCameras(Context context) {
        CamerasDatabase database = CamerasDatabase.getInstance(context);
        XmlResourceParser parser = context.getResources().getXml(R.xml.samplecameras);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "camera".equals(parser.getName())) {
                    CameraSettings settings = new CameraSettings();
                    settings.cameraId = database.generateUniqueId();
                    settings.name = parser.getAttributeValue(null, "name");
                    settings.manufacturer = parser.getAttributeValue(null, "vendor");
                    settings.profile = parser.getAttributeValue(null, "model");
                    settings.streamUrl = parser.getAttributeValue(null, "url");
                    database.addCamera(settings, false);
                }
            }
        } catch (Exception e) {
            Log.w("CameraUtils4", "Cannot read sample cameras", e);
        } finally {
            parser.close();
        }
        CameraConfigStore.saveAllCameras(context, true);
    }
}
