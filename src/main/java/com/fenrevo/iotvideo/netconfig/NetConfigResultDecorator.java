package com.fenrevo.iotvideo.netconfig;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * Wraps the listener of a network-configuration send: a reply whose first 8 bytes hold a non-zero
 * status is passed on as that error; anything else as success.
 */
public class NetConfigResultDecorator implements IResultListener<DataMessage> {
    private final IResultListener<DataMessage> mListener;

    public NetConfigResultDecorator(IResultListener<DataMessage> listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public void onSuccess(DataMessage result) {
        if (mListener == null) {
            return;
        }
        if (result != null && result.data != null && result.data.length >= 8) {
            long status = ByteUtils.bytesTolong(result.data, 0);
            if (status != 0) {
                mListener.onError((int) status, "net config error");
                return;
            }
        }
        mListener.onSuccess(result);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onError(errorCode, errorMsg);
        }
    }
}
