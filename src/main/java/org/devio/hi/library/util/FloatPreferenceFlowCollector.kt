/*
 * Downstream side of the float preference flow, mapping each snapshot to one float value.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FloatPreferenceFlowCollector(
    private val collector: FlowCollector<Float>,
    private val key: String,
    private val defaultValue: Float
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Lookup uses a float-typed key, so an empty snapshot with defaultValue 1.0f emits 1.0f.
        collector.emit(value[floatPreferencesKey(key)] ?: defaultValue)
    }
}
