/*
 * Builds a progressive media source for a URL, using a default HTTP stack with a fixed user agent
 * and 8-second timeouts. MultiHolder wraps that stack together with the uid before ExoPlayer's
 * default extractors parse the stream. The handler is Parcelable and writes the uid before the
 * url, so a reader of the parcel must take them in that order.
 */
package com.dalralix.dvr.protocols.yi

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import java.util.Collections
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import unnamed.MultiHolder
import unnamed.TypedParcelCreator

class YiMediaSourceHandler(
    @JvmField val url: String,
    @JvmField val uid: String
) : MediaSourceHandler {
    override fun createMediaSource(context: Context): MediaSource {
        val applicationContext = context.applicationContext
        // Connect and read timeouts are each 8000 ms. A stalled server therefore fails the load
        // after 8 seconds instead of waiting indefinitely.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("yihome/4.70.1_20200727 (Nexus 6P; Android 8.1.0; en-US)")
            .setConnectTimeoutMs(8000).setReadTimeoutMs(8000)
        // DefaultDataSource serves local schemes such as file and content itself. It sends http
        // and https through the configured HTTP factory, so the user agent and timeouts only
        // affect network URLs.
        val defaultDataSource = DefaultDataSource.Factory(applicationContext, httpDataSourceFactory)
        // MultiHolder sits on top of the default source, so every read passes through it along
        // with the uid.
        val dataSourceFactory = MultiHolder(defaultDataSource, uid, 13)
        return ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            .createMediaSource(MediaItem.fromUri(url))
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The uid is written first, the reverse of the constructor order. Parcel values are
            // read back in the order they were written, so the uid must be read before the url.
            writeString(uid)
            writeString(url)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YiMediaSourceHandler> = TypedParcelCreator(6) as Parcelable.Creator<YiMediaSourceHandler>
    }
}
