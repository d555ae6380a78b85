/*
 * One-shot float read: takes the store's first snapshot and puts the looked-up value in the passed
 * reference.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun readFloatData(value: Ref.FloatRef, key: String, defaultValue: Float) =
    DataStoreUtils.dataStore.data.first { preferences ->
        value.element = preferences[floatPreferencesKey(key)] ?: defaultValue
        // Accepting the first snapshot ends collection at once.
        true
    }
