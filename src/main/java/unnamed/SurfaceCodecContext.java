/*
 * Configures a MediaCodec decoder that renders to a surface for AV1, H.264 or H.265, chosen by
 * codecType 0, 1 or any other value. Every override branches on that byte. processInitData parses
 * header bytes into the shared VideoCodecContext. onConfigureFormat later reads them back to set
 * codec-specific buffers on the MediaFormat, and getVideoSize reads the picture dimensions from
 * the stored SPS.
 */
package unnamed;

import android.media.MediaFormat;
import android.util.Size;
import android.view.Surface;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class SurfaceCodecContext extends AbstractMediaCodecDecoder {
    public final byte codecType;

    public SurfaceCodecContext(Surface surface, byte codecType) {
        super(surface);
        this.codecType = codecType;
    }

    @Override
    public final boolean validateFrame(int nalLengthSize, int frameSize, byte[] frameData) {
        // Type 0 uses the AV1 check, 1 the H.264 key-frame check, and every other value the H.265
        // one.
        return this.codecType == 0 ? Base64Helper.checkAv1Frame(nalLengthSize, frameSize, frameData) : this.codecType == 1 ? H264Parser.isH264KeyFrame(nalLengthSize, frameSize, frameData) : H264Parser.isH265KeyFrame(nalLengthSize, frameSize, frameData);
    }

    @Override
    public final void onConfigureFormat(VideoCodecContext config, MediaFormat mf) {
        switch(this.codecType) {
            case 0:
                // AV1 adds no header buffers to the format.
                break;
            case 1:
                // SPS and PPS are set as separate buffers, each only when that header has been
                // parsed into the context.
                byte[] sps = config.h264HeaderSps;
                if (sps != null) {
                    mf.setByteBuffer("", ByteBuffer.wrap(sps));
                }
                byte[] pps = config.h264HeaderPps;
                if (pps != null) {
                    ByteBuffer bb1 = ByteBuffer.wrap(pps);
                    mf.setByteBuffer("", bb1);
                }
                break;
            default:
                // For H.265, whichever of VPS, SPS and PPS exist are joined in that order into a
                // single buffer. If all three are null, no buffer is set.
                ArrayList<byte[]> arrays = kotlin.collections.ArraysKt.filterNotNullTo(new byte[][]{config.h265HeaderVps, config.h264HeaderSps, config.h264HeaderPps}, new ArrayList<>());
                if (!arrays.isEmpty()) {
                    byte[] data = new byte[0];

                    for(byte[] arr : arrays) {
                        // Each plus call allocates a new array holding the bytes so far followed
                        // by the next header; for example, 20- and 8-byte headers give 28 bytes.
                        data = kotlin.collections.ArraysKt.plus(data, arr);
                    }
                    ByteBuffer bb = ByteBuffer.wrap(data);
                    mf.setByteBuffer("", bb);
                }
        }
    }

    @Override
    public final String getCodecName() {
        return this.codecType == 0 ? "AV1 Surface" : (this.codecType == 1 ? "H264 Surface" : "H265 Surface");
    }

    @Override
    public final String getMimeType() {
        return this.codecType == 0 ? "video/av01" : (this.codecType == 1 ? "video/avc" : "video/hevc");
    }

    @Override
    public final int getCodecLevel() {
        return this.codecType == 0 ? 9 : (this.codecType == 1 ? 1 : 7);
    }

    @Override
    public final void processInitData(VideoCodecContext config, byte[] initData, int copyFromOffset) {
        // Only types 1 and 2 parse headers here, while 0 and any value above 2 fall back to the
        // superclass. The naming and MIME methods differ: they treat every value other than 0 and
        // 1 as H.265.
        if (this.codecType == 1) {
            Base64Helper.parseH264Headers(config, initData, 0, copyFromOffset);
        } else if (this.codecType == 2) {
            Base64Helper.parseH265Headers(config, initData, copyFromOffset);
        } else {
            super.processInitData(config, initData, copyFromOffset);
        }
    }

    @Override
    public final Size getVideoSize(VideoCodecContext configV) {
        if (this.codecType == 1) {
            byte[] sps = configV.h264HeaderSps;
            // The size is decoded from the stored SPS bytes. Null is returned while no SPS has
            // been parsed.
            return sps != null ? Base64Helper.parseH264Size(sps.length, sps) : null;
        } else if (this.codecType == 2) {
            byte[] sps = configV.h264HeaderSps;
            return sps != null ? Base64Helper.parseH265Size(sps.length, sps) : null;
        } else {
            return super.getVideoSize(configV);
        }
    }
}
