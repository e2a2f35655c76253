package com.dalralix.dvr.protocols.scrypted

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import com.dalralix.dvr.core.CameraSettings
import java.util.Collections
import unnamed.ActionDispatcher
import unnamed.ClippingBuilder
import unnamed.ClippingProperties
import unnamed.DrmConfigBuilder
import unnamed.DrmSessions
import unnamed.ForwardingCallback
import unnamed.ImmutableObjectArrayList
import unnamed.LiveConfig
import unnamed.LiveConfigBuilder
import unnamed.LoadPolicy
import unnamed.MediaItemConfig
import unnamed.MediaSource2
import unnamed.ParcelCreator
import unnamed.PlaybackItem
import unnamed.PlaybackMetadata
import unnamed.ProgressiveSource
import unnamed.RequestInfo

/**
 * Progressive source for one Scrypted clip of a device, keyed by deviceId and clipId.
 */
class ScryptedReplayMediaSourceHandler(
    val cameraSettings: CameraSettings,
    val deviceId: String,
    val clipId: Long,
    val endTime: Long
) : MediaSourceHandler {

    override fun describeContents() = 0

    override fun createMediaSource(context: Context): MediaSource2 {
        // The application context is used so the factory does not keep a short-lived Activity
        // context.
        val applicationContext = context.applicationContext
        val dataSourceFactory = ActionDispatcher(applicationContext, this, 17)
        val source = ForwardingCallback(this, 16)
        // The extractor factory wraps a callback that itself wraps this handler, so each layer
        // takes its state from these fields.
        val extractorFactory = ForwardingCallback(source, 11)
        val loadPolicy = LoadPolicy(26)

        val clipping = ClippingBuilder()
        DrmConfigBuilder()
        val liveConfig = LiveConfigBuilder()
        val config = MediaItemConfig(
            Uri.parse("scrypted://$deviceId/$clipId"),
            null,
            null,
            Collections.EMPTY_LIST,
            ImmutableObjectArrayList.EMPTY,
            -9223372036854775807L
        )
        val mediaItem = PlaybackItem(
            "",
            ClippingProperties(clipping),
            config,
            LiveConfig(liveConfig),
            PlaybackMetadata.EMPTY,
            RequestInfo.EMPTY
        )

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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // CameraSettings goes in as a nested Parcelable with the caller's flags, followed by
        // deviceId, clipId and endTime. The reader must use that same order.
        parcel.writeParcelable(cameraSettings, flags)
        parcel.writeString(deviceId)
        parcel.writeLong(clipId)
        parcel.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScryptedReplayMediaSourceHandler> = ParcelCreator(1)
    }
}
