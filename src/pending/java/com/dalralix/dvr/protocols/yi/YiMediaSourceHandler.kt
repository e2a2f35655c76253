package com.dalralix.dvr.protocols.yi

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import java.util.Collections
<<<<<<< HEAD
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
=======
import unnamed.MediaItemConfig
import unnamed.Constants
import unnamed.StreamPolicy
import unnamed.TypedParcelCreator
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import unnamed.MediaItemFactory
import unnamed.MediaSource2
import unnamed.ProgressiveMediaSource
import unnamed.ImmutableCollection2
import unnamed.Flags
import unnamed.ImmutableObjectArrayList
import unnamed.ByteProvider
import unnamed.DefaultDataSource
import unnamed.Job
import unnamed.ByteAllocator
import unnamed.ForwardingCallback
>>>>>>> main
import unnamed.MultiHolder
import unnamed.TypedParcelCreator

class YiMediaSourceHandler(
    @JvmField val url: String,
    @JvmField val uid: String
) : MediaSourceHandler {
    /**
     * Each call builds a fresh HTTP stack. uid is handed to the MultiHolder wrapper around the
     * default data source.
     */
    override fun createMediaSource(context: Context): MediaSource {
        // Only the application context reaches the data source, so the source does not keep the
        // caller's context alive.
        val applicationContext = context.applicationContext
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(8000).setReadTimeoutMs(8000)
        val defaultDataSource = DefaultDataSource.Factory(applicationContext, httpDataSourceFactory)
        val dataSourceFactory = MultiHolder(defaultDataSource, uid, 13)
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
        // Throws NullPointerException when the item has no config.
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
     * uid is written before url, the reverse of the constructor order. The CREATOR has to read uid
     * first or the two values swap.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(uid)
            writeString(url)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YiMediaSourceHandler> = TypedParcelCreator(6)
    }
}
