package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;

/**
 * A GL video view a player can be given directly, without an IoTVideoView around it.
 */
public class IoTVideoRenderView extends IoTGLVideoView {
    public IoTVideoRenderView(Context context) {
        super(context);
    }
}
