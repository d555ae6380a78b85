/*
 * Builds a suspending predicate that copies an int preference into a reference cell and accepts
 * every snapshot.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlin.jvm.internal.Ref

/**
 * Used with first, it stops at the first snapshot; absent keys store defaultValue.
 */
fun readIntValue(value: Ref.IntRef, key: String, defaultValue: Int): suspend (Preferences) -> Boolean = { preferences: Preferences ->
    value.element = preferences[intPreferencesKey(key)] ?: defaultValue
    true
}
