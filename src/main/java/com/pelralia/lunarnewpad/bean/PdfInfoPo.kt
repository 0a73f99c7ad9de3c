/*
 * Holds a PDF's url and md5, either of which may be null.
 */
package com.pelralia.lunarnewpad.bean

data class PdfInfoPo(
    val url: String?,
    val md5: String?
)
