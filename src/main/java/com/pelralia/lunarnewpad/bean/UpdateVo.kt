/*
 * Holds a non-null version code and url, built from an UpdatePo by convertUpdatePoToVo.
 */
package com.pelralia.lunarnewpad.bean

data class UpdateVo(
        var versionCode: Int,
        var url: String
)
