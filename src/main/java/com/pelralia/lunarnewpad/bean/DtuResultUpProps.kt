/*
 * Code/value entry held by DtuResultUpParam; only name may be null.
 */
package com.pelralia.lunarnewpad.bean

data class DtuResultUpProps(
    var code: String = "",
    var reportValue: String = "",
    var name: String? = null
)
