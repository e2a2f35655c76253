package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

import java.util.Map;

/**
 * 网络多路视频播放，标准客户端视频view自创建接口
 */
public interface IViewsCreator {
    /**
     * 创建按照抽象通道排序的界面显示视频view
     *
     * @param avHeader 音视频头信息
     * @return 长按cameraId作为ID排序的View列表
     */
    Map<Long, IoTVideoView> onCreateViews(AVHeader avHeader);
}
