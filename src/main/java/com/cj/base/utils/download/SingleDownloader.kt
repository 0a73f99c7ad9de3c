/*
 * Streams an HTTP GET into a local file through an asynchronous OkHttp call, reporting progress
 * percentages, then finish or failure, to the listener. download builds the request, enqueues it
 * and keeps the Call so that cancel can stop it. The response callback hands the response to save,
 * which writes the body in 8 KB chunks.
 */
package com.cj.base.utils.download

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads url into the file at path on OkHttp's thread; the listener hears the percent received,
 * then onFinish, or onFail with the cause (bad URL, HTTP error status, I/O).
 */
class SingleDownloader(private val url: String, private val listener: DownloaderListener, private val path: String) {
    private var call: Call? = null

    fun download() {
        // A malformed or non-HTTP URL makes the builder throw; the failure is reported at once on
        // the calling thread and nothing is enqueued.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onFail(e)
            return
        }
        // The Call is kept only for cancel; OkHttp reports a call cancelled before its response
        // through onFailure.
        call = OkHttpClient().newCall(request).apply {
            enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    listener.onFail(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // use closes the response even when save throws, and onFinish runs only
                        // after the whole file has been written.
                        response.use { save(it) }
                        listener.onFinish()
                    } catch (e: Exception) {
                        listener.onFail(e)
                    }
                }
            })
        }
    }

    private fun save(response: Response) {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val body = response.body ?: throw IOException("empty body")
        // This is -1 when the server sends no length, and progress then stays 0 for the whole
        // download.
        val total = body.contentLength()
        var received = 0L
        var lastProgress = -1
        val buffer = ByteArray(8192)
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { out ->
            body.byteStream().use { input ->
                while (true) {
                    val size = input.read(buffer)
                    if (size < 0) break
                    out.write(buffer, 0, size)
                    received += size
                    // For example, a total of 200000 with 8192 received gives 819200 / 200000 = 4;
                    // a callback fires only when this percentage changes.
                    val progress = if (total > 0) (received * 100 / total).toInt() else 0
                    if (progress != lastProgress) {
                        lastProgress = progress
                        listener.onDownloading(progress)
                    }
                }
            }
        }
    }

    fun cancel() {
        call?.cancel()
    }
}
