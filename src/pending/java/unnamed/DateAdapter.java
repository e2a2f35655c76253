/*
 * Base for date adapters whose normalize hook returns the date unchanged unless overridden.
 * DATE_ADAPTER is a shared default for java.util.Date, and the constructor ignores its class
 * argument.
 */
package unnamed;

import java.util.Date;

public abstract class DateAdapter {
    public static final DateDefaultJsonAdapter DATE_ADAPTER = new DateDefaultJsonAdapter(Date.class);

    public DateAdapter(Class cls) {
    }

    public Date normalize(Date date) {
        return date;
    }
}
