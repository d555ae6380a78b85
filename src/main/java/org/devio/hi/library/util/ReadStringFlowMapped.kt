/*
 * Flow that maps a Preferences flow to the string stored under key, falling back to defValue. It
 * delegates the per-item work to ReadStringFlowCollector.
 */
package org.devio.hi.library.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *- 从 DataStore 中读取 Preferences 类型的数据，并将其中的每个数据项（Preferences）
    转换为 String 类型返回
 */
class ReadStringFlowMapped(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defValue: String,
) : Flow<String> {

    /**
     * Each collect call starts a fresh upstream collection, so the flow is cold. Suspension and
     * cancellation follow the upstream.
     */
    override suspend fun collect(clo: FlowCollector<String>) {
        upstream.collect(
            ReadStringFlowCollector<String>(
                clo, key, defValue
            )
        )
    }
}
