package org.devio.hi.library.restful

import java.lang.reflect.Type

/**
 * Turns a reply's text into a HiResponse whose data is read as dataType.
 */
interface HiConvert {

    fun <T> convert(rawData: String, dataType: Type): HiResponse<T>
}
