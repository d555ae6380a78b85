package org.devio.hi.library.restful

/**
 * A reply of the back end, {"code":..,"data":..,"message":..}. rawData keeps the reply text as it
 * came; code is -1 when that text is not such a JSON object.
 */
open class HiResponse<T> {

    companion object {
        // The back end's code for a successful request; 101 means no data / not allowed.
        const val SUCCESS: Int = 100
    }

    var rawData: String? = null

    var code: Int = 0

    var msg: String? = null

    var data: T? = null
}
