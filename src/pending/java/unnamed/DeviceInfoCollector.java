/*
 * Gathers a fixed set of device and locale facts and records each as a property, paired with an
 * _et property holding how long that lookup took. collect runs the steps in a fixed order:
 * wall-clock time, build fingerprint, OS release, total memory, language, screen size and three
 * timezone offsets. Each step's duration is kept in a field, and their sum is written as system_et
 * before finish(true) is called. The window manager is fetched once in the constructor and may be
 * null, in which case a text message replaces the screen size.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoCollector extends DeviceDataCollector {
	public DeviceInfoCollector(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public final void collect() {
		long s2;
		{
			s2 = System.nanoTime();
			long eventTimestamp = (new Date()).getTime();
			// Each block times only its own lookup, passing start and end nanoTime to
			// ArgChecks2.elapsed.
			eventTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("e", Long.toString(eventTimestamp));
			putProperty("e_et", String.valueOf(eventTime));
		}
		String model;
		{
			s2 = System.nanoTime();
			model = Build.FINGERPRINT;
			modelTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("mdl", model);
			putProperty("mdl_et", String.valueOf(modelTime));
		}
		String osVersion;
		{
			s2 = System.nanoTime();
			osVersion = Build.VERSION.RELEASE;
			osTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("os", osVersion);
			putProperty("os_et", String.valueOf(osTime));
		}
		long mem;
		{
			s2 = System.nanoTime();
			try {
				FileReader reader = new FileReader("/proc/meminfo");
				BufferedReader bReader = new BufferedReader(reader, 8 * 1024);
				// The first meminfo line splits into label, value in kB and unit; shifting by 10
				// gives bytes, so 3906250 kB becomes 4000000000 bytes and then 3814 MB below.
				mem = Integer.valueOf(bReader.readLine().split("\\s+")[1]).longValue() << 10;
				bReader.close();
			} catch (IOException ignored) {
				// The -1 marker becomes 0 after the integer division into MB.
				mem = -1;
			}
			// size in MB
			mem = mem / (1024 * 1024);
			memoryTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("dmm", Long.toString(mem));
			putProperty("dmm_et", String.valueOf(memoryTime));
		}
		String lng;
		{
			s2 = System.nanoTime();
			// Joined with a hyphen, so a locale with no country yields something like en-.
			lng = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
			languageTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("ln_et", String.valueOf(languageTime));
			"Language and Country: ".concat(lng);
			putProperty("ln", lng);
		}
		String dim;
		{
			s2 = System.nanoTime();
			if (windowManager == null) {
				// Without a window manager only the timing is recorded, and sa gets a fixed
				// message instead of dimensions.
				screenTime = ArgChecks2.elapsed(s2, System.nanoTime());
				putProperty("sa_et", String.valueOf(screenTime));
				dim = "windowManager is not a supported system service";
			} else {
				Display display = windowManager.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				DisplayMetrics metrics = new DisplayMetrics();
				// The real metrics replace the width and height read just above.
				display.getRealMetrics(metrics);
				width = metrics.widthPixels;
				height = metrics.heightPixels;
				screenTime = ArgChecks2.elapsed(s2, System.nanoTime());
				putProperty("sa_et", String.valueOf(screenTime));
				// Height comes first, giving 2340x1080 for a display 1080 wide and 2340 tall.
				dim = height + "x" + width;
			}
			putProperty("sa", dim);
		}
		long taOffset;
		{
			s2 = System.nanoTime();
			Calendar august = Calendar.getInstance();
			// Dates in August and February of one fixed year give the offsets for the two halves
			// of the year, so a zone with daylight saving produces two different values.
			august.set(2007, Calendar.AUGUST, 1);
			taOffset = getTimezoneOffsetMinutes(august);
			timezoneAugustTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("ta_et", String.valueOf(timezoneAugustTime));
			putProperty("ta", Long.toString(taOffset));
		}
		long tfOffset;
		{
			s2 = System.nanoTime();
			Calendar february = Calendar.getInstance();
			february.set(2007, Calendar.FEBRUARY, 1);
			tfOffset = getTimezoneOffsetMinutes(february);
			timezoneFebruaryTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("tf_et", String.valueOf(timezoneFebruaryTime));
			putProperty("tf", Long.toString(tfOffset));
		}
		long t0Offset;
		{
			s2 = System.nanoTime();
			Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
			t0Offset = getTimezoneOffsetMinutes(currentDate);
			timezoneOffsetTime = ArgChecks2.elapsed(s2, System.nanoTime());
			putProperty("t0_et", String.valueOf(timezoneOffsetTime));
			putProperty("t0", Long.toString(t0Offset));
		}
		{
			// Sums all nine timed steps, including eventTime from the first block.
			float localCollectionTime = modelTime + osTime + memoryTime + languageTime + screenTime + timezoneAugustTime + timezoneFebruaryTime + timezoneOffsetTime + eventTime;
			putProperty("system_et", String.valueOf(localCollectionTime));
		}
		finish(true);
	}

	@Override
	public final String getCookieKey() {
		return "LOCAL";
	}

	/**
	 * The sign is flipped, so zones east of UTC give negative minutes: UTC+02:00 is 7200000 ms,
	 * giving -120.
	 */
	public static int getTimezoneOffsetMinutes(Calendar calendar) {
		return (-TimeZone.getDefault().getOffset(calendar.getTimeInMillis())) / 1000 / 60;
	}

	public final WindowManager windowManager;
	public float eventTime;
	public float languageTime;
	public float memoryTime;
	public float modelTime;
	public float osTime;
	public float screenTime;
	public float timezoneAugustTime;
	public float timezoneFebruaryTime;
	public float timezoneOffsetTime;
}
