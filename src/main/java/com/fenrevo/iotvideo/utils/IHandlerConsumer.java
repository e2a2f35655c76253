package com.fenrevo.iotvideo.utils;

import android.os.Message;

/** Owner of a WeakHandler that receives its messages. */
public interface IHandlerConsumer {
    void receiveHandlerMessage(Message msg);
}
