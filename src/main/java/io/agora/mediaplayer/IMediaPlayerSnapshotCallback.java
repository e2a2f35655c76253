/*
 * Callback with one method that receives a captured snapshot as a Bitmap.
 */
package io.agora.mediaplayer;

import android.graphics.Bitmap;

public interface IMediaPlayerSnapshotCallback
{
    void onSnapshot(Bitmap bitmap);
}
