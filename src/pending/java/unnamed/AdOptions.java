/*
 * Three fixed flags, copied once at construction. They come either from an ads client options
 * object's X, Y and Z fields, or from a login dialogs object's loginInProgress, verifyDialogShown
 * and secondaryOffloadEnabled fields.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzfw;

public final class AdOptions {

    public final boolean startMuted;

    public final boolean customControlsRequested;

    public final boolean clickToExpandRequested;

    public AdOptions(zzfw options) {
        this.startMuted = options.X;
        this.customControlsRequested = options.Y;
        this.clickToExpandRequested = options.Z;
    }

    public AdOptions(CameraLoginDialogs appLinkHelper) {
        this.startMuted = appLinkHelper.loginInProgress;
        this.customControlsRequested = appLinkHelper.verifyDialogShown;
        this.clickToExpandRequested = appLinkHelper.secondaryOffloadEnabled;
    }
}
