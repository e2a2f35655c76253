package com.tutk.IOTC;

/** Stand-in for the TUTK IOTC SDK's session info (native SDK not served); only the fields the app reads. */
public class St_SInfoEx {
    /** 0 = P2P, 1 = relay, 2 = LAN. */
    public byte Mode;
    public byte RelayType;
}
