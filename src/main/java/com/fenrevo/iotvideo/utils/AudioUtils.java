/*
 * Requests and abandons audio focus through an AudioManager cached in static fields. The manager
 * is fetched the first time a non-null Application is passed. Each call builds a fresh
 * AudioFocusRequest for the given focus type with one shared listener, which only logs focus
 * changes.
 */
package com.fenrevo.iotvideo.utils;

import android.app.Application;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import unnamed.MessageTypes;

public class AudioUtils {
    private static final String TAG = "AudioUtils";
    private static AudioManager.OnAudioFocusChangeListener mListener;
    private static AudioManager mAudioManager;

    /**
     * Only the first call with a non-null context sets the fields; later calls do nothing, and a
     * null context leaves them null.
     */
    public static void initAudioManager(Application context) {
        if (context != null) {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                mListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        MessageTypes.log(focusChange, "requestAudioFocus focusChange:", TAG);
                    }
                };
            }
        }
    }

    /**
     * If no context has ever been supplied, the manager is still null, so the method logs an error
     * and returns without abandoning focus.
     */
    public static void lossAudioFocus(Application context, int focusType) {
        initAudioManager(context);

        if (mAudioManager == null) {
            LogUtils.e(TAG, "mAudioManager is null");
            return;
        }

        // AudioFocusRequest and its Builder require API level 26 or higher.
        AudioFocusRequest audioFocusRequest =
            new AudioFocusRequest.Builder(focusType).setOnAudioFocusChangeListener(mListener).build();
        int ret = mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
        MessageTypes.log(ret, "lossAudioFocus ret:", TAG);
    }

    /**
     * Uses the same lazy initialisation and null-manager early return as lossAudioFocus, then logs
     * the focus type and the request result.
     */
    public static void requestAudioFocus(Application context, int focusType) {
        initAudioManager(context);

        if (mAudioManager == null) {
            LogUtils.e(TAG, "mAudioManager is null");
            return;
        }

        AudioFocusRequest audioFocusRequest =
            new AudioFocusRequest.Builder(focusType).setOnAudioFocusChangeListener(mListener).build();
        int ret = mAudioManager.requestAudioFocus(audioFocusRequest);
        LogUtils.i(TAG, "requestAudioFocus focusType:" + focusType + " ret:" + ret);
    }
}
