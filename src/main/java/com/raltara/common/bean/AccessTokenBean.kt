/*
 * Mutable access-token record for a device; every field defaults to empty, zero or false.
 */
package com.raltara.common.bean

data class AccessTokenBean (
    var deviceId: String = "",
    var accessId: String = "",
    var accessToken: String = "",
    var expireTime: Long = 0,
    var isSubscribe: Boolean = false,
)
