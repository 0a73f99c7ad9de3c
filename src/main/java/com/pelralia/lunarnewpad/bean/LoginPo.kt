/*
 * Login data whose token is required while userName may be null.
 */
package com.pelralia.lunarnewpad.bean

data class LoginPo(val token: String, val userName: String?)
