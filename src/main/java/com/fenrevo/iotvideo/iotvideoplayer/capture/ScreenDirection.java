package com.fenrevo.iotvideo.iotvideoplayer.capture;

/**
 *
 * 选择摄像机的头朝向
 *
 */
public enum ScreenDirection {
    POR,//头默认朝上
    LAND;//头默认朝右
}
