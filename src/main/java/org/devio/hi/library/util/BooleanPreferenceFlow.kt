/*
 * Turns a flow of preference snapshots into a flow of one boolean setting, looked up anew for
 * every collection.
 */
package org.devio.hi.library.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class BooleanPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each snapshot goes through a fresh lookup collector, and nothing here catches, so
        // upstream errors reach the caller as thrown.
        source.collect(
            BooleanPreferenceFlowCollector(
                collector,
                key, defaultValue
            )
        )
    }

}
