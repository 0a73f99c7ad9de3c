/*
 * Production record with non-null strings and a boolean pass flag.
 */
package com.pelralia.lunarnewpad.bean

data class ProductionRecordVo(val checkFinishTime: String, val checkStartTime: String,
                              val checkStatus: Boolean, val deviceMac: String)
