/*
 * Builds an ExoPlayer progressive media source for a cloud recording URL. Bytes are fetched
 * through a TapoCloudDataSourceFactory that wraps a fresh HTTP client, the URL and the
 * credentials, and the default extractors parse the stream. The handler is Parcelable: it writes
 * the url and then three credential strings, and its CREATOR is a TypedParcelCreator built with 4.
 */
package com.dalralix.dvr.protocols.tapo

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
import unnamed.MultiRoleHelper
import unnamed.TapoCloudDataSourceFactory

class TapoCloudMediaSourceHandler(
    @JvmField val url: String,
    @JvmField val credentials: MultiRoleHelper
) : MediaSourceHandler {
    override fun createMediaSource(context: Context): MediaSource {
        val httpClient = createHttpClient(context, true, null, null)

        val dataSourceFactory = TapoCloudDataSourceFactory(httpClient, url, credentials)
        // The same url goes both to the data source factory and to the MediaItem's URI. A new
        // client and factory are built on every call, so media sources never share them.
        return ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            .createMediaSource(MediaItem.fromUri(url))
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(url)
            // Each credential is cast to String? before writing, so a null credential is written
            // as a null string instead of failing.
            writeString(credentials.primary as String?)
            writeString(credentials.secondary as String?)
            writeString(credentials.tertiary as String?)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TapoCloudMediaSourceHandler> = TypedParcelCreator(4) as Parcelable.Creator<TapoCloudMediaSourceHandler>
    }
}
