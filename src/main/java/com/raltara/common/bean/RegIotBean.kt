/*
 * Pairs a response code string with its access-token data; neither field has a default.
 */
package com.raltara.common.bean

data class RegIotBean (
    var code:String,
    var data:AccessTokenBean
)
