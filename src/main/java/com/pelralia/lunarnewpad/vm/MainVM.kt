/*
 * Loads the task list through deviceBuz, converts it to TaskGetVo objects with the application,
 * and signals the result on taskGetActionLiveData, so observers should read taskGetVo after a true
 * value. It also exposes the user name from the LoginPo cached in Hawk under LOGIN_INFO and hands
 * logout to userBuz.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.app.LOGIN_INFO
import com.pelralia.lunarnewpad.app.handleError
import com.pelralia.lunarnewpad.bean.LoginPo
import com.pelralia.lunarnewpad.bean.TaskGetVo
import com.pelralia.lunarnewpad.bean.convertTaskGetPosToVos
import com.pelralia.lunarnewpad.buz.DeviceBuz
import com.pelralia.lunarnewpad.buz.UserBuz
import com.cj.base.base.CBaseViewModel
import com.cj.base.base.CMutableLiveData
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MainVM : CBaseViewModel() {
    @Inject
    lateinit var application: Application

    val userName:String
        get() {
            val po : LoginPo?  = Hawk.get(LOGIN_INFO)
            // Read from Hawk on every access, falling back to an empty string when nothing is
            // cached, so callers never get null.
            return po?.userName ?: ""
        }

    var taskGetActionLiveData : CMutableLiveData<Boolean> = CMutableLiveData()

    @Inject
    lateinit var deviceBuz : DeviceBuz

    @Inject
    lateinit var userBuz : UserBuz

    var taskGetVo : ArrayList<TaskGetVo>? = null

    init {
        vmaComponent.bind(this)
    }


    fun getTask(){
        viewModelScope.launch(CoroutineExceptionHandler { _, e ->
            handleError(e)
            // taskGetVo keeps its previous list here, since it is assigned only on success.
            taskGetActionLiveData.value = false
        }) {
            val list = deviceBuz.getTask()
            taskGetVo = convertTaskGetPosToVos(list, application)
            taskGetActionLiveData.value = true
        }
    }

    fun loginout(){
        userBuz.userExit()
    }

}
