package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.graphics.RectF;

import com.fenrevo.iotvideo.iotvideoplayer.AVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.OnRectChangeListener;

/**
 * Base of the SDK's video renders: keeps the zoom and pan state within the view, reports the
 * drawn rectangle, and runs work on the render's thread through queueEvent.
 */
public abstract class AIoTBaseRender extends AVideoRender implements IVideoGestureRender {
    protected float mMaxScale = 4f;
    protected float mMinScale = 1f;
    protected float mScale = 1f;
    protected float mTranslateX;
    protected float mTranslateY;
    protected int mFitType;
    protected float mAspectRatio;
    protected int mViewWidth;
    protected int mViewHeight;
    protected OnRectChangeListener mOnRectChangeListener;

    public abstract void queueEvent(Runnable runnable);

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        clampTranslation();
    }

    @Override
    public void setMaxVideoScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setMinVideoScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void scaleTo(float scale) {
        scaleTo(scale, mViewWidth / 2f, mViewHeight / 2f);
    }

    /**
     * Scales about the given point, keeping that point of the video under it; returns the centre
     * y after the picture has been kept inside the view.
     */
    @Override
    public float scaleTo(float scale, float centerX, float centerY) {
        float newScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float ratio = newScale / mScale;
        mTranslateX = centerX - (centerX - mTranslateX) * ratio;
        mTranslateY = centerY - (centerY - mTranslateY) * ratio;
        mScale = newScale;
        clampTranslation();
        notifyRect();
        return Math.max(0, Math.min(mViewHeight, centerY));
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void translateBy(float dx, float dy) {
        mTranslateX -= dx;
        mTranslateY -= dy;
        clampTranslation();
        notifyRect();
    }

    @Override
    public void setFitType(int fitType) {
        mFitType = fitType;
    }

    @Override
    public void setVideoAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    @Override
    public RectF getVideoRealRectF() {
        return new RectF(mTranslateX, mTranslateY, mTranslateX + mViewWidth * mScale,
                mTranslateY + mViewHeight * mScale);
    }

    @Override
    public void setOnRectChangeListener(OnRectChangeListener listener) {
        mOnRectChangeListener = listener;
    }

    private void clampTranslation() {
        float minX = mViewWidth - mViewWidth * mScale;
        float minY = mViewHeight - mViewHeight * mScale;
        mTranslateX = Math.max(minX, Math.min(0, mTranslateX));
        mTranslateY = Math.max(minY, Math.min(0, mTranslateY));
    }

    private void notifyRect() {
        if (mOnRectChangeListener != null) {
            RectF r = getVideoRealRectF();
            mOnRectChangeListener.updateRect(r.left, r.top, r.right, r.bottom);
        }
    }
}
