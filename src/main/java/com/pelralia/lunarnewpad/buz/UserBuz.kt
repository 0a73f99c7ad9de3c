/*
 * Wraps the account and update server calls behind suspend functions that callers run in a
 * coroutine. Each call checks the response code: a null code throws a Throwable, and a non-success
 * code throws ApiException with the server's error message. A successful login stores the returned
 * data in Hawk under LOGIN_INFO, and userExit deletes that entry.
 */
package com.pelralia.lunarnewpad.buz

import android.app.Application
import com.pelralia.lunarnewpad.R
import com.pelralia.lunarnewpad.app.LOGIN_INFO
import com.pelralia.lunarnewpad.app.padCode
import com.pelralia.lunarnewpad.app.UniqueId
import com.pelralia.lunarnewpad.bean.UpdateVo
import com.pelralia.lunarnewpad.bean.convertUpdatePoToVo
import com.pelralia.lunarnewpad.http.ApiService
import com.cj.base.base.CBaseBuz
import com.cj.base.http.ApiException
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserBuz @Inject constructor() : CBaseBuz() {
    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var application: Application

    suspend fun login(username: String?, pwd: String?) {
        // A null or empty username or password fails locally with a localized message, before any
        // request is made.
        if (username == null || username.isEmpty() || pwd == null || pwd.isEmpty()) {
            throw Exception(application.getString(R.string.login_error_hint))
        }

        val loginBaseModel = apiService.loginPad(username, pwd, padCode)
        // A response with no code counts as a failure, never as success.
        val errorCode = loginBaseModel.code ?: throw Throwable("no data")
        if (ApiException.SUCCESS_CODE == errorCode) {
            // The returned data is stored under LOGIN_INFO, the same key userExit deletes.
            Hawk.put(LOGIN_INFO, loginBaseModel.data)
        } else
            throw ApiException(
                errorCode,
                loginBaseModel.errorMsg
            )

    }


    suspend fun changePwd(pwd: String, newPwd: String, confirmPwd: String) {
        // A mismatch between the new and confirmed password fails here, before the server is
        // called.
        if (newPwd != confirmPwd) {
            throw Exception(application.getString(R.string.pwd_not_equal))
        }

        val baseModel = apiService.editPassword(newPwd)
        val errorCode = baseModel.code ?: throw Throwable("no data")
        if (ApiException.SUCCESS_CODE != errorCode) {
            throw ApiException(
                errorCode,
                baseModel.errorMsg
            )
        }
    }


    suspend fun padUpdate(version: String): UpdateVo {
        // The device's unique id goes with the version in the update query.
        val uid = UniqueId.getInstance().id
        val baseModel = apiService.padUpdateQuery(version, uid)
        val errorCode = baseModel.code ?: throw Throwable("no data")
        if (ApiException.SUCCESS_CODE == errorCode) {
            // Only a success code leads to a converted UpdateVo; every other code throws.
            return convertUpdatePoToVo(baseModel.data)
        } else {
            throw ApiException(
                errorCode,
                baseModel.errorMsg
            )
        }
    }


    fun userExit() {
        Hawk.delete(LOGIN_INFO)
    }
}
