package com.fenrevo.iotvideo.iotvideoplayer.render;

/**
 * How video is rendered: by the CPU, or accelerated by the GPU.
 */
public enum AccelRenderModeEnum {
    SOFTWARE,
    HARDWARE
}
