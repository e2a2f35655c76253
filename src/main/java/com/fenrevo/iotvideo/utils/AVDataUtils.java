package com.fenrevo.iotvideo.utils;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.CameraRenderRegion;

import java.nio.ByteBuffer;

/**
 * Copies a region of a planar picture (luma in data, chroma at half size in data1 and data2) into
 * another picture's planes.
 */
public final class AVDataUtils {

    private AVDataUtils() {
    }

    /** Copies the region of src into dst, which is the region's size; index picks a sub-picture (unused: 0). */
    public static void setChildrenAVData(int index, AVData src, AVData dst, CameraRenderRegion region) {
        copy(src.data, src.width, dst.data, region.left, region.top, region.width, region.height);
        copy(src.data1, src.width / 2, dst.data1, region.left / 2, region.top / 2, region.width / 2, region.height / 2);
        copy(src.data2, src.width / 2, dst.data2, region.left / 2, region.top / 2, region.width / 2, region.height / 2);
        dst.pts = src.pts;
    }

    private static void copy(ByteBuffer src, int srcStride, ByteBuffer dst, int left, int top, int width, int height) {
        if (src == null || dst == null) {
            return;
        }
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int si = (top + row) * srcStride + left + col;
                int di = row * width + col;
                if (si < src.capacity() && di < dst.capacity()) {
                    dst.put(di, src.get(si));
                }
            }
        }
    }
}
