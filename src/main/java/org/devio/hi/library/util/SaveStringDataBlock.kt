/*
 * Suspend block for an edit-style transform that stores one String under key in the
 * MutablePreferences it is handed.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

// SuspendLambda 在java层面其实是Continuation
class SaveStringDataBlock(
    private val key: String,
    private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Assignment overwrites any earlier value stored under this String key.
        prefs[stringPreferencesKey(key)] = value
    }
}
