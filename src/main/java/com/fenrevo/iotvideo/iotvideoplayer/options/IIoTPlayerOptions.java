/*
 * Groups the constant keys and values for player options as nested interfaces: integer category
 * ids, string option names, and integer snapshot image types.
 */
package com.fenrevo.iotvideo.iotvideoplayer.options;

public interface IIoTPlayerOptions {

    /**
     * Category ids are small distinct integers from 1 to 3; a new category needs a value not
     * already used here.
     */
    interface Category {
        int PLAYER_OPTION_CATEGORY_MEDIACODEC = 1;
        int PLAYER_OPTION_CATEGORY_AV_DEBUG = 2;
        int PLAYER_OPTIONS_CATEGORY_SNAPSHOT = 3;
    }

    /**
     * Each key's string value is the lower-case spelling of its constant name, so a key can be
     * found from its constant name.
     */
    interface OptionName {

        String MEDIACODEC_MJPEG_SWS_SCALE_FORBIDDEN = "mediacodec_mjpeg_sws_scale_forbidden";

        String MEDIACODEC_USE_ASYNC_MEDIA_CODEC = "mediacodec_use_async_media_codec";

        String AV_VIDEO_RECEIVE_RAW_FILE_SAVE_PATH = "av_video_receive_raw_file_save_path";
        String AV_AUDIO_RECEIVE_RAW_FILE_SAVE_PATH = "av_audio_receive_raw_file_save_path";
        String AV_AUDIO_RECEIVE_PCM_FILE_SAVE_PATH = "av_audio_receive_pcm_file_save_path";
        String AV_VIDEO_RECEIVE_YUV_FILE_SAVE_PATH = "av_video_receive_yuv_file_save_path";
        String AV_VIDEO_RECORD_RAW_FILE_SAVE_PATH = "av_video_record_raw_file_save_path";
        String AV_AUDIO_RECORD_RAW_FILE_SAVE_PATH = "av_audio_record_raw_file_save_path";
        String AV_AUDIO_RECORD_PCM_FILE_SAVE_PATH = "av_audio_record_pcm_file_save_path";
        String AV_AUDIO_RECORD_FROM_P2P_PCM_FILE_SAVE_PATH = "av_audio_record_from_p2p_pcm_file_save_path";

        String SNAPSHOT_IMAGE_TYPE = "snapshot_image_type";
    }

    /**
     * Snapshot image type values run from 0 to 2, and TYPE_OLD_JPEG takes 0.
     */
    interface SnapShotImageType {
        int TYPE_OLD_JPEG = 0;
        int TYPE_JPEG = 1;
        int TYPE_PNG = 2;
    }
}
