/*
 * Recovers a preferences flow from I/O read failures by emitting an empty snapshot in place of
 * data.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

suspend fun FlowCollector<Preferences>.catchFloatReadError(it: Throwable) {
    if (it is IOException) {
        it.printStackTrace()
        emit(emptyPreferences())
    } else {
        // Errors that are not IOException propagate, ending collection as before.
        throw it
    }
}
