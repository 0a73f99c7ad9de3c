/*
 * One property code with its value, both as non-null strings.
 */
package com.pelralia.lunarnewpad.bean

data class MajorMinorValue(val propertyCode: String, val propertyValue: String)
