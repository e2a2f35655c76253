package unnamed;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Kind 0: ManageCamerasFragment's "add camera" tap-target prompt. Tapping the highlighted button
 * opens the add menu; once the prompt is gone (by either way) the fragment forgets it, so it can
 * be shown again later.
 */
public final class PromptStateListener implements MaterialTapTargetPrompt.PromptStateChangeListener {
    public final ManageCamerasFragment fragment;
    public final byte kind;

    public PromptStateListener(ManageCamerasFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
            new CameraMenuClickListener(fragment, (byte) 0).onClick(fragment.fabMultipleMenu);
        } else if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
            fragment.setAddCameraDialog(null);
        }
    }
}
