package com.dalralix.dvr.protocols.scrypted

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler
import com.dalralix.dvr.core.CameraSettings
import java.util.Collections
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import unnamed.ActionDispatcher
import unnamed.ForwardingCallback
import unnamed.TypedParcelCreator

class ScryptedReplayMediaSourceHandler(
    val cameraSettings: CameraSettings,
    val deviceId: String,
    val clipId: Long,
    val endTime: Long
) : MediaSourceHandler {

    override fun describeContents() = 0

    override fun createMediaSource(context: Context): MediaSource {
        // With the application context, the dispatcher keeps no reference to a shorter-lived
        // caller context such as an Activity.
        val applicationContext = context.applicationContext
        val dataSourceFactory = ActionDispatcher(applicationContext, this, 17)
        val source = ForwardingCallback(this, 16)
        // The extractor factory is a callback around this handler, so it takes its state from
        // these fields.
        val extractorFactory = source
        val loadPolicy = DefaultLoadErrorHandlingPolicy()

        val mediaItem = MediaItem.fromUri("scrypted://$deviceId/$clipId")

        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorFactory)
            .setLoadErrorHandlingPolicy(loadPolicy)
            .createMediaSource(mediaItem)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // cameraSettings is written with writeParcelable, so its class name and its own fields
        // come first. The reader must read it back with a suitable class loader before it reads
        // the string and the two longs.
        parcel.writeParcelable(cameraSettings, flags)
        parcel.writeString(deviceId)
        parcel.writeLong(clipId)
        parcel.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScryptedReplayMediaSourceHandler> = TypedParcelCreator(1) as Parcelable.Creator<ScryptedReplayMediaSourceHandler>
    }
}
