package unnamed;

import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Posted to the UI thread by ScannerFragment.onCameraFound (kind 1): a probe reported a weakness
 * (title, description, link to read more) for a found camera; the scanner lists it under the
 * camera's host. TapoTalkStream builds this class with another role (kind 0), not written here.
 */
public final class CameraAddRunnable implements Runnable {
    public final ScannerFragment owner;
    public final CameraSettings settings;
    public final String title;
    public final String description;
    public final Uri link;
    public final byte kind;

    public CameraAddRunnable(ScannerFragment owner, CameraSettings settings, String title, String description, Uri link, byte kind) {
        this.owner = owner;
        this.settings = settings;
        this.title = title;
        this.description = description;
        this.link = link;
        this.kind = kind;
    }

    @Override
    public final void run() {
        owner.addVulnerability(settings, title, description, link);
    }
}
