/*
 * Small helpers for closing streams quietly and posting work to the main thread.
 */
package org.devio.hi.config.core

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.io.IOException

object HiConfigUtil {

    fun close(closeable: Closeable?){
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    fun runUI(block: () -> Unit){
        // A new main-looper Handler is made on each call; the block always runs later, never
        // inline.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            block.invoke()
        }
    }
}
