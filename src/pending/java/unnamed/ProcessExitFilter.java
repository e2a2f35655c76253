/*
 * Chooses one of five predicates by the kind byte. Kinds 0 and 1 test MediaRoute2Info routes, and
 * every other kind tests ApplicationExitInfo records by their exit reason code. Passing an object
 * of the wrong type for the kind throws ClassCastException.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.media.MediaRoute2Info;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

public final class ProcessExitFilter implements Predicate {
    public final byte kind;

    public ProcessExitFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object t) {
        switch (this.kind) {
            case 0:
                // Keeps routes that are not system routes; a null route throws here.
                return !((MediaRoute2Info) t).isSystemRoute();
            case 1:
                // null passes the cast, so only null is rejected.
                return Objects.nonNull((MediaRoute2Info) t);
            case 2:
                return ((ApplicationExitInfo) t).getReason() == 6;
            case 3: {
                ApplicationExitInfo exitInfo = (ApplicationExitInfo) t;
                // Reason 17 counts only when ClientVersion reports at least 3700002; reason 13
                // counts only when its description contains the AnonSwap marker.
                boolean isLowMemoryMJPreS = (ClientVersion.getVersionCode() >= 3700002 && exitInfo.getReason() == 17);
                boolean isLowMemoryMIPreS = (exitInfo.getReason() == 13
                        && exitInfo.getDescription() != null
                        && exitInfo.getDescription().contains("MemoryLimiter:AnonSwap"));
                return isLowMemoryMJPreS || isLowMemoryMIPreS;
            }
            default: {
                ApplicationExitInfo exitInfo = (ApplicationExitInfo) t;
                // Every kind other than 0 to 3 lands here, negative bytes included: it matches
                // reason 4 with a non-empty state summary whose bytes equal "OOM, Java Heap"
                // encoded in the default charset.
                if (exitInfo.getReason() == 4 && exitInfo.getProcessStateSummary() != null && exitInfo.getProcessStateSummary().length != 0) {
                    return Arrays.equals(exitInfo.getProcessStateSummary(), "OOM, Java Heap".getBytes());
                }
                return false;
            }
        }
    }
}
