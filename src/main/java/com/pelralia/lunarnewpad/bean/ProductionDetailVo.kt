/*
 * Holds one production detail row as mutable strings, counts and rates included.
 */
package com.pelralia.lunarnewpad.bean

data class ProductionDetailVo(var brandId: String, var number: String, var flowName: String, var failureCount: String
                               , var failureRate: String, var finishNumber: String, var productionNumber: String, var productLineCode: String, var code: String)
