/*
 * Pairs a nullable version number with a nullable file string.
 */
package com.cj.base.utils.download

data class AppInfoPo(val version: Int?, val file: String?)
