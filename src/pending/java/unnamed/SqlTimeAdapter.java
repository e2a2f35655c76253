/*
 * JSON adapter for java.sql.Time that reads and writes times as 12-hour clock strings in the
 * default locale, such as "03:45:10 PM". FACTORY hands out a new adapter only when the requested
 * raw type is exactly Time, and returns null otherwise. SimpleDateFormat is not thread-safe, so
 * each parse and format holds this adapter's lock.
 */
package unnamed;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeAdapter extends JsonTypeAdapter {

	public static final ResultResolver FACTORY = new ResultResolver() {
		@Override
		public final JsonTypeAdapter resolve(JsonContext context, TypeToken2 type) {
			// The check is identity on the raw type, so subclasses of Time do not match.
			return type.rawType == Time.class ? new SqlTimeAdapter(0) : null;
		}
	};

	public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

	/**
	 * The int argument is ignored; this constructor only exposes the private no-argument one.
	 */
	public SqlTimeAdapter(int i) {
		this();
	}

	private SqlTimeAdapter() {
	}

	@Override
	public final Object read(JsonReader2 in) {
		// 9表示JSON null
		if (in.peek() == 9) {
			in.nextNull();
			return null;
		} else {
			String value = in.nextString();

			Time result;
			synchronized (this) {
				TimeZone savedTimeZone = format.getTimeZone();
				try {
					Date date = format.parse(value);
					// Only a time of day is parsed, so the resulting instant falls on the format's
					// base date.
					result = new Time(date.getTime());
				} catch (ParseException e) {
					// The message includes the raw string and the reader's path, to help locate
					// the bad value.
					throw new JsonParseException2("Failed parsing '" + value + "' as SQL Time; at path " + in.getPath(true), e, (byte) 8);
				} finally {
					// Restores the time zone even when parsing fails, in case parsing changed it.
					format.setTimeZone(savedTimeZone);
				}
			}
			return result;
		}
	}

	@Override
	public final void write(JsonWriter2 out, Object value) throws IOException {
		Time timeValue = (Time) value;
		// A null Time is written as JSON null, matching how read returns null.
		if (timeValue == null) {
			out.nullValue();
			return;
		}
		String formattedTime;
		synchronized (this) {
			formattedTime = format.format(timeValue);
		}
		out.value(formattedTime);
	}
}
