package com.fenrevo.iotvideo.utils;

import android.media.Image;

import java.nio.ByteBuffer;

/**
 * YUV picture conversions for camera capture: Image to NV21, NV21 to planar I420 (Y, U, V), and
 * rotating or mirroring-and-rotating I420 pictures by 0, 90, 180 or 270 degrees.
 */
public final class IoTYUVKits {

    private IoTYUVKits() {
    }

    public static byte[] YUV_420_888toNV21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        // NV21 chroma: V then U, interleaved
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        return nv21;
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int outStep) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[pos] = buffer.get(row * rowStride + col * pixelStride);
                pos += outStep;
            }
        }
    }

    /** NV21 (Y, then V and U interleaved) to planar I420 (Y, then U, then V) in out. */
    public static void NV21toI420SemiPlanar(byte[] nv21, byte[] out, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        System.arraycopy(nv21, 0, out, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            out[ySize + i] = nv21[ySize + 2 * i + 1];
            out[ySize + cSize + i] = nv21[ySize + 2 * i];
        }
    }

    /** Rotates an I420 picture clockwise by 0, 90, 180 or 270 degrees. */
    public static byte[] yuvRotate(byte[] i420, int width, int height, int degrees) {
        return transform(i420, width, height, degrees, false);
    }

    /** Mirrors an I420 picture left to right, then rotates it clockwise. */
    public static byte[] flipAndRotateI420Data(byte[] i420, int width, int height, int degrees) {
        return transform(i420, width, height, degrees, true);
    }

    private static byte[] transform(byte[] in, int width, int height, int degrees, boolean mirror) {
        byte[] out = new byte[in.length];
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        plane(in, 0, width, height, out, 0, degrees, mirror);
        plane(in, ySize, cw, ch, out, ySize, degrees, mirror);
        plane(in, ySize + cw * ch, cw, ch, out, ySize + cw * ch, degrees, mirror);
        return out;
    }

    private static void plane(byte[] in, int inOff, int w, int h, byte[] out, int outOff, int degrees, boolean mirror) {
        int d = ((degrees % 360) + 360) % 360;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = mirror ? w - 1 - x : x;
                byte v = in[inOff + y * w + sx];
                int nx;
                int ny;
                int nw;
                if (d == 90) {
                    nx = h - 1 - y;
                    ny = x;
                    nw = h;
                } else if (d == 180) {
                    nx = w - 1 - x;
                    ny = h - 1 - y;
                    nw = w;
                } else if (d == 270) {
                    nx = y;
                    ny = w - 1 - x;
                    nw = h;
                } else {
                    nx = x;
                    ny = y;
                    nw = w;
                }
                out[outOff + ny * nw + nx] = v;
            }
        }
    }
}
