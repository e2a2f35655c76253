/*
 * Forwards frame events from the renderer to the VideoRenderer that owns it. onDisabled goes to
 * the optional callback. onRenderedFirstFrame posts the surface with a timestamp through the event
 * dispatcher's handler and marks the first frame as rendered. onStarted updates the frame
 * counters. Both frame events do nothing while there is no surface.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

public final class VideoRendererEventListener implements RendererFrameListener
{
    public final VideoRenderer renderer;

    @Override
    public final void onDisabled()
    {
        RendererCallback rendererEventListener = renderer.rendererCallback;
        if (rendererEventListener != null)
        {
            rendererEventListener.onDisabled();
        }
    }

    @Override
    public final void onRenderedFirstFrame()
    {
        VideoRenderer videoRenderer = renderer;
        Surface surface = videoRenderer.surface;
        if (surface != null)
        {
            AbstractAction abstractAction = videoRenderer.eventDispatcher;
            Handler handler = (Handler) abstractAction.handler;
            if (handler != null)
            {
                // The time is read on the calling thread before posting, so it marks when the
                // frame was reported rather than when the handler runs.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                TaskDispatcher taskDispatcher = new TaskDispatcher(abstractAction, surface, elapsedRealtime, (byte) 2);
                handler.post(taskDispatcher);
            }
            // This flag is set even when no handler is present and nothing is posted.
            videoRenderer.firstFrameRendered = true;
        }
    }

    @Override
    public final void onStarted()
    {
        VideoRenderer videoRenderer = renderer;
        if (videoRenderer.surface != null)
        {
            // Counters change only while a surface is attached.
            videoRenderer.updateFrameCounters(0, 1);
        }
    }


    public VideoRendererEventListener(VideoRenderer videoRenderer)
    {
        renderer = videoRenderer;
    }
}
