package com.tutk.IOTC;

/** Stand-in for the TUTK IOTC SDK's connect input (native SDK not served); only the fields the app sets. */
public class St_IOTCConnectInput {
    public int authenticationType;
    public String authKey;
    public int timeout;
}
