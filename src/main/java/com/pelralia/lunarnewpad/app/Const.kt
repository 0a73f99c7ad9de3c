/*
 * Holds shared key names and a fixed pad code, reads padCode from UniqueId, and toasts API errors.
 */
package com.pelralia.lunarnewpad.app

import com.cj.base.http.ApiException
import com.cj.base.utils.toast

const val PADCODE = "33:44:55:66:77:88"
const val LOGIN_INFO = "login_info"
const val WIFI_SSID = "wifi_ssid"
const val WIFI_PWD = "wifi_pwd"
const val SEND_MAC = "send_mac"


val padCode: String
    get() = UniqueId.getInstance().id

fun handleError(throwable: Throwable) {
    if (throwable is ApiException) {
        // A null message shows an empty toast.
        toast(throwable.msg ?: "")
    }
}
