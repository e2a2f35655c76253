package com.ivyio.sdk;

/** Stand-in for the IvyIo SDK's int out-parameter (native SDK not served). */
public class IvyIoInteger {
    public int value;

    public IvyIoInteger(int value) {
        this.value = value;
    }
}
