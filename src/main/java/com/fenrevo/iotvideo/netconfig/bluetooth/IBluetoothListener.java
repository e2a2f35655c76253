package com.fenrevo.iotvideo.netconfig.bluetooth;

/** Told the Bluetooth devices found while scanning for provisioning. */
public interface IBluetoothListener {
    void onDeviceFound(String name, String address);
}
