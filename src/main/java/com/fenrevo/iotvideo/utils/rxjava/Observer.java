/*
 * Bridges RxJava to a SubscriberListener for JSON responses. It passes on the start, each
 * JsonObject item and any error, and turns items with a non-zero "code" field into failures.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Observer<T> extends BaseObserver<T> {

    private SubscriberListener mSubscriberListener;

    private static final boolean NEED_CHECK_SERVICE_ERROR = true;
    public Observer(SubscriberListener subscriberListener) {
        super();
        this.mSubscriberListener=subscriberListener;
    }



    /**
     * DisposableObserver calls onStart once from onSubscribe, so the listener hears the start
     * before any item.
     */
    @Override
    public void onStart() {
        if (mSubscriberListener != null) {
            mSubscriberListener.onStart();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(T t) {
        if (mSubscriberListener == null) {
            return;
        }
        // Items must be JsonObject; any other type fails this cast with ClassCastException.
        JsonObject jsonObject = (JsonObject) t;
        if (jsonObject == null) {
           mSubscriberListener.onFail(new Throwable("invalid data"));
        } else {
            JsonElement codeJson = jsonObject.get("code");
            // A missing "code" counts as success. For example, {"code":0} succeeds, while
            // {"code":5} fails with a Throwable whose message is the whole JSON text.
            if (codeJson == null) {
                mSubscriberListener.onSuccess(jsonObject);
            } else {
                int code = codeJson.getAsInt();
                if (code == 0) {
                    mSubscriberListener.onSuccess(jsonObject);
                } else {
                    mSubscriberListener.onFail(new Throwable(jsonObject.toString()));
                }
            }
        }
    }

    @Override
    public void onFail(Throwable e) {
        if (mSubscriberListener!=null){
         mSubscriberListener.onFail(e);
        }
    }




}
