package com.fenrevo.iotvideo.iotvideoplayer;

/** Told the player's error code when playing fails. */
public interface IErrorListener {
    void onError(int errorCode);
}
