/*
 * Defines integer codes for the connection mode and transport protocol, plus a mutable holder with
 * one field for each.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public class ConnectMode {
    public interface Mode {
        /**
         * Uses -1, which is separate from UNKNOWN (0); a new ConnectMode starts at UNKNOWN.
         */
        int UNINITIALIZED = -1;
        int UNKNOWN = 0;
        int RELAY = 1;
        int P2P = 2;
        int LAN = 3;
    }

    public interface Protocol {
        int UNKNOWN = -1;
        int UDP = 0x00;
        int TCP = 0x01;
    }

    public int mMode = Mode.UNKNOWN;
    /**
     * Starts at -1, while mMode starts at 0.
     */
    public int mProtocol = Protocol.UNKNOWN;

    @Override
    public String toString() {
        // Prints the raw integer codes, not the constant names.
        return new StringBuilder()
            .append("ConnectMode{")
            .append("mMode=")
            .append(mMode)
            .append(", mProtocol=")
            .append(mProtocol)
            .append('}')
            .toString();
    }
}
