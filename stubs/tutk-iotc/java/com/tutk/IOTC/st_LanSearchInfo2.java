package com.tutk.IOTC;

/** Stand-in for the TUTK IOTC SDK's LAN search result (native SDK not served); only the fields the app reads. */
public class st_LanSearchInfo2 {
    public byte[] UID;
    public byte[] IP;
    public byte[] DeviceName;
}
