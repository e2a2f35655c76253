package com.ellara.sdk.ipc;

/** Stand-in for the EllaRa IPC SDK's device info (native SDK not served); only the fields the app reads. */
public class DevInfo {
    public String productName;
    public String devName;
    public String firmwareVer;
    public String hardwareVer;
    public String serialNo;
    public String mac;
}
