/*
 * Callbacks for a JSON request's start, its successful JsonObject response or its failure.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.google.gson.JsonObject;

public  interface SubscriberListener {
    void onStart();
    void onSuccess(JsonObject response);
    void onFail(Throwable e);
}
