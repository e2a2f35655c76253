/*
 * Callback that delivers an ErrorInfo to its listener through onError.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IErrorInfoListener {
    void onError(ErrorInfo errorInfo);
}
