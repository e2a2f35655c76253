package com.fenrevo.iotvideo;

/** Result of a setting sent to the device: 0 for success, else an error code, with optional text. */
public interface IPropertySettingListener {
    void onResult(int code, String msg);
}
