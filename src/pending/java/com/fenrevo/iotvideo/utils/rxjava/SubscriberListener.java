package com.fenrevo.iotvideo.utils.rxjava;

import unnamed.b14;

/**
 * Observer calls onSuccess only when the response has no code or code 0.
 */
public  interface SubscriberListener {
    void onStart();
    void onSuccess(b14 response);
    void onFail(Throwable e);
}
