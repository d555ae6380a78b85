package org.devio.hi.library.restful

/**
 * One request of an API interface made by HiRestful; enqueue sends it and reports the outcome
 * to the callback on the main thread.
 */
interface HiCall<T> {

    fun enqueue(callback: HiCallback<T>)
}
