package org.devio.hi.library.restful

/**
 * Called on the main thread. Every reply the server sends reaches onSuccess, whatever its code;
 * onFailed gets the requests that got no reply (connection refused, timeout, an HTTP error
 * status). onFailed does nothing unless overridden.
 */
interface HiCallback<T> {

    fun onSuccess(response: HiResponse<T>)

    fun onFailed(throwable: Throwable) {
    }
}
