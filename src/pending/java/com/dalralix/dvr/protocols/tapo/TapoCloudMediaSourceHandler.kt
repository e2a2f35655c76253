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
<<<<<<< HEAD
=======
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import unnamed.MediaItemFactory
import unnamed.MediaSource2
import unnamed.ProgressiveMediaSource
import unnamed.ImmutableCollection2
import unnamed.Flags
>>>>>>> main
import unnamed.CameraUtil
import unnamed.MultiRoleHelper
import unnamed.TapoCloudDataSourceFactory

class TapoCloudMediaSourceHandler(
    @JvmField val url: String,
    @JvmField val credentials: MultiRoleHelper
) : MediaSourceHandler {
    /**
     * Builds a new HTTP client and data source on every call. Nothing is cached between calls, so
     * each returned source owns its own client.
     */
    override fun createMediaSource(context: Context): MediaSource {
        val httpClient = CameraUtil.createHttpClient(context, true, null, null)

        val dataSourceFactory = TapoCloudDataSourceFactory(httpClient, url, credentials)
<<<<<<< HEAD
        return ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory())
            .createMediaSource(MediaItem.fromUri(url))
=======
        val loadErrorPolicy = DefaultLoadErrorHandlingPolicy()
        val forwardingCallback = ForwardingCallback(loadErrorPolicy, 11)
        val job = Job(26)
        val readOptions = ReadOptions()
        ByteProvider()
        val tags = ImmutableCollection2.EMPTY

        val config = MediaItemConfig(
            Uri.parse(url),
            null,
            null,
            Collections.emptyList(),
            ImmutableObjectArrayList.EMPTY,
            -9223372036854775807L
        )
        val mediaItem = MediaItemFactory(
            "",
            BufferFactory(readOptions),
            config,
            PacketFactory(Packets()),
            Flags.DEFAULT,
            StreamPolicy.DEFAULT
        )
        // Throws NullPointerException when the item carries no config, before any source is built.
        val localConfig = mediaItem.config!!
        // 1048576 is 1024 * 1024, one MiB.
        return ProgressiveMediaSource(mediaItem, dataSourceFactory,
            forwardingCallback, Constants.DRM_PROVIDER,
            job, 1048576, null
        )
>>>>>>> main
    }

    override fun describeContents(): Int = 0
    /**
     * Fields are written url first, then the three credential strings, any of which may be null.
     * The CREATOR must read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(url)
            writeString(credentials.primary as String?)
            writeString(credentials.secondary as String?)
            writeString(credentials.tertiary as String?)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TapoCloudMediaSourceHandler> = TypedParcelCreator(4)
    }
}
