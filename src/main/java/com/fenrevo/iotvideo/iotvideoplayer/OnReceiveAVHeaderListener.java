/*
 * Notifies a listener when a changed AVHeader is received.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public interface OnReceiveAVHeaderListener {
    void onReceiveChangedAVHeader(AVHeader avHeader);
}
