/*
 * Extends the video render with gesture-driven view control: scale limits, scaling, optionally
 * about a centre point returning a float, translation, fit type, aspect ratio, the shown video
 * rectangle and a rectangle-change listener.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import android.graphics.RectF;

public interface IVideoGestureRender extends IVideoRender {

    void setMaxVideoScale(float maxScale);

    void setMinVideoScale(float minScale);

    void scaleTo(float scale);

    float scaleTo(float scale, float centerX, float centerY);

    float getScale();

    void translateBy(float dx, float dy);

    void setFitType(int fitType);

    void setVideoAspectRatio(float aspectRatio);

    RectF getVideoRealRectF();

    void setOnRectChangeListener(OnRectChangeListener listener);
}
