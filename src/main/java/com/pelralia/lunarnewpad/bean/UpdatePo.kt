/*
 * Holds update details with every field nullable; convertUpdatePoToVo reads only versionCode and
 * url from it.
 */
package com.pelralia.lunarnewpad.bean

data class UpdatePo(
        val versionCode: Int?,
        val version: String?,
        val url: String?,
        val md5: String?,
        val length: Long?,
        val needUpdate: Boolean?
)
