package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * One camera row of the background recording list (fragment_background_list_item). The select
 * box reports clicks to the adapter's listener (it carries this holder as its tag); the recording /
 * detection icons and the recordings size go to CameraClickListener.
 */
public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
    public int cameraIndex;
    public final View toggle;
    public final CheckBox selectCheckBox;
    public final TextView indexText;
    public final TextView nameText;
    public final View tagContainer;
    public final View sizeIndicator;
    public final TextView sizeLabel;
    public final NumberProgressBar storageUsageBar;
    /** Background recording icon (CameraSettings.ptzEnabled). */
    public final ImageView audioIcon;
    /** Background motion detection icon (CameraSettings.motionDetect). */
    public final ImageView cameraTypeIcon;

    public BackgroundViewHolder(BackgroundListAdapter adapter, View view) {
        super(view);
        this.toggle = view.findViewById(R.id.bg_toggle);
        this.selectCheckBox = view.findViewById(R.id.bg_select);
        this.indexText = view.findViewById(R.id.bg_index);
        this.nameText = view.findViewById(R.id.bg_name);
        this.tagContainer = view.findViewById(R.id.bg_tags);
        this.sizeIndicator = view.findViewById(R.id.bg_size_layout);
        this.sizeLabel = view.findViewById(R.id.bg_size);
        this.storageUsageBar = view.findViewById(R.id.bg_usage);
        this.audioIcon = view.findViewById(R.id.bg_motion);
        this.cameraTypeIcon = view.findViewById(R.id.bg_audio);
        this.selectCheckBox.setTag(this);
        this.selectCheckBox.setOnClickListener(adapter.listener);
        // The icons toggle background recording (PTZ flag) and motion detection; the recordings size
        // opens the camera's local events.
        this.audioIcon.setOnClickListener(new CameraClickListener(adapter.fragment, this, (byte) 2));
        this.cameraTypeIcon.setOnClickListener(new CameraClickListener(adapter.fragment, this, (byte) 1));
        this.sizeIndicator.setOnClickListener(new CameraClickListener(adapter.fragment, this, (byte) 0));
    }
}
