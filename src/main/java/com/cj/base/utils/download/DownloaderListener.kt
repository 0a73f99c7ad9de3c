package com.cj.base.utils.download

interface DownloaderListener {
    fun onFinish()

    /**
     * @param progress percent of the file received, 0 to 100
     */
    fun onDownloading(progress: Int)

    /**
     * e may be null, so handle the failure without relying on a cause.
     */
    fun onFail(e: Exception?)
}
