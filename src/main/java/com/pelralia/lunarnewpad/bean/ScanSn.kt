/*
 * Mutable record pairing scanned device id with pad id, serial and MAC.
 */
package com.pelralia.lunarnewpad.bean

data class ScanSn(var deviceId: String?, var padId: String?, var deviceSn: String?, var mac: String?)
