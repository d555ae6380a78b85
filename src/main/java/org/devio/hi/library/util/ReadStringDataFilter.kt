/*
 * Builds a suspend filter over Preferences that stores the string saved under key, or default if
 * absent, into value and always returns true.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

fun readStringDataFilter(value: Ref.ObjectRef<String>, key: String, default: String): suspend (Preferences) -> Boolean = { preferences: Preferences ->
    value.element = preferences[stringPreferencesKey(key)] ?: default
    true
}
