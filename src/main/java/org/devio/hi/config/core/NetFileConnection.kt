/*
 * Makes one blocking HTTP GET and returns the response body as a string. syncRequest sets up a
 * connection with 5-second timeouts and caching off, and stores it in a field. On status 200 it
 * calls getResponse, which reads the stored connection's stream to the end. On any other status it
 * disconnects and returns null. One instance keeps only its latest connection.
 */
package org.devio.hi.config.core

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class NetFileConnection {

    @Throws(IOException::class)
    private fun getResponse(): String? {
        if (httpURLConnection != null) {
            var byteArrayOutputStream : ByteArrayOutputStream? = null

            val `is` = httpURLConnection!!.inputStream
            try{

                byteArrayOutputStream = ByteArrayOutputStream()
                val buff = ByteArray(2048)
                var readLen = 0
                // Copies in 2048-byte chunks until read returns -1; for example, a 5000-byte body
                // takes reads of 2048, 2048 and 904 bytes.
                while (`is`.read(buff).also { readLen = it } != -1) {
                    byteArrayOutputStream.write(buff, 0, readLen)
                }
                val bytes: ByteArray = byteArrayOutputStream.toByteArray()
                // Decodes the bytes with the platform default charset.
                return String(bytes)
            } finally {
                HiConfigUtil.close(`is`)
                HiConfigUtil.close(byteArrayOutputStream)
            }
        }
        return null
    }

    private var httpURLConnection: HttpURLConnection? = null

    fun syncRequest(url: String): String? {
        val httpURL = URL(url)
        httpURLConnection = httpURL.openConnection() as HttpURLConnection
        httpURLConnection?.run {
            connectTimeout = 5000
            readTimeout = 5000
            useCaches = false

            doInput = true
            requestMethod = "GET"
        }

        // Reading responseCode sends the request; connection errors propagate to the caller as
        // IOException.
        return if (httpURLConnection != null
                && httpURLConnection!!.responseCode == 200) {
            return getResponse()
        } else {
            // Only the non-200 path disconnects.
            httpURLConnection?.disconnect()
            null
        }

    }


}
