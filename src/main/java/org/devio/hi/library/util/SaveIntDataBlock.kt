/*
 * Suspend block for an edit-style transform that writes one Int under key into the given
 * MutablePreferences.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class SaveIntDataBlock(
    private val key: String,
    private val value: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Assignment overwrites any earlier value stored under this Int key.
        prefs[intPreferencesKey(key)] = value
    }
}
