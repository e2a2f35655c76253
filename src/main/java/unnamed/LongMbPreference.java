/*
 * Text-entry preference for a non-negative size in megabytes that stores the value in bytes.
 * setText parses the string, keeps it in valueMb and persists it shifted left by 20 bits.
 * getPersistedLong reverses this by dividing by 1024 twice, so onSetInitialValue reads back whole
 * megabytes. Binding rebuilds the row layout and writes valueMb into the subtitle.
 */
package unnamed;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalralix.dvr.R;

// 度量偏好：单位MB，仅支持非负数字，但是提供的setText(String)仅接受字符串。
public final class LongMbPreference extends PasswordPreference2 {
	/**
	 * Set to 1 by the constructor, which makes setText reject negative numbers; zero is still
	 * accepted.
	 */
	public final int positiveNumberOnly;

	/**
	 * Last accepted value in megabytes; it stays unchanged when setText rejects input.
	 */
	public long valueMb = 0L;

	public LongMbPreference(Context context) {
		super(context, (byte) 1);
		positiveNumberOnly = 1;
	}

	public final void updateSummary(PreferenceViewHolder holder) {
		View view = holder.itemView;
		FrameDecoder.setSubtitleText(view, Long.toString(this.valueMb));
		super.onBindViewHolder(holder);
	}

	// 以字节保存，读取时转换为MB
	@Override
	public final long getPersistedLong(long defaultMb) {
		// Integer division truncates: a stored 1572864 bytes (1.5 MB) reads back as 1.
		return super.getPersistedLong(defaultMb) / 1024 / 1024;
	}

	@Override
	public final String getText() {
		return Long.toString(this.valueMb);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		View view = holder.itemView;
		onCreateView(view);
		updateSummary(holder);
		// Runs after updateSummary, so the subtitle ends up showing the value with the " MB"
		// suffix, for example "512 MB".
		FrameDecoder.setSubtitleText(view, valueMb + " MB");
	}

	/** Adjusts the row view; androidx builds rows itself, so onBindViewHolder calls this first. */
	View onCreateView(View created) {
		View view = created;
		FrameDecoder.rebuildPreferenceLayout(this.getContext(), view,2);
		return view;
	}

	@Override
	public final void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String initialString;
		if (restoreValue) {
			// With nothing stored, the valueMb fallback also passes through the division; at its
			// initial 0 this still gives 0.
			initialString = Long.toString(this.getPersistedLong(valueMb));
		} else {
			// The default value must be a Long; any other type throws ClassCastException here.
			long defaultMb = (Long) defaultValue;
			initialString = Long.toString(defaultMb);
		}
		this.setText(initialString);
	}

	// MB转换为字节后保存
	@Override
	public final boolean persistLong(long mbValue) {
		// Shifting by 20 multiplies by 1048576, so 100 MB is stored as 104857600 bytes.
		return super.persistLong(mbValue << 20);
	}

	@Override
	public final void setText(String text) {
		// The dependency state is sampled before and after the update, so dependents are notified
		// only when it actually flips.
		boolean wasDisabled = this.shouldDisableDependents();
		try {
			long parsedMbValue = Long.parseLong(text);
			if (parsedMbValue < 0L && this.positiveNumberOnly == 1) {
				// Throwing here sends negative input to the same error toast as unparsable text.
				throw new NumberFormatException();
			}

			this.valueMb = parsedMbValue;
			this.persistLong(parsedMbValue);
		} catch (NumberFormatException e) {
			// The rejected text is substituted into the pref_cam_invalid_number format string.
			String errorMessage = String.format(this.getContext().getString(R.string.pref_cam_invalid_number),  text);
			Toast2.makeText(this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
		}
		boolean isDisabledNow = this.shouldDisableDependents();
		if (isDisabledNow != wasDisabled) {
			this.notifyDependencyChange(isDisabledNow);
		}
		this.notifyChanged();
	}
}
