/*
 * Publishes every camera in the database as a device control in Android's device controls panel,
 * each one opening a live view activity for that camera. It also handles toggle actions for
 * background recording mode and the web server. Both publishers call buildControls when subscribed
 * and push everything synchronously: onSubscribe, then onNext per control, then onComplete. They
 * ignore demand and cancellation. performControlAction dispatches on the control id and reports
 * RESPONSE_OK for every call.
 */
package com.dalralix.dvr.quickcontrols

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.service.controls.Control
import android.service.controls.ControlsProviderService
import android.service.controls.actions.BooleanAction
import android.service.controls.actions.ControlAction
import android.service.controls.templates.ControlTemplate
import android.util.Log
import com.dalralix.dvr.R
import com.dalralix.dvr.activity.QuickControlsLiveViewActivity
import com.dalralix.dvr.database.CamerasDatabase
import java.util.ArrayList
import java.util.concurrent.Flow
import java.util.function.Consumer
import unnamed.CameraEntry
import unnamed.MessageBuilder2
import unnamed.Logger2
import com.dalralix.dvr.archive.recording.RecordingService
import unnamed.CameraWrapper
import unnamed.CameraUtils3
import unnamed.DeviceUtils2
import unnamed.PlatformUtils
import unnamed.LogLevel
import unnamed.WebServerService

class QuickControlsService : ControlsProviderService() {
    @JvmField
    val logTag = "QuickControlsService"

    /**
     * The controls are built only when a subscriber attaches, so each subscription reflects the
     * camera list at that moment.
     */
    override fun createPublisherFor(controlIds: List<String>): Flow.Publisher<Control> {
        return Flow.Publisher<Control> { subscriber ->
            sendMatchingControls(this, controlIds, subscriber)
        }
    }

    override fun createPublisherForAllAvailable(): Flow.Publisher<Control> {
        return Flow.Publisher<Control> { subscriber ->
            sendAllControls(this, subscriber)
        }
    }

    companion object {
        /**
         * onSubscribe is sent once before any control, then onNext for each matching control and
         * finally onComplete. If no id matches, only onSubscribe and onComplete are sent.
         */
        @JvmStatic
        fun sendMatchingControls(service: QuickControlsService, controlIds: List<String>,
                                 subscriber: Flow.Subscriber<in Control>) {
            val iterator = service.buildControls().iterator()
            subscriber.onSubscribe(object : Flow.Subscription {
                // Demand is ignored, so every control is pushed even if the subscriber requested
                // fewer. Cancelling has no effect, because all delivery happens inside this call.
                override fun request(n: Long) {}
                override fun cancel() {}
            })
            while (iterator.hasNext()) {
                val control = iterator.next()
                // The match is exact id membership, so ids that no longer correspond to a camera
                // are silently skipped.
                if (controlIds.contains(control.controlId)) {
                    subscriber.onNext(control)
                }
            }
            subscriber.onComplete()
        }

        @JvmStatic
        fun sendAllControls(service: QuickControlsService,
                            subscriber: Flow.Subscriber<in Control>) {
            // The same synchronous flow applies here with no filtering, so every built control is
            // delivered.
            val iterator = service.buildControls().iterator()
            subscriber.onSubscribe(object : Flow.Subscription {
                override fun request(n: Long) {}
                override fun cancel() {}
            })
            while (iterator.hasNext()) {
                subscriber.onNext(iterator.next())
            }
            subscriber.onComplete()
        }
    }

    /**
     * Each control's id is derived from the camera id with a "cam_" prefix. Its pending intent
     * opens the live view for that camera.
     */
    fun buildControls(): ArrayList<Control> {
        val filterCamerasByTag = CamerasDatabase.getInstance(this).filterCamerasByTag(
            null, true)

        val list = ArrayList<Control>()
        // A null result from the database yields an empty list, so the publishers then send only
        // onSubscribe and onComplete.
        if (filterCamerasByTag != null) {
            val iterator: Iterator<*> = filterCamerasByTag.iterator()
            while (iterator.hasNext()) {
                val camera: CameraWrapper = iterator.next() as CameraEntry
                val noCamera = QuickControlsLiveViewActivity.NO_CAMERA
                val cameraId = camera.cameraSettings.cameraId
                val intent = Intent(this, QuickControlsLiveViewActivity::class.java)
                // The live view activity uses this extra to know which camera to show.
                intent.putExtra("com.dalralix.dvr.intent.extra.CAMERA_ID", cameraId)
                intent.setAction(Intent.ACTION_MAIN)
                // These flags start the activity in its own task, or bring an existing instance to
                // the top and clear anything above it.
                intent.flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                val controlId = MessageBuilder2.prefixed(
                    camera.cameraSettings.cameraId, "cam_"
                )
                // Per-camera request code keeps each camera's pending intent distinct
                val activity = PendingIntent.getActivity(
                    this, cameraId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val builder = Control.StatefulBuilder(controlId, activity)
                    .setTitle(camera.cameraSettings.name)
                    .setSubtitle(getString(R.string.main_live_view))
                    .setDeviceType(50)
                    .setStatus(Control.STATUS_OK)
                    .setControlTemplate(ControlTemplate.getNoTemplateObject())

                val control = builder.build()
                list.add(control)
            }
        }
        val isBetaBuild = PlatformUtils.isBetaBuild
        return list
    }

    /**
     * Only BooleanActions on the two known ids trigger work. Any other id or action type falls
     * through to the log line and still gets RESPONSE_OK.
     */
    override fun performControlAction(controlId: String, action: ControlAction,
                                      consumer: Consumer<Int>) {
        when (controlId) {
            "background_mode_id" -> {
                if (action is BooleanAction) {
                    val enabled = action.newState
                    if (enabled) RecordingService.enableBackgroundMode(this@QuickControlsService)
                    else RecordingService.disableBackgroundMode(this@QuickControlsService)
                    val isBetaBuild = PlatformUtils.isBetaBuild
                    val deviceEnabled = DeviceUtils2.isDebug
                    // Before Android 12 this broadcast closes the system dialogs. From Android 12
                    // on, apps are restricted from sending it, so the call is skipped there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                }
            }
            "web_server_id" -> {
                if (action is BooleanAction) {
                    val enabled = action.newState
                    if (enabled) {
                        CameraUtils3.startWebServerService(this@QuickControlsService)
                    } else {
                        // A failure to stop the service is logged and swallowed, so the caller
                        // still receives RESPONSE_OK.
                        try {
                            val intent = Intent(this, WebServerService::class.java)
                            // The STOP action and an explicit package target WebServerService
                            // inside this app.
                            intent.setAction("STOP")
                            intent.setPackage(packageName)
                            this@QuickControlsService.stopService(intent)
                        } catch (e: Exception) {
                            Logger2.apply {
                                setTag("rj8")
                                val level = LogLevel.ERROR
                                if (isLoggable(level)) {
                                    val text = "[Web Server] Service failed to stop"
                                    Logger2.log(level, text, e, e)
                                }
                            }
                        }
                    }
                    val isBetaBuild = PlatformUtils.isBetaBuild
                    val deviceEnabled = DeviceUtils2.isDebug
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        this.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                }
            }
        }
        val msg = "performControlAction $controlId $action $consumer"
        Log.d(this.logTag, msg)
        // RESPONSE_OK is reported whether or not the action was recognized or succeeded.
        consumer.accept(ControlAction.RESPONSE_OK)
    }
}
