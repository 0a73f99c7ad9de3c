/*
 * Checks the server for a newer app version and downloads the update to app.apk in the
 * app-specific Downloads directory. getAppInfo stores the update url only when the server's
 * versionCode is higher than the installed one, and download then reads url. Results are published
 * through LiveData, with completion, failure and the check result wrapped in Event.
 */
package com.cj.base.utils.download

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelralia.lunarnewpad.buz.UserBuz
import com.cj.base.base.CBaseViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadViewModel : CBaseViewModel() {
    private var downloader: SingleDownloader? = null
    var url : String? = null
    val progressLiveData = MutableLiveData<Int>()
    //下载完成
    val finishEventLiveData = MutableLiveData<Event<Unit>>()
    //下载失败
    val toastErrorLiveData = MutableLiveData<Event<Throwable>>()

    //获取版本网络请求结果
    val appInfoResultEventLiveData = MutableLiveData<Event<Boolean>>()

    @Inject
    lateinit var userBuz : UserBuz

    init {
        vmaComponent.bind(this)
    }

    val fileName : String = "app.apk"
    fun getFile(context: Context) : File {
        return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
    }

    fun download(context: Context) {
        // Same path that getFile returns, so callers can find the finished apk there.
        val apk = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        val path = apk.absolutePath
        // A null url becomes an empty string rather than stopping the download.
        downloader = SingleDownloader(url ?: "", object : DownloaderListener {
            override fun onFinish() {
                // Callbacks may arrive off the main thread, so value is set on Main; progress uses
                // postValue instead.
                viewModelScope.launch(Dispatchers.Main) {
                    finishEventLiveData.value = Event(Unit)
                }
                Log.d("xx", "onFinish")
            }

            override fun onDownloading(progress: Int) {
                progressLiveData.postValue( progress)
            }

            override fun onFail(e: Exception?) {
                viewModelScope.launch(Dispatchers.Main) {
                    toastErrorLiveData.value = Event(e ?: Exception())
                }

                Log.d("xx", "onFail")
            }
        }, path)
        downloader?.download()
    }

    //获取网络请求数据
    fun getAppInfo(context: Context) {
        // Any exception thrown in the block, including one from padUpdate, reports false through
        // appInfoResultEventLiveData.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            appInfoResultEventLiveData.value = Event(false)
        }) {
            val vNo = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            val padUpdateVo = userBuz.padUpdate(vNo)
            if (padUpdateVo.url != null) {
                val versionCode = padUpdateVo.versionCode
                val myVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                // For example, server 12 against installed 11 stores url and reports true, while
                // server 11 reports false.
                if (versionCode > myVersion) {
                    url = padUpdateVo.url
                    appInfoResultEventLiveData.value = Event(true)
                }else{
                    appInfoResultEventLiveData.value = Event(false)
                }
                return@launch
            }
            appInfoResultEventLiveData.value = Event(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a running download when the view model is cleared.
        downloader?.cancel()
    }
}
