/*
 * Groups entry points for scanning with a listener, connecting to and disconnecting from a nested
 * Bluetooth handle, and sending a product and device name through it with a subscriber listener.
 */
package com.fenrevo.iotvideo.netconfig.bluetooth;

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

public class BLENetConfig {

    public void startScan(IBluetoothListener iBluetoothListener){

    }

    public void stopScan() {

    }

    public void connect(Bluetooth bluetooth) {

    }

    public void disconnect(Bluetooth bluetooth) {

    }

    public void sendMessage(String productId, String deviceName, Bluetooth bluetooth, SubscriberListener subscriberListener) {

    }

    class Bluetooth {
        public Bluetooth() {
        }
    }
}
