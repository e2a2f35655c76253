package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Listener of the side drawer's switches and toggle groups; kind picks the row.
 * Switches (onCheckedChanged): 0 power safe mode, 1 home network.
 * Toggle groups (onButtonChecked): 0 stream profile (target is the row's CameraHost),
 * 1 playback speed of the timeline player (target is the PlaybackTimelineFragment).
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener,
        MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final Object target;
    public final byte kind;

    public ToggleListener(byte kind) {
        this(null, kind);
    }

    public ToggleListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Context context = button.getContext();
        AppSettings settings = AppSettings.getInstance(context);
        MenuItemData item = (MenuItemData) button.getTag();
        switch (kind) {
            case 0:
                // Power safe mode is drawn highlighted while it is on.
                settings.enabled = checked;
                item.selected = checked;
                item.highlighted = checked;
                break;
            case 1:
                settings.homeNetworkMode = checked ? 1 : 2;
                item.selected = checked;
                break;
            default:
                throw new IllegalArgumentException("ToggleListener kind " + kind);
        }
        AppHelpers.saveSettings(context, settings);
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        switch (kind) {
            case 0: {
                if (!isChecked) {
                    return;
                }
                int profile;
                if (checkedId == R.id.toggle_left) {
                    profile = 0;
                } else if (checkedId == R.id.toggle_center) {
                    profile = 1;
                } else {
                    profile = 2;
                }
                ((MenuItemData) group.getTag()).toggleIndex = profile;
                ((CameraHost) target).onStreamProfileSelected(profile);
                return;
            }
            case 1: {
                if (!isChecked) {
                    return;
                }
                PlaybackTimelineFragment fragment = (PlaybackTimelineFragment) target;
                float speed;
                if (checkedId == R.id.toggle_2x) {
                    speed = 2f;
                } else if (checkedId == R.id.toggle_4x) {
                    speed = 4f;
                } else {
                    speed = 1f;
                }
                fragment.setPlaybackSpeed(speed);
                androidx.media3.exoplayer.ExoPlayer player = fragment.getPlayer();
                if (player != null) {
                    player.setPlaybackSpeed(speed);
                    // The cursor timer ticks once per second of media time, so it restarts at the
                    // new period.
                    if (player.getPlayWhenReady()) {
                        fragment.startUpdateTimer();
                    }
                }
                return;
            }
            default:
                throw new IllegalArgumentException("ToggleListener kind " + kind);
        }
    }
}
