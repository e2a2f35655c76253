/*
 * Builds a status text only when asked: the constructor stores a session, a frame and a type code,
 * and invoke, reached through Supplier2, reads the session's vendor and device names and the frame
 * id at call time.
 */
package unnamed;

public final class StatusMessageSupplier implements Supplier2 {
    public final byte type;
    public final CameraStreamSession handler;
    public final FrameBuffer frame;

    /**
     * Nothing is checked here, so a null handler or frame fails only once invoke dereferences it.
     */
    public StatusMessageSupplier(CameraStreamSession handler, FrameBuffer frame, byte type) {
        this.type = type;
        this.handler = handler;
        this.frame = frame;
    }

    @Override
    public final Object invoke() {
        byte type = this.type;
        FrameBuffer frame = this.frame;
        CameraStreamSession handler = this.handler;
        // Type 0 gives the " failed" suffix and any other value gives " succeeded". Both share the
        // "[vendor] [device] Msg " prefix and frame.id.
        switch(type) {
            case 0:
                return MessageBuilder2.appendAndBuild(frame.id,
                        " failed",
                        Strings.builder("[",
                                handler.getVendorName(),
                                "] [",
                                handler.getDeviceName(),
                                "] Msg "));
            // Byte is signed, so negative codes also land here.
            default:
                return MessageBuilder2.appendAndBuild(frame.id,
                        " succeeded",
                        Strings.builder("[",
                                handler.getVendorName(),
                                "] [",
                                handler.getDeviceName(),
                                "] Msg "));
        }
    }
}
