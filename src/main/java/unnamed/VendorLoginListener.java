package unnamed;

/**
 * Runs when the cloud sign-in row of CameraSettingsFragment2 finishes (CloudSignInPreference): as after the
 * other login dialogs of the screen, the camera IDs of the account are asked again and their list
 * opens when they arrive. isTuya and vendor tell which cloud signed in.
 */
public final class VendorLoginListener implements Runnable {
    public final CameraSettingsFragment2 fragment;
    public final boolean isTuya;
    public final String vendor;

    public VendorLoginListener(CameraSettingsFragment2 fragment, boolean isTuya, String vendor) {
        this.fragment = fragment;
        this.isTuya = isTuya;
        this.vendor = vendor;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.scheduleProbe(true);
        }
    }
}
