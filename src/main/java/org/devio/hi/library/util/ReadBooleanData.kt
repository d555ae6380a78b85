/*
 * Reads one boolean from the shared data store once, writing it into the caller's reference cell.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun readBooleanData(value: Ref.BooleanRef, key: String, defaultValue: Boolean) =
    DataStoreUtils.dataStore.data.first { preferences ->
        value.element = preferences[booleanPreferencesKey(key)] ?: defaultValue
        // Returning true makes first stop at the first snapshot; the function returns that
        // snapshot, not the boolean.
        true
    }
