/*
 * Holds one production detail record as nullable strings, including counts, rates and codes.
 */
package com.pelralia.lunarnewpad.bean

data class ProductionDetailPo(
    val brandId: String?,
    val number: String?,
    val flowName: String?,
    val failureCount: String?,
    val failureRate: String?,
    val finishNumber: String?,
    val productionNumber: String?,
    val productLineCode: String?,
    val code: String?
)
