/*
 * Pairs the given Channel2 delegate with a new ChannelBuffer that it creates itself.
 */
package unnamed;

public final class RenderState {

    public final Channel2 delegate;
    public final ChannelBuffer helper;

    public RenderState(Channel2 delegate) {
        this.delegate = delegate;
        this.helper = new ChannelBuffer((byte) 6);
    }

}
