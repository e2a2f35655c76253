package unnamed;

import android.view.View;

import com.dalralix.dvr.core.CameraSettings;

/**
 * Kind 1: clicks in the background recording list. The clicked view's tag is its row's holder.
 * The select box takes the camera into background mode or out (audioEnabled, "_background_proc");
 * then the list and the start button are refreshed. (The row's icons: CameraClickListener.)
 * BackgroundFragment.onPause saves the cameras.
 */
public final class FragmentClickHandler implements View.OnClickListener {
    public final BackgroundFragment fragment;
    public final byte kind;

    public FragmentClickHandler(BackgroundFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        BackgroundViewHolder holder = (BackgroundViewHolder) view.getTag();
        if (holder == null || fragment.isRecording()) {
            return;
        }
        CameraSettings settings = ((CameraEntry) fragment.cameras.get(holder.cameraIndex).first).getCameraSettings();
        settings.audioEnabled = !settings.audioEnabled;
        fragment.adapter.notifyDataSetChanged();
        fragment.updateStartButton();
    }
}
