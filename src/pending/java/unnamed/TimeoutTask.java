/*
 * Exception type built from a timeout length and its unit; its base class receives null.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class TimeoutTask extends BaseException2 {
    public TimeoutTask(long timeout, TimeUnit unit) {
        super(null);
        // TimeUnit.toMillis converts the timeout to milliseconds.
        unit.toMillis(timeout);
    }
}
