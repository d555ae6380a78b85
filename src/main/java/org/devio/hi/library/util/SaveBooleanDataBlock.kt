/*
 * Suspend block for an edit-style transform that writes one Boolean under key into the
 * MutablePreferences it receives.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class SaveBooleanDataBlock(
    private val key: String,
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Assignment replaces any existing value under the same Boolean key.
        prefs[booleanPreferencesKey(key)] = value
    }
}
