/*
 * Sends the old, new and confirmation passwords held in its fields to UserBuz.changePwd in a
 * coroutine and reports the outcome on changeActionLiveData. It posts true when the call returns,
 * and false after handleError receives a thrown error. The fields must be set before changePwd is
 * called.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.app.handleError
import com.pelralia.lunarnewpad.buz.UserBuz
import com.cj.base.base.CBaseViewModel
import com.cj.base.base.CMutableLiveData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ChangePwdVM : CBaseViewModel(){
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var userBuz: UserBuz

    var oldPwd: String = ""
    var newPwd: String = ""
    var confirmPwd: String = ""

    val changeActionLiveData = CMutableLiveData<Boolean>()

    init {
        vmaComponent.bind(this)
    }

    fun changePwd(){
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                handleError(throwable)
                changeActionLiveData.value = false
            }
        ) {
            userBuz.changePwd(oldPwd, newPwd, confirmPwd)
            changeActionLiveData.value = true
        }
    }
}
