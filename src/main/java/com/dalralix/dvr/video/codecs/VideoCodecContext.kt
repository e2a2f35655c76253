/*
 * Holds one stream's codec type, its optional header byte arrays and its frame size; width and
 * height stay -1 until assigned.
 */
package com.dalralix.dvr.video.codecs

class VideoCodecContext(
    var codecType: Short
) {
    @JvmField var ffmpegExtraData: ByteArray? = null
    @JvmField var h264HeaderSps: ByteArray? = null
    @JvmField var h264HeaderPps: ByteArray? = null
    @JvmField var h265HeaderVps: ByteArray? = null
    @JvmField var h265HeaderSei: ByteArray? = null
    @JvmField var width = -1
    @JvmField var height = -1
}
