/*
 * Singleton holding one app-wide Boolean live-data for posting and observing.
 */
package com.pelralia.lunarnewpad.app

import com.cj.base.base.CMutableLiveData

object LoginController {

    val toLoginLiveData = CMutableLiveData<Boolean>()

}
