/*
 * Pairs a Channel2 source with a new ChannelBuffer of kind 4 created for each instance.
 */
package unnamed;

public final class ConfigHolder4
{
    public final ChannelBuffer buffer;
    public final Channel2 source;
    
    public ConfigHolder4(final Channel2 source) {
        this.source = source;
        this.buffer = new ChannelBuffer((byte)4);
    }
}
