package com.fenrevo.iotvideo.messagemgr;

/**
 * Told each model (property) message a device sends.
 */
public interface IModelListener {
    void onNotify(ModelMessage modelMessage);
}
