/*
 * Mutable login token and userName, both non-null, produced by convertLogin.
 */
package com.pelralia.lunarnewpad.bean

class LoginVo(var token: String, var userName: String)
