/*
 * Wraps the query string in a PtzMoveAction tagged 1, passes it to CheckUtils.perform against the
 * stored channel, and casts the result to a List.
 */
package unnamed;

import java.util.List;

public final class StringListLoader
{
    public final ChannelBuffer settings;
    public final Channel2 database;

    public final List query(String s)
    {
        // Throws NullPointerException right away for a null string.
        s.getClass();
        PtzMoveAction request = new PtzMoveAction(s, (byte) 1);
        return (List) CheckUtils.perform(database, true, false, request);
    }


    public StringListLoader(Channel2 videoScanner)
    {
        database = videoScanner;
        settings = new ChannelBuffer((byte) 0);
    }
}
