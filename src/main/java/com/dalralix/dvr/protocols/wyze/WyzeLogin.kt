package com.dalralix.dvr.protocols.wyze

import java.util.UUID

/**
 * The Wyze account login (callers: RouteTracker, PayloadHolder,
 * CameraSessionTask, WyzeProtocol). LoginData holds the tokens the Wyze session keeps; a fresh one
 * (no tokens) carries a new random phone id, as RouteTracker.clearLoginData issues one.
 */
class WyzeLogin {
    data class LoginData(
        var accessToken: String = "",
        var refreshToken: String = "",
        var userId: String = "",
        var phoneId: String = UUID.randomUUID().toString()
    )
}
