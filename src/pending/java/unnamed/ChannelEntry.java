/*
 * Immutable record tying a Channel to a MenuBuilder and an integer index, all set once in the
 * constructor.
 */
package unnamed;

public final class ChannelEntry
{
    public final Channel channel;
    public final MenuBuilder format;
    public final int index;

    public ChannelEntry(Channel channel, MenuBuilder format, int index)
    {
        this.channel = channel;
        this.format = format;
        this.index = index;
    }
}
