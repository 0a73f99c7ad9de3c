/*
 * Builds the app's networking stack: an OkHttp client with a 100 MB disk cache, 60-second timeouts
 * and two interceptors, then a Retrofit instance that parses JSON with Gson, then service proxies
 * from that Retrofit. The usual order is createOkHttpClient, then createRetrofit, then
 * createService. The interceptors share the login info stored in Hawk.
 */
package com.cj.base.http

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.pelralia.lunarnewpad.app.LOGIN_INFO
import com.pelralia.lunarnewpad.app.LoginController
import com.pelralia.lunarnewpad.bean.LoginPo
import com.pelralia.lunarnewpad.ui.LoginActivity
import com.orhanobut.hawk.Hawk

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建OkHttpClient
 */
fun createOkHttpClient(application: Application): OkHttpClient {
    val okHttpClient = OkHttpClient.Builder().apply {
        cache(Cache(File(application.cacheDir, "http_cache"), 100 * 1024 * 1024)) //100M缓存空间
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
        addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val newBuilder = request.newBuilder()
                // The token header is added only when login info is stored in Hawk. Otherwise the
                // request goes out unchanged.
                if (Hawk.contains(LOGIN_INFO)) {
                    newBuilder.addHeader("token", Hawk.get<LoginPo>(LOGIN_INFO).token)
                }
                val build = newBuilder.build()
                return chain.proceed(build)
            }

        })
        // Interceptors run in the order they are added, so this one sees the response to a request
        // that already carries the token.
        addInterceptor(object :Interceptor{
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())
                when (response.code) {
                    // Interceptors run off the main thread, so this work is posted to the main
                    // looper before setting the LiveData and starting the activity. NEW_TASK is
                    // needed because startActivity is called on the Application context. The
                    // response is still returned either way.
                    999 -> Handler(Looper.getMainLooper()).post {
                        LoginController.toLoginLiveData.value = true
                        application.startActivity(Intent(application, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
                return response
            }

        })

    }
    return okHttpClient.build()
}

/**
 * 创建OkHttpClientBuilder
 */
fun createOkHttpClientBuilder(application: Application): OkHttpClient.Builder {
    val okHttpClient = OkHttpClient.Builder().apply {
        // Uses a different cache directory from createOkHttpClient, so the two caches don't share
        // files. The builder has no interceptors, and the caller must build it.
        cache(Cache(File(application.cacheDir, "http_cache2"), 100 * 1024 * 1024)) //100M缓存空间
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
    }
    return okHttpClient
}

/**
 * 创建Retrofit
 */
fun createRetrofit(client: OkHttpClient): Retrofit {
    val retrofit = Retrofit.Builder()
        .baseUrl("https://api.example")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
    return retrofit
}

/**
 * 创建CService
 */
fun <S> createService(serviceClass: Class<S>, retrofit: Retrofit): S {
    // Retrofit creates a proxy for serviceClass, which must be an interface.
    return retrofit.create(serviceClass)
}
