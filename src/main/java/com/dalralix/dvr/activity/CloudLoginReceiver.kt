package com.dalralix.dvr.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import unnamed.Converter
import unnamed.Supplier2

// Receives the result of LoginCloudActivity (the receiver ResultUtils.startCloudLogin puts under
// "com.dalralix.dvr.cloud.LOGIN_RESULT"): onSuccess on RESULT_OK, otherwise onFailure with the
// payload's "error" string.
class CloudLoginReceiver(
    private val onSuccess: Supplier2,
    private val onFailure: Converter,
    handler: Handler
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            onSuccess.invoke()
        } else {
            onFailure.convert(resultData?.getString("error") ?: "Login cancelled")
        }
    }
}
