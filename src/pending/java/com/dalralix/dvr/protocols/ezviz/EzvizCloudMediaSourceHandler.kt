package com.dalralix.dvr.protocols.ezviz

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import java.util.Collections
import unnamed.ClippingBuilder
import unnamed.ClippingProperties
import unnamed.DrmConfigBuilder
import unnamed.DrmSessions
import unnamed.EzvizDataSourceFactory
import unnamed.EzvizVideoRef
import unnamed.ExtractorProvider
import unnamed.ForwardingCallback
import unnamed.ImmutableObjectArrayList
import unnamed.LiveConfig
import unnamed.LiveConfigBuilder
import unnamed.LoadPolicy
import unnamed.MediaItemConfig
import unnamed.MediaSource2
import unnamed.PlaybackItem
import unnamed.PlaybackMetadata
import unnamed.ProgressiveSource
import unnamed.RequestInfo
import unnamed.TypedParcelCreator2

/**
 * Builds a progressive source for an EZVIZ cloud clip, read through [EzvizDataSourceFactory].
 */
class EzvizCloudMediaSourceHandler(
    val clip: EzvizVideoRef,
    val accessToken: String
) : MediaSourceHandler {

    override fun describeContents() = 0

    /**
     * Unlike the Eufy handler this never returns null, because nothing needs resolving first.
     */
    override fun createMediaSource(context: Context): MediaSource2 {
        val clipping = ClippingBuilder()
        DrmConfigBuilder()
        val liveConfig = LiveConfigBuilder()
        val uri = Uri.parse("ezviz://${clip.host}/${clip.channel}/${clip.path}")
        val config = if (uri != null) {
            MediaItemConfig(
                uri,
                null,
                null,
                Collections.EMPTY_LIST,
                ImmutableObjectArrayList.EMPTY,
                -9223372036854775807L
            )
        } else {
            null
        }
        val mediaItem = PlaybackItem(
            "",
            ClippingProperties(clipping),
            config,
            LiveConfig(liveConfig),
            PlaybackMetadata.EMPTY,
            RequestInfo.EMPTY
        )

        // The factory gets the whole clip and the access token, not the URI built above.
        val dataSourceFactory = EzvizDataSourceFactory(clip, accessToken)
        val extractorFactory = ForwardingCallback(ExtractorProvider(), 11)
        val loadPolicy = LoadPolicy(26)
        return ProgressiveSource(
            mediaItem,
            dataSourceFactory,
            extractorFactory,
            DrmSessions.UNSUPPORTED,
            loadPolicy,
            1048576,
            null
        )
    }

    /**
     * All ten clip fields come first, then the token. The reader must use the same order and
     * types: startTime and endTime are longs, and channel, fileType, status and version are ints.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(clip.fileId)
        parcel.writeString(clip.deviceSerial)
        parcel.writeString(clip.host)
        parcel.writeInt(clip.channel)
        parcel.writeString(clip.path)
        parcel.writeLong(clip.startTime)
        parcel.writeInt(clip.fileType)
        parcel.writeInt(clip.status)
        parcel.writeInt(clip.version)
        parcel.writeLong(clip.endTime)
        parcel.writeString(accessToken)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EzvizCloudMediaSourceHandler> = TypedParcelCreator2(15)
    }
}
