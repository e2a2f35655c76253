package unnamed;

import android.util.Pair;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;

/** One row group of the scanner's results: a host address (first) and the cameras found there (second). */
public final class ScanGroup extends Pair<String, ArrayList<CameraSettings>> {
    public ScanGroup(String host, ArrayList<CameraSettings> cameras) {
        super(host, cameras);
    }
}
