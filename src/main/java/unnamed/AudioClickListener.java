/*
 * Handles clicks on the audio panel's buttons. The action byte picks the branch, and each branch
 * reads and updates state kept on the AudioPanel controller. The send-music and listen buttons
 * toggle: from AUDIO_STATE_ON_READY they start an operation, and from any other state they stop
 * it. Sending music hands off to a system document picker, and listening may first pass through a
 * record-permission request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;

public final class AudioClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 sends music, 1 applies the sort setting to the more
     * section, 2 listens, and any other value requests record permission.
     */
    public final byte action;
    public final AudioPanel controller;

    public AudioClickListener(AudioPanel controller, byte action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PayloadHolder.logEvent(PayloadHolder.getInstance(controller.context), "AudioSendMusic", "Clicked", null);
                // Set before the state check, so the stop path below also leaves musicMode true.
                AudioPanel.musicMode = true;
                if (controller.sendState == AudioState.AUDIO_STATE_ON_READY) {
                    controller.setSendButtonsEnabled(false, true);
                    // Moving to the operating state before launching the picker means a second
                    // click takes the stop branch instead of opening another picker.
                    controller.setSendState(AudioState.AUDIO_STATE_ON_OPERATING);

                    // Start activity for intent to pick audio file for streaming
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("audio/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
                    // The pick result comes back with request code 2. A context that is not an
                    // Activity throws ClassCastException inside this try and is recovered like any
                    // other failure.
                    try {
                        ((Activity) controller.context).startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        controller.setSendState(AudioState.AUDIO_STATE_ON_READY);
                        controller.setSendButtonsEnabled(true, true);
                        ToastMessage toast = controller.tracker;
                        toast.text = "Cannot open audio files browser";
                        toast.isError = true;
                        toast.isLong = false;
                        toast.show();
                    }
                } else {
                    controller.onMusicStopped();
                    controller.setSendState(AudioState.AUDIO_STATE_ON_READY);
                    AudioStreamer streamer = controller.mediaProcessor;
                    streamer.onStop();
                }
                return;
            case 1:
                AppSettings settings = AppSettings.getInstance(controller.context);
                // Only reads sortByName and never changes it: true hides the send controls at
                // alpha 0 and collapses, while false shows them at alpha 1 and expands.
                controller.updateSendAlpha(settings.sortByName ? 0.0f : 1.0f);
                controller.setMoreExpanded(!settings.sortByName);
                return;
            case 2:
                PayloadHolder.logEvent(PayloadHolder.getInstance(controller.context), "AudioListen", "Clicked", null);
                if (controller.receiveState == AudioState.AUDIO_STATE_ON_READY) {
                    controller.setReceiveState(AudioState.AUDIO_STATE_CONNECTING);
                    CameraSettings cameraSettings = controller.cameraSettings;
                    // Only the Android Internal Camera profile goes through the record-permission
                    // request first, and other cameras start receiving at once.
                    if ("Android".equals(cameraSettings.manufacturer) && "Internal Camera".equals(cameraSettings.profile)) {
                        controller.requestRecordPermission(new AudioAction(controller, (byte) 0));
                    } else {
                        controller.startReceive();
                    }
                } else {
                    controller.onClosed();
                    CameraEntry client = controller.audioCommand;
                    client.getCameraImplChecked().onDisconnect();
                    CameraSettings cameraSettings = controller.cameraSettings;
                    if (cameraSettings != null) {
                        cameraSettings.useNtp = false;
                        CameraSettings.markSettingsChanged(controller.context);
                    }
                }
                return;
            default:
                controller.requestRecordPermission(new AudioAction(controller, (byte) 1));
                return;
        }
    }
}
