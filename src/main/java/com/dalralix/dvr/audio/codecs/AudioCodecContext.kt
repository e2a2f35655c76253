package com.dalralix.dvr.audio.codecs

/**
 * Audio stream parameters handed from a stream source to the audio decoder. The native
 * ProtocolNative.connect fills the fields of the context it is given; JNI finds them by name.
 */
class AudioCodecContext(
    @JvmField var codecType: Short
) {
    @JvmField var bitRate = -1
    @JvmField var sampleRate = -1
    @JvmField var channels: Short = -1
    @JvmField var bitsPerSample: Short = -1
    @JvmField var extraData: ByteArray? = null

    fun setCodecParams(codecType: Short, bitRate: Int, sampleRate: Int, channels: Short, bitsPerSample: Short) {
        this.codecType = codecType
        this.bitRate = bitRate
        this.sampleRate = sampleRate
        this.channels = channels
        this.bitsPerSample = bitsPerSample
    }
}
