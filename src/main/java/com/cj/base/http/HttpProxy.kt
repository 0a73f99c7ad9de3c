/*
 * Keeps one OkHttp client and one Retrofit instance, both built from the application, and creates
 * Retrofit service interfaces from them.
 */
package com.cj.base.http

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Singleton
class HttpProxy @Inject constructor(application : Application) {

    private val client = createOkHttpClient(application)
    private val retrofit = createRetrofit(client)

    fun<S> getService(serviceClass: Class<S>): S {
        return createService(serviceClass, retrofit)
    }
}
