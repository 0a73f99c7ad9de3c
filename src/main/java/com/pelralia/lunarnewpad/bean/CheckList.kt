/*
 * Pairs a check name with its nullable pass or fail result.
 */
package com.pelralia.lunarnewpad.bean

 data class CheckList(
    val name:String?,
    val checkResult:Boolean?
)
