package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Stores, per event name, when the rating prompt's events last happened. */
public final class RatingSettings {
    private final SharedPreferences prefs;

    public RatingSettings(Context context) {
        this.prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
    }

    public void setLastTime(String event, long timeMillis) {
        prefs.edit().putLong(event, timeMillis).apply();
    }

    /** The time the event was last recorded, or null when it never was. */
    public Long getLastTime(String event) {
        return prefs.contains(event) ? prefs.getLong(event, 0L) : null;
    }
}
