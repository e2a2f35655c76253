/*
 * Lookup table from DisplayMode ordinals to switch branch numbers, built once when the class
 * loads.
 */
package unnamed;

public abstract class SwitchMapHolder {
	// 枚举序号到switch分支的映射
	public static final int[] DISPLAY_MODE_SWITCH_MAP;

	static {
		// Sized from the enum's current length. Each ordinal i from 0 to 12 maps to i + 1, so
		// ordinal 4 maps to 5, and any further ordinal stays 0.
		int[] map = new int[DisplayMode.values().length];
		try {
			map[0] = 1;
		} catch (NoSuchFieldError ex) { }
		try {
			map[1] = 2;
		} catch (NoSuchFieldError ex) { }
		try {
			map[2] = 3;
		} catch (NoSuchFieldError ex) { }
		try {
			map[3] = 4;
		} catch (NoSuchFieldError ex) { }
		try {
			map[4] = 5;
		} catch (NoSuchFieldError ex) { }
		try {
			map[5] = 6;
		} catch (NoSuchFieldError ex) { }
		try {
			map[6] = 7;
		} catch (NoSuchFieldError ex) { }
		try {
			map[7] = 8;
		} catch (NoSuchFieldError ex) { }
		try {
			map[8] = 9;
		} catch (NoSuchFieldError ex) { }
		try {
			map[9] = 10;
		} catch (NoSuchFieldError ex) { }
		try {
			map[10] = 11;
		} catch (NoSuchFieldError ex) { }
		try {
			map[11] = 12;
		} catch (NoSuchFieldError ex) { }
		try {
			map[12] = 13;
		} catch (NoSuchFieldError ex) { }
		DISPLAY_MODE_SWITCH_MAP = map;
	}
}
