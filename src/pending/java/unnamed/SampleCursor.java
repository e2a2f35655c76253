/*
 * Mutable record of one sample's key, value, index, time and flag with value equality, plus
 * lookups of per-group times in TimeGroupTable.EMPTY.
 */
package unnamed;

import java.util.Objects;

public final class SampleCursor {

	static {
		String name = CommonConstants.DEFAULT_NAME;
	}

	public int sampleIndex;

	public long sampleTime;

	public boolean sampleFlag;

	public Object sampleValue;

	public Integer sampleKey;

	public final long getSampleTime(int group, int index) {
		TimeGroup timeGroup = TimeGroupTable.EMPTY.getGroup(group);
		long durationUs;
		// A group whose count is -1 yields the constant -9223372036854775807 instead of reading
		// its times array.
		if (timeGroup.count != -1) {
			durationUs = timeGroup.times[index];
		} else {
			durationUs = -9223372036854775807L;
		}

		return durationUs;
	}

	public SampleCursor() {
		TimeGroupTable table = TimeGroupTable.EMPTY;
	}

	public final void set(Integer key, Object value, int index, long time, boolean keyframe) {
		TimeGroupTable table = TimeGroupTable.EMPTY;
		// Overwrites all five fields at once; keyframe is stored as sampleFlag.
		this.sampleKey = key;
		this.sampleValue = value;
		this.sampleIndex = index;
		this.sampleTime = time;
		this.sampleFlag = keyframe;
	}


	public final void checkTrack(int track) {
		TimeGroupTable.EMPTY.getGroup(track);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj != null && SampleCursor.class.equals(obj.getClass())) {
			SampleCursor other = (SampleCursor) obj;
			// Key and value use null-tolerant comparison, so two cursors with null keys can still
			// be equal.
			if (Objects.equals(this.sampleKey, other.sampleKey) && Objects.equals(this.sampleValue, other.sampleValue) && this.sampleIndex == other.sampleIndex && this.sampleTime == other.sampleTime && this.sampleFlag == other.sampleFlag) {
				TimeGroupTable table = TimeGroupTable.EMPTY;
				return table.equals(table);
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		int valueHash = 0;
		int keyHash = valueHash;
		if (this.sampleKey != null) {
			keyHash = this.sampleKey.hashCode();
		}

		if (this.sampleValue != null) {
			valueHash = this.sampleValue.hashCode();
		}

		// 31-multiplier fold seeded with 217; the time folds its high and low 32 bits by xor, and
		// the flag step multiplies by 961, that is 31 squared.
		return ((((valueHash + (keyHash + 217) * 31) * 31 + this.sampleIndex) * 31 + (int) (this.sampleTime ^ this.sampleTime >>> 32)) * 961 + (this.sampleFlag ? 1 : 0)) * 31 + TimeGroupTable.EMPTY.hashCode();
	}

}
