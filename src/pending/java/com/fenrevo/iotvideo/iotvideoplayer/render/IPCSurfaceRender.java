/*
 * Draws video onto an Android Surface through EGL, with a separate render thread that receives
 * surface callbacks and queued events. When the surface is created, an EGLProcessor is prepared;
 * the base setup runs and the thread starts only if that preparation succeeds. Each frame update
 * renders, then swaps buffers only after a successful render. Destroying the surface tears down
 * EGL and the thread, and a reset does the same, builds a fresh thread and notifies an optional
 * IPCSurfaceStatus listener.
 */
package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.content.Context;
import android.view.Surface;

import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTIPCVideoView;
import com.fenrevo.iotvideo.utils.LogUtils;

public class IPCSurfaceRender extends AIoTBaseRender implements IIoTGLRender {

    private static final String TAG = "IPCSurfaceRender";

    private Context mContext;
    private EGLProcessor mEGLProcessor = null;
    /**
     * Set by init and cleared on destroy; while it is null, queueEvent silently drops events.
     */
    private IoTIPCSurfaceRenderThread mRenderThread = null;

    private Surface renderSurface;

    private IPCSurfaceStatus mIPCSurfaceStatus;

    public IPCSurfaceRender(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Called from the constructor and after each reset, because destroy releases and clears the
     * previous thread.
     */
    public void init() {
        mRenderThread = new IoTIPCSurfaceRenderThread();
        mRenderThread.setIoTGLRender(this);
    }

    public void setIPCSurfaceStatus(IPCSurfaceStatus ipcSurfaceStatus) {
        this.mIPCSurfaceStatus = ipcSurfaceStatus;
    }

    /**
     * A reset replaces the thread, so a consumer fetched before a reset is the released one.
     */
    public IoTIPCVideoView.IIPCSurfaceCallback getSurfaceCallbackConsumer() {
        return mRenderThread;
    }

    @Override
    public void onIoTSurfaceCreated(Surface surface) {
        LogUtils.i(TAG, "onIoTSurfaceCreated");
        renderSurface = surface;
        prepareEGL(surface);
        // A failed prepareEGL leaves mEGLProcessor null, so neither the base setup nor the thread
        // start happens.
        if (mEGLProcessor == null) {
            return;
        }
        onSurfaceCreated(mContext);
        if (null != mRenderThread) {
            mRenderThread.start();
        }
    }

    @Override
    public void onIoTSurfaceDestroy() {
        LogUtils.i(TAG, "onIoTSurfaceDestroy");
        // Base cleanup runs while the EGL context still exists.
        onSurfaceDestroy();
        if (mEGLProcessor != null) {
            mEGLProcessor.destroyEGL();
            mEGLProcessor = null;
        }
        if (mRenderThread != null) {
            mRenderThread.release();
            mRenderThread = null;
        }
        if (renderSurface != null) {
            renderSurface = null;
        }
    }

    public void checkSurfaceStatusAndReset() {
        LogUtils.i(TAG, "checkSurfaceStatusAndReset");
        // The lock is on the class, so resets are serialized across all instances.
        synchronized (IPCSurfaceRender.class) {
            if (mRenderThread != null) {
                // Unregisters this renderer from the old thread before onIoTSurfaceDestroy
                // releases it.
                mRenderThread.setIoTGLRender(null);
            }
            onIoTSurfaceDestroy();
            LogUtils.i(TAG, "checkSurfaceStatusAndReset reset renderSurface：" + renderSurface + " -> mEGLProcessor:" + mEGLProcessor + " -> mRenderThread:" + mRenderThread);
            // The new thread has no EGL yet; that is only prepared on the next
            // onIoTSurfaceCreated.
            init();
            if (mIPCSurfaceStatus != null) {
                mIPCSurfaceStatus.checkComplete();
                LogUtils.i(TAG, "checkSurfaceStatusAndReset checkComplete renderSurface：" + renderSurface + " -> mEGLProcessor:" + mEGLProcessor + " -> mRenderThread:" + mRenderThread);
            }
        }
    }

    @Override
    public void onIoTSurfaceSizeChanged(int width, int height) {
        LogUtils.i(TAG, "onIoTSurfaceSizeChanged");
        onSurfaceChanged(width, height);
    }

    @Override
    public void onIoTUpdateFrame() {
        boolean renderResult = renderFrame();
        if (renderResult) {
            // No swap happens when EGL was never prepared or has been destroyed.
            if (mEGLProcessor != null) {
                mEGLProcessor.swapBuffers();
            }
        }
    }

    /**
     * BaseRender中控制所有Texture创建和销毁，所以此处进行回调处理
     */
    @Override
    public void buildTexturesStatus(boolean b) {
        super.buildTexturesStatus(b);
        if (mIPCSurfaceStatus != null) {
            // The listener is told after the base class has handled the status.
            mIPCSurfaceStatus.buildTexturesStatus(b);
        }
    }

    private void prepareEGL(Surface surface) {
        // An existing processor is reused, so the surface passed here is only used when none
        // exists yet.
        if (mEGLProcessor == null) {
            mEGLProcessor = new EGLProcessor(surface);
        }
        // Failures are logged and the processor is dropped, so setup stops without a usable EGL context.
        try {
            mEGLProcessor.prepareEGL();
        } catch (Throwable throwable) {
            String errorReason = "prepareEGL error = " + throwable.getMessage();
            LogUtils.e(TAG, errorReason);
            mEGLProcessor = null;
        }
    }

    @Override
    public void queueEvent(Runnable event) {
        if (mRenderThread != null) {
            mRenderThread.queueEvent(event);
        }
    }

    public interface IPCSurfaceStatus {
        public void buildTexturesStatus(boolean b);

        public void checkComplete();
    }

}
