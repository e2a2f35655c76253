/*
 * A Predicate whose test is chosen by the kind byte. Kinds 0 and 1 forward the input to the target
 * object and unbox its result as Boolean. Any other kind treats target as an Instant cutoff and
 * input as a File, and logs the comparison at debug level.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.time.Instant;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate<Object>
{
    public final Object target;
    public final byte kind;

    public FilterPredicate(Object target, byte kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object input)
    {
        switch (kind)
        {
            case 0 :
                return (Boolean) ((ProtocolHandler) target).convert(input);

            case 1 :
                return (Boolean) ((ExpiryPredicate) target).apply(input);

            default :
                Instant ts = (Instant) target;
                File file = (File) input;
                Instant ts2 = Instant.ofEpochMilli(file.lastModified());
                String message = "Perfetto file [lmt=" + ts2 + "" + ts + "] " + file.getName();
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG))
                {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                // True when the file was modified at or after the cutoff; a missing file reports
                // lastModified 0 and so counts as the epoch.
                return !ts2.isBefore(ts);
        }
    }
}
