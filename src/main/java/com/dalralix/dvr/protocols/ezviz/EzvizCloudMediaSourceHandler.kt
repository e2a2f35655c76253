package com.dalralix.dvr.protocols.ezviz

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
import androidx.media3.extractor.DefaultExtractorsFactory
import unnamed.EzvizDataSourceFactory
import unnamed.EzvizVideoRef
import unnamed.TypedParcelCreator2

/**
 * Builds a progressive source for an EZVIZ cloud clip, read through [EzvizDataSourceFactory].
 */
class EzvizCloudMediaSourceHandler(
    val clip: EzvizVideoRef,
    val accessToken: String?
) : MediaSourceHandler {

    override fun describeContents() = 0

    override fun createMediaSource(context: Context): MediaSource {
        val uri = Uri.parse("ezviz://${clip.host}/${clip.channelNo}/${clip.fileName}")
        val mediaItem = MediaItem.fromUri(uri)

        // The factory receives the clip object itself, so fields that are not in the URI, such as
        // token, startTime and totalBytes, can still reach it.
        val dataSourceFactory = EzvizDataSourceFactory(clip, accessToken)
        val extractorFactory = DefaultExtractorsFactory()
        // Media3's default policy decides how failed loads are retried.
        val loadPolicy = DefaultLoadErrorHandlingPolicy()
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory)
            .setLoadErrorHandlingPolicy(loadPolicy)
            .createMediaSource(mediaItem)
    }

    /**
     * All ten clip fields come first, then the token. The reader must use the same order and
     * types: startTime and totalBytes are longs, and channelNo, duration, storageVersion and
     * videoType are ints.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(clip.deviceSerial)
        parcel.writeString(clip.token)
        parcel.writeString(clip.host)
        parcel.writeInt(clip.channelNo)
        parcel.writeString(clip.fileName)
        parcel.writeLong(clip.startTime)
        parcel.writeInt(clip.duration)
        parcel.writeInt(clip.storageVersion)
        parcel.writeInt(clip.videoType)
        parcel.writeLong(clip.totalBytes)
        // accessToken is separate from clip.token and is written after it; writeString also
        // accepts null.
        parcel.writeString(accessToken)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EzvizCloudMediaSourceHandler> = TypedParcelCreator2(15) as Parcelable.Creator<EzvizCloudMediaSourceHandler>
    }
}
