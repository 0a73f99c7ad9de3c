/*
 * Immutable holder for a download URL, MD5 and size, all nullable.
 */
package com.pelralia.lunarnewpad.bean

data class FireWarePo(val downloadUrl:String?,val md5:String?,val fileSize:Int?)
