/*
 * Error handler shaped like the lambda of a catch operator on a Preferences flow. It turns I/O
 * failures into one empty Preferences emission.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 异常处理
 */
class ReadStringFlowCatch : suspend (FlowCollector<in Preferences>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<in Preferences>, cause: Throwable) {
        // Only IOException is recovered, so downstream readers such as ReadStringFlowCollector
        // receive empty Preferences and emit their defaults. Any other throwable is rethrown
        // unchanged.
        if (cause is IOException) {
            cause.printStackTrace()
            collector.emit(emptyPreferences())
        } else {
            throw cause
        }
    }
}
