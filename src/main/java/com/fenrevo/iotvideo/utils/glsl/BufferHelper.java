/*
 * Copies a float array into a direct buffer in the platform's native byte order, then rewinds it
 * to position 0 so the caller reads from the first value.
 */
package com.fenrevo.iotvideo.utils.glsl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferHelper {
    //构建FloatBuffer
    public static FloatBuffer getFloatBuffer(float points[]) {
        FloatBuffer buffer;
        // (number of coordinate values * 4 bytes per float)
        ByteBuffer cc = ByteBuffer.allocateDirect(points.length * 4);
        cc.order(ByteOrder.nativeOrder());
        buffer = cc.asFloatBuffer();
        buffer.put(points);
        buffer.position(0);
        return buffer;
    }
}
