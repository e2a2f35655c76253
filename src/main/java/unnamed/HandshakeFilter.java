package unnamed;

/**
 * Stand-in: the CS2 control frames that end the handshake. Type 67 asks to go on over TCP (taken when
 * tcp is allowed); the type of the UDP answer is not in the code, so with udp allowed any other control
 * frame from the camera's address is taken as it.
 */
public final class HandshakeFilter implements Converter {
    public final boolean tcp;
    public final boolean udp;

    public HandshakeFilter(boolean tcp, boolean udp) {
        this.tcp = tcp;
        this.udp = udp;
    }

    @Override
    public final Object convert(Object type) {
        boolean isTcp = ((Byte) type).byteValue() == 67;
        return isTcp ? this.tcp : this.udp;
    }
}
