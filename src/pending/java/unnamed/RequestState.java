/*
 * Pairs a channel with a new ChannelBuffer, built with argument 2, for each instance.
 */
package unnamed;

public final class RequestState {
    public final Channel2 channel;
    public final ChannelBuffer buffer;

    public RequestState(final Channel2 channel) {
        this.channel = channel;
        this.buffer = new ChannelBuffer((byte) 2);
    }
}
