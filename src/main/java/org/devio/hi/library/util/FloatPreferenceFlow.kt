/*
 * Float counterpart of the boolean preference flow: each collection of the source yields, per
 * snapshot, the float stored under key.
 */
package org.devio.hi.library.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class FloatPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Errors from the source are not handled here.
        source.collect(FloatPreferenceFlowCollector(collector, key, defaultValue))
    }

}
