/*
 * Base activity that tints the status bar through ImmersionBar when subclasses allow it, offers
 * one lazily built loading dialog, and closes itself when LoginController's login LiveData turns
 * true. The observer is registered in onCreate and removed in onDestroy, so these two calls must
 * stay paired.
 */
package com.cj.base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelralia.lunarnewpad.app.LoginController
import com.pelralia.lunarnewpad.widget.LoadingDialog
import com.cj.base.BaseApplication
import com.cj.base.di.ActivityComponent
import com.gyf.immersionbar.ImmersionBar

/**
 * Activity基类
 */
abstract class CBaseActivity : AppCompatActivity() {

    val activityComponent: ActivityComponent by lazy { BaseApplication.getAppComponent().activityComponent }

    open fun needSetStatusBarColor(): Boolean = true

    open fun getStatusBarColor(): Int = android.R.color.black

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(needSetStatusBarColor()){
            ImmersionBar.with(this).statusBarColor(getStatusBarColor()).fitsSystemWindows(true).statusBarDarkFont(true).init()
        }
        // observeForever ignores the lifecycle, so a true value finishes the activity even while
        // stopped, and the removal in onDestroy is what keeps it from leaking.
        LoginController.toLoginLiveData.observeForever(loginObserver)
    }

    fun showDialog() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    fun dismissDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        LoginController.toLoginLiveData.removeObserver(loginObserver)
    }

    /**
     * Null or false values are ignored.
     */
    private val loginObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            t?.apply {
                if (t) {
                    finish()
                }
            }
        }
    }
}
