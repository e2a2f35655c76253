/*
 * Wraps a SubscriberListener so that a countdown limits onStart, while onSuccess and onFail always
 * pass through whenever a listener is present.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import com.fenrevo.iotvideo.utils.LogUtils;

import com.google.gson.JsonObject;

/**
 * 用于装饰SubscriberListener，是的onStart只回调前N次
 */
public class SBListenerStartDecorator implements SubscriberListener {
    private static final String TAG = "SBListenerStartDecorator";
    SubscriberListener mListener ;
    int mAllowCount;
    public SBListenerStartDecorator(SubscriberListener listener, int allowCount){
        mListener =listener;
        mAllowCount =allowCount;
    }
    @Override
    public void onStart() {
       LogUtils.d(TAG,"onStart, allowCount:"+ mAllowCount);
        // The check runs before the decrement. With allowCount 2, the first two calls are
        // forwarded and the third sees 0 and is dropped. A starting count of 0 or less forwards
        // none.
        if (mListener!=null&& mAllowCount >0){
            mListener.onStart();
        }
        mAllowCount--;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        if (mListener!=null){
            mListener.onSuccess(jsonObject);
        }
    }

    @Override
    public void onFail(Throwable e) {
        if (mListener!=null){
            mListener.onFail(e);
        }
    }
}
