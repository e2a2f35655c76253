/*
 * Holds the converters for java.sql date and time types, chosen once at class load by probing
 * whether java.sql.Date can be loaded.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SqlTypeMappings
{
    public static List converters;
    
    static {
        boolean b;
        try {
            Class.forName("java.sql.Date");
            b = true;
        }
        catch (ClassNotFoundException ex) {
            b = false;
        }
        if (b) {
            new SqlDateAdapter(Date.class, (byte)0);
            new SqlDateAdapter(Timestamp.class, (byte)1);
            // Read-only list of three factories, so callers cannot add or remove entries.
            SqlTypeMappings.converters = Collections.unmodifiableList((List<?>)Arrays.asList(new ResultResolver[] { SqlTimeAdapter.FACTORY, TimestampConverter.FACTORY, TimeConverter.FACTORY }));
        }
        else {
            // Platforms without java.sql get the shared empty list.
            SqlTypeMappings.converters = Collections.EMPTY_LIST;
        }
    }
}
