/*
 * Turns a resolved Eufy cloud video URL into a Media3 source and carries the request details
 * across a Parcel. createMediaSource reads resolvedUrl, token and key when it is called, so the
 * resolver must set them first; if resolvedUrl is still null it reports an error and returns no
 * source. writeToParcel writes both the constructor values and the resolved state, so a handler
 * rebuilt from the parcel can play without resolving again, provided the reader behind CREATOR
 * keeps the same field order.
 */
package com.dalralix.dvr.protocols.eufy

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import androidx.media3.exoplayer.hls.HlsMediaSource
import java.util.Collections
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.extractor.DefaultExtractorsFactory
import unnamed.createHttpClient
import unnamed.ErrorReporter
import unnamed.EufyDataSourceFactory
import unnamed.TypedParcelCreator2

/**
 * Builds an HLS source for plain cloud URLs and a progressive source read through
 * [EufyDataSourceFactory] for `.e2e` files.
 *
 * [resolvedUrl] / [token] / [key] are mutable and are filled in once the cloud URL is resolved.
 */
class EufyCloudMediaSourceHandler(
    @JvmField val mediaType: Int,
    val deviceSerial: String?,
    val stationSerial: String,
    val path: String?,
    val signature: String?
) : MediaSourceHandler {

    @Volatile var resolvedUrl: String? = null
    @Volatile var token: String? = null
    @Volatile var key: ByteArray? = null

    override fun describeContents() = 0

    override fun createMediaSource(context: Context): MediaSource? {
        // Read once into a local, so the null check and every later use see the same URL even if
        // another thread changes the field meanwhile.
        val url = resolvedUrl
        if (url == null) {
            ErrorReporter.report("Eufy cloud video URL is not resolved")
            return null
        }

        val mediaItem = MediaItem.fromUri(url)

        if (!url.substringBefore('?').endsWith(".e2e", ignoreCase = true)) {
            return HlsMediaSource.Factory(DefaultHttpDataSource.Factory())
                .createMediaSource(mediaItem)
        }

        val client = createHttpClient(context, false, null, null)
        // token and key are passed as they are at this moment; setting them after the source is
        // built has no effect on it.
        val dataSource = EufyDataSourceFactory(
            client,
            url,
            token,
            key,
            stationSerial,
            signature
        )
        val extractorFactory = DefaultExtractorsFactory()
        val loadPolicy = DefaultLoadErrorHandlingPolicy()
        return ProgressiveMediaSource.Factory(dataSource, extractorFactory)
            .setLoadErrorHandlingPolicy(loadPolicy)
            .createMediaSource(mediaItem)
    }

    /**
     * The order is an int, then deviceSerial, stationSerial, resolvedUrl, token and path as
     * strings, then key as a byte array, then signature. Any of these may be null.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(mediaType)
        parcel.writeString(deviceSerial)
        parcel.writeString(stationSerial)
        parcel.writeString(resolvedUrl)
        parcel.writeString(token)
        parcel.writeString(path)
        parcel.writeByteArray(key)
        parcel.writeString(signature)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EufyCloudMediaSourceHandler> = TypedParcelCreator2(14) as Parcelable.Creator<EufyCloudMediaSourceHandler>
    }
}
