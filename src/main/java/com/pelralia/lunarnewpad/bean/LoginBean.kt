/*
 * Maps LoginPo to LoginVo, replacing a null userName with an empty string.
 */
package com.pelralia.lunarnewpad.bean

fun convertLogin(loginPo: LoginPo) = LoginVo(loginPo.token, loginPo.userName ?: "")
