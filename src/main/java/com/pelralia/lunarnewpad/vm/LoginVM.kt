/*
 * Runs a login with the name and pwd set on this view model and reports the outcome through
 * loginActionLiveData, keeping the credentials in Hawk after a successful attempt and deleting
 * them after a failed one.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.app.handleError
import com.pelralia.lunarnewpad.buz.UserBuz
import com.cj.base.base.CBaseViewModel
import com.cj.base.base.CMutableLiveData
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LoginVM : CBaseViewModel() {

    @Inject
    lateinit var application: Application

    var name:String? = null
    var pwd:String? = null

    val loginActionLiveData = CMutableLiveData<Boolean>()
    @Inject
    lateinit var userBuz : UserBuz

    init {
        vmaComponent.bind(this)
    }


    fun login(){
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            handleError(e)
            loginActionLiveData.value = false
            //清楚缓存的登录信息
            Hawk.delete("LOGIN_USERNAME")
            Hawk.delete("LOGIN_PWD")
        }) {
            // If this call throws, the lines below are skipped and the handler above runs instead,
            // so credentials are saved only after userBuz.login returns normally.
            userBuz.login(name,pwd)
            Hawk.put("LOGIN_USERNAME",name)
            Hawk.put("LOGIN_PWD",pwd)
            loginActionLiveData.value = true
        }
    }
}
