/*
 * Suspend block for an edit-style transform that writes one Float under key into the given
 * MutablePreferences.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

class SaveFloatDataBlock(
    private val key: String,
    private val value: Float
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Assignment overwrites any earlier value stored under this Float key.
        prefs[floatPreferencesKey(key)] = value
    }
}
