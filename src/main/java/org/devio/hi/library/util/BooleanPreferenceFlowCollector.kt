/*
 * Sits between a preference stream and a boolean consumer, forwarding the value stored under one
 * key for every snapshot received.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, sends defaultValue instead, e.g. false in gives
        // false out.
        collector.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
