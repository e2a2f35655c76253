/*
 * A preference whose c() returns the timestamp field; its k calls the base k and then clears
 * dividerAllowed on the holder.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public final class TimestampPreference extends Preference {
	@Override
	public final long c() {
		return timestamp;
	}

	@Override
	public final void k(PreferenceHolder holder) {
		super.k(holder);
		holder.dividerAllowed = false;
	}

	public TimestampPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public long timestamp;
}
