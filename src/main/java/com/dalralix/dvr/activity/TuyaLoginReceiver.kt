package com.dalralix.dvr.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import unnamed.Converter
import unnamed.Supplier2

// Receives the result of LoginTuyaActivity: onSuccess on RESULT_OK,
// otherwise onFailure with the payload's "error" string.
class TuyaLoginReceiver(
    private val onSuccess: Supplier2,
    private val onFailure: Converter,
    handler: Handler
) : ResultReceiver(handler) {

    /**
     * A missing bundle or "error" key falls back to "Tuya login cancelled", so onFailure always
     * gets a message.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            onSuccess.invoke()
        } else {
            onFailure.convert(resultData?.getString("error") ?: "Tuya login cancelled")
        }
    }
}
