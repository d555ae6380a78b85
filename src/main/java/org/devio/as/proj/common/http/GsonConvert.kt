package org.devio.`as`.proj.common.http

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.devio.hi.library.restful.HiConvert
import org.devio.hi.library.restful.HiResponse
import java.lang.reflect.Type

/**
 * Reads a reply {"code":..,"data":..,"message":..} into a HiResponse, keeping the text as rawData.
 * data is read as dataType where its JSON has that shape; otherwise it keeps Gson's plain form, so
 * a list comes back as a List of LinkedTreeMap and a string as a String, as the callers cast it.
 * A text that is not such a JSON object gives code -1 and msg the parse error.
 */
class GsonConvert : HiConvert {

    private val gson = Gson()

    fun <T> convert(rawData: String, dataType: Class<T>): HiResponse<T> {
        return convert(rawData, dataType as Type)
    }

    override fun <T> convert(rawData: String, dataType: Type): HiResponse<T> {
        val response = HiResponse<T>()
        response.rawData = rawData
        try {
            val json = JsonParser.parseString(rawData).asJsonObject
            response.code = present(json.get("code"))?.asInt ?: 0
            response.msg = (present(json.get("message")) ?: present(json.get("msg")))?.asString
            val data = present(json.get("data"))
            if (data != null) {
                response.data = readData(data, dataType)
            }
        } catch (e: Exception) {
            response.code = -1
            response.msg = e.message
        }
        return response
    }

    private fun present(element: JsonElement?): JsonElement? =
        if (element == null || element.isJsonNull) null else element

    @Suppress("UNCHECKED_CAST")
    private fun <T> readData(data: JsonElement, dataType: Type): T? {
        return try {
            gson.fromJson<T>(data, dataType)
        } catch (e: JsonParseException) {
            gson.fromJson(data, Any::class.java) as T?
        }
    }
}
