/*
 * Converts an UpdatePo to an UpdateVo, turning a null versionCode into 0 and a null url into an
 * empty string.
 */
package com.pelralia.lunarnewpad.bean

fun convertUpdatePoToVo(updatePo: UpdatePo): UpdateVo {
    return UpdateVo(
            updatePo.versionCode?: 0,
            updatePo.url?: ""
    )
}
