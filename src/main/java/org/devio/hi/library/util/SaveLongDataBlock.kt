/*
 * Suspend block for an edit-style transform that writes one Long under key into the given
 * MutablePreferences.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SaveLongDataBlock(private val key: String, private val value: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Assignment overwrites any earlier value stored under this Long key.
        prefs[longPreferencesKey(key)] = value
    }
}
