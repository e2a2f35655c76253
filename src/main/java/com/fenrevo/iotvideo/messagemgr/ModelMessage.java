package com.fenrevo.iotvideo.messagemgr;

/**
 * A model (property) message: the device it concerns, the property path and its JSON data.
 */
public class ModelMessage {
    public String device;
    public String path;
    public String data;

    public ModelMessage(String device, String path, String data) {
        this.device = device;
        this.path = path;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ModelMessage{device='" + device + "', path='" + path + "', data='" + data + "'}";
    }
}
