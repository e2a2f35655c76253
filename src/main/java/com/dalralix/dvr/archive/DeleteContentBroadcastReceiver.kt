package com.dalralix.dvr.archive

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.RecordingDeleteCoroutine

/**
 * Deletes the content addressed by the intent data URI and dismisses its notification.
 */
class DeleteContentBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Dismiss the notification
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id must match the one used when the notification was posted.
        nm.cancel(12)

        val uri = intent.data
        val contentResolver = context.contentResolver
        // Keep the receiver alive until the deletion is done
        val result = goAsync()

        scope.launch(block = RecordingDeleteCoroutine(contentResolver, uri, result, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        /**
         * SupervisorJob keeps one failed deletion from cancelling the others. IO suits blocking
         * resolver calls, and the shared scope outlives each receiver instance.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
