/*
 * Carries identifiers, a boolean check outcome and DtuResultUpProps entries; iccid, imsi,
 * phoneNumber and taskId default to null.
 */
package com.pelralia.lunarnewpad.bean

import java.util.ArrayList

data class DtuResultUpParam(
    var mac: String,
    var dtuCheckResult: Boolean,
    var version: String,
    var padId: String,
    var autoProps: ArrayList<DtuResultUpProps>,
    var iccid: String? = null,
    var imsi: String? = null,
    var phoneNumber: String? = null,
    var taskId: String? = null
)
