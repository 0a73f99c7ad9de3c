/*
 * Base ViewModel with an error LiveData and lazily resolved vmaComponent and vmfComponent.
 */
package com.cj.base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cj.base.BaseApplication

/**
 * ViewModel基类
 */
abstract class CBaseViewModel : ViewModel() {
    /**
     * Throwables posted here reach any observing screen.
     */
    val mError = MutableLiveData<Throwable>()

    val vmaComponent by lazy { BaseApplication.getAppComponent().vmaComponent }

    val vmfComponent by lazy { BaseApplication.getAppComponent().vmfComponent }
}
