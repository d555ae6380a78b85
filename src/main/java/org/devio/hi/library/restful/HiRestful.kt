/*
 * Implements API interfaces with java.lang.reflect.Proxy. Each interface call goes to
 * ServiceHandler, which builds an OkHttp form request from the method's annotations and arguments
 * and returns an unsent PostCall. PostCall.enqueue sends that request on the shared OkHttpClient
 * and turns the reply text into a HiResponse with the given HiConvert. It then posts the outcome
 * to the main thread: a 2xx body to onSuccess, and an I/O failure or non-2xx status to onFailed.
 */
package org.devio.hi.library.restful

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.devio.hi.library.restful.annotation.Filed
import org.devio.hi.library.restful.annotation.POST
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/**
 * Makes API interfaces real: each method annotated with @POST(path) becomes a form POST to
 * baseUrl + path, one field per @Filed parameter (in parameter order, the value's toString()).
 * The method's return type HiCall<X> names the type the reply's data is read as.
 */
class HiRestful(
    private val baseUrl: String,
    private val convert: HiConvert,
    private val client: OkHttpClient
) {

    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T {
        // The proxy implements only service, so service must be an interface;
        // Proxy.newProxyInstance throws otherwise.
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            ServiceHandler()
        ) as T
    }

    private inner class ServiceHandler : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            if (method.declaringClass == Any::class.java) {
                // Object methods such as toString, equals and hashCode are answered by the handler
                // itself rather than sent as requests.
                return method.invoke(this, *(args ?: arrayOf()))
            }
            // The checks run on each call, not in create, so a badly declared method fails only
            // when it is invoked.
            val post = method.getAnnotation(POST::class.java)
                ?: throw IllegalStateException("${method.name} has no @POST")
            val form = FormBody.Builder()
            val annotations = method.parameterAnnotations
            for (i in annotations.indices) {
                val filed = annotations[i].filterIsInstance<Filed>().firstOrNull()
                    ?: throw IllegalStateException("parameter $i of ${method.name} has no @Filed")
                form.add(filed.value, args?.get(i)?.toString() ?: "")
            }
            val request = Request.Builder()
                .url(baseUrl.trimEnd('/') + "/" + post.value.trimStart('/'))
                .post(form.build())
                .build()
            return PostCall<Any?>(request, dataType(method))
        }
    }

    private fun dataType(method: Method): Type {
        val returnType = method.genericReturnType
        if (returnType !is ParameterizedType || returnType.rawType != HiCall::class.java) {
            throw IllegalStateException("${method.name} must return HiCall<T>")
        }
        // For a return type of HiCall<Data> this yields Data, which is the type the converter
        // reads the data field as.
        return returnType.actualTypeArguments[0]
    }

    private inner class PostCall<T>(
        private val request: Request,
        private val dataType: Type
    ) : HiCall<T> {

        /**
         * Posting through this main-looper Handler is why both callbacks run on the main thread
         * rather than on OkHttp's thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun enqueue(callback: HiCallback<T>) {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post { callback.onFailed(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = try {
                        // use closes the response on every path, including the throw below.
                        response.use {
                            if (!it.isSuccessful) {
                                // A non-2xx status is turned into an IOException, so the catch
                                // sends it to onFailed just like a network failure.
                                throw IOException("HTTP " + it.code + " from " + request.url)
                            }
                            it.body?.string() ?: ""
                        }
                    } catch (e: IOException) {
                        mainHandler.post { callback.onFailed(e) }
                        // Returning here stops onSuccess from also being posted for the same
                        // request.
                        return
                    }
                    // Any reply the server sends is handed on, whatever its code says.
                    val hiResponse = convert.convert<T>(body, dataType)
                    // The conversion runs on OkHttp's thread; only the callback is posted to the
                    // main thread.
                    mainHandler.post { callback.onSuccess(hiResponse) }
                }
            })
        }
    }
}
