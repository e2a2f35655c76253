package unnamed;

import com.dalralix.dvr.R;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * RECORD_AUDIO outcome for AudioPanel.requestRecordPermission: a grant runs the waiting audio
 * action; a refusal puts the receive button back to ready (it was set to connecting before the
 * request) and, when permanent, offers the app settings.
 */
public final class RecordPermissionListener implements PermissionListener {
    public final PermissionCallback callback;
    public final AudioPanel panel;

    public RecordPermissionListener(PermissionCallback callback, AudioPanel panel) {
        this.callback = callback;
        this.panel = panel;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        callback.onPermissionGranted();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        if (panel.receiveState == AudioState.AUDIO_STATE_CONNECTING) {
            panel.setReceiveState(AudioState.AUDIO_STATE_ON_READY);
        }
        if (response.isPermanentlyDenied()) {
            CommonUtils.showSettingsDialog(panel.context, R.string.perm_needed_microphone);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        CommonUtils.showPermissionDialog(panel.context, token, R.string.perm_needed_microphone);
    }
}
