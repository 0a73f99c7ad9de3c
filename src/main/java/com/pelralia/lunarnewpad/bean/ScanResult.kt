/*
 * Scanned device id, possibly null, with liveTime defaulting to zero.
 */
package com.pelralia.lunarnewpad.bean

data class ScanResult(val deviceId: String?, val liveTime: Int = 0)
