/*
 * Builds a progressive media source for a cloud recording URL. A ZmodoDataSourceFactory fetches
 * the data using a new HTTP client and the username and password, and ExoPlayer's default
 * extractors parse the stream. The handler is Parcelable and writes url, username and password in
 * that order. The companion also holds a six-byte prefix constant alongside the TypedParcelCreator
 * built with 7.
 */
package com.dalralix.dvr.protocols.zmodo

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import java.util.Collections
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import unnamed.TypedParcelCreator
import unnamed.createHttpClient
import unnamed.ZmodoDataSourceFactory

class ZmodoCloudMediaSourceHandler(
    @JvmField val url: String,
    @JvmField val username: String,
    @JvmField val password: String
) : MediaSourceHandler {
    override fun createMediaSource(context: Context): MediaSource {
        // The MediaItem is built from the same url that the data source factory receives. A new
        // HTTP client and factory are made on every call.
        val mediaItem = MediaItem.fromUri(url)
        val dataSourceFactory = ZmodoDataSourceFactory(
            createHttpClient(context, false, null, null),
            url,
            username,
            password
        )
        return ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            .createMediaSource(mediaItem)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The three strings are written in constructor order, and whatever reads this parcel must
        // read them back in the same order.
        parcel.apply {
            writeString(url)
            writeString(username)
            writeString(password)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZmodoCloudMediaSourceHandler> = TypedParcelCreator(7) as Parcelable.Creator<ZmodoCloudMediaSourceHandler>

        // Annex B start code followed by an access unit delimiter NAL unit
        @JvmField
        val PREFIX_BYTES = byteArrayOf(0, 0, 0, 1, 9, 0xf0.toByte())
    }
}
