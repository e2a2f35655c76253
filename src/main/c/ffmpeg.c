/*
 * libffmpeg.so: the native side of the JNI classes that load the library "ffmpeg"
 * (com.dalralix.dvr.video.jni.VideoCodecNative, ColorConverterNative,
 * com.dalralix.dvr.audio.jni.AudioCodecNative, com.dalralix.dvr.conn.jni.ProtocolNative),
 * written over FFmpeg's libavformat, libavcodec, libswscale and libswresample.
 *
 * Codec numbers are the app's own: video 0 MJPEG, 1 H.264, 3 MPEG-4, 7 H.265; audio 0 PCM 16 bit,
 * 1 G.711 A-law, 2 G.711 mu-law, 3/6/8 G.726 (bit rate 32k for 6, 24k for 8), 10 AMR-NB, 11 AAC,
 * 14 Opus. Colour formats of the converter: 0 RGB565, 2 I420, 3 NV12, 5 YUYV, 6 UYVY, and the
 * MediaCodec encoder formats 19 (I420) and 21 (NV12).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/channel_layout.h>
#include <libavutil/imgutils.h>
#include <libavutil/time.h>
#include <libswresample/swresample.h>
#include <libswscale/swscale.h>

#define PTS_RATE 90000

static void *get_handle(JNIEnv *env, jobject obj, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "J");
    return (void *) (intptr_t) (*env)->GetLongField(env, obj, f);
}

static void set_handle(JNIEnv *env, jobject obj, const char *name, void *p) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "J");
    (*env)->SetLongField(env, obj, f, (jlong) (intptr_t) p);
}

static jbyteArray get_bytes(JNIEnv *env, jobject obj, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "[B");
    return (jbyteArray) (*env)->GetObjectField(env, obj, f);
}

static void set_bytes(JNIEnv *env, jobject obj, const char *name, const uint8_t *data, int size) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "[B");
    jbyteArray a = NULL;
    if (data != NULL && size > 0) {
        a = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, a, 0, size, (const jbyte *) data);
    }
    (*env)->SetObjectField(env, obj, f, a);
}

static void set_int(JNIEnv *env, jobject obj, const char *name, jint v) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    (*env)->SetIntField(env, obj, f, v);
}

static void set_short(JNIEnv *env, jobject obj, const char *name, jshort v) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "S");
    (*env)->SetShortField(env, obj, f, v);
}

static enum AVCodecID video_codec_id(int type) {
    switch (type) {
        case 0: return AV_CODEC_ID_MJPEG;
        case 1: return AV_CODEC_ID_H264;
        case 3: return AV_CODEC_ID_MPEG4;
        case 7: return AV_CODEC_ID_HEVC;
        default: return AV_CODEC_ID_NONE;
    }
}

static int video_codec_type(enum AVCodecID id) {
    switch (id) {
        case AV_CODEC_ID_MJPEG: return 0;
        case AV_CODEC_ID_H264: return 1;
        case AV_CODEC_ID_MPEG4: return 3;
        case AV_CODEC_ID_HEVC: return 7;
        default: return -1;
    }
}

static int audio_codec_type(const AVCodecParameters *p) {
    switch (p->codec_id) {
        case AV_CODEC_ID_PCM_S16LE: return 0;
        case AV_CODEC_ID_PCM_ALAW: return 1;
        case AV_CODEC_ID_PCM_MULAW: return 2;
        case AV_CODEC_ID_ADPCM_G726: return p->bit_rate == 24000 ? 8 : 6;
        case AV_CODEC_ID_AMR_NB: return 10;
        case AV_CODEC_ID_AAC: return 11;
        case AV_CODEC_ID_OPUS: return 14;
        default: return -1;
    }
}

/* ------------------------------------------------------------------ video decoder */

typedef struct {
    AVCodecContext *codec;
    AVPacket *packet;
    AVFrame *frame;
    int frame_ready;
    int width, height;
    struct SwsContext *sws;
} VideoDecoder;

static int has_start_code(const uint8_t *d, int n) {
    return (n >= 3 && d[0] == 0 && d[1] == 0 && d[2] == 1) ||
           (n >= 4 && d[0] == 0 && d[1] == 0 && d[2] == 0 && d[3] == 1);
}

/* Appends one header NAL unit to the Annex B extradata, adding a start code where it has none. */
static void append_header(JNIEnv *env, jobject ctx, const char *name, uint8_t **buf, int *size) {
    jbyteArray a = get_bytes(env, ctx, name);
    if (a == NULL) return;
    int n = (*env)->GetArrayLength(env, a);
    if (n <= 0) return;
    jbyte *d = (*env)->GetByteArrayElements(env, a, NULL);
    int prefix = has_start_code((uint8_t *) d, n) ? 0 : 4;
    uint8_t *grown = av_realloc(*buf, *size + prefix + n + AV_INPUT_BUFFER_PADDING_SIZE);
    if (grown != NULL) {
        static const uint8_t start[4] = {0, 0, 0, 1};
        memcpy(grown + *size, start, prefix);
        memcpy(grown + *size + prefix, d, n);
        *size += prefix + n;
        memset(grown + *size, 0, AV_INPUT_BUFFER_PADDING_SIZE);
        *buf = grown;
    }
    (*env)->ReleaseByteArrayElements(env, a, d, JNI_ABORT);
}

static void video_free(VideoDecoder *v) {
    if (v == NULL) return;
    avcodec_free_context(&v->codec);
    av_packet_free(&v->packet);
    av_frame_free(&v->frame);
    sws_freeContext(v->sws);
    free(v);
}

JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_initCodec(JNIEnv *env, jobject thiz, jint decode, jobject ctx) {
    (void) decode;
    jclass cls = (*env)->GetObjectClass(env, ctx);
    int type = (*env)->GetShortField(env, ctx, (*env)->GetFieldID(env, cls, "codecType", "S"));
    const AVCodec *codec = avcodec_find_decoder(video_codec_id(type));
    if (codec == NULL) return JNI_FALSE;

    VideoDecoder *v = calloc(1, sizeof(VideoDecoder));
    v->codec = avcodec_alloc_context3(codec);
    v->packet = av_packet_alloc();
    v->frame = av_frame_alloc();
    v->codec->thread_count = 1;
    v->codec->flags |= AV_CODEC_FLAG_LOW_DELAY;

    uint8_t *extra = NULL;
    int extra_size = 0;
    jbyteArray ff = get_bytes(env, ctx, "ffmpegExtraData");
    if (ff != NULL && (*env)->GetArrayLength(env, ff) > 0) {
        extra_size = (*env)->GetArrayLength(env, ff);
        extra = av_mallocz(extra_size + AV_INPUT_BUFFER_PADDING_SIZE);
        (*env)->GetByteArrayRegion(env, ff, 0, extra_size, (jbyte *) extra);
    } else {
        append_header(env, ctx, "h265HeaderVps", &extra, &extra_size);
        append_header(env, ctx, "h264HeaderSps", &extra, &extra_size);
        append_header(env, ctx, "h264HeaderPps", &extra, &extra_size);
        append_header(env, ctx, "h265HeaderSei", &extra, &extra_size);
    }
    v->codec->extradata = extra;
    v->codec->extradata_size = extra_size;

    if (avcodec_open2(v->codec, codec, NULL) < 0) {
        video_free(v);
        return JNI_FALSE;
    }
    set_handle(env, thiz, "_pDecoderContext", v);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_consumeNalUnitsFromDirectBuffer2(JNIEnv *env, jobject thiz,
        jobject buffer, jint size, jlong frame_num) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    uint8_t *data = (*env)->GetDirectBufferAddress(env, buffer);
    if (v == NULL || data == NULL || size <= 0) return AVERROR(EINVAL);

    int ret = av_new_packet(v->packet, size);
    if (ret < 0) return ret;
    memcpy(v->packet->data, data, size);
    v->packet->pts = frame_num;
    ret = avcodec_send_packet(v->codec, v->packet);
    av_packet_unref(v->packet);
    if (ret < 0 && ret != AVERROR(EAGAIN)) return ret;

    /* The newest decoded picture replaces one not yet fetched. */
    while (1) {
        AVFrame *next = av_frame_alloc();
        int r = avcodec_receive_frame(v->codec, next);
        if (r < 0) {
            av_frame_free(&next);
            break;
        }
        av_frame_free(&v->frame);
        v->frame = next;
        v->frame_ready = 1;
    }
    return 0;
}

JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_isFrameReady(JNIEnv *env, jobject thiz) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    return v != NULL && v->frame_ready ? JNI_TRUE : JNI_FALSE;
}

/* Converts the decoded picture to RGB565. -2: the picture size changed since the first picture. */
JNIEXPORT jlong JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_decodeFrameToDirectBuffer(JNIEnv *env, jobject thiz, jobject out) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    if (v == NULL || !v->frame_ready) return -1;
    AVFrame *f = v->frame;
    if (v->width == 0) {
        v->width = f->width;
        v->height = f->height;
    }
    if (f->width != v->width || f->height != v->height) return -2;

    uint8_t *dst = (*env)->GetDirectBufferAddress(env, out);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, out);
    if (dst == NULL || capacity < (jlong) f->width * f->height * 2) return -1;
    v->sws = sws_getCachedContext(v->sws, f->width, f->height, f->format, f->width, f->height,
                                  AV_PIX_FMT_RGB565, SWS_BILINEAR, NULL, NULL, NULL);
    if (v->sws == NULL) return -1;
    uint8_t *planes[4] = {dst, NULL, NULL, NULL};
    int strides[4] = {f->width * 2, 0, 0, 0};
    sws_scale(v->sws, (const uint8_t *const *) f->data, f->linesize, 0, f->height, planes, strides);
    v->frame_ready = 0;
    return f->pts >= 0 ? f->pts : 0;
}

JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_getWidth(JNIEnv *env, jobject thiz) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    return v == NULL ? 0 : (v->width != 0 ? v->width : v->frame->width);
}

JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_getHeight(JNIEnv *env, jobject thiz) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    return v == NULL ? 0 : (v->height != 0 ? v->height : v->frame->height);
}

JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_getOutputByteSize(JNIEnv *env, jobject thiz) {
    VideoDecoder *v = get_handle(env, thiz, "_pDecoderContext");
    return v == NULL ? 0 : v->frame->width * v->frame->height * 2;
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_video_jni_VideoCodecNative_closeCodec(JNIEnv *env, jobject thiz) {
    video_free(get_handle(env, thiz, "_pDecoderContext"));
    set_handle(env, thiz, "_pDecoderContext", NULL);
}

/* ------------------------------------------------------------------ colour converter */

typedef struct {
    int from, to;
    struct SwsContext *sws;
} ColorConverter;

static enum AVPixelFormat color_format(int c) {
    switch (c) {
        case 0: return AV_PIX_FMT_RGB565;
        case 2: case 19: return AV_PIX_FMT_YUV420P;
        case 3: case 21: return AV_PIX_FMT_NV12;
        case 5: return AV_PIX_FMT_YUYV422;
        case 6: return AV_PIX_FMT_UYVY422;
        default: return AV_PIX_FMT_NONE;
    }
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_video_jni_ColorConverterNative_initConverter(JNIEnv *env, jobject thiz, jint from, jint to) {
    ColorConverter *c = calloc(1, sizeof(ColorConverter));
    c->from = from;
    c->to = to;
    set_handle(env, thiz, "_pColorContext", c);
}

/* Returns the bytes written to bufferTo, or -1. */
JNIEXPORT jlong JNICALL
Java_com_dalralix_dvr_video_jni_ColorConverterNative_colorConvert(JNIEnv *env, jobject thiz,
        jobject from, jint w_from, jint h_from, jobject to, jint w_to, jint h_to) {
    ColorConverter *c = get_handle(env, thiz, "_pColorContext");
    if (c == NULL) return -1;
    enum AVPixelFormat src_fmt = color_format(c->from), dst_fmt = color_format(c->to);
    if (src_fmt == AV_PIX_FMT_NONE || dst_fmt == AV_PIX_FMT_NONE) return -1;
    uint8_t *src = (*env)->GetDirectBufferAddress(env, from);
    uint8_t *dst = (*env)->GetDirectBufferAddress(env, to);
    int src_size = av_image_get_buffer_size(src_fmt, w_from, h_from, 1);
    int dst_size = av_image_get_buffer_size(dst_fmt, w_to, h_to, 1);
    if (src == NULL || dst == NULL || src_size <= 0 || dst_size <= 0 ||
        (*env)->GetDirectBufferCapacity(env, from) < src_size ||
        (*env)->GetDirectBufferCapacity(env, to) < dst_size) return -1;

    uint8_t *src_planes[4], *dst_planes[4];
    int src_strides[4], dst_strides[4];
    av_image_fill_arrays(src_planes, src_strides, src, src_fmt, w_from, h_from, 1);
    av_image_fill_arrays(dst_planes, dst_strides, dst, dst_fmt, w_to, h_to, 1);
    c->sws = sws_getCachedContext(c->sws, w_from, h_from, src_fmt, w_to, h_to, dst_fmt, SWS_BILINEAR,
                                  NULL, NULL, NULL);
    if (c->sws == NULL) return -1;
    sws_scale(c->sws, (const uint8_t *const *) src_planes, src_strides, 0, h_from, dst_planes, dst_strides);
    return dst_size;
}

JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_video_jni_ColorConverterNative_getToColor(JNIEnv *env, jobject thiz) {
    ColorConverter *c = get_handle(env, thiz, "_pColorContext");
    return c == NULL ? -1 : c->to;
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_video_jni_ColorConverterNative_closeConverter(JNIEnv *env, jobject thiz) {
    ColorConverter *c = get_handle(env, thiz, "_pColorContext");
    if (c != NULL) {
        sws_freeContext(c->sws);
        free(c);
    }
    set_handle(env, thiz, "_pColorContext", NULL);
}

/* ------------------------------------------------------------------ audio decoder and resampler */

typedef struct {
    AVCodecContext *codec;
    AVPacket *packet;
    AVFrame *frame;
    SwrContext *to_s16;
    SwrContext *resampler;
    int in_channels, out_channels;
} AudioContext;

static AudioContext *audio_context(JNIEnv *env, jobject thiz) {
    AudioContext *a = get_handle(env, thiz, "_pAudioContext");
    if (a == NULL) {
        a = calloc(1, sizeof(AudioContext));
        set_handle(env, thiz, "_pAudioContext", a);
    }
    return a;
}

static void set_result(JNIEnv *env, jobject result, jint raw, jint pcm) {
    set_int(env, result, "sizeRawData", raw);
    set_int(env, result, "sizePcmData", pcm);
}

static void audio_close_codec(AudioContext *a) {
    avcodec_free_context(&a->codec);
    av_packet_free(&a->packet);
    av_frame_free(&a->frame);
    swr_free(&a->to_s16);
}

JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_initCodec(JNIEnv *env, jobject thiz, jint codec_id,
        jint bitrate, jint sample_rate, jshort channels, jshort bits_per_sample) {
    enum AVCodecID id;
    int default_bitrate = 0;
    switch (codec_id) {
        case 0: id = AV_CODEC_ID_PCM_S16LE; break;
        case 1: id = AV_CODEC_ID_PCM_ALAW; break;
        case 2: id = AV_CODEC_ID_PCM_MULAW; break;
        case 3: case 6: id = AV_CODEC_ID_ADPCM_G726; default_bitrate = 32000; break;
        case 8: id = AV_CODEC_ID_ADPCM_G726; default_bitrate = 24000; break;
        case 10: id = AV_CODEC_ID_AMR_NB; break;
        case 11: id = AV_CODEC_ID_AAC; break;
        case 14: id = AV_CODEC_ID_OPUS; break;
        default: return JNI_FALSE;
    }
    const AVCodec *codec = avcodec_find_decoder(id);
    if (codec == NULL) return JNI_FALSE;
    AudioContext *a = audio_context(env, thiz);
    audio_close_codec(a);
    a->codec = avcodec_alloc_context3(codec);
    a->packet = av_packet_alloc();
    a->frame = av_frame_alloc();
    a->codec->sample_rate = sample_rate > 0 ? sample_rate : 8000;
    av_channel_layout_default(&a->codec->ch_layout, channels > 0 ? channels : 1);
    a->codec->bit_rate = bitrate > 0 ? bitrate : default_bitrate;
    if (id == AV_CODEC_ID_ADPCM_G726)
        a->codec->bits_per_coded_sample = (int) (a->codec->bit_rate / a->codec->sample_rate);
    else if (bits_per_sample > 0)
        a->codec->bits_per_coded_sample = bits_per_sample;
    if (avcodec_open2(a->codec, codec, NULL) < 0) {
        audio_close_codec(a);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

/* Decodes aSize bytes into interleaved 16-bit samples; sizePcmData counts the samples written. */
JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_decodeAudio(JNIEnv *env, jobject thiz, jbyteArray in,
        jint in_offset, jint in_size, jshortArray out, jint out_offset, jint out_size, jobject result) {
    AudioContext *a = get_handle(env, thiz, "_pAudioContext");
    set_result(env, result, 0, 0);
    if (a == NULL || a->codec == NULL || in_size <= 0) return JNI_FALSE;
    if (av_new_packet(a->packet, in_size) < 0) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, in, in_offset, in_size, (jbyte *) a->packet->data);
    int ret = avcodec_send_packet(a->codec, a->packet);
    av_packet_unref(a->packet);
    if (ret < 0) return JNI_FALSE;

    jshort *samples = (*env)->GetShortArrayElements(env, out, NULL);
    int written = 0;
    while (avcodec_receive_frame(a->codec, a->frame) >= 0) {
        AVFrame *f = a->frame;
        int ch = f->ch_layout.nb_channels;
        int room = (out_size - written) / (ch > 0 ? ch : 1);
        if (f->format != AV_SAMPLE_FMT_S16) {
            if (a->to_s16 == NULL) {
                swr_alloc_set_opts2(&a->to_s16, &f->ch_layout, AV_SAMPLE_FMT_S16, f->sample_rate,
                                    &f->ch_layout, f->format, f->sample_rate, 0, NULL);
                if (a->to_s16 == NULL || swr_init(a->to_s16) < 0) {
                    swr_free(&a->to_s16);
                    break;
                }
            }
            uint8_t *dst = (uint8_t *) (samples + out_offset + written);
            int n = swr_convert(a->to_s16, &dst, room, (const uint8_t **) f->extended_data, f->nb_samples);
            if (n > 0) written += n * ch;
        } else {
            int n = f->nb_samples < room ? f->nb_samples : room;
            memcpy(samples + out_offset + written, f->data[0], (size_t) n * ch * 2);
            written += n * ch;
        }
        av_frame_unref(f);
    }
    (*env)->ReleaseShortArrayElements(env, out, samples, 0);
    set_result(env, result, in_size, written);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_closeCodec(JNIEnv *env, jobject thiz) {
    AudioContext *a = get_handle(env, thiz, "_pAudioContext");
    if (a != NULL) audio_close_codec(a);
}

JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_initResampler(JNIEnv *env, jobject thiz, jint in_rate,
        jshort in_channels, jint out_rate, jshort out_channels) {
    AudioContext *a = audio_context(env, thiz);
    swr_free(&a->resampler);
    AVChannelLayout in_layout, out_layout;
    av_channel_layout_default(&in_layout, in_channels);
    av_channel_layout_default(&out_layout, out_channels);
    if (swr_alloc_set_opts2(&a->resampler, &out_layout, AV_SAMPLE_FMT_S16, out_rate,
                            &in_layout, AV_SAMPLE_FMT_S16, in_rate, 0, NULL) < 0 ||
        swr_init(a->resampler) < 0) {
        swr_free(&a->resampler);
        return JNI_FALSE;
    }
    a->in_channels = in_channels;
    a->out_channels = out_channels;
    return JNI_TRUE;
}

/* Sizes count 16-bit samples over all channels. */
JNIEXPORT jboolean JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_resample(JNIEnv *env, jobject thiz, jshortArray in,
        jint in_offset, jint in_size, jshortArray out, jint out_offset, jint out_size, jobject result) {
    AudioContext *a = get_handle(env, thiz, "_pAudioContext");
    set_result(env, result, 0, 0);
    if (a == NULL || a->resampler == NULL) return JNI_FALSE;
    jshort *src = (*env)->GetShortArrayElements(env, in, NULL);
    jshort *dst = (*env)->GetShortArrayElements(env, out, NULL);
    const uint8_t *in_planes[1] = {(const uint8_t *) (src + in_offset)};
    uint8_t *out_planes[1] = {(uint8_t *) (dst + out_offset)};
    int n = swr_convert(a->resampler, out_planes, out_size / a->out_channels, in_planes, in_size / a->in_channels);
    (*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, out, dst, 0);
    if (n < 0) return JNI_FALSE;
    set_result(env, result, in_size, n * a->out_channels);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_audio_jni_AudioCodecNative_closeResampler(JNIEnv *env, jobject thiz) {
    AudioContext *a = get_handle(env, thiz, "_pAudioContext");
    if (a != NULL) swr_free(&a->resampler);
}

/* ------------------------------------------------------------------ stream client (RTSP and other URLs) */

typedef struct {
    AVFormatContext *format;
    AVPacket *packet;
    volatile int interrupted;
    int64_t deadline;
    int video_stream, audio_stream;
    char last_error[256];
} ProtocolContext;

static int interrupt_cb(void *opaque) {
    ProtocolContext *p = opaque;
    return p->interrupted || (p->deadline != 0 && av_gettime_relative() > p->deadline);
}

static void protocol_error(ProtocolContext *p, const char *what, int err) {
    char text[AV_ERROR_MAX_STRING_SIZE];
    av_strerror(err, text, sizeof(text));
    snprintf(p->last_error, sizeof(p->last_error), "%s: %s", what, text);
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_init(JNIEnv *env, jobject thiz) {
    avformat_network_init();
    ProtocolContext *p = calloc(1, sizeof(ProtocolContext));
    p->video_stream = p->audio_stream = -1;
    set_handle(env, thiz, "_pProtocolContext", p);
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_disconnect(JNIEnv *env, jobject thiz) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    if (p == NULL) return;
    avformat_close_input(&p->format);
    av_packet_free(&p->packet);
    p->video_stream = p->audio_stream = -1;
}

JNIEXPORT void JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_destroy(JNIEnv *env, jobject thiz) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    if (p == NULL) return;
    Java_com_dalralix_dvr_conn_jni_ProtocolNative_disconnect(env, thiz);
    free(p);
    set_handle(env, thiz, "_pProtocolContext", NULL);
}

/* Stops a blocking connect or getFrame; later calls on this object return AVERROR_EXIT. */
JNIEXPORT void JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_interrupt(JNIEnv *env, jobject thiz) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    if (p != NULL) p->interrupted = 1;
}

JNIEXPORT jstring JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_getLastError(JNIEnv *env, jobject thiz) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    return p == NULL ? NULL : (*env)->NewStringUTF(env, p->last_error);
}

/*
 * transport is the camera's protocol setting (5 RTSP over UDP, 6 UDP multicast, 2 HTTP, else TCP);
 * media is 1 for video, 2 for audio, 3 for both. Returns 0, -2 when the server asks for other
 * credentials, or another negative FFmpeg error.
 */
JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_connect(JNIEnv *env, jobject thiz, jstring jurl, jint transport,
        jint media, jint timeout_ms, jobject video_ctx, jobject audio_ctx) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    if (p == NULL) return -1;
    Java_com_dalralix_dvr_conn_jni_ProtocolNative_disconnect(env, thiz);
    p->last_error[0] = 0;

    AVDictionary *options = NULL;
    av_dict_set(&options, "rtsp_transport",
                transport == 5 ? "udp" : transport == 6 ? "udp_multicast" : transport == 2 ? "http" : "tcp", 0);
    av_dict_set(&options, "allowed_media_types",
                media == 1 ? "video" : media == 2 ? "audio" : "video+audio", 0);
    av_dict_set_int(&options, "timeout", (int64_t) timeout_ms * 1000, 0);

    p->format = avformat_alloc_context();
    p->format->interrupt_callback.callback = interrupt_cb;
    p->format->interrupt_callback.opaque = p;
    p->format->max_analyze_duration = AV_TIME_BASE;
    p->deadline = av_gettime_relative() + (int64_t) timeout_ms * 1000;

    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    int ret = avformat_open_input(&p->format, url, NULL, &options);
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    av_dict_free(&options);
    if (ret < 0) {
        p->deadline = 0;
        protocol_error(p, "open", ret);
        if (p->interrupted) return AVERROR_EXIT;
        return ret == AVERROR_HTTP_UNAUTHORIZED ? -2 : ret;
    }
    ret = avformat_find_stream_info(p->format, NULL);
    p->deadline = 0;
    if (ret < 0) protocol_error(p, "stream info", ret);
    if (p->interrupted) {
        avformat_close_input(&p->format);
        return AVERROR_EXIT;
    }

    if (media & 1) p->video_stream = av_find_best_stream(p->format, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    if (media & 2) p->audio_stream = av_find_best_stream(p->format, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    if ((media & 2) ? p->audio_stream < 0 : p->video_stream < 0) {
        snprintf(p->last_error, sizeof(p->last_error), "No %s stream", (media & 2) ? "audio" : "video");
        avformat_close_input(&p->format);
        p->video_stream = p->audio_stream = -1;
        return AVERROR_STREAM_NOT_FOUND;
    }
    for (unsigned i = 0; i < p->format->nb_streams; i++)
        if ((int) i != p->video_stream && (int) i != p->audio_stream)
            p->format->streams[i]->discard = AVDISCARD_ALL;

    if (p->video_stream >= 0 && video_ctx != NULL) {
        AVCodecParameters *c = p->format->streams[p->video_stream]->codecpar;
        set_short(env, video_ctx, "codecType", (jshort) video_codec_type(c->codec_id));
        set_int(env, video_ctx, "width", c->width > 0 ? c->width : -1);
        set_int(env, video_ctx, "height", c->height > 0 ? c->height : -1);
        set_bytes(env, video_ctx, "ffmpegExtraData", c->extradata, c->extradata_size);
    }
    if (p->audio_stream >= 0 && audio_ctx != NULL) {
        AVCodecParameters *c = p->format->streams[p->audio_stream]->codecpar;
        set_short(env, audio_ctx, "codecType", (jshort) audio_codec_type(c));
        set_int(env, audio_ctx, "bitRate", (jint) c->bit_rate);
        set_int(env, audio_ctx, "sampleRate", c->sample_rate);
        set_short(env, audio_ctx, "channels", (jshort) c->ch_layout.nb_channels);
        set_short(env, audio_ctx, "bitsPerSample", (jshort) c->bits_per_coded_sample);
        set_bytes(env, audio_ctx, "extraData", c->extradata, c->extradata_size);
    }
    p->packet = av_packet_alloc();
    return 0;
}

/*
 * Reads the next packet of the chosen streams into the direct buffer. type receives 0 for video
 * and 1 for audio, pts the time stamp in 1/90000 s (Long.MIN_VALUE when unknown). Returns the
 * size, AVERROR_EXIT after interrupt(), AVERROR_EOF when the stream has ended or failed.
 */
JNIEXPORT jint JNICALL
Java_com_dalralix_dvr_conn_jni_ProtocolNative_getFrame(JNIEnv *env, jobject thiz, jobject buffer, jobject type,
        jobject pts) {
    ProtocolContext *p = get_handle(env, thiz, "_pProtocolContext");
    if (p == NULL || p->format == NULL) return AVERROR_EOF;
    if (p->interrupted) return AVERROR_EXIT;
    int ret;
    while ((ret = av_read_frame(p->format, p->packet)) >= 0) {
        if (p->packet->stream_index == p->video_stream || p->packet->stream_index == p->audio_stream) break;
        av_packet_unref(p->packet);
    }
    if (ret < 0) {
        if (p->interrupted) return AVERROR_EXIT;
        if (ret == AVERROR(EAGAIN)) return 0;
        protocol_error(p, "read", ret);
        return AVERROR_EOF;
    }

    AVPacket *pkt = p->packet;
    uint8_t *dst = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    int size = pkt->size;
    if (dst == NULL || capacity < size) {
        snprintf(p->last_error, sizeof(p->last_error), "Frame of %d bytes does not fit", size);
        av_packet_unref(pkt);
        return AVERROR(ENOBUFS);
    }
    memcpy(dst, pkt->data, size);

    AVStream *s = p->format->streams[pkt->stream_index];
    jlong ts = pkt->pts == AV_NOPTS_VALUE ? INT64_MIN
             : av_rescale_q(pkt->pts, s->time_base, (AVRational) {1, PTS_RATE});
    jclass int_cls = (*env)->GetObjectClass(env, type);
    (*env)->CallVoidMethod(env, type, (*env)->GetMethodID(env, int_cls, "set", "(I)V"),
                           pkt->stream_index == p->video_stream ? 0 : 1);
    jclass long_cls = (*env)->GetObjectClass(env, pts);
    (*env)->CallVoidMethod(env, pts, (*env)->GetMethodID(env, long_cls, "set", "(J)V"), ts);
    av_packet_unref(pkt);
    return size;
}
