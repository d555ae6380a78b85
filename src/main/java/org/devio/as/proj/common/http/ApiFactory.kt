package org.devio.`as`.proj.common.http

import okhttp3.OkHttpClient
import org.devio.hi.library.restful.HiRestful
import java.util.concurrent.TimeUnit

/**
 * Makes the app's API interfaces (org.devio.as.proj.biz_login.api) against the back end.
 *
 * The back end's base URL is not part of the app: it is read, on each use, from the Java system
 * property "diagnostictool.baseUrl" (e.g. -Ddiagnostictool.baseUrl=http://127.0.0.1:9000), and is
 * "http://127.0.0.1:8080" when that is not set. create2 and create3 (the shop's calls) share it,
 * and so do the raw OkHttp requests that callers build on HTTP_FANKUI_URL.
 */
object ApiFactory {

    const val BASE_URL_PROPERTY = "diagnostictool.baseUrl"

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080"

    val HTTP_FANKUI_URL: String
        get() = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun <T> create2(service: Class<T>): T {
        return HiRestful(HTTP_FANKUI_URL, GsonConvert(), client).create(service)
    }

    fun <T> create3(service: Class<T>): T {
        return HiRestful(HTTP_FANKUI_URL, GsonConvert(), client).create(service)
    }
}
