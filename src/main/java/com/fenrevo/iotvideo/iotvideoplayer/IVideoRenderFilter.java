package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;

/** Sees each decoded video frame before it is rendered and may change it in place. */
public interface IVideoRenderFilter {
    void onFilter(AVData frame);
}
