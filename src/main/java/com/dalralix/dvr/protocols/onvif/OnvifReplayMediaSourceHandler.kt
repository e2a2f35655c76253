/*
 * Builds a Media3 progressive source that replays a time range of an ONVIF recording from url, and
 * parcels the range and session fields. The data source factory wraps this handler, so reads can
 * use its url, profileToken and sessionId. The extractor factory is created from the scaled length
 * of the range.
 */
package com.dalralix.dvr.protocols.onvif

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import java.util.Collections
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import unnamed.DelayedCallback
import unnamed.ForwardingCallback
import unnamed.TypedParcelCreator2

class OnvifReplayMediaSourceHandler(
    // Time range
    val startTime: Long,
    val endTime: Long,
    // Video track URL
    val url: String,
    val profileToken: String,
    val sessionId: String
) : MediaSourceHandler {

    override fun describeContents() = 0

    override fun createMediaSource(context: Context): MediaSource {
        // The factory holds this handler, so the handler's fields are read when data is loaded,
        // not copied out at this point.
        val dataSourceFactory = ForwardingCallback(this, 9)

        // Length of the requested range, scaled by 1000
        val duration = (endTime - startTime) * 1000L
        val extractorFactory = DelayedCallback(duration)
        val loadPolicy = DefaultLoadErrorHandlingPolicy()

        val mediaItem = MediaItem.fromUri(url)

        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory)
            .setLoadErrorHandlingPolicy(loadPolicy)
            .createMediaSource(mediaItem)
    }

    /**
     * The strings come first (url, profileToken, sessionId), then startTime and endTime as longs.
     * This is a different order from the constructor's, so the reader must follow this order and
     * not the parameter list.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(url)
        parcel.writeString(profileToken)
        parcel.writeString(sessionId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OnvifReplayMediaSourceHandler> = TypedParcelCreator2(23) as Parcelable.Creator<OnvifReplayMediaSourceHandler>
    }
}
