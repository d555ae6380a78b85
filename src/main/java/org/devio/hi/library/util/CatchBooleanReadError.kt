/*
 * Error handler for a preferences flow: read failures turn into one empty snapshot, so key lookups
 * fall back to defaults.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

suspend fun FlowCollector<Preferences>.catchBooleanReadError(it: Throwable) {
    if (it is IOException) {
        it.printStackTrace()
        emit(emptyPreferences())
    } else {
        // Any other error, including cancellation, is rethrown so the flow still fails.
        throw it
    }
}
